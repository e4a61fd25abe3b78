/*
 * Holds a set of integer switches and host strings that Gson fills from a server response, with
 * the keys mapped by the constants below, and carries them between Android components as a
 * Parcelable. Most members are plain getters and setters, and needHttp is the only derived
 * reading. Gson builds instances through the no-argument constructor, so the field initializers
 * act as defaults for keys missing from the JSON. The parcel constructor and writeToParcel must
 * list the fields in the same order, because a Parcel stores values by position, not by name.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZGSDKSwitchInfo implements Parcelable {

    private static final String FIELD_HTTP_COLLECT = "httpCollect";
    private static final String FIELD_GATEWAY = "gateway";
    private static final String FIELD_HOST = "host";
    private static final String FIELD_REPORT_HOST = "reportHost";
    private static final String FIELD_UPLOAD_HOST = "uploadHost";
    private static final String FIELD_CHECK_SWITCH = "checkSwitch";
    private static final String FIELD_BIND_PHONE = "bindphone";
    private static final String FIELD_NEED_REPORT = "needReport";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_PAY_BTN = "payBtn";
    private static final String FIELD_START_COLLECT = "startCollect";
    private static final String FIELD_APP_REPORT = "fruitList";
    private static final String FIELD_LODIN_SHOW_PERMISSION_DIALOG = "loginShowPermissionDialog";
    private static final String FIELD_BACK_SHOW_PERMISSION_DIALOG = "backShowPermissionDialog";
    private static final String FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG = "payBySmsShowPermissionDialog";
    private static final String FIELD_NUMBER_SHOW_PERMISSION_DIALOG = "numberShowPermissionDialog";


    /**
     * Defaults to 1, so a response without httpCollect leaves it at 1. The plain int fields
     * further down have no initializer and stay 0 when their key is absent.
     */
    @SerializedName(FIELD_HTTP_COLLECT)
    private int mHttpCollect = 1;
    /**
     * Read through needHttp: the default 0 makes needHttp return true until a nonzero gateway
     * value arrives.
     */
    @SerializedName(FIELD_GATEWAY)
    private int mGateway = 0;
    @SerializedName(FIELD_CHECK_SWITCH)
    private int mCheckSwitch = 0;
    /**
     * Defaults to 1 like mHttpCollect, so a missing needReport key reads as 1, not 0.
     */
    @SerializedName(FIELD_NEED_REPORT)
    private int mNeedReport = 1;
    /**
     * Filled from the key fruitList, not from a key that matches the field name.
     */
    @SerializedName(FIELD_APP_REPORT)
    private int mAppReport = 0;
    @SerializedName(FIELD_LODIN_SHOW_PERMISSION_DIALOG)
    private int mloginShowPermissionDialog = 0;
    @SerializedName(FIELD_BACK_SHOW_PERMISSION_DIALOG)
    private int mbackShowPermissionDialog = 0;
    @SerializedName(FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG)
    private int mpayBySmsShowPermissionDialog = 0;
    @SerializedName(FIELD_NUMBER_SHOW_PERMISSION_DIALOG)
    private int mnumberShowPermissionDialog = 0;
    public int getmNeedReport() {
        return mNeedReport;
    }

    public void setmNeedReport(int mNeedReport) {
        this.mNeedReport = mNeedReport;
    }

    /**
     * These fields have no initializer, so they remain 0 or null when their keys are missing from
     * the JSON.
     */
    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn;
    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_START_COLLECT)
    private int mStartCollect;
    @SerializedName(FIELD_HOST)
    private String mHost;
    @SerializedName(FIELD_REPORT_HOST)
    private String mReportHost;
    @SerializedName(FIELD_UPLOAD_HOST)
    private String mUploadHost;
    @SerializedName(FIELD_BIND_PHONE)
    private int mBindphone;

    /**
     * Gson uses this constructor, and running it is what applies the field initializers above.
     */
    public ZGSDKSwitchInfo() {
        super();
    }

    public void setPayBtn(int payBtn) {
        this.mPayBtn = payBtn;
    }

    public int getPayBtn() {
        return this.mPayBtn;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return this.mRet;
    }

    public int getStartCollect() {
        return this.mStartCollect;
    }

    public void setStartCollect(int startCollect) {
        this.mStartCollect = startCollect;
    }

    public synchronized int getHttpCollect() {
        return mHttpCollect;
    }

    public void setGateway(int gateway) {
        mGateway = gateway;
    }

    /**
     * Returns true only when mGateway is exactly 0; a gateway value of 1 or -1 gives false.
     */
    public boolean needHttp() {
        return mGateway == 0;
    }

    public void setHttpCollect(int httpCollect) {
        this.mHttpCollect = httpCollect;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getReportHost() {
        return mReportHost;
    }

    public void setReportHost(String reportHost) {
        this.mReportHost = reportHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.mUploadHost = uploadHost;
    }

    public int getCheckSwitch() {
        return mCheckSwitch;
    }

    public void setCheckSwitch(int checkSwitch) {
        this.mCheckSwitch = checkSwitch;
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

    public int getmAppReport() {
        return mAppReport;
    }

    public void setmAppReport(int mAppReport) {
        this.mAppReport = mAppReport;
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<ZGSDKSwitchInfo> CREATOR = new Creator<ZGSDKSwitchInfo>() {
        public ZGSDKSwitchInfo createFromParcel(Parcel in) {
            return new ZGSDKSwitchInfo(in);
        }

        public ZGSDKSwitchInfo[] newArray(int size) {
            return new ZGSDKSwitchInfo[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: five ints, three strings, then
     * eight ints ending with mAppReport. A mismatch would shift every later field. The field
     * initializers also run here, but every field is overwritten from the parcel.
     */
    public ZGSDKSwitchInfo(Parcel in) {
        this.mPayBtn = in.readInt();
        this.mRet = in.readInt();
        this.mStartCollect = in.readInt();
        this.mHttpCollect = in.readInt();
        this.mGateway = in.readInt();
        this.mHost = in.readString();
        this.mReportHost = in.readString();
        this.mUploadHost = in.readString();
        this.mCheckSwitch = in.readInt();
        this.mBindphone = in.readInt();
        this.mNeedReport = in.readInt();
        this.mloginShowPermissionDialog = in.readInt();
        this.mbackShowPermissionDialog = in.readInt();
        this.mpayBySmsShowPermissionDialog = in.readInt();
        this.mnumberShowPermissionDialog = in.readInt();
        this.mAppReport= in.readInt();
    }

    /**
     * Any new field must be appended here and at the same position in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPayBtn);
        dest.writeInt(this.mRet);
        dest.writeInt(this.mStartCollect);
        dest.writeInt(this.mHttpCollect);
        dest.writeInt(this.mGateway);
        dest.writeString(this.mHost);
        dest.writeString(this.mReportHost);
        dest.writeString(this.mUploadHost);
        dest.writeInt(this.mCheckSwitch);
        dest.writeInt(this.mBindphone);
        dest.writeInt(this.mNeedReport);
        dest.writeInt(this.mloginShowPermissionDialog);
        dest.writeInt(this.mbackShowPermissionDialog);
        dest.writeInt(this.mpayBySmsShowPermissionDialog);
        dest.writeInt(this.mnumberShowPermissionDialog);
        dest.writeInt(this.mAppReport);
    }
}
