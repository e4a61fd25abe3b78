/*
 * Gson model for one pay center entry with its pay type, payFunc string, display name and image
 * URL. It has plain accessors and no Parcel support.
 */
package com.lannoria.platform.model.pay;

import com.google.gson.annotations.SerializedName;

public class PayCenterItem {

    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_PAY_FUNC = "payFunc";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_IMAGE_URL = "imageUrl";

    @SerializedName(FIELD_PAY_TYPE) private int mPayType;
    @SerializedName(FIELD_PAY_FUNC) private String mPayFunc;
    @SerializedName(FIELD_NAME) private String mName;
    @SerializedName(FIELD_IMAGE_URL) private String mImageUrl;

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getPayFunc() {
        return mPayFunc;
    }

    public void setPayFunc(String payFunc) {
        mPayFunc = payFunc;
    }

    /**
     * Returns the value of the "name" key. The descr accessors and the name field refer to the
     * same data.
     */
    public String getPayDescr() {
        return mName;
    }

    public void setPayDescr(String payDescr) {
        mName = payDescr;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

}
