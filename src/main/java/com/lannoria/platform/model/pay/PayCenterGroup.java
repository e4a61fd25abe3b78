/*
 * Gson model for the pay center response: a skin value, a ret code and the list of PayCenterItem
 * entries. It is not Parcelable, so it is used only where Gson builds it.
 */
package com.lannoria.platform.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayCenterGroup {

    private static final String FIELD_SKIN = "skin";

    private static final String FIELD_LIST = "list";
    private static final String FIELD_RET = "ret";

    //支付皮肤
    @SerializedName(FIELD_SKIN) private int mSkin;

    @SerializedName(FIELD_LIST) private List<PayCenterItem> mList;

    @SerializedName(FIELD_RET) private int mRet;

    /**
     * Maps to the "list" key, although the accessor names say data.
     */
    public void setData(List<PayCenterItem> payCenterItemDatum) {
        mList = payCenterItemDatum;
    }

    public List<PayCenterItem> getData() {
        return mList;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public int getSkin() {
        return mSkin;
    }

    public void setSkin(int skin) {
        this.mSkin = skin;
    }

}
