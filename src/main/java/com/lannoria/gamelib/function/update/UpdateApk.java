/*
 * Holds an update-check response: a nested UpdateApkInfo payload, a message and an integer return
 * code. Gson maps them from the JSON keys data, msg and ret, and the class is Parcelable so it can
 * be passed between Android components.
 */
package com.lannoria.gamelib.function.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateApk implements Parcelable {

    private static final String FIELD_DATA = "data";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_RET = "ret";

    /**
     * When a key is absent from the JSON, Gson leaves the field at its default, so mData can be
     * null and mRet 0.
     */
    @SerializedName(FIELD_DATA)
    private UpdateApkInfo mData;
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_RET)
    private int mRet;

    public UpdateApk() {

    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public UpdateApkInfo getmData() {
        return mData;
    }

    public void setmData(UpdateApkInfo mData) {
        this.mData = mData;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (data, msg, ret); changing one order
     * without the other misreads the parcel.
     */
    public UpdateApk(Parcel source) {
        this.mData = source.readParcelable(UpdateApkInfo.class.getClassLoader());
        this.mMsg = source.readString();
        this.mRet = source.readInt();
    }

    /**
     * Required by Parcelable to rebuild an UpdateApk, or an array of them, from a Parcel.
     */
    public static final Creator<UpdateApk> CREATOR = new Creator<UpdateApk>() {
        public UpdateApk createFromParcel(Parcel source) {
            return new UpdateApk(source);
        }

        public UpdateApk[] newArray(int size) {
            return new UpdateApk[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mData, flags);
        dest.writeString(mMsg);
        dest.writeInt(mRet);
    }
}
