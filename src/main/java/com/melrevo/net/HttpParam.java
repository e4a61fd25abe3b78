/*
 * Carries the settings for one request. HttpParamBuilder fills the protected fields directly from
 * the same package, and the getters hand them to the network code. Some getters reshape values:
 * the method enum becomes 0 or 1, useSocket is inverted into isHttp, object maps become string
 * maps through CommonUtils, and getFullUrlByUri adds the URL parameters to the uri.
 */
package com.melrevo.net;

import android.text.TextUtils;

import android.support.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.CommonUtils;

import java.util.Map;

@Keep
public class HttpParam {

    protected String uri;
    protected MethodType methodType;
    protected boolean useSocket;
    protected int encrypt;
    protected int timeoutMs;
    protected Map<String,Object> headers;

    protected Map<String,Object> urlParams;
    protected Map<String,Object> bodyParams;
    protected String strBody;
    protected byte[] byteBody;

    protected INetworkListener listener;
    protected String privateKey;

    public String getFullUrlByUri(){
        if(TextUtils.isEmpty(uri)) return null;

        String params= CommonUtils.mergeMap2UrlParam(urlParams);
        if(TextUtils.isEmpty(params)){
            return uri;
        }
        StringBuilder builder=new StringBuilder();
        builder.append(uri);

        if(uri.contains("?")){
            if(uri.endsWith("?")){
                builder.append(params);
            }else if(uri.endsWith("&")){
                builder.append(params);
            }else{
                builder.append("&").append(params);
            }
        }else{
            // 参数为 xx=yy&zz=oo 格式
            builder.append("?").append(params);
        }
        return builder.toString();
    }

    // 0 为 GET，1 为 POST
    public int getMethodType() {
        // Any value other than GET, including a null methodType, yields 1.
        return methodType== MethodType.GET?0:1;
    }

    public boolean isHttp() {
        // useSocket defaults to false, so a request counts as HTTP unless setHttpType(false) was
        // called.
        return !useSocket;
    }

    public int getInitialTimeoutMs() {
        // Returns 0 when no timeout was set.
        return timeoutMs;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt){
        this.encrypt=encrypt;
    }

    public Map<String, String> getUrlParamsWithStrMap() {
        return CommonUtils.convertObjMap2StrMap(urlParams);
    }

    public Map<String, String> getHeadersWithStrMap() {
        return CommonUtils.convertObjMap2StrMap(headers);
    }

    public Map<String,Object> getBodyParams(){
        return bodyParams;
    }

    public String getBodyParams2Str(){
        // Body parameters are merged into the same key=value form that is used for the URL.
        String s=CommonUtils.mergeMap2UrlParam(bodyParams);
        ZGLog.i("HttpParam","MapBody: "+s);
        return s;
    }

    public String getStrBody() {
        ZGLog.i("HttpParam","StrBody: "+strBody);
        return strBody;
    }

    public byte[] getByteBody() {
        // String concatenation prints the array's type and hash, not its bytes.
        ZGLog.i("HttpParam","ByteBody: "+byteBody);
        return byteBody;
    }

    public INetworkListener getListener() {
        return listener;
    }

    public String getPrivateKey(){
        return privateKey;
    }
}
