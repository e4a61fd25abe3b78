/*
 * Holds one user account record that Gson fills from JSON and that Android can pass between
 * components as a Parcel. Each field is bound by @SerializedName to a key from the constants, and
 * the getters and setters store and return fields with no checks. A Parcel keeps no field names,
 * so writeToParcel and the Parcel constructor must visit the same fields in the same order with
 * the same read and write types. CREATOR hands the Parcel constructor to Android's unparceling.
 */
package com.lannoria.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZenUserInfo implements Parcelable {
    /**
     * These constants are the JSON keys, so editing one changes which key Gson reads and writes
     * for its field, not the Java name; FIELD_RANL_NAME maps the key "hasRealName".
     */
    private static final String FIELD_KEY = "key";
    private static final String FIELD_ACCOUNT_NAME = "accountName";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_USER_ID = "userId";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_NICK_NAME = "nickName";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_HALLPOINT = "hallpoint";
    private static final String FIELD_PLAT_COIN = "platCoin";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_UP_USER_NAME = "upUserName";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_ICON_URL = "iconUrl";
    private static final String FIELD_DEVICE_TOKEN = "deviceToken";
    private static final String FIELD_UNAUDITED_ICON_URL = "unauditedIconUrl";
    private static final String FIELD_TOKEN = "token";
    private static final String FIELD_PLAT_TYPE = "platType";
    private static final String FIELD_BIND_PORT = "bindPort";
    private static final String FIELD_BIND_DELAY = "bindDelay";
    private static final String FIELD_HAS_CMD_TASK = "hasCmdTask";
    private static final String FIELD_E_KEY = "ekey";
    private static final String FIELD_RANL_NAME = "hasRealName";

    /**
     * When the JSON lacks a key, Gson leaves that field as the no-arg constructor left it: null
     * for Strings, 0 for numbers, false for mHasCmdTask.
     */
    @SerializedName(FIELD_KEY)
    private String mKey;

    @SerializedName(FIELD_ACCOUNT_NAME)
    private String mAccountName;

    @SerializedName(FIELD_ICON)
    private String mIcon;

    @SerializedName(FIELD_USER_ID)
    private String mUserId;

    @SerializedName(FIELD_USERNAME)
    private String mUsername;

    @SerializedName(FIELD_NICK_NAME)
    private String mNickName;

    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_HALLPOINT)
    private int mHallpoint;

    /**
     * mPlatCoin is a double, so it goes through writeDouble/readDouble; in the Parcel layout it
     * sits after mTime, not in declaration order.
     */
    @SerializedName(FIELD_PLAT_COIN)
    private double mPlatCoin;

    @SerializedName(FIELD_STATE)
    private String mState;

    @SerializedName(FIELD_PASSWORD)
    private String mPassword;

    @SerializedName(FIELD_UP_USER_NAME)
    private int mUpUserName;

    @SerializedName(FIELD_MOBILE)
    private String mMobile;

    @SerializedName(FIELD_GENDER)
    private String mGender;

    @SerializedName(FIELD_TIME)
    private String mTime;

    @SerializedName(FIELD_ICON_URL)
    private String mIconUrl;

    @SerializedName(FIELD_DEVICE_TOKEN)
    private String mDeviceToken;

    @SerializedName(FIELD_UNAUDITED_ICON_URL)
    private String mUnauditedIconUrl;

    @SerializedName(FIELD_TOKEN)
    private String mToken;

    @SerializedName(FIELD_PLAT_TYPE)
    private int mPlatType;

    @SerializedName(FIELD_BIND_PORT)
    private String mBindPort;

    /**
     * A long needs writeLong/readLong on both sides; reading it with a narrower call would
     * misalign every field parcelled after it.
     */
    @SerializedName(FIELD_BIND_DELAY)
    private long mBindDelay;

    /**
     * Parcelled as an int, 1 for true and 0 for false, because both parcel methods convert it that
     * way.
     */
    @SerializedName(FIELD_HAS_CMD_TASK)
    private boolean mHasCmdTask;

    @SerializedName(FIELD_E_KEY)
    private String mEKey;
    
    @SerializedName(FIELD_RANL_NAME)
    private int mHasRealName;

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getKey() {
        return mKey;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setRet(int mRet) {
        this.mRet = mRet;
    }

    public int getRet() {
        return mRet;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setHallpoint(int mHallpoint) {
        this.mHallpoint = mHallpoint;
    }

    public int getHallpoint() {
        return mHallpoint;
    }

    public double getPlatCoin() {
        return mPlatCoin;
    }

    public void setPlatCoin(double mPlatCoin) {
        this.mPlatCoin = mPlatCoin;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getState() {
        return mState;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setUpUserName(int mUpUserName) {
        this.mUpUserName = mUpUserName;
    }

    public int getUpUserName() {
        return mUpUserName;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getGender() {
        return mGender;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getTime() {
        return mTime;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String mDeviceToken) {
        this.mDeviceToken = mDeviceToken;
    }

    public String getUnauditedIconUrl() {
        return mUnauditedIconUrl;
    }

    public void setUnauditedIconUrl(String mUnauditedIconUrl) {
        this.mUnauditedIconUrl = mUnauditedIconUrl;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public int getPlatType() {
        return mPlatType;
    }

    public void setPlatType(int mPlatType) {
        this.mPlatType = mPlatType;
    }

    public String getBindPort() {
        return mBindPort;
    }

    public void setBindPort(String mBindPort) {
        this.mBindPort = mBindPort;
    }

    public long getBindDelay() {
        return mBindDelay;
    }

    public void setBindDelay(long mBindDelay) {
        this.mBindDelay = mBindDelay;
    }

    public boolean getHasCmdTask() {
        return mHasCmdTask;
    }

    public void setHasCmdTask(boolean mHasCmdTask) {
        this.mHasCmdTask = mHasCmdTask;
    }

    public String getEKey() {
        return mEKey;
    }

    public void setEKey(String mEKey) {
        this.mEKey = mEKey;
    }

	/**
	 * Gson binds mHasRealName through its annotation, not through accessor names, so these
	 * getmHasRealName/setmHasRealName names do not affect the JSON key "hasRealName".
	 */
	public int getmHasRealName() {
		return mHasRealName;
	}

	public void setmHasRealName(int mHasRealName) {
		this.mHasRealName = mHasRealName;
	}

	/**
	 * Gson uses an accessible no-arg constructor when one exists, so records parsed from JSON and
	 * records built by hand both start with all fields at Java defaults.
	 */
	public ZenUserInfo() {
		super();
	}
	
	/**
	 * Reads back the 26 values in exactly writeToParcel's order: six strings, then ret, msg,
	 * hallpoint, state, password, upUserName, mobile, gender, time, platCoin and so on down to
	 * mHasRealName. A new field must be added at the same position in both methods, for example
	 * appended after mHasRealName in each, or every later read shifts.
	 */
	public ZenUserInfo(Parcel in) {
		mKey = in.readString();
        mAccountName = in.readString();
        mIcon = in.readString();
        mUserId = in.readString();
        mUsername = in.readString();
        mNickName = in.readString();
        mRet = in.readInt();
        mMsg = in.readString();
        mHallpoint = in.readInt();
        mState = in.readString();
        mPassword = in.readString();
        mUpUserName = in.readInt();
        mMobile = in.readString();
        mGender = in.readString();
        mTime = in.readString();
        mPlatCoin = in.readDouble();
        mIconUrl = in.readString();
        mDeviceToken = in.readString();
        mUnauditedIconUrl = in.readString();
        mToken = in.readString();
        mPlatType = in.readInt();
        mBindPort = in.readString();
        mBindDelay = in.readLong();
        // Only 1 reads back as true and any other int as false; since writeToParcel writes only 1
        // or 0, a true flag round-trips as 1 and then true.
        mHasCmdTask = in.readInt() == 1 ? true : false;
        mEKey = in.readString();
        mHasRealName = in.readInt();
	}
	
	/**
	 * Android finds this public static final CREATOR field by name when unparceling;
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
	 * requested size holding only nulls.
	 */
	public static final Creator<ZenUserInfo> CREATOR = new Creator<ZenUserInfo>() {

        @Override
        public ZenUserInfo createFromParcel(Parcel source) {
            return new ZenUserInfo(source);
        }

        @Override
        public ZenUserInfo[] newArray(int size) {
            return new ZenUserInfo[size];
        }
    };
    
    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes all 26 fields, with mPlatCoin placed after mTime and mHasCmdTask as
     * 1 or 0; this order is the contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mAccountName);
        dest.writeString(mIcon);
        dest.writeString(mUserId);
        dest.writeString(mUsername);
        dest.writeString(mNickName);
        dest.writeInt(mRet);
        dest.writeString(mMsg);
        dest.writeInt(mHallpoint);
        dest.writeString(mState);
        dest.writeString(mPassword);
        dest.writeInt(mUpUserName);
        dest.writeString(mMobile);
        dest.writeString(mGender);
        dest.writeString(mTime);
        dest.writeDouble(mPlatCoin);
        dest.writeString(mIconUrl);
        dest.writeString(mDeviceToken);
        dest.writeString(mUnauditedIconUrl);
        dest.writeString(mToken);
        dest.writeInt(mPlatType);
        dest.writeString(mBindPort);
        dest.writeLong(mBindDelay);
        dest.writeInt(mHasCmdTask ? 1 : 0);
        dest.writeString(mEKey);
        dest.writeInt(mHasRealName);
    }

}
