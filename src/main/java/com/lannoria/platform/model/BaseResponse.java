/*
 * Read-only envelope that Gson fills from the ret, msg and encrypted keys of a reply; with no
 * setters, its values come only from deserialization.
 */
package com.lannoria.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回数据的基础类
 * 
 */
public class BaseResponse {

    @SerializedName("ret")
    private int mRet;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("encrypted")
    private boolean mEncrypted;

    public int getRet() {
        return mRet;
    }

    public String getMessage() {
        return mMsg;
    }

    public boolean isEncrypted() {
        return mEncrypted;
    }


}
