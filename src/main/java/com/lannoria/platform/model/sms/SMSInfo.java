/*
 * Holds the SMS payload: a code, the number to send it to and an enc value, filled by Gson from
 * the "code", "num" and "enc" keys. It arrives inside SMSGateInfo under the "data" key and is
 * parcelled with it through writeParcelable and readParcelable. The Parcel order is code, num,
 * enc, and the constructor and writeToParcel must keep that order together.
 */
package com.lannoria.platform.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SMSInfo implements Parcelable {

    private static final String FIELD_CODE = "code";
    private static final String FIELD_NUM = "num";
    private static final String FIELD_ENC = "enc";

    @SerializedName(FIELD_CODE) private String mCode;

    //要发送的短信号码
    @SerializedName(FIELD_NUM) private String mNum;

    //加密后的 code
    @SerializedName(FIELD_ENC) private String mEnc;

    public SMSInfo() {
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setNum(String num) {
        mNum = num;
    }

    public String getNum() {
        return mNum;
    }

    public String getEnc() {
        return mEnc;
    }

    public void setEnc(String enc) {
        mEnc = enc;
    }

    /**
     * Reads the three strings in write order; a field that was null when written comes back null.
     */
    public SMSInfo(Parcel in) {
        mCode = in.readString();
        mNum = in.readString();
        mEnc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mNum);
        dest.writeString(mEnc);
    }

    /**
     * SMSGateInfo's readParcelable finds this CREATOR to rebuild the nested object.
     */
    public static final Creator<SMSInfo> CREATOR = new Creator<SMSInfo>() {
        @Override
        public SMSInfo createFromParcel(Parcel in) {
            return new SMSInfo(in);
        }

        @Override
        public SMSInfo[] newArray(int size) {
            return new SMSInfo[size];
        }
    };

}
