/*
 * Static helpers for request handling: a validity check, body building in a fixed order of
 * preference, and a response hook.
 */
package com.melrevo.net;

import android.text.TextUtils;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 请求检查、请求体与返回体
 */
class NetworkUtils {

    /**
     * A request needs a non-empty full URL; a null request also fails the check.
     */
    static boolean checkRequestParam(HttpParam httpParam) {
        return httpParam != null && !TextUtils.isEmpty(httpParam.getFullUrlByUri());
    }

    // 依次使用 byteBody、strBody、bodyParams（xx=yy&zz=oo），都为空时返回 null
    static byte[] buildBody(HttpParam httpParam) {
        if (httpParam.getByteBody() != null) {
            return httpParam.getByteBody();
        }
        if (!TextUtils.isEmpty(httpParam.getStrBody())) {
            // An empty string is skipped and falls through to the form params.
            return httpParam.getStrBody().getBytes(Charset.forName("UTF-8"));
        }
        String body = httpParam.getBodyParams2Str();
        return TextUtils.isEmpty(body) ? null : body.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns the response unchanged; httpParam is not read.
     */
    static JSONObject buildResponse(HttpParam httpParam, JSONObject response) {
        return response;
    }
}
