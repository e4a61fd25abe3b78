/*
 * StringRequest whose URL can be replaced after construction. It keeps the raw network response
 * and the parsed Response from both success and failure, for reading once the request ends.
 */
package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

/**
 * 字符串请求：可替换url（域名重试），记录已用过的域名，保留网络返回与解析结果供 httpRetCollect 使用
 */
public class VolleyStringRequest extends StringRequest {

    /**
     * While this is null, getUrl returns the constructor URL.
     */
    private String mUrl;
    /**
     * Starts empty; the setter swaps in a different list object.
     */
    private ArrayList<String> mUseDomainList = new ArrayList<>();
    private NetworkResponse mNetworkResponse;
    private Response<String> mResponse;

    public VolleyStringRequest(int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String getUrl() {
        return mUrl == null ? super.getUrl() : mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public ArrayList<String> getUseDomainList() {
        return mUseDomainList;
    }

    public void setUseDomainList(ArrayList<String> useDomainList) {
        mUseDomainList = useDomainList;
    }

    public NetworkResponse getNetworkResponse() {
        return mNetworkResponse;
    }

    public Response<String> getResponse() {
        return mResponse;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        mNetworkResponse = response;
        // Both values are stored before returning, so they are available to the listener that runs
        // afterwards.
        mResponse = super.parseNetworkResponse(response);
        return mResponse;
    }

    @Override
    public void deliverError(VolleyError error) {
        // An error without a network response, such as a timeout, leaves the earlier value in
        // place.
        if (error.networkResponse != null) {
            mNetworkResponse = error.networkResponse;
        }
        // The error is kept as a failed Response, so getResponse is non-null after either outcome.
        mResponse = Response.error(error);
        super.deliverError(error);
    }
}
