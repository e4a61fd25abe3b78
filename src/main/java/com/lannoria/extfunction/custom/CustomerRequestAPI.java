/*
 * Sends feedback requests through the shared NetworkManager. Each request is built with
 * HttpParamBuilder, using the common headers and URL parameters from RequestUtils and no
 * encryption. The text-only path sends a GET to the given address as a JSON request. The image
 * path sends a POST with the image bytes as its body through the image upload request. Results
 * reach the caller's INetworkListener; on the image path they pass through a wrapper that forwards
 * both callbacks unchanged.
 */
package com.lannoria.extfunction.custom;

import android.content.Context;

import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestUtils;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;

import org.json.JSONObject;

public class CustomerRequestAPI extends RequestApi{

    //提交反馈信息，无图
    public void doCommitFeedbackNoImage(String stringBody, final INetworkListener listener) {
        HttpParamBuilder builder = new HttpParamBuilder();
        // stringBody becomes the request address through setUri, not the request body.
        builder.setUri(stringBody)
                .setMethodType(MethodType.GET)
                .setHttpType(true)
                .setEncrypt(0)
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setListener(listener);

        // execute get http request
        NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.addJsonReq(builder.getHttpParam());
    }


    //提交反馈信息，带图
    public void doCommitFeedbackWithImage(String stringBody, Context context, String imgUrl, byte[] imgByte,CharSequence type,final INetworkListener listener) {
        HttpParamBuilder builder = new HttpParamBuilder();
        INetworkListener imgListener = new INetworkListener() {
            @Override
            public void onFinished(JSONObject jo) {
                listener.onFinished(jo);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        };
        builder.setUri(stringBody)
                .setMethodType(MethodType.POST)
                .setHttpType(true)
                .setEncrypt(0)
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setByteBody(imgByte)
                .setListener(imgListener);

        // execute post http request
        NetworkManager networkManager = NetworkManager.getInstance();
        // imgUrl is passed to the upload call alongside the built parameters rather than through
        // the builder.
        networkManager.addImagePostRequest(builder.getHttpParam(), imgUrl);
    }
}
