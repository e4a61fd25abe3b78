/*
 * One SMS billing code, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor must read fields in the order
 * writeToParcel writes them: so, msg, subpaymentId and num as strings, then price as a double.
 * Changing the order on one side only would scramble the fields. OfflinePayMatcher compares price
 * with a billing amount to choose a code.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 短信支付代码
 */
public class SMSPayInfo implements Parcelable {

    private static final String FIELD_SO = "so";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_SUBPAYMENT_ID = "subpaymentId";
    private static final String FIELD_NUM = "num";
    private static final String FIELD_PRICE = "price";

    //订单号
    @SerializedName(FIELD_SO) private String mSo;

    //短信内容
    @SerializedName(FIELD_MSG) private String mMsg;

    //子订单号
    @SerializedName(FIELD_SUBPAYMENT_ID) private String mSubpaymentId;

    //要发送的短信号码
    @SerializedName(FIELD_NUM) private String mNum;

    //计费金额
    @SerializedName(FIELD_PRICE) private double mPrice;

    /**
     * No-arg constructor, which Gson can use to create an instance before it sets the fields.
     */
    public SMSPayInfo() {
    }

    public String getSo() {
        return mSo;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setSubpaymentId(String subpaymentId) {
        mSubpaymentId = subpaymentId;
    }

    public String getNum() {
        return mNum;
    }

    public double getPrice() {
        return mPrice;
    }

    public SMSPayInfo(Parcel in) {
        mSo = in.readString();
        mMsg = in.readString();
        mSubpaymentId = in.readString();
        mNum = in.readString();
        mPrice = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSo);
        dest.writeString(mMsg);
        dest.writeString(mSubpaymentId);
        dest.writeString(mNum);
        dest.writeDouble(mPrice);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an array of the given size.
     */
    public static final Creator<SMSPayInfo> CREATOR = new Creator<SMSPayInfo>() {
        @Override
        public SMSPayInfo createFromParcel(Parcel in) {
            return new SMSPayInfo(in);
        }

        @Override
        public SMSPayInfo[] newArray(int size) {
            return new SMSPayInfo[size];
        }
    };
}
