/*
 * Public entry point for networking: a singleton that keeps the application context and the HTTP
 * and socket singletons, and chooses the transport for each request. init stores the context and
 * creates the HTTP queues, so it has to run before requests are added. initSocket sends a JSON
 * request whose "plist" holds proxy addresses; it picks one at random and starts the socket, and
 * any failure clears isSocketAvailable. JSON and string requests then go over the socket only if
 * isSocketAvailable is set, the param is not marked HTTP, and the socket reports a connection;
 * otherwise they go through NetworkHttp. Image uploads always use HTTP.
 */
package com.melrevo.net;

import android.content.Context;
import android.text.TextUtils;

import android.support.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.lannoria.platform.model.init.WProxyAddress;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network管理类
 */
@Keep
public class NetworkManager {
    public static final String TAG = "SDK_NETWORK";

    private static NetworkManager sInstance;
    private Context mContext;

    /**
     * These are static fields, but the constructor assigns them from the two singletons.
     */
    private static NetworkHttp mHttp;
    private static NetworkSocket mSocket;
    //记录所有address的ArrayList对象
    private ArrayList<WProxyAddress> mWPAddressList;


    /**
     * Holds the body params of the last initSocket request, or null before initSocket runs.
     */
    private Map<String, Object> publicParam = null;
    /**
     * Set only by init.
     */
    private boolean hadInitNetwork = false;
    /**
     * Read by NetworkHttp.httpRetCollect; failure reporting is on by default.
     */
    private boolean mHttpCollect = true;
    /**
     * In this code only setIsSocketAvailable can set this to true; the initSocket callbacks only
     * clear it.
     */
    private boolean isSocketAvailable = false;

    public Map<String, Object> getPublicParam() {
        return publicParam;
    }

    public boolean isHadInitNetwork() {
        return hadInitNetwork;
    }

    private NetworkManager() {
        mHttp = NetworkHttp.getInstance();
        mSocket = NetworkSocket.getInstance();
    }

    public boolean isHttpCollect() {
        return mHttpCollect;
    }

    public void setHttpCollect(boolean httpCollect) {
        this.mHttpCollect = httpCollect;
    }

    public Context getContext() {
        return mContext;
    }

    public void setIsSocketAvailable(boolean isSocketAvailable) {
        this.isSocketAvailable = isSocketAvailable;
    }

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is what is kept, and it is the context NetworkHttp uses for
        // toasts and reports.
        this.mContext = context.getApplicationContext();
        mHttp.init(this.mContext);
        hadInitNetwork = true;
    }

    public void initSocket(HttpParamBuilder httpParamBuilder) {
        initSocket(httpParamBuilder, false);
    }

    public void initSocket(HttpParamBuilder httpParamBuilder, boolean isLesser) {
        INetworkListener networkListener = new INetworkListener() {
            @Override
            public void onFinished(JSONObject response) {
                // The socket stays off unless the response has ret 1 and a non-empty plist.
                if (response == null) {
                    isSocketAvailable = false;
                    return;
                }
                if (response.optInt("ret") == 1) {
                    JSONArray plist = response.optJSONArray("plist");
                    if (plist == null || plist.length() == 0) {
                        isSocketAvailable = false;
                        return;
                    }
                    ZGLog.d(TAG, "Socket address list:" + response.toString());
                    mWPAddressList = new ArrayList<>();
                    for (int i = 0; i < plist.length(); i++) {
                        try {
                            WProxyAddress wp = new WProxyAddress();
                            //拿到wproxy地址信息的JSONObject对象
                            JSONObject jobj = (JSONObject) plist.get(i);
                            // A missing host yields "" and a missing port yields 0;
                            // initSocketConnection skips such an address.
                            wp.setHost(jobj.optString("host"));
                            wp.setPort(jobj.optInt("port"));
                            mWPAddressList.add(wp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mWPAddressList == null || mWPAddressList.size() == 0) {
                        isSocketAvailable = false;
                        return;
                    }
                    // With three addresses the index is 0, 1 or 2, chosen uniformly at random.
                    Random random = new Random();
                    int index = random.nextInt(mWPAddressList.size());
                    initSocketConnection(mWPAddressList.get(index).getHost(), mWPAddressList.get(index).getPort());
                } else {
                    isSocketAvailable = false;
                }
            }

            @Override
            public void onError(String errormsg) {
                ZGLog.d(TAG, errormsg);
                isSocketAvailable = false;
            }
        };
        // The body params are captured and the listener is attached before the request is sent.
        // The request goes through addJsonReq, so the usual socket-or-HTTP routing applies to it
        // too.
        publicParam = httpParamBuilder.getHttpParam().getBodyParams();
        httpParamBuilder.setListener(networkListener);
        addJsonReq(httpParamBuilder.getHttpParam(), isLesser);
    }

    private void initSocketConnection(String host, int port) {
        // Empty host or non-positive port: no socket is started, and isSocketAvailable is left as
        // it was.
        if (!TextUtils.isEmpty(host) && port > 0) {
            mSocket.init(host, port);
        }
    }

    public void addJsonReq(HttpParam httpParam) {
        addJsonReq(httpParam, false);
    }

    public void addJsonReq(final HttpParam httpParam, boolean isLesser) {
        if (httpParam == null) {
            ZGLog.d(TAG, "htppParam is null");
            return;
        }
        //根据httpParam中的httpType是否为短连接判断该次请求的类型。从而确定用哪种连接方式与上游通行。
        ZGLog.d(TAG, "isSocketAvailable:" + isSocketAvailable + " httpParam.isHttp():" + httpParam.isHttp() + " mSocket.socketConnect():" + mSocket.socketConnect());
        // Each condition has to hold; if any one fails, the request goes to the HTTP path on the
        // queue chosen by isLesser.
        if (isSocketAvailable && !httpParam.isHttp() && mSocket.socketConnect()) {
            mSocket.addReq(httpParam);
        } else {
            mHttp.addJsonReq(httpParam, isLesser);
        }
    }

    public void addStrReq(final HttpParam httpParam) {
        addStrReq(httpParam, false);
    }

    public void addStrReq(final HttpParam httpParam, boolean isLesser) {
        if (httpParam == null) {
            ZGLog.d(TAG, "htppParam is null");
            return;
        }
        //根据httpParam中的httpType是否为短连接判断该次请求的类型。从而确定用哪种连接方式与上游通行。
        ZGLog.d(TAG, "isSocketAvailable:" + isSocketAvailable + " httpParam.isHttp():" + httpParam.isHttp() + " mSocket.socketConnect():" + mSocket.socketConnect());
        if (isSocketAvailable && !httpParam.isHttp() && mSocket.socketConnect()) {
            mSocket.addReq(httpParam);
        } else {
            mHttp.addStrReq(httpParam, isLesser);
        }
    }

    public void addImagePostRequest(final HttpParam httpParam, String filename){
        addImagePostRequest(httpParam, filename, false);
    }

    /**
     * No socket routing here; image posts always go through NetworkHttp.
     */
    public void addImagePostRequest(final HttpParam httpParam, String filename, boolean isLesser) {
        if (httpParam == null) {
            ZGLog.d(TAG, "htppParam is null");
            return;
        }
        mHttp.addImagePostRequest(httpParam, filename, isLesser);
    }

}
