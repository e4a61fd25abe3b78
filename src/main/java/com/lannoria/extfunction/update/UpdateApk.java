/*
 * Gson envelope for an update-check response, mapping JSON keys ret, msg and data onto fields. It
 * is also Parcelable, so it can travel between Android components. writeToParcel and the Parcel
 * constructor keep the same order: data, msg, then ret. The CREATOR rebuilds instances through
 * that constructor.
 */
package com.lannoria.extfunction.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannoria.platform.model.serialcmd.Http;

public class UpdateApk implements Parcelable {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_RET = "ret";
    @SerializedName(FIELD_DATA)
    private UpdateApkInfo mData;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_RET)
    private int mRet;

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public UpdateApkInfo getData() {
        return mData;
    }

    public void setData(UpdateApkInfo data) {
        mData = data;

    }


    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }


    public static final Parcelable.Creator<UpdateApk> CREATOR = new Parcelable.Creator<UpdateApk>() {
        @Override
        public UpdateApk createFromParcel(Parcel in) {
            return new UpdateApk(in);
        }

        @Override
        public UpdateApk[] newArray(int size) {
            return new UpdateApk[size];
        }
    };

    public UpdateApk() {
    }

    /**
     * Reads back in the order writeToParcel writes: data, msg, then ret. Reordering either side
     * alone scrambles the fields.
     */
    public UpdateApk(Parcel in) {
        mData = (UpdateApkInfo) in.readParcelable(Http.class.getClassLoader());
        mMsg = in.readString();
        mRet = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable( mData, flags );
        dest.writeString(mMsg);
        dest.writeInt(mRet);
    }
}
