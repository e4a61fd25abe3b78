/*
 * Holds a position and an address filled in through setters. toString serialises them with Gson,
 * so the JSON keys are the field names latitude, longtitude and address.
 */
package com.lannoria.plugin.model.location;

import com.google.gson.Gson;

/**
 * 定位结果：经纬度与地址；toString为json
 */
public class LocationInfo {

    private double latitude;
    private double longtitude;
    private String address;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
