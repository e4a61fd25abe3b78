/*
 * Gson model of the carrier code table that ZGPlatform.init reads from the pay init response. It
 * holds three strings keyed mobile, unicom and telecom, each a comma-separated list of MCC+MNC
 * codes, with getters only.
 */
package com.lannoria.platform.model.init;

import com.google.gson.annotations.SerializedName;

/**
 * 运营商代码表，各项为逗号分隔的MCC+MNC
 */
public class CarrierInfo {

    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_UNICOM = "unicom";
    private static final String FIELD_TELECOM = "telecom";

    @SerializedName(FIELD_MOBILE)
    private String mMobile;

    @SerializedName(FIELD_UNICOM)
    private String mUnicom;

    @SerializedName(FIELD_TELECOM)
    private String mTelecom;

    public String getMobile() {
        return mMobile;
    }

    public String getUnicom() {
        return mUnicom;
    }

    public String getTelecom() {
        return mTelecom;
    }
}
