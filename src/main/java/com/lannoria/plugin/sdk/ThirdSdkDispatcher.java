/*
 * Wraps one plugin name and calls that plugin's methods through ThirdSdkReflect. Each typed getter
 * checks the returned object with instanceof and falls back to a fixed default when the check
 * fails, which also covers a null result.
 */
package com.lannoria.plugin.sdk;

import com.lannoria.platform.define.CarrierType;

/**
 * Forwards calls by reflection to the SDK plugin of the given name. A plugin, or a member it
 * lacks, gives the default value.
 */
public class ThirdSdkDispatcher {

    private String mSdkName;

    public ThirdSdkDispatcher(String sdkName) {
        mSdkName = sdkName;
    }

    /**
     * Returns the plugin method's result untyped. params must match the plugin's declared
     * parameter types, or the lookup finds no method.
     */
    public Object invoke(String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke(mSdkName, methodName, params, args);
    }

    //支付方式，默认为0
    public int getType() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "getType");
        // Only an Integer passes the check; a Long or another boxed number also falls back to 0.
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    //paymentId 长度，默认为0，不进行动态生成
    public int getPaymentIdLength() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "getPaymentIdLength");
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    //统计时的支付类型，默认为0
    public int getAnalyType(String analytics) {
        // Unlike the other getters, this goes through invoke with an explicit String parameter
        // type, so the plugin's method must take exactly one String.
        Object obj = invoke("getAnalyType", new Class<?>[]{String.class}, new Object[]{analytics});
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    //支持的最高系统版本，默认不限
    public int getMaxSDKVersion() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "getMaxSDKVersion");
        // The default is Integer.MAX_VALUE, the largest int, so no version is above it.
        return obj instanceof Integer ? (Integer) obj : Integer.MAX_VALUE;
    }

    //运营商sdk，默认为null，即不限运营商
    public CarrierType getCarrier() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "getCarrier");
        return obj instanceof CarrierType ? (CarrierType) obj : null;
    }

    //计费点提示语，默认为null
    public String getTipsType() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "getTipsType");
        return obj instanceof String ? (String) obj : null;
    }

    //是否为在线支付，默认为true
    public boolean isPayOnline() {
        Object obj = ThirdSdkReflect.invoke(mSdkName, "isPayOnline");
        // Anything other than a Boolean, null included, counts as online.
        return obj instanceof Boolean ? (Boolean) obj : true;
    }
}
