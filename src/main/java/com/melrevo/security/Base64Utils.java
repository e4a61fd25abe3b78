package com.melrevo.security;

import android.util.Base64;

import com.melrevo.utils.CommonUtils;

public class Base64Utils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * @return the Base64 text on one line, as CommonUtils.base64Encode gives it for a String
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encode(String str) {
        return CommonUtils.base64Encode(str);
    }
}
