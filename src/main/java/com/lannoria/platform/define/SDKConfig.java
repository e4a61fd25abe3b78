/*
 * Builds the app's SDK and payment tables once, in the constructor, from comma-separated name
 * lists in the base info. Names from four lists are merged in order without repeats. Each name is
 * then checked through a ThirdSdkDispatcher against the device API level and carrier. Only names
 * that pass enter the init list, the payType-to-name map and the tips map, and also the offline
 * list when not online. Passing names listed as pay-support or pay-default add their payType to a
 * dot-separated support string. Analytics, share and scan settings are built afterwards from their
 * own fields.
 */
package com.lannoria.platform.define;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SDKConfig {

    //以此作为第三方SDK初始化依据
    private ArrayList<String> mInitSdkList;

    //支付信息map：key为payType值，作为服务器交互用；value为sdkName名称
    private SparseArray<String> mPayTypeAlias;

    //支持的回调支付类型，以"."分隔
    private String mPayTypeSupport;

    //计费点提示语取定制
    private SparseArray<String> mTipsTypeCustom;

    //获取是否需要登陆扫码操作
    private String mScan;

    //计费点提示语取定制
    public String getTipsTypeCustom(int payType) {
        // Gives null for a payType with no custom tip.
        return mTipsTypeCustom != null ? mTipsTypeCustom.get(payType) : null;
    }

    //第三方初始化列表
    public ArrayList<String> getInitSdkList() {
        return mInitSdkList;
    }

    //统计列表
    private ArrayList<String> mAnalyticsList;

    public ArrayList<String> getAnalyticsList() {
        return mAnalyticsList;
    }

    //分享列表
    private ArrayList<String> mShareList;

    public ArrayList<String> getShareList() {
        return mShareList;
    }

    //离线支付（充值中心）
    private ArrayList<String> mOfflineSdkList;

    public ArrayList<String> getOfflineSdkList() {
        return mOfflineSdkList;
    }

    //回调支付类型
    public String getPayTypeSupport() {
        return mPayTypeSupport;
    }

    //支付信息map：key为payType值，作为服务器交互用；value为sdkName名称
    public SparseArray<String> getPayTypeAlias() {
        return mPayTypeAlias;
    }

    //获取是否需要登陆扫码操作
    public String getScan() {
        return mScan;
    }

    //设置登陆扫码
    public void setScan(String scan) {
        mScan = scan;
    }

    public SDKConfig(Context context, ZenBaseInfo baseInfo) {

        Set<String> sdkList = buildSDKNames(baseInfo);

        // Sized to the merged name count, an upper bound, since skipped names add nothing.
        mInitSdkList = new ArrayList<String>(sdkList.size());
        mOfflineSdkList = new ArrayList<String>(sdkList.size());

        mPayTypeAlias = new SparseArray<String>(sdkList.size());

        mTipsTypeCustom = new SparseArray<String>();

        StringBuilder buffPayType = new StringBuilder();
        StringBuilder buffPayAlias = new StringBuilder();

        StringBuilder buffInitAlias = new StringBuilder();

        //循环所有sdk name
        int maxSDKVersion;
        for (String sdkName : sdkList) {

            ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(sdkName);
            //获取支持的最高系统版本
            maxSDKVersion = dispatcher.getMaxSDKVersion();
            // Names whose max supported API level is below the device's are dropped with no trace
            // in any list or log buffer; for example, max 28 on an API 30 device skips the name.
            if (Build.VERSION.SDK_INT <= maxSDKVersion) {

                //检测运营商sdk
                CarrierType carrierType = dispatcher.getCarrier();
                // A null carrier means no restriction. A carrier other than the one
                // CarrierType.getType returns for this context is still written to both log
                // buffers but enters no table.
                if (carrierType != null && carrierType != CarrierType.getType(context)) {
                    buffPayAlias.append(dispatcher.getType()).append(".");
                    buffInitAlias.append(sdkName).append(".");
                    continue;
                }

                //获取支付方式
                int payType = dispatcher.getType();

                //获取计费点提示语
                String tipsType = dispatcher.getTipsType();

                if (!TextUtils.isEmpty(tipsType)) {
                    // SparseArray.append is tuned for rising keys but works in any order; a later
                    // name with the same payType replaces the tip, and the alias map put below
                    // also keeps the last name.
                    mTipsTypeCustom.append(payType, tipsType);
                }

                //满足系统版本要求，加入初始化列表
                mInitSdkList.add(sdkName);

                //添加离线充值列表
                if (!dispatcher.isPayOnline()) {
                    mOfflineSdkList.add(sdkName);
                }

                //添加至map
                mPayTypeAlias.put(payType, sdkName);

                //统计时使用
                buffPayAlias.append(payType).append(".");


                //判断回调支付类型
                boolean isPaySupport = false;
                // Exact match after a plain comma split, so spaces count: "a, b" yields " b",
                // which does not equal "b".
                if (!TextUtils.isEmpty(baseInfo.getPaySupport()) &&
                        Arrays.asList(baseInfo.getPaySupport().split(",")).contains(sdkName)) {
                    isPaySupport = true;
                }

                boolean isPayDefault = false;
                if (!TextUtils.isEmpty(baseInfo.getPayDefault()) &&
                        Arrays.asList(baseInfo.getPayDefault().split(",")).contains(sdkName)) {
                    isPayDefault = true;
                }

                if (isPaySupport || isPayDefault) {
                    // The dot goes only between entries, so payTypes 3 and 7 give "3.7", while the
                    // log buffers end each entry with a dot, giving "3.7.".
                    if (buffPayType.toString().length() > 0) {
                        buffPayType.append('.');
                    }
                    buffPayType.append(payType);
                }

                //统计时使用
                buffInitAlias.append(sdkName).append(".");
            }
        }

        mPayTypeSupport = buffPayType.toString();

        // Logs every payType reached, including carrier-mismatched ones.
        ZGLog.i("PayType", buffPayAlias.toString());

        // These run after the loop and do not use its results; buildScan sets mScan back to its
        // default value.
        buildAnalytics(baseInfo);

        buildShare(baseInfo);

        buildScan();
    }

    /**
     * 设置扫码登录默认方式
     */
    public void buildScan() {
        mScan = "zebracrossing";
    }

    /**
     * 组合统计类型数据
     */
    public void buildAnalytics(ZenBaseInfo baseInfo) {
        mAnalyticsList = new ArrayList<String>();

        String analytics = baseInfo.getAnalytics();
        if (!TextUtils.isEmpty(analytics)) {
            String[] analyticArray = analytics.split(",");
            for (int i = 0; i < analyticArray.length; i++) {
                // For example, "a,,null,b" yields [a, b]; order and repeats are kept.
                if (!TextUtils.isEmpty(analyticArray[i]) && !analyticArray[i].equals("null")) {

                    mAnalyticsList.add(analyticArray[i]);
                }
            }
        }
    }

    /**
     * 组合分享类型数据
     */
    public void buildShare(ZenBaseInfo baseInfo) {
        mShareList = new ArrayList<String>();

        String share = baseInfo.getShare();
        if (!TextUtils.isEmpty(share)) {
            String[] shareArray = share.split(",");
            for (int i = 0; i < shareArray.length; i++) {
                // Same filtering as buildAnalytics: empty pieces and the literal "null" are
                // dropped, repeats kept.
                if (!TextUtils.isEmpty(shareArray[i]) && !shareArray[i].equals("null")) {
                    mShareList.add(shareArray[i]);
                }
            }
        }
    }

    /**
     * 组合第三方sdk与支付方式
     */
    private Set<String> buildSDKNames(ZenBaseInfo baseInfo) {
        StringBuilder builder = new StringBuilder();
        // Appending a null getter result writes "null", so a missing list becomes that token,
        // which the loop below filters out. The append order sets the iteration order of the
        // result.
        builder.append(baseInfo.getSdkDefault()).append(",");
        builder.append(baseInfo.getSdkSupport()).append(",");
        builder.append(baseInfo.getPayDefault()).append(",");
        builder.append(baseInfo.getPaySupport());
        String[] array = builder.toString().split(",");

        // LinkedHashSet drops repeats but keeps first-seen order; for example, "a,b" and "b,c"
        // give a, b, c.
        Set<String> sdkList = new LinkedHashSet<String>();
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i]) && !array[i].equals("null")) {
                sdkList.add(array[i]);
            }
        }

        return sdkList;
    }
}
