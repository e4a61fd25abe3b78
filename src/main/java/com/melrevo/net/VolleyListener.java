/*
 * The request stays null until setRequest is called.
 */
package com.melrevo.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 持有所属请求的成功回调，用于比较重试后的url
 */
public abstract class VolleyListener<T> implements Response.Listener<T> {

    private Request mRequest;

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }
}
