/*
 * Report record filled through setters and turned into JSON by build(). Gson writes each field
 * under its own name; by default it leaves out string fields that are still null, while unset ints
 * appear as 0.
 */
package com.lannoria.plugin.zgads;

import com.google.gson.Gson;

/**
 * 广告上报内容，build为上报的json
 */
public class AdReportBean {

    private int adType;
    private int adsId;
    private String placementId;
    private String placementSubId;
    private String serialNum;
    private String appExtra;
    private String extraInfo;
    private String adAppId;
    private String thirdPlacementId;
    private String msg;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlacementSubId(String placementSubId) {
        this.placementSubId = placementSubId;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setAppExtra(String appExtra) {
        this.appExtra = appExtra;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setThirdPlacementId(String thirdPlacementId) {
        this.thirdPlacementId = thirdPlacementId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String build() {
        // The JSON reflects the fields as they are when build() runs, so setter calls made
        // afterwards need another build.
        return new Gson().toJson(this);
    }
}
