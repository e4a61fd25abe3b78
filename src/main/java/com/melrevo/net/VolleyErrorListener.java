/*
 * The request stays null until setRequest is called.
 */
package com.melrevo.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 持有所属请求的失败回调，用于域名替换后重新入队
 */
public abstract class VolleyErrorListener implements Response.ErrorListener {

    private Request mRequest;

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }
}
