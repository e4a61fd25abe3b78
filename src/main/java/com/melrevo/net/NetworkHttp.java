/*
 * Builds HTTP requests from HttpParam objects and sends them on one of two Volley queues, a main
 * one and a "lesser" one, as JSON, plain-string or multipart image requests with their own
 * headers, body and retry policy. Success and error listeners hold a back-reference to their
 * request, turn the result into calls on the caller's INetworkListener, and clear that reference
 * when done. On a connection, server or timeout error for a URL in VolleyExt.mRetryList, the error
 * listener rewrites the domain and re-queues the request on the main queue. A later success on
 * such a rewritten URL pushes its host to platform config through reflection. Every finished
 * request on either queue also passes through httpRetCollect for failure reporting; init must run
 * first because it creates both queues.
 */
package com.melrevo.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.log.ZGLog;
import com.melrevo.report.NetworkReportContent;
import com.melrevo.report.Reporter;
import com.melrevo.widget.ZGToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求通讯
 */
class NetworkHttp {
    public static final String TAG = "NETWORK_HTTP";

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static NetworkHttp sInstance;

    /**
     * Multipart delimiters used only by addImagePostRequest; BOUNDARY must be the same in the
     * Content-Type header and in the body.
     */
    private static final String TWO_HYPHENS = "--";
    private static final String END = "\r\n";
    private static final String BOUNDARY = "******";

    private NetworkHttp() {
    }

