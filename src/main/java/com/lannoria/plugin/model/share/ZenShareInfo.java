/*
 * Holds the data for one share request: title, description, way, type, scene, path, link and image
 * link. Gson fills it from JSON through the @SerializedName keys below. Android can flatten it
 * into a Parcel and rebuild it, because writeToParcel and the Parcel constructor handle the same
 * eight fields in the same fixed order.
 */
package com.lannoria.plugin.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This is a {@link com.google.gson.Gson} model for share plugin info.
 *
 */
public class ZenShareInfo implements Parcelable {
    /**
     * Each constant is the JSON key Gson binds to the field annotated with it, so changing a value
     * changes which key is read and written; the Parcel form does not use these keys and depends
     * only on field order.
     */
    private final static String FIELD_TITLE = "title";
    private final static String FIELD_DESCRPTION = "descrption";
    private final static String FIELD_WAY = "way";
    private final static String FIELD_TYPE = "type";
    private final static String FIELD_SCENE = "scene";
    private final static String FIELD_PATH = "path";
    private final static String FIELD_URL = "url";
    private final static String FIELD_IMAGE_URL = "imageUrl";

    // 分享标题
    @SerializedName(FIELD_TITLE)
    private String mTitle;

    // 分享详细描述
    @SerializedName(FIELD_DESCRPTION)
    private String mDescrption;

    // 分享方式
    @SerializedName(FIELD_WAY)
    private int mWay;

    // 分享类别
    @SerializedName(FIELD_TYPE)
    private String mType;

    /**
     * An int, so when the JSON has no scene key it stays at 0, the value the no-arg constructor
     * leaves.
     */
    @SerializedName(FIELD_SCENE)
    private int mScene;

    /**
     * Null when absent from the JSON or when the Parcel carried a null string.
     */
    @SerializedName(FIELD_PATH)
    private String mPath;

    // 分享链接
    @SerializedName(FIELD_URL)
    private String mUrl;

    // 分享图片链接
    @SerializedName(FIELD_IMAGE_URL)
    private String mImageUrl;

    /**
     * Gson can build instances through this constructor; every String field starts null and both
     * ints start at 0 until set.
     */
    public ZenShareInfo() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescrption() {
        return mDescrption;
    }

    public void setDescrption(String descrption) {
        mDescrption = descrption;
    }

    public int getWay() {
        return mWay;
    }

    public void setWay(int way) {
        mWay = way;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Parcels carry no keys, so this constructor must read in exactly the order writeToParcel
     * writes: title, description, way, type, scene, path, url, imageUrl. Reordering one side alone
     * shifts values between fields.
     */
    public ZenShareInfo(Parcel in) {
        mTitle = in.readString();
        mDescrption = in.readString();
        // readInt here and at mScene line up with the writeInt calls in the third and fifth
        // positions; swapping them with a readString would misread the stream.
        mWay = in.readInt();
        mType = in.readString();
        mScene = in.readInt();
        mPath = in.readString();
        mUrl = in.readString();
        mImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * The flags argument is ignored. Every field is written unconditionally, and null strings
     * round-trip as null through writeString/readString.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTitle);
        out.writeString(mDescrption);
        out.writeInt(mWay);
        out.writeString(mType);
        out.writeInt(mScene);
        out.writeString(mPath);
        out.writeString(mUrl);
        out.writeString(mImageUrl);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the requested size whose slots are
     * null.
     */
    public static final Creator<ZenShareInfo> CREATOR = new Creator<ZenShareInfo>() {

        @Override
        public ZenShareInfo[] newArray(int size) {
            return new ZenShareInfo[size];
        }

        @Override
        public ZenShareInfo createFromParcel(Parcel in) {
            return new ZenShareInfo(in);
        }
    };
}
