/*
 * JsonObjectRequest whose URL can be replaced after construction. It records the raw network
 * response and the parsed Response, on success and on failure, so both can be read after the
 * request ends. Volley calls parseNetworkResponse when a reply arrives and deliverError when the
 * request fails.
 */
package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSON请求：可替换url（域名重试），记录已用过的域名，保留网络返回与解析结果供 httpRetCollect 使用
 */
public class VolleyJsonObjectRequest extends JsonObjectRequest {

    /**
     * Null until setUrl is called; while it is null, getUrl falls back to the constructor URL.
     */
    private String mUrl;
    /**
     * Starts empty; setUseDomainList replaces the list object itself.
     */
    private ArrayList<String> mUseDomainList = new ArrayList<>();
    private NetworkResponse mNetworkResponse;
    private Response<JSONObject> mResponse;

    public VolleyJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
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

    public Response<JSONObject> getResponse() {
        return mResponse;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        mNetworkResponse = response;
        // Storing the parsed result also keeps an error Response from a failed JSON parse.
        mResponse = super.parseNetworkResponse(response);
        return mResponse;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Keeps the earlier network response when the error carries none, as with a timeout.
        if (error.networkResponse != null) {
            mNetworkResponse = error.networkResponse;
        }
        // Wrapping the error lets getResponse report a failure in the same shape as a parsed
        // response.
        mResponse = Response.error(error);
        super.deliverError(error);
    }
}
