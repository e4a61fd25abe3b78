/*
 * Stand-in for the AGORA video plug-in (com.lannoria.agora.ThirdPartySdk, loaded by name through ThirdSdkReflect):
 * init opens the video engine on the app's camera service; no video call ever starts.
 */
package com.lannoria.agora;

import android.content.Context;
import android.hardware.camera2.CameraManager;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    private CameraManager mCameraManager;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public void init(Context context) {
        mCameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }
}
