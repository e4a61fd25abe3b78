/*
 * Static holders for the domain-retry lists, plus two lookups that return the network response and
 * parsed result kept by the two request subclasses.
 */
package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 域名重试配置，以及请求结束后取回网络返回与解析结果
 */
public class VolleyExt {
    // 可替换域名重试的url片段
    public static List<String> mRetryList = new ArrayList<>();
    // 备用二级域名，如 "b.c"
    public static List<String> mDomainList = new ArrayList<>();

    /**
     * Only VolleyJsonObjectRequest and VolleyStringRequest keep these values. Any other request
     * type, or null, gives null.
     */
    public static NetworkResponse getNetworkResponse(Request request) {
        if (request instanceof VolleyJsonObjectRequest) {
            return ((VolleyJsonObjectRequest) request).getNetworkResponse();
        } else if (request instanceof VolleyStringRequest) {
            return ((VolleyStringRequest) request).getNetworkResponse();
        }
        return null;
    }

    /**
     * Uses the same dispatch as getNetworkResponse. The result stays null until the request has
     * been parsed or has failed.
     */
    public static Response getResponse(Request request) {
        if (request instanceof VolleyJsonObjectRequest) {
            return ((VolleyJsonObjectRequest) request).getResponse();
        } else if (request instanceof VolleyStringRequest) {
            return ((VolleyStringRequest) request).getResponse();
        }
        return null;
    }
}
