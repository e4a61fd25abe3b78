/*
 * Holds switch flags and host strings from an init response, filled by Gson and passable as a
 * Parcel. Most fields are int flags, and a few have non-zero initial values that remain when the
 * JSON omits their key and Gson builds through the no-arg constructor. needHttp is the only value
 * derived from a field. writeToParcel and the Parcel constructor share one fixed order that
 * differs from declaration order.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SDKSwitchInfo implements Parcelable {

    /**
     * Only some keys have constants; payBtn, ret, startCollect, host, reportHost and uploadHost
     * use literal keys at their annotations.
     */
    private static final String FIELD_HTTP_COLLECT = "httpCollect";
    private static final String FIELD_GATEWAY = "gateway";
    private static final String FIELD_CHECK_SWITCH = "checkSwitch";
    private static final String FIELD_BIND_PHONE = "bindphone";
    private static final String FIELD_NEED_REPORT = "needReport";
    private static final String FIELD_LODIN_SHOW_PERMISSION_DIALOG = "loginShowPermissionDialog";
    private static final String FIELD_BACK_SHOW_PERMISSION_DIALOG = "backShowPermissionDialog";
    private static final String FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG = "payBySmsShowPermissionDialog";
    private static final String FIELD_NUMBER_SHOW_PERMISSION_DIALOG = "numberShowPermissionDialog";
    private static final String FIELD_X5WEBVIEW = "x5WebView";

    /**
     * Starts at 0 and is the last value in the Parcel layout.
     */
    @SerializedName(FIELD_X5WEBVIEW)
    private int x5WebView = 0;

    public int getX5WebView() {
        return x5WebView;
    }

    public void setX5WebView(int x5WebView) {
        this.x5WebView = x5WebView;
    }

    @SerializedName(FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG)
    private int mpayBySmsShowPermissionDialog = 0;
    @SerializedName(FIELD_NUMBER_SHOW_PERMISSION_DIALOG)
    private int mnumberShowPermissionDialog = 0;
    @SerializedName(FIELD_BACK_SHOW_PERMISSION_DIALOG)
    private int mbackShowPermissionDialog = 0;
    @SerializedName(FIELD_LODIN_SHOW_PERMISSION_DIALOG)
    private int mloginShowPermissionDialog = 0;
    /**
     * mNeedReport starts at 1, so a response without "needReport" leaves it 1, while an explicit
     * "needReport":0 overwrites it with 0.
     */
    @SerializedName(FIELD_NEED_REPORT)
    private int mNeedReport = 1;
    /**
     * Fields with no initializer (mBindphone, mPayBtn, mRet, mStartCollect) stay 0 when their key
     * is absent.
     */
    @SerializedName(FIELD_BIND_PHONE)
    private int mBindphone;
    @SerializedName(FIELD_CHECK_SWITCH)
    private int mCheckSwitch = 0;
    @SerializedName("payBtn")
    private int mPayBtn;

    @SerializedName("ret")
    private int mRet;

    @SerializedName("startCollect")
    private int mStartCollect;

    @SerializedName(FIELD_HTTP_COLLECT)
    private int mHttpCollect = 1; // defaultValue = TRUE

    @SerializedName(FIELD_GATEWAY)
    private int mGateway = 0; // defaultValue = FALSE


    @SerializedName("host")
    private String mHost;

    @SerializedName("reportHost")
    private String mReportHost;

    @SerializedName("uploadHost")
    private String mUploadHost;

    /**
     * The m-prefixed accessor names do not affect the JSON key, which comes from the annotation.
     */
    public int getmNeedReport() {
        return mNeedReport;
    }

    public void setmNeedReport(int mNeedReport) {
        this.mNeedReport = mNeedReport;
    }

    public void setPayBtn(int mPayBtn) {
        this.mPayBtn = mPayBtn;
    }

    public int getPayBtn() {
        return mPayBtn;
    }

    public void setRet(int mRet) {
        this.mRet = mRet;
    }

    public int getRet() {
        return mRet;
    }

    public int getStartCollect() {
        return mStartCollect;
    }

    public void setStartCollect(int mStartCollect) {
        this.mStartCollect = mStartCollect;
    }

    public synchronized int getHttpCollect() {
        return mHttpCollect;
    }

    public void setGateway(int mGateway) {
        this.mGateway = mGateway;
    }

    /**
     * Returns true only when mGateway is exactly 0: the default 0 gives true, 1 gives false, and
     * any other non-zero value such as 2 also gives false.
     */
    public boolean needHttp() {
        return mGateway == 0 ? true : false;
    }

    public void setHttpCollect(int mHttpCollect) {
        this.mHttpCollect = mHttpCollect;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String mHost) {
        this.mHost = mHost;
    }

    public String getReportHost() {
        return mReportHost;
    }

    public void setReportHost(String mReportHost) {
        this.mReportHost = mReportHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    public void setUploadHost(String mUploadHost) {
        this.mUploadHost = mUploadHost;
    }

    public int getCheckSwitch() {
        return mCheckSwitch;
    }

    public void setCheckSwitch(int mCheckSwitch) {
        this.mCheckSwitch = mCheckSwitch;
    }

    public int getBindphone() {
        return mBindphone;
    }

    public void setBindphone(int mBindphone) {
        this.mBindphone = mBindphone;
    }

    public int getLoginShowPermissionDialog() {
        return mloginShowPermissionDialog;
    }

    public void setLoginShowPermissionDialog(int mloginShowPermissionDialog) {
        this.mloginShowPermissionDialog = mloginShowPermissionDialog;
    }

    public int getBackShowPermissionDialog() {
        return mbackShowPermissionDialog;
    }

    public void setBackShowPermissionDialog(int mbackShowPermissionDialog) {
        this.mbackShowPermissionDialog = mbackShowPermissionDialog;
    }

    public int getPayBySmsShowPermissionDialog() {
        return mpayBySmsShowPermissionDialog;
    }

    public void setPayBySmsShowPermissionDialog(int mpayBySmsShowPermissionDialog) {
        this.mpayBySmsShowPermissionDialog = mpayBySmsShowPermissionDialog;
    }

    public int getNumberShowPermissionDialog() {
        return mnumberShowPermissionDialog;
    }

    public void setNumberShowPermissionDialog(int mnumberShowPermissionDialog) {
        this.mnumberShowPermissionDialog = mnumberShowPermissionDialog;
    }

    /**
     * Returns 0 because no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes 16 values: payBtn, ret, startCollect, httpCollect and gateway as
     * ints, then the three host strings, then checkSwitch, bindphone, needReport, the four dialog
     * flags and x5WebView as ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPayBtn);
        dest.writeInt(mRet);
        dest.writeInt(mStartCollect);
        dest.writeInt(mHttpCollect);
        dest.writeInt(mGateway);
        dest.writeString(mHost);
        dest.writeString(mReportHost);
        dest.writeString(mUploadHost);
        dest.writeInt(mCheckSwitch);
        dest.writeInt(mBindphone);
        dest.writeInt(mNeedReport);
        dest.writeInt(mloginShowPermissionDialog);
        dest.writeInt(mbackShowPermissionDialog);
        dest.writeInt(mpayBySmsShowPermissionDialog);
        dest.writeInt(mnumberShowPermissionDialog);
        dest.writeInt(x5WebView);
    }

    /**
     * Android locates this field by name to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SDKSwitchInfo> CREATOR = new Creator<SDKSwitchInfo>() {

        @Override
        public SDKSwitchInfo createFromParcel(Parcel source) {
            return new SDKSwitchInfo(source);
        }

        @Override
        public SDKSwitchInfo[] newArray(int size) {
            return new SDKSwitchInfo[size];
        }
    };

    /**
     * Keeps the field initializers, so an instance built here or by Gson starts with mNeedReport
     * and mHttpCollect at 1 and the other flags at 0.
     */
    public SDKSwitchInfo() {
        super();
    }

    /**
     * Overwrites every field, including those with initializers, in writeToParcel's order, so
     * parcelled values win; a sender holding mNeedReport 0 yields 0 here, not 1.
     */
    public SDKSwitchInfo(Parcel in) {
        mPayBtn = in.readInt();
        mRet = in.readInt();
        mStartCollect = in.readInt();
        mHttpCollect = in.readInt();
        mGateway = in.readInt();
        mHost = in.readString();
        mReportHost = in.readString();
        mUploadHost = in.readString();
        mCheckSwitch = in.readInt();
        mBindphone = in.readInt();
        mNeedReport = in.readInt();
        mloginShowPermissionDialog = in.readInt();
        mbackShowPermissionDialog = in.readInt();
        mpayBySmsShowPermissionDialog = in.readInt();
        mnumberShowPermissionDialog = in.readInt();
        x5WebView = in.readInt();
    }

}
