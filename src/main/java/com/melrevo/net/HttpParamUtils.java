/*
 * Helpers for building requests: a header map stamped with the current time, an MD5 signature over
 * a parameter map, and parsing of "k=v&k2=v2" text into a map.
 */
package com.melrevo.net;

import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HttpParamUtils {
    public static Map<String,Object> getHeadersParam(){

        Map<String,Object> headers=new HashMap<>();
        headers.put("time",System.currentTimeMillis());
        return headers;
    }

    /**
     * Removes any old zgSign first so that the signature never covers itself. The map passed in is
     * changed and returned.
     */
    public static Map<String,Object> appendAllSign(Map<String,Object> map){
        if(map==null){
            return null;
        }

        map.remove("zgSign");
        String zgSign=generateCommonSign(map);
        map.put("zgSign",zgSign);
        return map;
    }

    /**
     * A TreeMap copy sorts the keys, so input order does not matter. Keys and values are
     * concatenated with no separators and null values add nothing: {b=2, a=1} gives "a1b2", which
     * is then hashed. A null key makes the TreeMap copy throw.
     */
    public static String generateCommonSign(Map<String, Object> params) {
        Map<String, Object> signMap = new TreeMap<>(params);
        String plainText = "";

        for (Map.Entry<String, Object> entry : signMap.entrySet()) {
            plainText += entry.getKey() + (CommonUtils.isNull(entry.getValue()) ? "" : entry.getValue());
        }
        signMap.clear();
        return BaseUtils.md5Bytes(plainText.getBytes());
    }

    /**
     * Splits on '&', then on '='. For example, "a=1&b=2" gives {a=1, b=2}. Only pieces with
     * exactly two parts are kept, so "c", "d=1=2" and "e=" are dropped. Returns null, not an empty
     * map, when no pair is kept.
     */
    public static Map<String, Object> getRequestBodyMap(String contents) {
        Map<String, Object> map = null;
        char[] configChars = contents.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Looping to length inclusive lets the last pair be flushed without a trailing '&'.
        for (int i = 0; i <= configChars.length; i++) {
            if (i < configChars.length && configChars[i] != '&') {
                builder.append(configChars[i]);
            } else {
                String[] temp = builder.toString().split("=");
                if (temp.length == 2) {
                    if (map == null) map = new HashMap<>();
                    map.put(temp[0], temp[1]);
                }
                builder = new StringBuilder();
            }
        }
        return map;
    }
}
