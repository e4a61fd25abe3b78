/*
 * Builds and sends the POST request for the APK update check. The URL, HTTP type and encryption
 * come from RequestId.CHECK_APK_UPDATE, and headers, URL and body parameters come from
 * RequestUtils.
 */
package com.lannoria.extfunction.update;

import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestId;
import com.lannoria.service.RequestUtils;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;

public class UpdateRequestAPI extends RequestApi {

    public UpdateRequestAPI() {
        super();
    }

    public void checkUpdateApk(IRequestCallback requestCallback) {
        RequestId rId = RequestId.CHECK_APK_UPDATE;

        HttpParamBuilder builder = new HttpParamBuilder();
        builder.setUri(rId.getUrl())
                .setMethodType(MethodType.POST)
                .setHttpType(isHttpReq(rId))
                .setEncrypt(rId.encrypt())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(RequestUtils.getBodyParam(null))
                .setListener(buildListener(requestCallback, UpdateApk.class, true));
        // The method returns once the request is handed to NetworkManager. The result reaches
        // requestCallback only through the listener.
        NetworkManager.getInstance().addJsonReq(builder.getHttpParam());

    }

}
