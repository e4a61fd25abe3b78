/*
 * Holds the base configuration that Gson fills from the server's JSON, each field bound to a
 * snake_case key through the FIELD_ constants, and that other code can then change through the
 * setters most fields have. It implements Parcelable so a filled instance can cross Android
 * component boundaries: writeToParcel writes every field in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Two accessors do more
 * than return a field: getScheme falls back to https, and isOwnHost checks a URL against the three
 * configured hosts.
 */
package com.lannoria.platform.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的基础信息
 * <p>
 */
public class ZenBaseInfo implements Parcelable {

    /**
     * These constants are the JSON keys; changing a value changes which key in the server reply
     * fills the field, while the m-prefixed Java names play no part in that mapping.
     */
    private static final String FIELD_SDK_VERSION = "sdk_version";
    private static final String FIELD_SDK_DEFAULT = "sdk_default";
    private static final String FIELD_CHANNEL = "channel";
    private static final String FIELD_SDK_SUPPORT = "sdk_support";
    private static final String FIELD_PAY_SUPPORT = "pay_support";
    private static final String FIELD_MARKET_CHANNEL = "market_channel";
    private static final String FIELD_PAY_DEFAULT = "pay_default";
    private static final String FIELD_PAY_SELECT = "pay_select";
    private static final String FIELD_PAY_AFTER = "pay_after";
    private static final String FIELD_OFFLINE = "offline";
    private static final String FIELD_GAME_ID = "game_id";
    private static final String FIELD_EMBED_GAME_ID = "embed_game_id";
    private static final String FIELD_SUB_CHANNEL = "sub_channel";
    private static final String FIELD_APP_ID = "app_id";
    private static final String FIELD_GAME_VERSION = "game_version";
    private static final String FIELD_HOST = "host";
    private static final String FIELD_REPORT_HOST = "report_host";
    private static final String FIELD_UPLOAD_HOST = "upload_host";
    private static final String FIELD_SCHEME = "scheme";
    private static final String FIELD_DEBUG = "debug";
    private static final String FIELD_PACKAGE_NAME = "package_name";
    private static final String FIELD_ANALYTICS = "analytics";
    private static final String FIELD_PUSH = "push";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_EXCEPTION = "exception";
    private static final String FIELD_GAME_TYPE = "game_type";
    private static final String FIELD_DIALOG_STYLE = "dialog_style";
    private static final String FIELD_BIND_MOBILE = "bind_mobile";
    private static final String FIELD_VOICE = "voice";
    private static final String FIELD_VIDEO = "video";
    private static final String FIELD_ORIENTATION = "orientation";
    private static final String FIELD_SHARE = "share";
    private static final String FIELD_MODULE = "module";
    private static final String FIELD_MM_REPORT = "mm_report";
    private static final String FIELD_CUSTOMER_SERVICE_TELEPHONE = "customer_service_telephone";
    private static final String FIELD_PACKAGE_TYPE = "package_type";
    private static final String FIELD_ADPLUGIN = "adplugin";
    private static final String FIELD_OPEN_PERMISSION_DIALOG = "open_permission_dialog";
    private static final String FIELD_ADPLUGINV2 = "adpluginv2";

