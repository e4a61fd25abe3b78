/*
 * Turns a ZenBaseInfo into the lists and lookup tables used to start third-party SDKs, offer pay
 * types and register ad plugins. The constructor merges four comma-separated name lists into an
 * ordered set without duplicates. It asks a ThirdSdkDispatcher per name for its highest API level,
 * carrier, pay type, tips text and online flag, and keeps only names that fit this device.
 * buildShare and buildAds then fill the share and ad tables, and the getters hand out the internal
 * collections themselves.
 */
package com.lannoria.platform.define;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.AdsDispatcher;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Built from ZenBaseInfo. Decides which third-party SDKs are initialised on this device, which
 * pay types are offered and which ad plugins are registered.
 */
@Keep
public class ZGSDKConfig {

    /**
     * Names that passed both the API-level and the carrier check, in the set's first-seen order.
     * mOfflineSdkList is the subset whose dispatcher reports it is not online.
     */
    private ArrayList<String> mInitSdkList;// sdk初始化支付
    private ArrayList<String> mShareList;// 第三方分享
    private ArrayList<String> mOfflineSdkList;// 离线支付
    /**
     * Keyed by pay type. put replaces, so if two names report the same pay type, the later one in
     * set order wins.
     */
    private SparseArray<String> mPayTypeAlias;
    /**
     * Stays null until buildAds sees a non-empty ad list, which is why getAdsName checks it. The
     * two HashMaps below exist from construction, so their lookups never meet null.
     */
    private SparseArray<String> mAdsIdAlias;
    private HashMap<String, Integer> mAdsIdMap = new HashMap<String, Integer>();
    private HashMap<Integer, int[]> mSupportAdTypeMap = new HashMap<Integer, int[]>();
    /**
     * Dot-joined pay types of the SDKs named in payDefault or paySupport. mAdsIdSupport is the
     * same for ad ids and stays null when there is no ad plugin.
     */
    private String mPayTypeSupport;
    private String mAdsIdSupport;
    private SparseArray<String> mTipsTypeCustom;

    public ZGSDKConfig(Context context, ZenBaseInfo info) {
        Set<String> sdkNames = buildSDKNames(info);
        mInitSdkList = new ArrayList<String>(sdkNames.size());
        mOfflineSdkList = new ArrayList<String>(sdkNames.size());
        mPayTypeAlias = new SparseArray<String>(sdkNames.size());
        mTipsTypeCustom = new SparseArray<String>();
        StringBuilder payBuilder = new StringBuilder();
        StringBuilder allPayBuilder = new StringBuilder();
        StringBuilder allSdkNameBuilder = new StringBuilder();

        Iterator<String> iterator = sdkNames.iterator();
        while (iterator.hasNext()) {
            String sdkName = iterator.next();

            ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(sdkName);
            int maxSDKVersion = dispatcher.getMaxSDKVersion();
            // A name whose dispatcher allows a lower API level than the running one is dropped
            // before anything is recorded; for example, a maximum of 28 is dropped on level 29.
            if (Build.VERSION.SDK_INT > maxSDKVersion) {
                continue;
            }

            CarrierType sdkCarrier = dispatcher.getCarrier();
            // A null carrier accepts every device, but a non-null one must equal the device's
            // carrier. Codes added through CarrierType.updateCarrier therefore only take effect if
            // that runs before this constructor.
            if (sdkCarrier != null && sdkCarrier != CarrierType.getType(context)) {
                int payType = dispatcher.getType();
                allPayBuilder.append(payType).append(".");
                allSdkNameBuilder.append(sdkName).append(".");
                continue;
            }
            int payType = dispatcher.getType();
            String tipsType = dispatcher.getTipsType();
            if (!TextUtils.isEmpty(tipsType)) {
                mTipsTypeCustom.append(payType, tipsType);
            }
            mInitSdkList.add(sdkName);
            if (!dispatcher.isPayOnline()) {
                mOfflineSdkList.add(sdkName);
            }
            mPayTypeAlias.put(payType, sdkName);

            allPayBuilder.append(payType).append(".");
            boolean isSupport = false;
            // A listed name counts only whole: the list is split at its commas.
            if (!TextUtils.isEmpty(info.getPaySupport()) && Arrays.asList(info.getPaySupport().split(",")).contains(sdkName)) {
                isSupport = true;
            } else {
                isSupport = false;
            }
            // Names found only in sdkDefault or sdkSupport are still initialised, but they never
            // reach mPayTypeSupport because neither check here matches them.
            boolean isDefault = (!TextUtils.isEmpty(info.getPayDefault()) && Arrays.asList(info.getPayDefault().split(",")).contains(sdkName));
            if (isSupport || isDefault) {
                // The dot goes only between entries, so pay types 3 and 7 give 3.7 with no leading
                // or trailing dot.
                if (payBuilder.toString().length() > 0) {
                    payBuilder.append('.');
                }
                payBuilder.append(payType);
            }

            allSdkNameBuilder.append(sdkName).append(".");
        }
        mPayTypeSupport = payBuilder.toString(); //默认和可变
        // Both read only info and their own fields, so they depend neither on the pay loop nor on
        // each other.
        buildShare(info);
        buildAds(info);
    }

