/*
 * Describes one available APK update: the file name, package name, download URL, newest version,
 * an integer update type, announcement text and an icon URL. Gson fills each field from the JSON
 * key in its FIELD_ constant, and the class is Parcelable so it can travel inside UpdateApk.
 */
package com.lannoria.gamelib.function.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateApkInfo implements Parcelable {

    /**
     * These values are the JSON keys that Gson matches; changing one stops that field from being
     * filled.
     */
    private static final String FIELD_APKNAME = "apkName";
    private static final String FIELD_PACKNAME = "packName";
    private static final String FIELD_URL = "url";
    private static final String FIELD_NEWESTVER = "newestVer";
    private static final String FIELD_UPDATE_TYPE = "updateType";
    private static final String FIELD_ANNOUNCE = "announce";
    private static final String FIELD_ICON_URL = "iconUrl";


    @SerializedName(FIELD_APKNAME)
    private String mApkName;
    @SerializedName(FIELD_PACKNAME)
    private String mPackName;
    @SerializedName(FIELD_URL)
    private String mUrl;
    @SerializedName(FIELD_NEWESTVER)
    private String mNewestVer;
    /**
     * Kept as an int; if its key is absent, Gson leaves 0 here and null in the String fields.
     */
    @SerializedName(FIELD_UPDATE_TYPE)
    private int mUpdatetype;
    @SerializedName(FIELD_ANNOUNCE)
    private String mAnnounce;
    @SerializedName(FIELD_ICON_URL)
    private String mIconUrl;


    public String getmApkName() {
        return mApkName;
    }

    public void setmApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    public String getmPackName() {
        return mPackName;
    }

    public void setmPackName(String mPackName) {
        this.mPackName = mPackName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmNewestVer() {
        return mNewestVer;
    }

    public void setmNewestVer(String mNewestVer) {
        this.mNewestVer = mNewestVer;
    }

    public String getmAnnounce() {
        return mAnnounce;
    }

    public int getmUpdatetype() {
        return mUpdatetype;
    }

    public void setmUpdatetype(int mUpdatetype) {
        this.mUpdatetype = mUpdatetype;
    }

    public void setmAnnounce(String mAnnounce) {
        this.mAnnounce = mAnnounce;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    /**
     * Required by Parcelable; UpdateApk rebuilds its data field through it with readParcelable and
     * this class's loader.
     */
    public static final Parcelable.Creator<UpdateApkInfo> CREATOR = new Creator<UpdateApkInfo>() {
        @Override
        public UpdateApkInfo createFromParcel(Parcel parcel) {
            return new UpdateApkInfo(parcel);
        }

        @Override
        public UpdateApkInfo[] newArray(int i) {
            return new UpdateApkInfo[i];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: apkName, packName, url, newestVer, the
     * updateType int, announce, iconUrl. Any change must be made in both places, or later fields
     * get shifted values.
     */
    protected UpdateApkInfo(Parcel in) {
        mApkName = in.readString();
        mPackName = in.readString();
        mUrl = in.readString();
        mNewestVer = in.readString();
        mUpdatetype = in.readInt();
        mAnnounce = in.readString();
        mIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApkName);
        dest.writeString(mPackName);
        dest.writeString(mUrl);
        dest.writeString(mNewestVer);
        dest.writeInt(mUpdatetype);
        dest.writeString(mAnnounce);
        dest.writeString(mIconUrl);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints every field, URL and announcement included, with Strings in quotes; a null field
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateApkInfo{" +
                "mApkName='" + mApkName + '\'' +
                ", mPackName='" + mPackName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mNewestVer='" + mNewestVer + '\'' +
                ", mUpdatetype=" + mUpdatetype +
                ", mAnnounce='" + mAnnounce + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                '}';
    }
}
