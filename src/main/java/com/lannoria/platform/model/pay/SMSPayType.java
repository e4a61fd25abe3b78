/*
 * Gson model of an order's SMS payment: pay type, payment id, message, the SMS codes to send, and
 * flags for confirmation, a cancel popup and a jump target. Setters for type, id, message, codes
 * and confirm let the object also be put together in code, not only parsed from a response.
 */
package com.lannoria.platform.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 短信支付方式：服务器为订单给出的短信计费（或离线匹配到的短信代码）
 */
public class SMSPayType {

    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_PAYMENT_ID = "paymentId";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_PAY_INFO = "payInfo";
    private static final String FIELD_CONFIRM = "confirm";
    private static final String FIELD_PAY_CANCEL_POPUP = "payCancelPopup";
    private static final String FIELD_PAY_JUMP = "payJump";

    /**
     * Primitive fields keep their Java defaults (0 or false) when the key is missing from the
     * JSON.
     */
    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;

    @SerializedName(FIELD_PAYMENT_ID)
    private String mPaymentId;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    //要发送的短信列表
    @SerializedName(FIELD_PAY_INFO)
    private List<SMSPayInfo> mPayInfos;

    @SerializedName(FIELD_CONFIRM)
    private boolean mConfirm;

    @SerializedName(FIELD_PAY_CANCEL_POPUP)
    private boolean mPayCancelPopUp;

    /**
     * Null when the response has no payJump object.
     */
    @SerializedName(FIELD_PAY_JUMP)
    private PayJump mPayJump;

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPaymentId(String paymentId) {
        mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setPayInfos(List<SMSPayInfo> payInfos) {
        mPayInfos = payInfos;
    }

    /**
     * Null when the response has no payInfo list, so callers must check before iterating.
     */
    public List<SMSPayInfo> getPayInfos() {
        return mPayInfos;
    }

    public void setConfirm(boolean confirm) {
        mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public boolean isPayCancelPopUp() {
        return mPayCancelPopUp;
    }

    public PayJump getPayJump() {
        return mPayJump;
    }
}
