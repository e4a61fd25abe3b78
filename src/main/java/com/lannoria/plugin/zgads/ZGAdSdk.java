/*
 * Runs the ad flow for a game in three steps. checkAdState asks the server which ad network and
 * type to use for a placement and caches the answer in AdUtils under the placementId; displayAd
 * takes that entry and hands it to an AdsDispatcher built from the network name; removeAd tears a
 * shown ad down. Every step answers the caller through IAdCallBack.onFinish (1 for success, 2 for
 * failure) and reports events through RequestApi. When gameExtra has a placementSubId key, check
 * and display use oldAdState and oldDisplayAd instead, which cache under placementId plus AD_STATE
 * and fetch ad info again at display time.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZGSDKConfig;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGAdSdk {
    private static final String TAG = "ZGAdSdk";
    /**
     * Cleared at the start of every displayAd and set when the first adEventCode 1 reaches the
     * game callback, so later code-1 events from the same display are dropped; displayAd and
     * oldDisplayAd both use it.
     */
    private boolean isShow;
    //加入标志
    public static ArrayList<String> adFlagByGame = new ArrayList<>();
    /**
     * Suffix added to placementId so that the placementSubId path keeps its ready-state entries
     * apart from the entries stored under the bare placementId.
     */
    public static final String AD_STATE = "_ad_state";

    /**
     * Requires non-empty placementId and appAdTypes in gameExtra and ends every path with exactly
     * one callBack.onFinish. On success the server's ad info is cached under placementId for a
     * later displayAd on the same placement, and the callback gets 1 and the server ad type. The
     * context argument is not used here.
     */
    public void checkAdState(final Context context, final JSONObject gameExtra, final IAdCallBack callBack) {

        final String placementId = gameExtra.optString("placementId");
        String appAdTypes = gameExtra.optString("appAdTypes");
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(2, 0, gameExtra, "placementId is null");
            return;
        }
        if (TextUtils.isEmpty(appAdTypes)) {
            callBack.onFinish(2, 0, gameExtra, "appAdTypes is null");
            return;
        }
        // appAdTypes is a dot-separated list, for example "2.5" splits into "2" and "5". isDay
        // stays true only when no segment is 1, 5, 6 or 7, so "2.3" gives true and "2.5" gives
        // false.
        String[] split = appAdTypes.split("\\.");
        boolean isDay = true;
        for (int i = 0; i < split.length; i++) {
            String currAdType = split[i];
            if ("1".equals(currAdType) || "5".equals(currAdType) || "6".equals(currAdType) || "7".equals(currAdType)) {
                isDay = false;
            }
        }
        final String gameId = String.valueOf(ZGPlatform.getInstance().getApp().getBaseInfo().getGameId());
        // The limit applies only when both conditions hold: a flagged game asking for "2.5" still
        // passes, while a flagged game asking for "2.3" gets "day limit".
        if (adFlagByGame.contains(gameId) && isDay) {
            callBack.onFinish(2, 0, gameExtra, "day limit");
            return;
        }
        // Only the presence of the key matters, so a placementSubId with an empty value still
        // takes the oldAdState path.
        final boolean isOldVer = gameExtra.has("placementSubId");
        if (isOldVer) {
            ZGLog.e("ad_info", "老接口，已停止维护，2018年11月30日后该接口删除");
            oldAdState(gameExtra, callBack, placementId);
        } else {
            final String appExtra = gameExtra.optString("appExtra");
            final String extraInfo = gameExtra.optString("extraInfo");
            // In this path the request is sent with type "3" and isOldVer false; the anonymous
            // callback below does all result handling.
            RequestApi requestApi = new RequestApi();
            RequestApi.Callback requestCallback = new RequestApi.Callback() {
                @Override
                public <T> void onFinished(T response, JSONObject text) {
                    // optInt gives 0 when "ret" is missing, so a response without it counts as
                    // failure, just like any value other than 1.
                    int ret = text.optInt("ret");
                    if (ret != 1) {
                        callBack.onFinish(2, 0, gameExtra, "not get ad:" + text);
                        return;
                    }
                    JSONObject data = text.optJSONObject("data");
                    if (data == null) {
                        callBack.onFinish(2, 0, gameExtra, "data is null");
                        return;
                    }
                    int serverAdsId = data.optInt("adsId");
                    int serverAdType = data.optInt("adType");
                    // A missing adFlag defaults to 1, so only an explicit 0 flags the game. The
                    // flag is set before the adsName check below, so it sticks even when this
                    // request then fails with "not found".
                    int adFlag = data.optInt("adFlag", 1);
                    if (adFlag == 0) {
                        if (!adFlagByGame.contains(gameId)) {
                            adFlagByGame.add(gameId);
                        }
                    }
                    // callbackExtra is written into the caller's own gameExtra, so it reaches the
                    // caller in the callback and stays in that object for any later call that
                    // reuses it.
                    JSONObject callbackExtra = data.optJSONObject("callbackExtra");
                    if (callbackExtra != null) {
                        try {
                            gameExtra.put("callbackExtra", callbackExtra);
                        } catch (JSONException e) {
//                            nothing to do
                        }
                    }
                    String serialNum = data.optString("serialNum");

                    ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                    // The numeric adsId is mapped to a network name through the SDK config. An
                    // unknown id ends with failure, and nothing is cached.
                    String adsName = sdkConfig.getAdsName(serverAdsId);
                    if (TextUtils.isEmpty(adsName)) {
                        callBack.onFinish(2, 0, gameExtra, serverAdsId + "not found");
                        return;
                    }
                    ZGAdInfo adInfo = new ZGAdInfo(serverAdsId, serverAdType, adsName, serialNum, appExtra, extraInfo);
                    // displayAd reads this entry back by the same placementId, so a display
                    // without a successful check first fails with the cache-not-found message.
                    AdUtils.addAdInfo(placementId, adInfo);
                    callBack.onFinish(1, serverAdType, gameExtra, "success");

                }

                @Override
                public void onError(String text) {
                    callBack.onFinish(2, 0, gameExtra, "error:" + text);
                }
            };
            requestApi.getAdsInfoReq(gameExtra, "3", requestCallback, isOldVer);
        }
    }


    /**
     * Shows the ad cached for placementId by checkAdState. It sends a call report with code 12
     * first, then forwards each plugin event to the game callback. context is cast to Activity on
     * both paths, so the caller must pass an Activity.
     */
    public void displayAd(final Context context, final JSONObject gameExtra, final IAdCallBack callBack) {
        String placementId = gameExtra.optString("placementId");
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(2, 0, gameExtra, "placementId is null");
        } else {
            final String gameId = String.valueOf(ZGPlatform.getInstance().getApp().getBaseInfo().getGameId());
            // Each display reports its own show event once.
            isShow = false;
            boolean isOldVer = gameExtra.has("placementSubId");
            if (isOldVer) {
                ZGLog.e("ad_info", "老接口，已停止维护，2018年11月30日后该接口删除");
                oldDisplayAd((Activity) context, gameExtra, callBack, placementId);
            } else {
                // removeAdInfo takes the entry out of the cache, so a second display needs a new
                // checkAdState unless the type is put back below.
                final ZGAdInfo adInfo = AdUtils.removeAdInfo(placementId);
                if (adInfo == null) {
                    callBack.onFinish(2, 0, gameExtra, "135 cache obj not found");
                    return;
                }
                int serverAdType = adInfo.getAdType();
                final AdReportBean reportBean = new AdReportBean();
                reportBean.setAdType(serverAdType);
                reportBean.setPlacementId(placementId);
                reportBean.setAdsId(adInfo.getAdsId());
                reportBean.setSerialNum(adInfo.getSerialNum());
                reportBean.setAppExtra(adInfo.getAppExtra());
                reportBean.setExtraInfo(adInfo.getExtraInfo());
                reportBean.setMsg("调用广告");
                //发送上报
                Map<String, Object> pluginMap = new HashMap<>();
                // The dispatcher fills pluginMap with network-specific values; only adAppId and
                // thirdPlacementId are copied into the report, and only when present.
                addPluginReport(serverAdType, pluginMap, adInfo.getAdsName());
                Object adAppId = pluginMap.get("adAppId");
                if (adAppId != null) {
                    reportBean.setAdAppId(String.valueOf(adAppId));
                }
                Object thirdPlacementId = pluginMap.get("thirdPlacementId");
                if (thirdPlacementId != null) {
                    reportBean.setThirdPlacementId(String.valueOf(thirdPlacementId));
                }
                Map<String, Object> reportMap = new HashMap<>();
                reportMap.put("gameId", gameId);
                // This report carries code 12 and is sent once per display, before the plugin is
                // asked to show anything.
                new RequestApi().commonReport(reportMap, ReportConstant.AD_REPORT, 12, reportBean.build(), true);
                // 这些类型的广告在调用后仍保留缓存
                if (serverAdType == 1 || serverAdType == 5 || serverAdType == 6 || serverAdType == 7) {
                    AdUtils.addAdInfo(placementId, adInfo);
                }
                AdsDispatcher dispatcher = new AdsDispatcher(adInfo.getAdsName());
                dispatcher.displayAd((Activity) context, serverAdType, gameExtra, new IAdPluginCallBack() {
                    @Override
                    public void onFinish(int code, String msg, JSONObject adCallbackData) {
                        // The plugin may call this many times per display, once for each event,
                        // and each call produces two reports and possibly one game callback.
                        ZGLog.e(TAG, Arrays.asList(new Object[]{code, msg, adCallbackData}).toString());
                        if (!AdUtils.isEmpty(msg)) {
                            msg = AdUtils.fixMsg(msg);
                        }
                        reportBean.setMsg(msg);

                        // Maps plugin codes to report codes: 0 to -9, 1 to 8, 2 to 9, 3 to 10, 4
                        // to 7, 5 to 13 and 6 to 11. Any other code is reported as itself, and
                        // adEventCode becomes 6. For example, plugin code 16 gives reportCode 16
                        // and adEventCode 6. The fallback texts fill only the report message;
                        // adsReport and the callback still get the possibly empty msg.
                        int adEventCode = code;
                        int reportCode;
                        switch (code) {

                            case 0://广告准备完成
                                reportCode = -9;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告准备完成");
                                }
                                break;

                            case 1://显示广告
                                reportCode = 8;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示广告");
                                }
                                break;
                            case 2://广告显示取消
                                reportCode = 9;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示取消");
                                }
                                break;
                            case 3://广告关闭
                                reportCode = 10;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告关闭");
                                }
                                break;
                            case 4://点击广告
                                reportCode = 7;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("点击广告");
                                }
                                break;
                            case 5://广告播放中
                                reportCode = 13;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告播放中");
                                }
                                break;
                            case 6://错误
                                reportCode = 11;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告异常");
                                }
                                break;
                            default:
                                reportCode = code;
                                if (!AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg(msg);
                                }
                                adEventCode = 6;
                                break;
                        }


                        Map<String, Object> map = new HashMap<>();
                        map.put("gameId", gameId);
                        // Both reports go out for every event. adsReport gets "-1" in the
                        // placementSubId slot and false for isOldVer, which marks the
                        // placementId-only path.
                        new RequestApi().commonReport(map, ReportConstant.AD_REPORT, reportCode, reportBean.build(), true);
                        new RequestApi().adsReport(adEventCode, msg, serverAdType, adInfo.getAdsId(), adInfo.getAdsName(), adInfo.getSerialNum(), placementId, "-1", gameId, false);

                        // Plugins may pass null data, so a fresh object is made; the four keys
                        // below then replace any keys of the same names the plugin supplied.
                        if (adCallbackData == null) {
                            adCallbackData = new JSONObject();

                        }
                        try {
                            adCallbackData.putOpt("adEventCode", adEventCode);
                            adCallbackData.put("msg", msg);
                            adCallbackData.put("adsName", adInfo.getAdsName());
                            adCallbackData.put("serialNum", adInfo.getSerialNum());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 显示事件只回调一次
                        if (adEventCode != 1 || !isShow) {
                            if (adEventCode == 1) {
                                isShow = true;
                            }
                            callBack.onFinish(1, serverAdType, gameExtra, adCallbackData);
                        }
                    }
                });
            }
        }
    }

    /**
     * 对插件上报添加
     *
     * @param serverAdType
     * @param pluginMap
     * @param adsName
     */
    private void addPluginReport(int serverAdType, Map<String, Object> pluginMap, String adsName) {
        if (!TextUtils.isEmpty(adsName)) {
            AdsDispatcher dispatcher = new AdsDispatcher(adsName);
            dispatcher.appendReportParam(pluginMap);
            dispatcher.appendSubPluginParam(serverAdType, pluginMap);
        }
    }

    /**
     * Reads the cached entry without removing it and asks its network to remove the ad. If no
     * entry is cached for placementId, no plugin call is made and callBack is never invoked.
     */
    public void removeAd(final Context context, final JSONObject gameExtra, final IAdCallBack callBack) {
        final String placementId = gameExtra.optString("placementId");
        final String gameId = String.valueOf(ZGPlatform.getInstance().getApp().getBaseInfo().getGameId());
        final ZGAdInfo adInfo = AdUtils.getAdInfo(placementId);
        if (adInfo != null) {
            AdsDispatcher dispatcher = new AdsDispatcher(adInfo.getAdsName());
            dispatcher.removeAd((Activity) context, adInfo.getAdType(), gameExtra, new IAdPluginCallBack() {
                @Override
                public void onFinish(int code, String msg, JSONObject adCallbackData) {
                    ZGLog.e(TAG, Arrays.asList(new Object[]{"remove", code, msg, adCallbackData}).toString());
                    // The cache entry is dropped on every plugin callback, whatever the code.
                    AdUtils.removeAdInfo(placementId);
                    if (!AdUtils.isEmpty(msg)) {
                        msg = AdUtils.fixMsg(msg);
                    }
                    AdReportBean reportBean = new AdReportBean();
                    reportBean.setAdType(adInfo.getAdType());
                    reportBean.setPlacementId(placementId);
                    reportBean.setAdsId(adInfo.getAdsId());
                    reportBean.setSerialNum(adInfo.getSerialNum());
                    reportBean.setAppExtra(adInfo.getAppExtra());
                    reportBean.setExtraInfo(adInfo.getExtraInfo());
                    reportBean.setMsg(msg);
                    //发送上报
                    Map<String, Object> pluginMap = new HashMap<>();
                    addPluginReport(adInfo.getAdType(), pluginMap, adInfo.getAdsName());
                    Object adAppId = pluginMap.get("adAppId");
                    if (adAppId != null) {
                        reportBean.setAdAppId(String.valueOf(adAppId));
                    }
                    Object thirdPlacementId = pluginMap.get("thirdPlacementId");
                    if (thirdPlacementId != null) {
                        reportBean.setThirdPlacementId(String.valueOf(thirdPlacementId));
                    }

                    // Every plugin code maps to event 6 except 16, which maps to 3 (close). The
                    // common report below always uses code 10, whatever the plugin returned.
                    int adEventCode = 6;
                    switch (code) {
                        case 16:
                            adEventCode = 3;
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("广告关闭");
                            }
                            break;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("gameId", gameId);
                    new RequestApi().commonReport(map, ReportConstant.AD_REPORT, 10, reportBean.build(), true);
                    boolean isOldVer = gameExtra.has("placementSubId");
                    // Unlike displayAd, this passes an empty placementSubId and takes isOldVer
                    // from gameExtra.
                    new RequestApi().adsReport(adEventCode, msg, adInfo.getAdType(), adInfo.getAdsId(), adInfo.getAdsName(), adInfo.getSerialNum(), placementId, "", gameId, isOldVer);
                    if (adCallbackData == null) {
                        adCallbackData = new JSONObject();

                    }
                    try {
                        adCallbackData.putOpt("adEventCode", adEventCode);
                        adCallbackData.put("msg", msg);
                        adCallbackData.put("adsName", adInfo.getAdsName());
                        adCallbackData.put("serialNum", adInfo.getSerialNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The outer code is always 1; the result of the removal is carried by
                    // adEventCode inside adCallbackData.
                    callBack.onFinish(1, adInfo.getAdType(), gameExtra, adCallbackData);

                }
            });
        }
    }

    /**
     * Used when gameExtra has placementSubId. AdUtils.remainTime holds the time of the last failed
     * fetch, and 0 means no limit. For example, after a failure at time t, a call at t+30s is
     * rejected and a call at t+61s goes ahead.
     */
    private void oldAdState(final JSONObject gameExtra, final IAdCallBack callBack, final String placementId) {
        if (AdUtils.remainTime != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long remain = currentTimeMillis - AdUtils.remainTime;
            if (remain < 60 * 1000) {
                callBack.onFinish(2, 0, gameExtra, "服务端无广告，一分钟以后才能再次拉取");
                return;
            }
        }
        // The first call fetches ready state from the server; later calls reuse the cached
        // AD_STATE entry until oldDisplayAd removes it.
        if (!AdUtils.containsAdInfo(placementId + AD_STATE)) {
            RequestApi requestApi = new RequestApi();
            RequestApi.Callback requestCallback = new RequestApi.Callback() {
                @Override
                public <T> void onFinished(T response, JSONObject text) {
                    int ret = text.optInt("ret");
                    if (ret != 1) {
                        // Stamping the failure time starts the one-minute block above, both for a
                        // bad ret and for missing data.
                        AdUtils.remainTime = System.currentTimeMillis();
                        callBack.onFinish(2, 0, gameExtra, "not get ad");
                        return;
                    }
                    JSONObject data = text.optJSONObject("data");
                    if (data == null) {
                        AdUtils.remainTime = System.currentTimeMillis();
                        callBack.onFinish(2, 0, gameExtra, "data is null");
                        return;
                    }
                    // Success clears the block, so the next failure starts a new minute.
                    AdUtils.remainTime = 0;
                    int serverAdsId = data.optInt("adsId");
                    int serverAdType = data.optInt("adType");
                    String readyNum = data.optString("readyNum");
                    ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                    String adsName = sdkConfig.getAdsName(serverAdsId);
                    // When adsId has no network name, nothing is cached and no callback is made.
                    if (!TextUtils.isEmpty(adsName)) {
                        final ZGAdInfo adInfo = new ZGAdInfo(serverAdsId, serverAdType, adsName);
                        adInfo.setReadyNum(readyNum);
                        AdUtils.addAdInfo(placementId + AD_STATE, adInfo);
                        checkThirdAdCacheState(adInfo, callBack, gameExtra);
                    }
                }

                @Override
                public void onError(String text) {
                    // Network errors pass the raw text through and do not set remainTime, so they
                    // do not start the one-minute block.
                    callBack.onFinish(2, 0, gameExtra, text);
                }
            };
            requestApi.getAdsReadyReq(gameExtra, requestCallback);
        } else {
            ZGAdInfo adInfo = AdUtils.getAdInfo(placementId + AD_STATE);
            checkThirdAdCacheState(adInfo, callBack, gameExtra);
        }
    }


    /**
     * Removes the AD_STATE entry and copies its readyNum into gameExtra, then asks the server for
     * ad info again before dispatching. The event mapping and the show-once gate are the same as
     * in displayAd.
     */
    private void oldDisplayAd(final Activity context, final JSONObject gameExtra, final IAdCallBack callBack, final String placementId) {
        final String placementSubId = gameExtra.optString("placementSubId");
        final String appExtra = gameExtra.optString("appExtra");
        final String gameId = String.valueOf(ZGPlatform.getInstance().getApp().getBaseInfo().getGameId());
        ZGAdInfo adInfo;
        if (AdUtils.containsAdInfo(placementId + AD_STATE)) {
            adInfo = AdUtils.removeAdInfo(placementId + AD_STATE);
            if (adInfo != null) {
                try {
                    if (!TextUtils.isEmpty(adInfo.getReadyNum())) {
                        gameExtra.putOpt("readyNum", adInfo.getReadyNum());
                    }
                } catch (JSONException e) {
//                    nothing to do
                }
            }
        }
        //连接服务器获取id和adType
        new RequestApi().getAdsInfoReq(gameExtra, null, new RequestApi.Callback() {
            @Override
            public <T> void onFinished(T response, JSONObject text) {
                int ret = text.optInt("ret");
                if (ret != 1) {
                    callBack.onFinish(2, 0, gameExtra, "not get ad");
                    return;
                }
                JSONObject data = text.optJSONObject("data");
                if (data == null) {
                    callBack.onFinish(2, 0, gameExtra, "data is null");
                    return;
                }
                final int serverAdsId = data.optInt("adsId");
                final int serverAdType = data.optInt("adType");
                final String serialNum = data.optString("serialNum");
                ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                final String adsName = sdkConfig.getAdsName(serverAdsId);
                // An unknown adsId ends here silently, without a callback.
                if (TextUtils.isEmpty(adsName)) {
                    return;
                }
                final AdReportBean reportBean = new AdReportBean();
                reportBean.setAdType(serverAdType);
                reportBean.setPlacementId(placementId);
                reportBean.setPlacementSubId(placementSubId);
                reportBean.setAdsId(serverAdsId);
                reportBean.setSerialNum(serialNum);
                reportBean.setAppExtra(appExtra);
                reportBean.setMsg("调用广告");
                //发送上报
                Map<String, Object> pluginMap = new HashMap<>();
                addPluginReport(serverAdType, pluginMap, adsName);
                Object adAppId = pluginMap.get("adAppId");
                if (adAppId != null) {
                    reportBean.setAdAppId(String.valueOf(adAppId));
                }
                Object thirdPlacementId = pluginMap.get("thirdPlacementId");
                if (thirdPlacementId != null) {
                    reportBean.setThirdPlacementId(String.valueOf(thirdPlacementId));
                }
                Map<String, Object> reportMap = new HashMap<>();
                reportMap.put("gameId", gameId);
                new RequestApi().commonReport(reportMap, ReportConstant.AD_REPORT, 12, reportBean.build(), true);
                // 这些类型的广告在调用后缓存下来
                if (serverAdType == 1 || serverAdType == 5 || serverAdType == 6) {
                    ZGAdInfo adInfo = new ZGAdInfo(serverAdsId, serverAdType, adsName);
                    adInfo.setSerialNum(serialNum);
                    AdUtils.addAdInfo(placementId, adInfo);
                }
                AdsDispatcher dispatcher = new AdsDispatcher(adsName);
                dispatcher.displayAd(context, serverAdType, gameExtra, new IAdPluginCallBack() {
                    @Override
                    public void onFinish(int code, String msg, JSONObject adCallbackData) {
                        ZGLog.e(TAG, Arrays.asList(new Object[]{code, msg, adCallbackData}).toString());
                        if (!AdUtils.isEmpty(msg)) {
                            msg = AdUtils.fixMsg(msg);
                        }
                        reportBean.setMsg(msg);
                        int adEventCode = code;
                        int reportCode;
                        switch (code) {

                            case 0://广告准备完成
                                reportCode = -9;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告准备完成");
                                }
                                break;

                            case 1://显示广告
                                reportCode = 8;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示广告");
                                }
                                break;
                            case 2://广告显示取消
                                reportCode = 9;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示取消");
                                }
                                break;
                            case 3://广告关闭
                                reportCode = 10;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告关闭");
                                }
                                break;
                            case 4://点击广告
                                reportCode = 7;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("点击广告");
                                }
                                break;
                            case 5://广告播放中
                                reportCode = 13;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告播放中");
                                }
                                break;
                            case 6://错误
                                reportCode = 11;
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告异常");
                                }
                                break;
                            default:
                                reportCode = code;
                                if (!AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg(msg);
                                }
                                adEventCode = 6;
                                break;
                        }


                        Map<String, Object> map = new HashMap<>();
                        map.put("gameId", gameId);
                        new RequestApi().commonReport(map, ReportConstant.AD_REPORT, reportCode, reportBean.build(), true);
                        // This path reports the real placementSubId and true for isOldVer, unlike
                        // displayAd.
                        new RequestApi().adsReport(adEventCode, msg, serverAdType, serverAdsId, adsName, serialNum, placementId, placementSubId, gameId, true);

                        if (adCallbackData == null) {
                            adCallbackData = new JSONObject();

                        }
                        try {
                            adCallbackData.putOpt("adEventCode", adEventCode);
                            adCallbackData.put("msg", msg);
                            adCallbackData.put("adsName", adsName);
                            adCallbackData.put("serialNum", serialNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 显示事件只回调一次
                        if (adEventCode != 1 || !isShow) {
                            if (adEventCode == 1) {
                                isShow = true;
                            }
                            callBack.onFinish(1, serverAdType, gameExtra, adCallbackData);
                        }
                    }
                });
            }

            @Override
            public void onError(String text) {
                callBack.onFinish(2, 0, gameExtra, text);
            }
        }, true);
    }


    /**
     * Asks the network plugin which ad types it has ready. The callback gets 1 when the cached
     * type is among them and 2 otherwise, including when getAdsCache returns null; the data passed
     * is always null.
     */
    private void checkThirdAdCacheState(ZGAdInfo adInfo, final IAdCallBack callBack, final JSONObject gameExtra) {
        AdsDispatcher dispatcher = new AdsDispatcher(adInfo.getAdsName());
        final Vector<Integer> adsCache = dispatcher.getAdsCache();
        if (adsCache != null && adsCache.contains(adInfo.getAdType())) {
            callBack.onFinish(1, adInfo.getAdType(), gameExtra, null);
        } else {
            callBack.onFinish(2, adInfo.getAdType(), gameExtra, null);
        }
    }
}
