/*
 * Reads typed values from org.json objects without throwing. Each getter first passes checkParams,
 * which needs a non-null object, a non-empty key and that key present. If that check fails or a
 * JSONException occurs, the getter returns a fixed fallback instead. Other helpers parse text into
 * a JSONObject, copy top-level entries into a map, and turn a URL query into a JSONObject.
 */
package com.melrevo.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Util class.
 * <p/>
 * This is used to parse JSON
 */
public class JSONUtils {

    private static boolean checkParams(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be coerced. org.json coerces numeric
     * strings, so a stored "5" yields 5.
     */
    public static int getInt(JSONObject json, String key) {
        int i = 0;
        if (checkParams(json, key)) {
            try {
                i = json.getInt(key);
            } catch (JSONException e) {

            }
        }
        return i;
    }

    /**
     * Falls back to "" for a missing key. org.json returns a non-string value in text form, so a
     * stored number 3 comes back as "3".
     */
    public static String getString(JSONObject json, String key) {
        String s = "";
        if (checkParams(json, key)) {
            try {
                s = json.getString(key);
            } catch (JSONException e) {

            }
        }
        return s;
    }

    /**
     * Returns false for a missing key and for any value that is neither a boolean nor the text
     * true or false.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        boolean b = false;
        if (checkParams(json, key)) {
            try {
                b = json.getBoolean(key);
            } catch (JSONException e) {

            }
        }

        return b;
    }

    /**
     * Returns 0 on failure, so a stored 0 and a missing key look the same to the caller.
     */
    public static double getDouble(JSONObject json, String key) {
        double d = 0;
        if (checkParams(json, key)) {
            try {
                d = json.getDouble(key);
            } catch (JSONException e) {

            }
        }
        return d;
    }

    public static long getLong(JSONObject json, String key) {
        long l = 0;
        if (checkParams(json, key)) {
            try {
                l = json.getLong(key);
            } catch (JSONException e) {

            }
        }
        return l;
    }

    /**
     * Returns a new empty JSONObject instead of null, so callers can chain calls. Changes made to
     * that fallback object are not reflected in json.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject obj = new JSONObject();
        if (checkParams(json, key)) {
            try {
                obj = json.getJSONObject(key);
            } catch (JSONException e) {

            }
        }
        return obj;
    }

    public static Object getObject(JSONObject json, String key) {
        // The fallback is the Integer 0, not null, so a missing key cannot be told apart from a
        // stored 0.
        Object object = 0;
        if (checkParams(json, key)) {
            try {
                object = json.get(key);
            } catch (JSONException e) {

            }
        }
        return object;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        // As with getJSONObject, callers get an empty detached array rather than null.
        JSONArray array = new JSONArray();
        if (checkParams(json, key)) {
            try {
                array = json.getJSONArray(key);
            } catch (JSONException e) {

            }
        }

        return array;
    }

    /**
     * Null or empty input returns null, while text that fails to parse returns an empty
     * JSONObject, so callers face two different fallbacks.
     */
    public static JSONObject string2JSON(String json) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                result = new JSONObject();
            }
        }
        return result;
    }

    /**
     * Copies only the top-level entries. Nested objects and arrays stay as JSONObject or JSONArray
     * values. A null argument gives an empty map.
     */
    public static Map<String, Object> JSON2Map(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            Iterator<String> keyIterator = json.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = json.opt(key);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Returns null when url is empty or has no '?'. Otherwise it parses the text after the first
     * '?'. For example, "a?x=1&y&z=2=3" gives {x:"1", z:"2"}: "y" is skipped and only the first
     * two parts of "z=2=3" are used. Values are not URL-decoded, and a repeated key keeps its last
     * value.
     */
    public static JSONObject parseHttpParams(String url) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(url)) {
            int install = url.indexOf("?");
            if (install > -1) {
                jsonObject = new JSONObject();
                String temp = url.substring(install + 1);
                String[] params = temp.split("&");
                for (int i = 0; i < params.length; i++) {
                    String[] keyValuse = params[i].split("=");
                    // skip parameters without a value
                    if (keyValuse.length < 2) {
                        continue;
                    }
                    try {
                        jsonObject.putOpt(keyValuse[0], keyValuse[1]);
                    } catch (JSONException e) {

                    }
                }
            }
        }

        return jsonObject;
    }
}
