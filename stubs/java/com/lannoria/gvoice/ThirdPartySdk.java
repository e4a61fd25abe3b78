/*
 * Stand-in for the GVOICE voice plug-in (com.lannoria.gvoice.ThirdPartySdk, loaded by name through ThirdSdkReflect):
 * init opens the voice engine on the app's audio service; no voice ever plays or records.
 */
package com.lannoria.gvoice;

import android.content.Context;
import android.media.AudioManager;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    private AudioManager mAudioManager;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
