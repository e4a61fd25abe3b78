/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxHelper of the game's own Cocos2d-x engine build. Only what the platform
 * calls: init hands the game's assets path to the native engine (the game's library, see stubs/native/cocos),
 * terminateProcess ends the process, and there is no music to stop.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    private static native void nativeSetApkPath(String apkPath);

    public static void init(Context context, Cocos2dxHelperListener listener, String assetsPath) {
        nativeSetApkPath(assetsPath);
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** No music plays here. */
    public static void stopBackgroundMusic() {
    }

    public interface Cocos2dxHelperListener {
    }
}
