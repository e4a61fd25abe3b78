/*
 * Wraps a result code and the list of WProxyAddress entries that Gson reads from the JSON key
 * "plist", and passes both as a Parcel. The list goes out through writeTypedList and is rebuilt
 * with WProxyAddress.CREATOR, so its layout depends on WProxyAddress's own write and read order.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WPAddressRes implements Parcelable {

    private static final String FIELD_RET = "ret";
    private static final String FIELD_LIST = "plist";

    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_LIST)
    private ArrayList<WProxyAddress> mPList;

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public void setPList(ArrayList<WProxyAddress> pList) {
        mPList = pList;
    }

    /**
     * Returns the held list itself, so changes made by the caller change this object.
     */
    public ArrayList<WProxyAddress> getAddressList() {
        return mPList;
    }

    public WPAddressRes() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRet);
        dest.writeTypedList(mPList);
    }

    public static final Creator<WPAddressRes> CREATOR = new Creator<WPAddressRes>() {

        @Override
        public WPAddressRes createFromParcel(Parcel source) {
            return new WPAddressRes(source);
        }

        @Override
        public WPAddressRes[] newArray(int size) {
            return new WPAddressRes[size];
        }
    };

    /**
     * A fresh ArrayList is created first because readTypedList fills a list it is given; each
     * entry is decoded by WProxyAddress.CREATOR.
     */
    public WPAddressRes(Parcel in) {
        mRet = in.readInt();
        mPList = new ArrayList<WProxyAddress>();
        in.readTypedList(mPList, WProxyAddress.CREATOR);
    }
}