    public ArrayList<String> getInitSdkList() {
        return mInitSdkList;
    }

    public ArrayList<String> getShareList() {
        return mShareList;
    }

    public ArrayList<String> getOfflineSdkList() {
        return mOfflineSdkList;
    }

    public String getPayTypeSupport() {
        return mPayTypeSupport;
    }

    public String getAdsIdSupport() {
        return mAdsIdSupport;
    }

    public SparseArray<String> getPayTypeAlias() {
        return mPayTypeAlias;
    }

    public SparseArray<String> getAdsIdAlias() {
        return mAdsIdAlias;
    }

    public String getAdsName(int adsid) {
        if (mAdsIdAlias == null) {
            return null;
        }
        return mAdsIdAlias.get(adsid);
    }

    /**
     * Unknown names return 0, which cannot be told apart from a plugin whose dispatcher reports id
     * 0.
     */
    public int getAdsId(String adName) {
        if (mAdsIdMap.containsKey(adName)) {
            return mAdsIdMap.get(adName);
        }
        return 0;
    }

    public HashMap<Integer, int[]> getSupportAdTypeMap() {
        return mSupportAdTypeMap;
    }

    public int[] getSupportAdType(int adsId) {
        if (mSupportAdTypeMap.containsKey(adsId)) {
            return mSupportAdTypeMap.get(adsId);
        }
        return new int[0];
    }

    public String getTipsTypeCustom(int payType) {
        if (mTipsTypeCustom != null) {
            return mTipsTypeCustom.get(payType);
        }
        return null;
    }

    /**
     * A second call recreates mAdsIdAlias and the id string, but adds to mAdsIdMap and
     * mSupportAdTypeMap without clearing them.
     */
    public void buildAds(ZenBaseInfo info) {
        String adsPlugin = info.getAdPlugin();
        if (TextUtils.isEmpty(adsPlugin)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        String[] adArray = adsPlugin.split(",");
        mAdsIdAlias = new SparseArray<String>();

        for (int i = 0; i < adArray.length; i++) {
            if (!TextUtils.isEmpty(adArray[i]) && !adArray[i].equals("null")) {
                AdsDispatcher dispatcher = new AdsDispatcher(adArray[i]);
                int adsId = dispatcher.getAdsId();
                mAdsIdAlias.append(adsId, adArray[i]);
                mAdsIdMap.put(adArray[i], adsId);
                if (builder.toString().length() > 0) {
                    builder.append('.');
                }
                builder.append(adsId);
                int[] supportAdType = dispatcher.getSupportAdType();
                mSupportAdTypeMap.put(adsId, supportAdType);
            }
        }

        mAdsIdSupport = builder.toString();
    }

    public void buildShare(ZenBaseInfo info) {
        mShareList = new ArrayList<String>();
        String share = info.getShare();
        if (!TextUtils.isEmpty(share)) {
            String[] thirdSdkNames = share.split(",");
            for (int i = 0; i < thirdSdkNames.length; i++) {
                if (!TextUtils.isEmpty(thirdSdkNames[i]) && !thirdSdkNames[i].equals("null")) {
                    mShareList.add(thirdSdkNames[i]);
                }
            }
        }
    }

    /**
     * StringBuilder appends a null getter value as the text null, which the loop below drops. The
     * LinkedHashSet keeps first-seen order and removes repeats, so sdkDefault a,b with paySupport
     * b,c gives a, b, c.
     */
    private Set<String> buildSDKNames(ZenBaseInfo info) {
        final String delimiter = ",";
        StringBuilder builder = new StringBuilder();
        builder.append(info.getSdkDefault()).append(delimiter);
        builder.append(info.getSdkSupport()).append(delimiter);
        builder.append(info.getPayDefault()).append(delimiter);
        builder.append(info.getPaySupport());
        String[] thirdSdkNames = builder.toString().split(",");
        Set<String> set = new LinkedHashSet<String>();
        for (int i = 0; i < thirdSdkNames.length; i++) {
            if (!TextUtils.isEmpty(thirdSdkNames[i]) && !thirdSdkNames[i].equals("null")) {
                set.add(thirdSdkNames[i]);
            }
        }
        return set;
    }
}
