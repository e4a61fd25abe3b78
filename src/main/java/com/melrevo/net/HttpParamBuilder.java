/*
 * Fluent builder that writes straight into a single HttpParam. Each setter returns this so that
 * calls chain. getHttpParam returns that same instance, not a copy, so setters called later still
 * change an object that was already handed out. Maps and arrays are stored by reference.
 */
package com.melrevo.net;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class HttpParamBuilder {

    /**
     * One instance per builder; every setter and getHttpParam share it.
     */
    private final HttpParam P=new HttpParam();

    public HttpParamBuilder setUri(String uri) {
        this.P.uri = uri;
        return this;
    }

    public HttpParamBuilder setMethodType(MethodType methodType) {
        this.P.methodType = methodType;
        return this;
    }

    public HttpParamBuilder setHttpType(boolean httpType) {
        // Inverted: passing true means HTTP and stores useSocket as false.
        this.P.useSocket = !httpType;
        return this;
    }

    public HttpParamBuilder setEncrypt(int encrypt){
        this.P.encrypt=encrypt;
        return this;
    }

    public HttpParamBuilder setTimeoutMs(int timeoutMs) {
        this.P.timeoutMs = timeoutMs;
        return this;
    }

    public HttpParamBuilder setHeaders(Map<String,Object> headers) {
        this.P.headers = headers;
        return this;
    }

    public HttpParamBuilder setUrlParams(Map<String,Object> urlParams) {
        this.P.urlParams=urlParams;
        return this;
    }

    public HttpParamBuilder setBodyParams(Map<String, Object> bodyParams) {
        this.P.bodyParams = bodyParams;
        return this;
    }

    public HttpParamBuilder setStrBody(String strBody) {
        this.P.strBody = strBody;
        return this;
    }

    public HttpParamBuilder setByteBody(byte[] byteBody) {
        this.P.byteBody = byteBody;
        return this;
    }

    public HttpParamBuilder setListener(INetworkListener listener) {
        this.P.listener = listener;
        return this;
    }

    public HttpParamBuilder setPrivateKey(String privateKey){
        this.P.privateKey=privateKey;
        return this;
    }

    public HttpParam getHttpParam(){
        return P;
    }
}