    /**
     * Primitive fields stay 0 or false when the reply omits their key, since Gson leaves a field
     * it finds no key for at its initial value.
     */
    @SerializedName(FIELD_SDK_VERSION)
    private int mSdkVersion;
    @SerializedName(FIELD_SDK_DEFAULT)
    private String mSdkDefault;
    @SerializedName(FIELD_CHANNEL)
    private String mChannel;
    @SerializedName(FIELD_SDK_SUPPORT)
    private String mSdkSupport;
    @SerializedName(FIELD_PAY_SUPPORT)
    private String mPaySupport;
    @SerializedName(FIELD_MARKET_CHANNEL)
    private String mMarketChannel;
    @SerializedName(FIELD_PAY_DEFAULT)
    private String mPayDefault;
    @SerializedName(FIELD_PAY_SELECT)
    private boolean mPaySelect;
    @SerializedName(FIELD_PAY_AFTER)
    private boolean mPayAfter;
    @SerializedName(FIELD_OFFLINE)
    private boolean mOffline;
    @SerializedName(FIELD_GAME_ID)
    private int mGameId;
    /**
     * Filled from the embed_game_id key; the getter and setter keep the field's own spelling.
     */
    @SerializedName(FIELD_EMBED_GAME_ID)
    private int mEmbdeGameId;
    @SerializedName(FIELD_SUB_CHANNEL)
    private String mSubChannel;
    @SerializedName(FIELD_APP_ID)
    private String mAppId;
    @SerializedName(FIELD_GAME_VERSION)
    private int mGameVersion;
    @SerializedName(FIELD_HOST)
    private String mHost;
    @SerializedName(FIELD_REPORT_HOST)
    private String mReportHost;
    @SerializedName(FIELD_UPLOAD_HOST)
    private String mUploadHost;
    /**
     * Has no setter, so it is set only by Gson or by the Parcel constructor, and callers read it
     * through getScheme rather than raw.
     */
    @SerializedName(FIELD_SCHEME)
    private String mScheme;
    private String mUpdateChannel;
    @SerializedName(FIELD_DEBUG)
    private boolean mDebug;
    @SerializedName(FIELD_PACKAGE_NAME)
    private String mPackageName;
    @SerializedName(FIELD_ANALYTICS)
    private String mAnalytics;
    @SerializedName(FIELD_PUSH)
    private String mPush;
    @SerializedName(FIELD_LOCATION)
    private String mLocation;
    @SerializedName(FIELD_EXCEPTION)
    private String mException;
    @SerializedName(FIELD_GAME_TYPE)
    private String mGameType;
    @SerializedName(FIELD_DIALOG_STYLE)
    private int mDialogStyle;
    @SerializedName(FIELD_BIND_MOBILE)
    private boolean mBindMobile;
    @SerializedName(FIELD_VOICE)
    private String mVoice;
    @SerializedName(FIELD_VIDEO)
    private String mVideo;
    @SerializedName(FIELD_SHARE)
    private String mShare;
    @SerializedName(FIELD_ORIENTATION)
    private String mOrientation;
    @SerializedName(FIELD_MODULE)
    private boolean mModule;
    @SerializedName(FIELD_MM_REPORT)
    private boolean mmReport;
    @SerializedName(FIELD_CUSTOMER_SERVICE_TELEPHONE)
    private String mCustomerServiceTelephone;
    @SerializedName(FIELD_PACKAGE_TYPE)
    private String mPackageType;
    /**
     * Starts as an empty string rather than null; because the class has a no-argument constructor,
     * Gson runs this initializer, so the value stays "" when the reply omits the key. The same
     * holds for mAdPluginV2 below.
     */
    @SerializedName(FIELD_ADPLUGIN)
    private String mAdPlugin = "";
    @SerializedName(FIELD_ADPLUGINV2)
    private String mAdPluginV2 = "";

    @SerializedName(FIELD_OPEN_PERMISSION_DIALOG)
    private boolean mOpenPermissionDialog;

