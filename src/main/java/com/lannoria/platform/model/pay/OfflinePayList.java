/*
 * Holds one offline pay method: its pay type, day and month limits, and the SMSPayInfo codes used
 * to pay with it. Gson fills it inside OfflinePayGroup, and OfflinePayGroup.buildPayListArray uses
 * getPayType() as the lookup key. It is Parcelable so it can travel inside the parcelled group
 * list. The Parcel order here is dayLimit, payCodeLists, monthLimit, payType, which is not the
 * field order, and the constructor and writeToParcel must keep it the same.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线支付 支付列表
 */
public class OfflinePayList implements Parcelable {

    private static final String FIELD_DAY_LIMIT = "dayLimit";
    private static final String FIELD_MONTH_LIMIT = "monthLimit";
    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_PAY_CODE_LIST = "payCodeList";

    //day limit
    @SerializedName(FIELD_DAY_LIMIT) private int mDayLimit;

    //支付代码列表
    @SerializedName(FIELD_PAY_CODE_LIST) private List<SMSPayInfo> mPayCodeLists;

    //month limit
    @SerializedName(FIELD_MONTH_LIMIT) private int mMonthLimit;
    //支付方式
    @SerializedName(FIELD_PAY_TYPE) private int mPayType;

    public OfflinePayList() {
    }

    public void setDayLimit(int dayLimit) {
        mDayLimit = dayLimit;
    }

    public int getDayLimit() {
        return mDayLimit;
    }

    public void setPayCodeLists(List<SMSPayInfo> payCodeLists) {
        mPayCodeLists = payCodeLists;
    }

    public List<SMSPayInfo> getPayCodeLists() {
        return mPayCodeLists;
    }

    public void setMonthLimit(int monthLimit) {
        mMonthLimit = monthLimit;
    }

    public int getMonthLimit() {
        return mMonthLimit;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public int getPayType() {
        return mPayType;
    }

    /**
     * Mirrors writeToParcel field for field; a mismatch would read the limits or pay type from the
     * wrong slot.
     */
    public OfflinePayList(Parcel in) {
        mDayLimit = in.readInt();
        // A new list is always passed in, so mPayCodeLists comes back non-null even if the writing
        // side held null.
        mPayCodeLists = new ArrayList<>();
        in.readTypedList(mPayCodeLists, SMSPayInfo.CREATOR);
        mMonthLimit = in.readInt();
        mPayType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDayLimit);
        dest.writeTypedList(mPayCodeLists);
        dest.writeInt(mMonthLimit);
        dest.writeInt(mPayType);
    }

    /**
     * Used by OfflinePayGroup's constructor through readTypedList to rebuild each entry.
     */
    public static final Creator<OfflinePayList> CREATOR = new Creator<OfflinePayList>() {
        @Override
        public OfflinePayList createFromParcel(Parcel in) {
            return new OfflinePayList(in);
        }

        @Override
        public OfflinePayList[] newArray(int size) {
            return new OfflinePayList[size];
        }
    };

}
