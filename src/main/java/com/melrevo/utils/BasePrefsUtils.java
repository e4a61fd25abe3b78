/*
 * Keeps one lazily created instance over a private SharedPreferences file. Every getter and save
 * goes through mPrefs, so any of them used before init throws NullPointerException. Each save uses
 * commit, which writes synchronously on the calling thread and ignores the returned success flag.
 */
package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The base library's key/value store. The platform's start calls init with the application
 * context before any other use.
 */
public class BasePrefsUtils {

    private static final String PREFS_NAME = "base_prefs";
    private static BasePrefsUtils sInstance;
    private SharedPreferences mPrefs;

    /**
     * Synchronized so that two threads calling at the same time still get the same instance.
     */
    public static synchronized BasePrefsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BasePrefsUtils();
        }
        return sInstance;
    }

    /**
     * Calling it again just reopens the same named file.
     */
    public void init(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).commit();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }
}