    /**
     * Both queues are null until init runs, so init has to come before any add call.
     */
    private RequestQueue mVolleyQueue;
    private RequestQueue mVolleyQueueLesser;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized NetworkHttp getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkHttp();
        }
        return sInstance;
    }


    /**
     * Installs a process-wide CookieManager that accepts all cookies as the default CookieHandler,
     * so HttpURLConnection-based stacks keep response cookies for later requests. Both queues get
     * the same finished-listener, which Volley calls for each request when it finishes.
     */
    public void init(final Context context) {
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(manager);
        mVolleyQueue = Volley.newRequestQueue(context);
        mVolleyQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                httpRetCollect(context, request);
            }
        });

        // VolleyLesser builds the second queue; requests sent with isLesser true go there.
        mVolleyQueueLesser = VolleyLesser.newRequestQueue(context);
        mVolleyQueueLesser.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                httpRetCollect(context, request);
            }
        });
    }

    void addJsonReq(HttpParam httpParam) {
        addJsonReq(httpParam, false);
    }

    void addJsonReq(final HttpParam httpParam, boolean isLesser) {
        // A param that fails NetworkUtils.checkRequestParam is dropped without any callback to its
        // listener.
        if (NetworkUtils.checkRequestParam(httpParam)) {
            VolleyListener<JSONObject> listener = buildListener(httpParam);
            VolleyErrorListener errorListener = buildErrorListener(httpParam);
            VolleyJsonObjectRequest request = new VolleyJsonObjectRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(),
                    null, listener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return buildHeaders(httpParam);
                }

                // POST 请求优先使用自定义请求体
                @Override
                public byte[] getBody() {
                    // If buildBody returns null, the superclass body is sent instead.
                    if (Request.Method.POST == httpParam.getMethodType()) {
                        byte[] body = NetworkUtils.buildBody(httpParam);
                        if (body != null) {
                            return body;
                        }
                    }
                    return super.getBody();
                }
            };
            // Caching is off, so each call goes to the network.
            request.setShouldCache(false);
            // The timeout comes from the param; values under 1000 ms fall back to 10000 ms in
            // setRetryPolicy.
            setRetryPolicy(request, httpParam.getInitialTimeoutMs());
            // The listeners need the request to read its current URL, which a domain retry may
            // have rewritten, and to re-queue it.
            listener.setRequest(request);
            errorListener.setRequest(request);
            // This flag only picks the first queue; a domain retry from the error listener always
            // re-adds to mVolleyQueue.
            if (isLesser) {
                mVolleyQueueLesser.add(request);
            } else {
                mVolleyQueue.add(request);
            }
        }
    }

    void addStrReq(HttpParam httpParam) {
        addStrReq(httpParam, false);
    }

    /**
     * Same flow as addJsonReq, but the response is kept as a raw string and buildStringListener
     * wraps it under "data".
     */
    void addStrReq(final HttpParam httpParam, boolean isLesser) {
        if (NetworkUtils.checkRequestParam(httpParam)) {
            VolleyListener<String> listener = buildStringListener(httpParam);
            VolleyErrorListener errorListener = buildErrorListener(httpParam);
            VolleyStringRequest request = new VolleyStringRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(),
                    listener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return buildHeaders(httpParam);
                }

                // POST 请求优先使用自定义请求体
                @Override
                public byte[] getBody() throws AuthFailureError {
                    if (Request.Method.POST == httpParam.getMethodType()) {
                        byte[] body = NetworkUtils.buildBody(httpParam);
                        if (body != null) {
                            return body;
                        }
                    }
                    return super.getBody();
                }
            };
            request.setShouldCache(false);
            setRetryPolicy(request, httpParam.getInitialTimeoutMs());
            listener.setRequest(request);
            errorListener.setRequest(request);
            if (isLesser) {
                mVolleyQueueLesser.add(request);
            } else {
                mVolleyQueue.add(request);
            }
        }
    }

    /**
     * When the param's header map is non-empty and lacks "Charset", the entry is put straight into
     * the map getHeadersWithStrMap returned. A null or empty map is replaced by a new map holding
     * only Charset.
     */
    private Map<String, String> buildHeaders(HttpParam httpParam) {
        Map<String, String> headers = httpParam.getHeadersWithStrMap();
        if (headers == null || headers.isEmpty()) {
            headers = new HashMap<String, String>();
            headers.put("Charset", "UTF-8");
        } else if (!headers.containsKey("Charset")) {
            headers.put("Charset", "UTF-8");
        }
        return headers;
    }

    void addImagePostRequest(final HttpParam httpParam, final String filename){
        addImagePostRequest(httpParam, filename, false);
    }

    /**
     * Unlike the other add methods, this one skips checkRequestParam, and it ignores the param's
     * headers in favour of the fixed Charset and multipart Content-Type below.
     */
    void addImagePostRequest(final HttpParam httpParam, final String filename, boolean isLesser){
        VolleyListener<JSONObject> listener = buildListener(httpParam);
        VolleyErrorListener errorListener = buildErrorListener(httpParam);
        VolleyJsonObjectRequest filePostRequest = new VolleyJsonObjectRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(),
                null, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                return headers;
            }

            @Override
            public byte[] getBody() {
                // Body layout: boundary line, part headers, blank line, raw bytes from
                // getByteBody, CRLF, closing boundary. With filename "a.jpg" the head reads
                // "--******\r\nContent-Disposition: form-data; name=\"file\";
                // filename=\"a.jpg\"\r\nContent-Type: image/jpg\r\n\r\n".
                byte[] result;
                String head;
                //分段上传参数
                StringBuilder sb = new StringBuilder();
                sb.append(TWO_HYPHENS)
                        .append(BOUNDARY)
                        .append(END);
                sb.append("Content-Disposition: form-data; ");
                //添加参数名
                sb.append("name=\"").append("file").append("\"; ");
                //添加文件名
                sb.append("filename=\"")
                        .append(filename)
                        .append("\"");
                sb.append(END);
                sb.append("Content-Type: ").append("image/jpg");
                sb.append(END);
                sb.append(END);
                head = sb.toString();
                // A closing delimiter has two hyphens after the boundary as well:
                // "--******--\r\n".
                String tail = TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END;
                try {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    outStream.write(head.getBytes("UTF-8"));
                    outStream.write(httpParam.getByteBody());
                    outStream.write(END.getBytes("UTF-8"));
                    outStream.write(tail.getBytes("UTF-8"));
                    result = outStream.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException the request falls back to Volley's default body.
                    result = super.getBody();
                }
                return result;
            }
        };
        filePostRequest.setShouldCache(false);
        // 10 s timeout with one retry; with multiplier 1.0 DefaultRetryPolicy doubles the timeout,
        // so the second attempt waits 20 s.
        filePostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        listener.setRequest(filePostRequest);
        errorListener.setRequest(filePostRequest);
        if (isLesser) {
            mVolleyQueueLesser.add(filePostRequest);
        } else {
            mVolleyQueue.add(filePostRequest);
        }
    }

    /**
     * Example: timeoutMs 500 becomes 10000. With zero retries there is a single attempt, so the
     * backoff multiplier never applies.
     */
    private <T> void setRetryPolicy(Request<T> request, int timeoutMs) {
        if (timeoutMs < 1000) {
            timeoutMs = 10000;
        }
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
    }

    private VolleyListener<JSONObject> buildListener(final HttpParam httpParam) {
        return new VolleyListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //是否需要更新host
                Request req = getRequest();
                if (req != null && req instanceof VolleyJsonObjectRequest) {
                    if (!httpParam.getFullUrlByUri().equals(req.getUrl())) {
                        String host = URI.create(req.getUrl()).getHost();
                        if (!TextUtils.isEmpty(host)) {
                            ZGLog.e("DOMAIN_RETRY", "准备更新host");
                            updateHost(host);
                        }
                    }
                }
                ZGLog.i(TAG, httpParam.getFullUrlByUri() + " response:-->" + response.toString());
                INetworkListener listener = httpParam.getListener();
                if (listener == null) {
                    setRequest(null);
                    return;
                }
                // Only when both "ret" and "isConcrete" parse does the ret check below run. If
                // either key is missing, or "data" is missing when both equal 1, the JSONException
                // path hands the response to onFinished whatever ret held. Example:
                // {"ret":0,"isConcrete":0} gives onError("web return ret = 0"), while {"ret":0}
                // gives onFinished.
                JSONObject retResponse = NetworkUtils.buildResponse(httpParam, response);
                int ret = 0;
                try {
                    ret = retResponse.getInt("ret");
                    int isConcrete = retResponse.getInt("isConcrete");
                    if (ret == 1 && isConcrete == 1) {
                        retResponse.getString("data");
                    }

                } catch (JSONException e) {
                    listener.onFinished(retResponse);
                    setRequest(null);
                    return;
                }
                if (ret != 1) {
                    listener.onError("web return ret = " + ret);
                } else {
                    listener.onFinished(retResponse);
                }
                // Each path ends with setRequest(null), which drops the back-reference once the
                // callback is done.
                setRequest(null);
            }
        };
    }


    private VolleyListener<String> buildStringListener(final HttpParam httpParam) {
        return new VolleyListener<String>() {
            @Override
            public void onResponse(String response) {
                //是否需要更新host
                Request req = getRequest();
                if (req != null && req instanceof VolleyStringRequest) {
                    if (!httpParam.getFullUrlByUri().equals(req.getUrl())) {
                        String host = URI.create(req.getUrl()).getHost();
                        if (!TextUtils.isEmpty(host)) {
                            ZGLog.e("DOMAIN_RETRY", "准备更新host");
                            updateHost(host);
                        }
                    }
                }
                INetworkListener listener = httpParam.getListener();
                if (listener == null) {
                    setRequest(null);
                    return;
                }
                // The raw body is wrapped as {"data": response}, and onFinished is called for
                // every string response; there is no ret check here.
                JSONObject retResponse = new JSONObject();
                try {
                    retResponse.put("data", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFinished(retResponse);
                setRequest(null);
            }
        };
    }


    private VolleyErrorListener buildErrorListener(final HttpParam httpParam) {
        return new VolleyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no caller listener there is no retry and no toast; the request reference is
                // just cleared.
                final INetworkListener listener = httpParam.getListener();
                if (listener == null) {
                    setRequest(null);
                    return;
                }

                if (getRequest() != null && getRequest() instanceof VolleyJsonObjectRequest) {
                    VolleyJsonObjectRequest jsonObjectRequest = (VolleyJsonObjectRequest) getRequest();
                    //判断是否为需要重试的url
                    boolean isContain = false;
                    List<String> retryList = VolleyExt.mRetryList;
                    for (String url : retryList) {
                        if (jsonObjectRequest.getUrl().contains(url)) {
                            isContain = true;
                            break;
                        }
                    }
                    if ((error instanceof NoConnectionError ||
                            error instanceof ServerError ||
                            error instanceof TimeoutError) && isContain) {
                        //域名替换
                        ZGLog.e("DOMAIN_RETRY", "  异常url:" + jsonObjectRequest.getUrl());
                        //已使用过的域名
                        ArrayList<String> useUrlList = jsonObjectRequest.getUseDomainList();
                        //放入一个使用过的域名
                        String host = URI.create(jsonObjectRequest.getUrl()).getHost();
                        // The domain is the host minus its first label. Example: "api.example.com"
                        // gives "example.com". A host with no dot gives indexOf -1, so the whole
                        // host is taken.
                        String reqDomain = host.substring(host.indexOf(".") + 1, host.length());
                        // The used list lives on the request and grows on each retry, so each
                        // domain in mDomainList is tried at most once per request. When all are
                        // used, the flow falls through to the error report below.
                        useUrlList.add(reqDomain);
                        jsonObjectRequest.setUseDomainList(useUrlList);
                        //遍历域名列表，看是否可以添加
                        String replace = null;
                        ZGLog.e("DOMAIN_RETRY", "  VolleyExt.mDomainList :" + VolleyExt.mDomainList.toString());
                        for (String domain : VolleyExt.mDomainList) {
                            if (!useUrlList.contains(domain)) {
                                replace = domain;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(replace)) {//可以继续重试
                            String oldUrl = jsonObjectRequest.getUrl();
                            ZGLog.e("DOMAIN_RETRY", "  --要替换的域名:" + replace);
                            ZGLog.e("DOMAIN_RETRY", "  --替换后url:" + oldUrl.replace(reqDomain, replace));
                            jsonObjectRequest.setUrl(oldUrl.replace(reqDomain, replace));
                            // The re-queued request always goes on the main queue, and the return
                            // skips onError, so the caller only hears the final outcome.
                            mVolleyQueue.add(jsonObjectRequest);
                            return;
                        }
                    }
                } else if (getRequest() != null && getRequest() instanceof VolleyStringRequest) {
                    // Same domain-retry logic as the JSON branch, applied to string requests.
                    VolleyStringRequest stringRequest = (VolleyStringRequest) getRequest();
                    //判断是否为需要重试的url
                    boolean isContain = false;
                    List<String> retryList = VolleyExt.mRetryList;
                    for (String url : retryList) {
                        if (stringRequest.getUrl().contains(url)) {
                            isContain = true;
                            break;
                        }
                    }
                    if ((error instanceof NoConnectionError ||
                            error instanceof ServerError ||
                            error instanceof TimeoutError) && isContain) {
                        //域名替换
                        ZGLog.e("DOMAIN_RETRY", "  异常url:" + stringRequest.getUrl());
                        //已使用过的域名
                        ArrayList<String> useUrlList = stringRequest.getUseDomainList();
                        //放入一个使用过的域名
                        String host = URI.create(stringRequest.getUrl()).getHost();
                        String reqDomain = host.substring(host.indexOf(".") + 1, host.length());
                        useUrlList.add(reqDomain);
                        stringRequest.setUseDomainList(useUrlList);
                        //遍历域名列表，看是否可以添加
                        String replace = null;
                        for (String domain : VolleyExt.mDomainList) {
                            if (!useUrlList.contains(domain)) {
                                replace = domain;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(replace)) {//可以继续重试
                            String oldUrl = stringRequest.getUrl();
                            ZGLog.e("DOMAIN_RETRY", "  --要替换的域名:" + replace);
                            ZGLog.e("DOMAIN_RETRY", "  --替换后url:" + oldUrl.replace(reqDomain, replace));
                            stringRequest.setUrl(oldUrl.replace(reqDomain, replace));
                            mVolleyQueue.add(stringRequest);
                            return;
                        }
                    }
                }
                // With a response body present, the message becomes status|body|network time, e.g.
                // "500|{...}|123"; the body is decoded with the platform default charset.
                String resultMsg = error.getMessage() == null ? error.toString() : error.getMessage();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    resultMsg = response.statusCode + "|" + new String(response.data) + "|" + error.getNetworkTimeMs();
                }
                listener.onError(resultMsg);
                // Toasts appear only for URIs that contain "login" in any case, and they come
                // after onError. NoConnectionError is a NetworkError subclass, so it lands here as
                // well.
                if (error instanceof NetworkError || error instanceof TimeoutError) {
                    if (httpParam != null && !TextUtils.isEmpty(httpParam.uri) && httpParam.uri.toLowerCase().contains("login")) {

                        ZGToast.showToast(NetworkManager.getInstance().getContext(), "网络不给力啊");
                    }

                } else if (error instanceof ParseError) {
                    if (httpParam != null && !TextUtils.isEmpty(httpParam.uri) && httpParam.uri.toLowerCase().contains("login")) {
                        ZGToast.showToast(NetworkManager.getInstance().getContext(), "解析服务器返回错误");
                    }

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                }
                setRequest(null);
            }
        };
    }

    private void httpRetCollect(Context context, Request<Object> request) {
        // Runs for every finished request on both queues; when collection is off, only a log line
        // is written.
        if (NetworkManager.getInstance().isHttpCollect()) {
            NetworkResponse networkResponse = VolleyExt.getNetworkResponse(request);
            Response response = VolleyExt.getResponse(request);
            if (networkResponse != null) {
                String curUrl = request.getUrl();
                //不对日志上报进行二次上报
                if (!curUrl.contains(String.valueOf(ReportConstant.HTTP_COLLECT)) || !curUrl.contains("v3/report/commonReport")) {
                    boolean isExclude = false;
                    // isExclude turns true if any excludeList entry occurs in the URL.
                    for (String exclude : NetworkReportContent.excludeList) {
                        isExclude = isExclude || curUrl.contains(exclude);
                    }
                    // Only failed responses that carry a VolleyError are recorded.
                    if (!isExclude && response != null && !response.isSuccess()) {
                        VolleyError error = response.error;
                        if (error != null) {
                            String resultMsg = error.getMessage() == null ? error.toString() : error.getMessage();
                            String reqInfo = HttpCollectSP.buildReqInfo(curUrl, String.valueOf(networkResponse.statusCode),
                                    String.valueOf(networkResponse.networkTimeMs), resultMsg);
                            // A parse failure is reported at once with the request body as a map,
                            // after "zgSign" is removed; other failures are queued through
                            // HttpCollectSP.append. Exceptions here are printed and ignored.
                            if (error instanceof ParseError) {
                                try {
                                    byte[] bodyByte = request.getBody();
                                    Map<String, Object> mapData = HttpParamUtils.getRequestBodyMap(new String(bodyByte, "UTF-8"));
                                    if (mapData != null && mapData.containsKey("zgSign")) {
                                        mapData.remove("zgSign");
                                    }
                                    Reporter.getInstance().commonReportEvent(context, ReportConstant.DATE_COLLECT_SET,
                                            ReportConstant.HTTP_COLLECT, reqInfo, mapData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                HttpCollectSP.append(reqInfo);
                            }
                            ZGLog.v("exception", "httpRetCollect VolleyError " + reqInfo);
                        }
                    }
                }
            }
        } else {
            ZGLog.v("exception", "上报出现异常" + request.getUrl());
        }
    }

    /**
     * The config class is resolved only at run time. Its static getInstance is called (the
     * receiver argument is ignored for a static method), then updateHost(String) is called on the
     * result. Any failure, such as a missing class or method, is printed and ignored.
     */
    private void updateHost(String host) {
        Class[] parameterTypes = new Class[]{String.class};
        Object[] parameters = new Object[]{host};
        try {
            Class clazz = Class.forName("com.lannoria.platform.ZGBaseConfigHelper");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(clazz);
            Method updateHostMethod = clazz.getMethod("updateHost", parameterTypes);
            updateHostMethod.invoke(instance, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