    public void setSdkVersion(int sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkDefault(String sdkDefault) {
        this.mSdkDefault = sdkDefault;
    }

    public String getSdkDefault() {
        return mSdkDefault;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setSdkSupport(String sdkSupport) {
        this.mSdkSupport = sdkSupport;
    }

    public String getSdkSupport() {
        return mSdkSupport;
    }

    public void setPaySupport(String paySupport) {
        this.mPaySupport = paySupport;
    }

    public String getPaySupport() {
        return mPaySupport;
    }

    public void setAnalytics(String analytics) {
        mAnalytics = analytics;
    }

    public String getAnalytics() {
        return mAnalytics;
    }

    public void setPush(String push) {
        mPush = push;
    }

    public String getPush() {
        return mPush;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setException(String exception) {
        mException = exception;
    }

    public String getException() {
        return mException;
    }

    /**
     * 获取游戏类型
     *
     * @return
     */
    public String getGameType() {
        return mGameType;
    }

    public void setGameType(String gameType) {
        this.mGameType = gameType;
    }

    public void setMarketChannel(String marketChannel) {
        this.mMarketChannel = marketChannel;
    }

    public String getMarketChannel() {
        return mMarketChannel;
    }

    public void setPayDefault(String payDefault) {
        this.mPayDefault = payDefault;
    }

    public String getPayDefault() {
        return mPayDefault;
    }

    public void setPaySelect(boolean paySelect) {
        this.mPaySelect = paySelect;
    }

    public boolean isPaySelect() {
        return mPaySelect;
    }

    public void setPayAfter(boolean payAfter) {
        this.mPayAfter = payAfter;
    }

    public boolean isPayAfter() {
        return mPayAfter;
    }

    public void setOffline(boolean offline) {
        this.mOffline = offline;
    }

    public boolean isOffline() {
        return mOffline;
    }

    public void setGameId(int gameId) {
        this.mGameId = gameId;
    }

    public int getGameId() {
        return mGameId;
    }

    public int getEmbdeGameId() {
        return mEmbdeGameId;
    }

    public void setEmbdeGameId(int embdeGameId) {
        mEmbdeGameId = embdeGameId;
    }

    public void setSubChannel(String subChannel) {
        this.mSubChannel = subChannel;
    }

    public String getSubChannel() {
        return mSubChannel;
    }

    /**
     * There is no setter, so this returns only what Gson or the Parcel constructor stored.
     */
    public String getAppId() {
        return mAppId;
    }

    public void setGameVersion(int gameVersion) {
        this.mGameVersion = gameVersion;
    }

    public int getGameVersion() {
        return mGameVersion;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    public String getReportHost() {
        return mReportHost;
    }

    /**
     * The hosts' URL scheme: https unless the settings name another.
     */
    public String getScheme() {
        // Null and empty both count as unset through TextUtils.isEmpty; writeToParcel stores the
        // raw mScheme, not this result, so an unset scheme stays unset after a round trip and
        // still reads as https.
        return TextUtils.isEmpty(mScheme) ? "https" : mScheme;
    }

    public void setReportHost(String reportHost) {
        mReportHost = reportHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    public void setUploadHost(String uploadHost) {
        mUploadHost = uploadHost;
    }

    /**
     * Whether the URL's host (with its port) is one of the hosts above: host, report_host or upload_host.
     */
    public boolean isOwnHost(String url) {
        // A null URL, or one in which Uri.parse finds no authority such as a bare path, leaves
        // authority null, so no host can match and the method returns false.
        String authority = url == null ? null : Uri.parse(url).getAuthority();
        for (String host : new String[]{mHost, mReportHost, mUploadHost}) {
            // Authorities compare as text, ignoring case, so ports must match literally: a URL
            // whose authority is H:8443 matches host h:8443, but authority H does not match host
            // h:443, and an authority carrying user info such as u@h does not match host h.
            if (authority != null && host != null && authority.equalsIgnoreCase(Uri.parse("http://" + host).getAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置更新渠道
     *
     * @param channel
     */
    public void setUpdateChannel(String channel) {
        mUpdateChannel = channel;
    }

    public String getUpdateChannel() {
        return mUpdateChannel;
    }

    /**
     * 设置是否启用debug
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }


    /**
     * 获取界面风格
     *
     * @return
     */
    public int getDialogStyle() {
        return mDialogStyle;
    }

    /**
     * 设置界面风格
     *
     * @param dialogStyle
     */
    public void setDialogStyle(int dialogStyle) {
        this.mDialogStyle = dialogStyle;
    }

    /**
     * 是否绑定手机
     *
     * @return
     */
    public boolean isBindMobile() {
        return mBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.mBindMobile = bindMobile;
    }

    /**
     * 获取语音开关
     *
     * @return
     */
    public String getVoice() {
        return mVoice;
    }

    /**
     * 获取视频开关
     *
     * @return
     */
    public String getVideo() {
        return mVideo;
    }

    /**
     * 设置语音开关
     *
     * @param voice
     */
    public void setVoice(String voice) {
        mVoice = voice;
    }

    /**
     * 设置视频开关
     *
     * @param video
     */
    public void setVideo(String video) {
        mVideo = video;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public String getShare() {
        return mShare;
    }

    public void setShare(String share) {
        mShare = share;
    }

    public boolean isModule() {
        return mModule;
    }

    public void setModule(boolean module) {
        this.mModule = module;
    }

    public boolean isMmReport() {
        return mmReport;
    }

    public void setMmReport(boolean mmReport) {
        this.mmReport = mmReport;
    }

    public void setCustomerServiceTelephone(String customerServiceTelephone) {
        mCustomerServiceTelephone = customerServiceTelephone;
    }

    public String getCustomerServiceTelephone() {
        return mCustomerServiceTelephone;
    }

    public String getPackageType() {
        return mPackageType;
    }

    public void setPackageType(String packageType) {
        mPackageType = packageType;
    }

    public String getAdPlugin() {
        return mAdPlugin;
    }

    public boolean isOpenPermissionDialog() {
        return mOpenPermissionDialog;
    }

    public void setOpenPermissionDialog(boolean openPermissionDialog) {
        mOpenPermissionDialog = openPermissionDialog;
    }

    public String getAdPluginV2() {
        return mAdPluginV2;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special contents flag applies.
        return 0;
    }

    // ------------------Parcelable----------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads in exactly this
        // sequence and type, so any added, removed or reordered field must change both methods the
        // same way, or every later field is read from the wrong slot.
        dest.writeInt(mSdkVersion);
        dest.writeString(mSdkDefault);
        dest.writeString(mChannel);
        dest.writeString(mSdkSupport);
        dest.writeString(mPaySupport);
        dest.writeString(mMarketChannel);
        dest.writeString(mPayDefault);
        // Booleans go out as int 1 or 0, and the constructor turns 1 back into true and any other
        // int into false.
        dest.writeInt(mPaySelect ? 1 : 0);
        dest.writeInt(mPayAfter ? 1 : 0);
        dest.writeInt(mOffline ? 1 : 0);
        dest.writeInt(mGameId);
        dest.writeInt(mEmbdeGameId);
        dest.writeString(mSubChannel);
        dest.writeString(mAppId);
        dest.writeInt(mGameVersion);
        dest.writeString(mHost);
        dest.writeString(mReportHost);
        dest.writeString(mUploadHost);
        dest.writeString(mUpdateChannel);
        dest.writeInt(mDebug ? 1 : 0);
        dest.writeString(mPackageName);
        dest.writeString(mAnalytics);
        dest.writeString(mPush);
        dest.writeString(mLocation);
        dest.writeString(mException);
        dest.writeString(mGameType);
        dest.writeInt(mDialogStyle);
        dest.writeInt(mBindMobile ? 1 : 0);
        dest.writeString(mVoice);
        dest.writeString(mVideo);
        dest.writeString(mShare);
        dest.writeString(mOrientation);
        dest.writeInt(mModule ? 1 : 0);
        dest.writeString(mCustomerServiceTelephone);
        dest.writeString(mPackageType);
        dest.writeString(mAdPlugin);
        dest.writeInt(mmReport ? 1 : 0);
        dest.writeInt(mOpenPermissionDialog ? 1 : 0);
        // mAdPluginV2 and mScheme sit at the end, unlike their declaration order, and the
        // constructor reads them last as well.
        dest.writeString(mAdPluginV2);
        dest.writeString(mScheme);
    }

    /**
     * Gson calls this no-argument constructor, so the field initializers, such as the "" ad plugin
     * defaults, run before the JSON values are applied.
     */
    public ZenBaseInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading each value in that
     * method's order; it assumes the Parcel is positioned at the first field.
     */
    public ZenBaseInfo(Parcel in) {
        mSdkVersion = in.readInt();
        mSdkDefault = in.readString();
        mChannel = in.readString();
        mSdkSupport = in.readString();
        mPaySupport = in.readString();
        mMarketChannel = in.readString();
        mPayDefault = in.readString();
        mPaySelect = (in.readInt() == 1);
        mPayAfter = (in.readInt() == 1);
        mOffline = (in.readInt() == 1);
        mGameId = in.readInt();
        mEmbdeGameId = in.readInt();
        mSubChannel = in.readString();
        mAppId = in.readString();
        mGameVersion = in.readInt();
        mHost = in.readString();
        mReportHost = in.readString();
        mUploadHost = in.readString();
        mUpdateChannel = in.readString();
        mDebug = (in.readInt() == 1);
        mPackageName = in.readString();
        mAnalytics = in.readString();
        mPush = in.readString();
        mLocation = in.readString();
        mException = in.readString();
        mGameType = in.readString();
        mDialogStyle = in.readInt();
        mBindMobile = (in.readInt() == 1);
        mVoice = in.readString();
        mVideo = in.readString();
        mShare = in.readString();
        mOrientation = in.readString();
        mModule = (in.readInt() == 1);
        mCustomerServiceTelephone = in.readString();
        mPackageType = in.readString();
        // readString gives back null when null was written, so this assignment replaces the ""
        // initializer with null in that case.
        mAdPlugin = in.readString();
        mmReport = (in.readInt() == 1);
        mOpenPermissionDialog = (in.readInt() == 1);
        mAdPluginV2 = in.readString();
        mScheme = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to unparcel the class, so it must keep that
     * name and stay public static final.
     */
    public static final Creator<ZenBaseInfo> CREATOR = new Creator<ZenBaseInfo>() {
        public ZenBaseInfo createFromParcel(Parcel in) {
            return new ZenBaseInfo(in);
        }

        // Returns an array of the given size with every slot null; the caller fills it.
        public ZenBaseInfo[] newArray(int size) {
            return new ZenBaseInfo[size];
        }
    };
}
