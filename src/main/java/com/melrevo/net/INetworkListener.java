/*
 * Receives the outcome of one request: either the parsed JSON response or an error text.
 */
package com.melrevo.net;

import org.json.JSONObject;

/**
 * 请求结果回调
 */
public interface INetworkListener {

    void onFinished(JSONObject response);

    void onError(String error);
}
