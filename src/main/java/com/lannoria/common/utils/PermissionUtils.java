package com.lannoria.common.utils;

import android.content.pm.PackageManager;

import com.melrevo.log.ZGLog;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    /**
     * Takes the activity's permission results; the SDK asks for none itself, so each is logged.
     */
    public static void dealRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            ZGLog.i(TAG, "request " + requestCode + ": " + permissions[i]
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
