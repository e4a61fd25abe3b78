/*
 * Data model for an offline payment list response, filled by Gson from the keys below and passed
 * between Android components as a Parcelable. Each OfflinePayList entry in the payInfo list
 * carries one pay type and its SMS pay codes. Only carrier, priorList, payInfo and ret go through
 * the Parcel, so the two lookup fields stay null until buildPayListArray and buildRecomList are
 * called. Call these again after every Gson parse or unparcel, before using their getters.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.melrevo.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线支付 列表组
 */
public class OfflinePayGroup implements Parcelable {

    private static final String FIELD_CARRIER = "carrier";
    private static final String FIELD_PRIOR_LIST = "priorList";
    private static final String FIELD_PAY_INFO = "payInfo";
    private static final String FIELD_RET = "ret";

    //设备卡类型
    @SerializedName(FIELD_CARRIER) private String mCarrier;

    //优先推荐的支付方式
    @SerializedName(FIELD_PRIOR_LIST) private String mPriorList;
    /**
     * Pay types parsed from mPriorList by buildRecomList; it has no key annotation and is never
     * parcelled.
     */
    private ArrayList<Integer> mRecomList;

    //支付方式列表
    @SerializedName(FIELD_PAY_INFO) private List<OfflinePayList> mPayInfos;
    /**
     * Index of mPayInfos by pay type, built by buildPayListArray; it is not parcelled either.
     */
    private SparseArray<OfflinePayList> mPayListArray;

    @SerializedName(FIELD_RET) private int mRet;

    public OfflinePayGroup() {
    }

    public void setCarrier(String carrier) {
        mCarrier = carrier;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public void setPriorList(String priorList) {
        mPriorList = priorList;
    }

    public String getPriorList() {
        return mPriorList;
    }

    public void setPayInfos(List<OfflinePayList> payInfos) {
        mPayInfos = payInfos;
    }

    public List<OfflinePayList> getPayInfos() {
        return mPayInfos;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public OfflinePayGroup(Parcel in) {
        mCarrier = in.readString();
        mPriorList = in.readString();
        // A fresh list is always given to readTypedList, so after unparcelling mPayInfos is never
        // null.
        mPayInfos = new ArrayList<>();
        in.readTypedList(mPayInfos, OfflinePayList.CREATOR);
        mRet = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCarrier);
        dest.writeString(mPriorList);
        dest.writeTypedList(mPayInfos);
        dest.writeInt(mRet);
    }

    public static final Creator<OfflinePayGroup> CREATOR = new Creator<OfflinePayGroup>() {
        @Override
        public OfflinePayGroup createFromParcel(Parcel in) {
            return new OfflinePayGroup(in);
        }

        @Override
        public OfflinePayGroup[] newArray(int size) {
            return new OfflinePayGroup[size];
        }
    };

    public SparseArray<OfflinePayList> getPayListArray() {
        return mPayListArray;
    }

    /**
     * Keys each entry by getPayType(). With duplicate pay types the later entry wins, so for types
     * 2, 5, 2 the array holds two keys and key 2 maps to the third entry. If mPayInfos is null,
     * any earlier array is kept.
     */
    public void buildPayListArray() {
        if (null != mPayInfos) {
            mPayListArray = new SparseArray<>(mPayInfos.size());
            OfflinePayList payList;
            for (int i=0; i < mPayInfos.size(); i++) {
                payList = mPayInfos.get(i);
                mPayListArray.put(payList.getPayType(), payList);
            }
        }
    }

    public ArrayList<Integer> getRecomList() {
        return mRecomList;
    }

    /**
     * Splits the comma-separated mPriorList and keeps its order, so "2,0,5" gives [2, 5]. If
     * mPriorList is null or empty, mRecomList keeps its earlier value, which may be null.
     */
    public void buildRecomList() {
        if (!TextUtils.isEmpty(mPriorList)) {
            String[] recomList = mPriorList.split(",");
            mRecomList = new ArrayList<>(recomList.length);
            for (int i = 0; i < recomList.length; i++) {
                int type = BaseUtils.parseInt(recomList[i]);
                // An entry for which BaseUtils.parseInt returns 0 is left out of the list.
                if (type != 0) {
                    mRecomList.add(Integer.valueOf(type));
                }
            }
        }
    }

}
