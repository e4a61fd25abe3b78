/*
 * Keeps HTTP request records in a single preference string under one key. buildReqInfo formats one
 * record, append adds a record to the stored text, get reads the whole text and remove deletes the
 * key.
 */
package com.melrevo.net;

import android.text.TextUtils;

import com.melrevo.utils.BasePrefsUtils;

public class HttpCollectSP {

    private final static String HTTP_COLLECT="http_collect";

    public static String get(){
        BasePrefsUtils prefsUtils= BasePrefsUtils.getInstance();
        // Returns null when the key is absent, not an empty string.
        if(prefsUtils.contains(HTTP_COLLECT)){
            return prefsUtils.getString(HTTP_COLLECT,null);
        }
        return null;
    }

    public static void remove(){
        BasePrefsUtils prefsUtils= BasePrefsUtils.getInstance();
        if(prefsUtils.contains(HTTP_COLLECT)){
            prefsUtils.remove(HTTP_COLLECT);
        }
    }

    public static void append(String str){

        BasePrefsUtils prefsUtils= BasePrefsUtils.getInstance();

        String httpString=prefsUtils.getString(HTTP_COLLECT,null);
        // With "a" already stored, appending "b" saves "a$b"; when nothing or an empty string is
        // stored, "b" is saved alone.
        if(!TextUtils.isEmpty(httpString)){
            httpString+="$"+str;
        }else{
            httpString=str;
        }

        prefsUtils.saveString(HTTP_COLLECT,httpString);
    }

    /**
     * Joins the fields with '#' in the order url, status, current time in milliseconds, cost and
     * response, for example "u#200#<now>#35#ok".
     */
    public static String buildReqInfo(String url,String httpStatus,String cost,String retStr){
        StringBuilder builder=new StringBuilder();
        builder.append(url).append("#");
        builder.append(httpStatus).append("#");
        builder.append(System.currentTimeMillis()).append("#");
        builder.append(cost).append("#");
        builder.append(retStr);
        return builder.toString();
    }
}
