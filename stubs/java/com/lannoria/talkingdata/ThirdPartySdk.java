/*
 * Stand-in for the TALKINGDATA analytics plug-in (com.lannoria.talkingdata.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect): the same event keeping as the UMENG stand-in, in its own instance.
 */
package com.lannoria.talkingdata;

public class ThirdPartySdk extends com.lannoria.umeng.ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }
}
