/*
 * Holds the payment-method response that Gson decodes: popup and style settings, message text,
 * confirm and carrier flags, a list of pay-info objects and a nested PayJump. It moves between
 * components as a Parcelable. getPayInfo turns the first entry of the pay-info list into a cached
 * org.json JSONObject, decoding a base64 payCode and adding tipsType along the way. writeToParcel
 * calls getPayInfo, so writing an instance also builds that cache, and the parcel constructor must
 * read the fields in the order they are written.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.JSONUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPayType implements Parcelable {

    private static final String FIELD_RET = "ret";
    private static final String FIELD_POP_TYPE = "popType";
    private static final String FIELD_PAY_STYLE = "payStyle";
    private static final String FIELD_CARRIER = "carrier";

    private static final String FIELD_PAYMENT_ID = "paymentId";
    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_XMSG = "xmsg";
    private static final String FIELD_HTML_MSG = "htmlMsg";
    private static final String FIELD_PAY_INFO = "payInfo";
    private static final String FIELD_TIPS_TYPE = "tipsType";
    private static final String FIELD_PAY_TIP = "payTip";

    private static final String FIELD_PAY_BTN = "payBtn";

    private static final String FIELD_PAY_BY_NAME = "payByName";

    private static final String FIELD_CONFIRM = "confirm";

    private static final String FIELD_SHOW_CONFIRM = "showConfirm";

    private static final String FIELD_CARRIR_SHOW = "carrirShow";

    private static final String FIELD_IS_OFFLINE = "isoffline";

    private static final String FIELD_PAY_CANCEL_POPUP = "payCancelPopup";

    private static final String FIELD_PAY_JUMP = "payJump";

    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_POP_TYPE)
    private int mPopType;

    @SerializedName(FIELD_PAY_STYLE)
    private int mPayStyle;

    @SerializedName(FIELD_CARRIER)
    private String mCarrier;

    @SerializedName(FIELD_PAYMENT_ID)
    private String mPaymentId;

    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;

    @SerializedName(FIELD_XMSG)
    private String mXmsg;

    @SerializedName(FIELD_HTML_MSG)
    private String mHtmlMsg;


    /**
     * Gson fills this from a payInfo JSON array. Only the first element is ever read, by
     * getPayInfo.
     */
    @SerializedName(FIELD_PAY_INFO)
    private List<JsonObject> mPayInfos;

    private JSONObject mPayInfo;

    @SerializedName(FIELD_CONFIRM)
    private boolean mConfirm;


    @SerializedName(FIELD_TIPS_TYPE)
    private int mTipsType;

    @SerializedName(FIELD_PAY_TIP)
    private String mPayTip;


    /**
     * Stored in the parcel as the int 1 or 0, and the constructor turns it back into a boolean by
     * testing for 1.
     */
    @SerializedName(FIELD_PAY_CANCEL_POPUP)
    private boolean mPayCancelPopUp;

    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn;

    @SerializedName(FIELD_PAY_BY_NAME)
    private String mPayByName;

    /**
     * Kept as a raw int; isShowConfirm treats only 1 as true.
     */
    @SerializedName(FIELD_SHOW_CONFIRM)
    private int mShowConfirm;


    @SerializedName(FIELD_CARRIR_SHOW)
    private int mCarrirShow;

    @SerializedName(FIELD_IS_OFFLINE)
    private int mIsOffline;

    /**
     * Has no setter in this class, so it is set only by Gson or the parcel constructor.
     */
    @SerializedName(FIELD_PAY_JUMP)
    private PayJump mPayJump;

    public SDKPayType() {
        super();
    }

    public void setPopType(int popType) {
        this.mPopType = popType;
    }

    public int getPopType() {
        return this.mPopType;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return this.mRet;
    }

    public void setPayStyle(int payStyle) {
        this.mPayStyle = payStyle;
    }

    public int getPayStyle() {
        return this.mPayStyle;
    }

    public void setCarrier(String carrier) {
        this.mCarrier = carrier;
    }

    public String getCarrier() {
        return this.mCarrier;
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
     * Replaces the cached object, so a later getPayInfo returns it unchanged, skipping the base64
     * and tipsType steps.
     */
    public void setPayInfo(JSONObject payInfo) {
        this.mPayInfo = payInfo;
    }

    public JSONObject getPayInfo() {
        // Converts at most once, and only from a non-empty list; a null or empty list leaves
        // mPayInfo null. Elements after index 0 are ignored.
        if (mPayInfo == null && mPayInfos != null && mPayInfos.size() > 0) {
            mPayInfo = JSONUtils.string2JSON(mPayInfos.get(0).toString());
            // payCode is replaced by its decoded text and the enc marker is removed, so the code
            // is never decoded twice. For example, {enc: base64, payCode: P} becomes {payCode:
            // decoded P}.
            if (mPayInfo != null && "base64".equals(mPayInfo.opt("enc"))) {
                try {
                    String payCode = new String(Base64Utils.decode(mPayInfo.optString("payCode")));
                    mPayInfo.put("payCode", payCode);
                    mPayInfo.remove("enc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A nonzero tipsType is copied into the object; a value of 0 leaves it untouched.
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

    public String getXmsg() {
        return mXmsg;
    }

    public void setXmsg(String xmsg) {
        this.mXmsg = xmsg;
    }

    public String getHtmlMsg() {
        return mHtmlMsg;
    }

    public void setHtmlMsg(String htmlMsg) {
        this.mHtmlMsg = htmlMsg;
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

    public String getPayTip() {
        return mPayTip;
    }

    public void setPayTip(String mPayTip) {
        this.mPayTip = mPayTip;
    }

    public boolean isPayCancelPopUp() {
        return mPayCancelPopUp;
    }

    public void setPayCancelPopUp(boolean payCancelPopUp) {
        this.mPayCancelPopUp = payCancelPopUp;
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

    public int getShowConfirm() {
        return mShowConfirm;
    }

    public void setShowConfirm(int mShowConfirm) {
        this.mShowConfirm = mShowConfirm;
    }

    /**
     * Only an exact 1 counts, so a showConfirm of 2 gives false even though it is nonzero.
     */
    public boolean isShowConfirm() {
        return mShowConfirm == 1;
    }


    public int getCarrirShow() {
        return mCarrirShow;
    }

    public void setCarrirShow(int mCarrirShow) {
        this.mCarrirShow = mCarrirShow;
    }


    public int getIsOffline() {
        return mIsOffline;
    }

    public void setIsOffline(int mIsOffline) {
        this.mIsOffline = mIsOffline;
    }

    public PayJump getPayJump() {
        return mPayJump;
    }

    /**
     * Only an exact 1 counts, so any other carrirShow value, including 2, gives false.
     */
    public boolean isCarrirShow() {
        return mCarrirShow == 1;
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<SDKPayType> CREATOR = new Creator<SDKPayType>() {
        public SDKPayType createFromParcel(Parcel in) {
            return new SDKPayType(in);
        }

        public SDKPayType[] newArray(int size) {
            return new SDKPayType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in write order, where popType comes before ret unlike the field declarations. The
     * pay-info slot may hold null when none was written.
     */
    public SDKPayType(Parcel in) {
        this.mPopType = in.readInt();
        this.mRet = in.readInt();
        this.mPayStyle = in.readInt();
        this.mCarrier = in.readString();
        this.mPaymentId = in.readString();
        this.mPayType = in.readInt();
        this.mXmsg = in.readString();
        this.mHtmlMsg = in.readString();
        // Sets the cache directly and leaves mPayInfos null, so getPayInfo returns this object as
        // it was read.
        this.mPayInfo = JSONUtils.string2JSON(in.readString());
        this.mTipsType = in.readInt();
        this.mPayTip = in.readString();
        // The boolean travels as an int, and any value other than 1 becomes false.
        this.mPayCancelPopUp = in.readInt() == 1;
        this.mPayBtn = in.readInt();
        this.mPayByName = in.readString();
        this.mShowConfirm=in.readInt();
        this.mCarrirShow = in.readInt();
        this.mIsOffline= in.readInt();
        // PayJump's own class loader is passed so the parcel can find its Creator when rebuilding
        // it.
        this.mPayJump = in.readParcelable(PayJump.class.getClassLoader());
    }

    /**
     * Writes in the same order the constructor reads; new fields must go at the end of both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPopType);
        dest.writeInt(this.mRet);
        dest.writeInt(this.mPayStyle);
        dest.writeString(this.mCarrier);
        dest.writeString(this.mPaymentId);
        dest.writeInt(this.mPayType);
        dest.writeString(this.mXmsg);
        dest.writeString(this.mHtmlMsg);
        // Calling getPayInfo here, rather than reading the field, first builds the decoded cache
        // from mPayInfos. The parcel then carries the converted object, and this instance's
        // mPayInfo is set as a side effect.
        if (getPayInfo() != null) {
            dest.writeString(this.mPayInfo.toString());
        } else {
            // keep the slot so the reader stays aligned
            dest.writeString(null);
        }
        dest.writeInt(mTipsType);
        dest.writeString(mPayTip);
        dest.writeInt(mPayCancelPopUp ? 1 : 0);
        dest.writeInt(mPayBtn);
        dest.writeString(mPayByName);
        dest.writeInt(this.mShowConfirm);
        dest.writeInt(mCarrirShow);
        dest.writeInt(mIsOffline);
        // Written with the caller's flags. A null mPayJump is written as a null marker, which
        // readParcelable turns back into null.
        dest.writeParcelable(mPayJump, flags);
    }
}
