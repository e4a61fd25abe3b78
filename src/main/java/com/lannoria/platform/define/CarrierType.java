/*
 * Maps the device's numeric carrier code to one of four carrier values. A static SparseArray
 * seeded with eight codes is the single lookup table: getType parses the code from AndroidUtils
 * and returns UNKOWN when it has no entry. updateCarrier adds or reassigns codes from a
 * CarrierInfo, so any lookup made after an update sees the new codes.
 */
package com.lannoria.platform.define;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.model.init.CarrierInfo;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;

/**
 * 运营商详情定义
 *
 */
public enum CarrierType {
    /** 移动 **/
    MOBILE,
    /** 联通 **/
    UNICOM,
    /** 电信 **/
    TELECOM,
    /** 未知 **/
    UNKOWN;

    /**
     * Shared and mutable for the whole process. put replaces an existing key, so an update can
     * move a seeded code to another carrier.
     */
    static SparseArray<CarrierType> carrierArray = new SparseArray<CarrierType>();
    static {
        carrierArray.put(46000, MOBILE);
        carrierArray.put(46002, MOBILE);
        carrierArray.put(46007, MOBILE);

        carrierArray.put(46001, UNICOM);
        carrierArray.put(46006, UNICOM);

        carrierArray.put(46003, TELECOM);
        carrierArray.put(46005, TELECOM);
        carrierArray.put(46011, TELECOM);
    }

    public static CarrierType getType(Context context) {
        return carrierArray.get(BaseUtils.parseInt(AndroidUtils.getCarrier(context)), UNKOWN);
    }

    public static void updateCarrier(CarrierInfo carrierInfo) {
        if (carrierInfo != null) {
            updateCarrier(MOBILE, carrierInfo.getMobile());
            updateCarrier(UNICOM, carrierInfo.getUnicom());
            updateCarrier(TELECOM, carrierInfo.getTelecom());
        }
    }

    private static void updateCarrier(CarrierType carrier, String carrierInfo) {
        if (!TextUtils.isEmpty(carrierInfo)) {
            String[] text = carrierInfo.split(",");
            for (int i = 0; i < text.length; i++) {
                int carrierCode = BaseUtils.parseInt(text[i]);
                if (carrierCode != 0) {
                    carrierArray.put(carrierCode, carrier);
                }
            }
        }
    }

}
