/*
 * Gson model for the prompt shown around a pay jump: a plain tip, a timeout and an HTML tip. It is
 * Parcelable so it can be passed in Intents or Bundles. The Parcel order is tips, timeout,
 * htmlTip, which is neither the key order nor the field order, so the constructor and
 * writeToParcel must change together.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 支付跳转模型
 */
public class PayJump implements Parcelable {

    private static final String FIELD_HTML_TIP = "htmlTip";
    private static final String FIELD_TIMEOUT = "timeout";
    private static final String FIELD_TIPS = "tips";

    //跳转提示
    @SerializedName(FIELD_TIPS) private String mTips;

    //超时时间
    @SerializedName(FIELD_TIMEOUT) private int mTimeout;

    //网页跳转提示
    @SerializedName(FIELD_HTML_TIP) private String mHtmlTip;

    public PayJump() {
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public String getTips() {
        return mTips;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        // The unit of the timeout is whatever the server sends; this class does not convert it.
        return mTimeout;
    }

    public void setHtmlTip(String htmlTip) {
        mHtmlTip = htmlTip;
    }

    public String getHtmlTip() {
        return mHtmlTip;
    }

    /**
     * Rebuilds the object in the order writeToParcel uses; a null string survives the round trip
     * as null.
     */
    public PayJump(Parcel in) {
        mTips = in.readString();
        mTimeout = in.readInt();
        mHtmlTip = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTips);
        dest.writeInt(mTimeout);
        dest.writeString(mHtmlTip);
    }

    public static final Creator<PayJump> CREATOR = new Creator<PayJump>() {
        @Override
        public PayJump createFromParcel(Parcel in) {
            return new PayJump(in);
        }

        @Override
        public PayJump[] newArray(int size) {
            return new PayJump[size];
        }
    };

}
