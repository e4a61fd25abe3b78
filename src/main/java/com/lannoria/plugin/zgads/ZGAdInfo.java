/*
 * Describes one ad served for a placement. The platform id, ad type and name are fixed at
 * construction, while the serial number and ready number can change later through setters. The
 * shorter constructor leaves serialNum, appExtra, extraInfo and readyNum null.
 */
package com.lannoria.plugin.zgads;

/**
 * 服务器下发的广告：广告平台、类型与流水号，按广告位缓存
 */
public class ZGAdInfo {

    private int adsId;
    private int adType;
    private String adsName;
    private String serialNum;
    private String appExtra;
    private String extraInfo;
    private String readyNum;

    public ZGAdInfo(int adsId, int adType, String adsName) {
        this.adsId = adsId;
        this.adType = adType;
        this.adsName = adsName;
    }

    /**
     * Delegates the three fixed fields to the short constructor, so both forms set them the same
     * way.
     */
    public ZGAdInfo(int adsId, int adType, String adsName, String serialNum, String appExtra, String extraInfo) {
        this(adsId, adType, adsName);
        this.serialNum = serialNum;
        this.appExtra = appExtra;
        this.extraInfo = extraInfo;
    }

    public int getAdsId() {
        return adsId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdsName() {
        return adsName;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getReadyNum() {
        return readyNum;
    }

    /**
     * No constructor sets readyNum; it stays null until this setter runs.
     */
    public void setReadyNum(String readyNum) {
        this.readyNum = readyNum;
    }
}
