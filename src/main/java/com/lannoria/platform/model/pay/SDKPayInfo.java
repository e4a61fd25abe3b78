/*
 * Holds one payment response decoded by Gson and hands its pay details out as an org.json
 * JSONObject. getPayInfo converts the Gson JsonObject on first use, decodes a base64 payCode, adds
 * tipsType, and caches the result in mPayInfo; later calls and setPayInfo work on that cached
 * object. Instances travel as a Parcelable whose field order is fixed by writeToParcel and the
 * parcel constructor.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPayInfo implements Parcelable {

    private static final String FIELD_RET = "ret";
    private static final String FIELD_PAYMENT_ID = "paymentId";
    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_PAY_INFO = "payInfo";
    private static final String FIELD_TIPS_TYPE = "tipsType";

    private static final String FIELD_PAY_BTN = "payBtn";

    private static final String FIELD_PAY_BY_NAME = "payByName";

    private static final String FIELD_CONFIRM = "confirm";

    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_PAYMENT_ID)
    private String mPaymentId;

    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;

    /**
     * The raw form as Gson parsed it. It is used only as the source for the first getPayInfo call
     * and as the fallback text in writeToParcel.
     */
    @SerializedName(FIELD_PAY_INFO)
    private JsonObject mPayInfoJson;

    private JSONObject mPayInfo;

    @SerializedName(FIELD_CONFIRM)
    private boolean mConfirm;


    @SerializedName(FIELD_TIPS_TYPE)
    private int mTipsType;

    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn;

    @SerializedName(FIELD_PAY_BY_NAME)
    private String mPayByName;

    public SDKPayInfo() {
        super();
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return this.mRet;
    }


    public void setPaymentId(String paymentId) {
        this.mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return this.mPaymentId;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public int getPayType() {
        return this.mPayType;
    }

    /**
     * Replaces the cached object, so a later getPayInfo returns it as given, without the base64 or
     * tipsType steps.
     */
    public void setPayInfo(JSONObject payInfoJson) {
        this.mPayInfo = payInfoJson;
    }

    public JSONObject getPayInfo() {
        // Converts only once: if mPayInfo is already set, or there is no raw object, the cached
        // value is returned unchanged, and that value may be null.
        if (mPayInfo == null && mPayInfoJson != null) {
            mPayInfo = JSONUtils.string2JSON(mPayInfoJson.toString());
            // When enc equals base64, payCode is replaced by its decoded text and enc is dropped,
            // so callers see the plain code and the marker cannot trigger a second decode. For
            // example, {enc: base64, payCode: P} becomes {payCode: decoded P}.
            if (mPayInfo != null && "base64".equals(mPayInfo.opt("enc"))) {
                try {
                    String payCode = new String(Base64Utils.decode(mPayInfo.optString("payCode")));
                    mPayInfo.put("payCode", payCode);
                    mPayInfo.remove("enc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A nonzero tipsType from the response is copied into the object; a value of 0 adds
            // nothing.
            if (mTipsType != 0) {
                try {
                    mPayInfo.put("tipsType", mTipsType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mPayInfo;
    }

    public void setConfirm(boolean confirm) {
        mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public int getTipsType() {
        return mTipsType;
    }

    public void setTipsType(int mTipsType) {
        this.mTipsType = mTipsType;
    }

    public int getPayBtn() {
        return mPayBtn;
    }

    public void setPayBtn(int mPayBtn) {
        this.mPayBtn = mPayBtn;
    }

    public String getPayByName() {
        return mPayByName;
    }

    public void setPayByName(String mPayByName) {
        this.mPayByName = mPayByName;
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<SDKPayInfo> CREATOR = new Creator<SDKPayInfo>() {
        public SDKPayInfo createFromParcel(Parcel in) {
            return new SDKPayInfo(in);
        }

        public SDKPayInfo[] newArray(int size) {
            return new SDKPayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds mPayInfo straight from the string and leaves mPayInfoJson null, so getPayInfo later
     * returns this object with no further conversion.
     */
    public SDKPayInfo(Parcel in) {
        this.mRet = in.readInt();
        this.mPaymentId = in.readString();
        this.mPayType = in.readInt();
        this.mPayInfo = JSONUtils.string2JSON(in.readString());
        this.mTipsType = in.readInt();
        this.mPayBtn = in.readInt();
        this.mPayByName = in.readString();
    }

    /**
     * The order must match the parcel constructor: ret, paymentId, payType, payInfo text,
     * tipsType, payBtn, payByName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRet);
        dest.writeString(this.mPaymentId);
        dest.writeInt(this.mPayType);
        // Prefers the converted object. If getPayInfo never ran, the raw Gson object's text is
        // written instead.
        dest.writeString(this.mPayInfo != null ? mPayInfo.toString() : mPayInfoJson.toString());
        dest.writeInt(mTipsType);
        dest.writeInt(mPayBtn);
        dest.writeString(mPayByName);
    }
}
