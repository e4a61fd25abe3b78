/*
 * Gson model for the SMS gateway response: destination port, ret code, host and a nested SMSInfo
 * under the "data" key. It is Parcelable, and the nested SMSInfo is parcelled as a Parcelable of
 * its own. The Parcel order is dstPort, ret, data, host, and the constructor must read it in that
 * same order.
 */
package com.lannoria.platform.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 短信网关信息
 */
public class SMSGateInfo implements Parcelable {

    private static final String FIELD_DST_PORT = "dstPort";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_HOST = "host";

    //dest port
    @SerializedName(FIELD_DST_PORT) private int mDstPort;

    //返回码
    @SerializedName(FIELD_RET) private int mRet;

    //绑定数据
    @SerializedName(FIELD_DATA) private SMSInfo mDatum;

    //host
    @SerializedName(FIELD_HOST) private String mHost;

    public SMSGateInfo() {
    }

    public void setDstPort(int dstPort) {
        mDstPort = dstPort;
    }

    public int getDstPort() {
        return mDstPort;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    /**
     * Setter and getter for the "data" key, which is held in mDatum.
     */
    public void setBindDetail(SMSInfo bindDetail) {
        mDatum = bindDetail;
    }

    public SMSInfo getBindDetail() {
        return mDatum;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    /**
     * readParcelable uses SMSInfo's class loader to find the class written by writeParcelable; a
     * null mDatum is written as null and read back as null.
     */
    public SMSGateInfo(Parcel in) {
        mDstPort = in.readInt();
        mRet = in.readInt();
        mDatum = in.readParcelable(SMSInfo.class.getClassLoader());
        mHost = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDstPort);
        dest.writeInt(mRet);
        // Writes the class name of mDatum and then its contents, so the reader needs no prior
        // knowledge of its type.
        dest.writeParcelable(mDatum, flags);
        dest.writeString(mHost);
    }

    public static final Creator<SMSGateInfo> CREATOR = new Creator<SMSGateInfo>() {
        @Override
        public SMSGateInfo createFromParcel(Parcel in) {
            return new SMSGateInfo(in);
        }

        @Override
        public SMSGateInfo[] newArray(int size) {
            return new SMSGateInfo[size];
        }
    };

}
