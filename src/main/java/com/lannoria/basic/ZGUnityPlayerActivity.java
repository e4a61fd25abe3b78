/*
 * Hosts a Unity player and bridges it to LannoRiaPlatformUnity. onCreate loads native libraries
 * from gameSrcPath, which a subclass sets beforehand, runs the native patch entry, then creates
 * and initialises the player. initWithLayout later places the player's view in a frame. Input,
 * focus, configuration, pause and resume go to the player, and each method called from Unity
 * records its caller's target in loginObjs before calling the platform.
 */
package com.lannoria.basic;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.log.ZGLog;

import java.io.File;

public class ZGUnityPlayerActivity extends Activity {

    protected ZGUnityPlayer mUnityPlayer;
    /**
     * Static, so shared across instances. It holds the object name, function name and callback
     * value as strings from the latest login, switchAccount, pay or action call, and each such
     * call replaces it.
     */
    public static String[] loginObjs;
    /**
     * With this empty default, the first library path becomes /libs/libmain.so.
     */
    public String gameSrcPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // For gameSrcPath /sdcard/buyugame this loads /sdcard/buyugame/libs/libmain.so, then
            // libpatchMain.so from the same folder. A failure of either is only reported as
            // failed, and startup continues.
            System.load(gameSrcPath + File.separator + "libs" + File.separator + "libmain.so");
            System.load(gameSrcPath + File.separator + "libs" + File.separator + "libpatchMain.so");
            ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.LOAD_SO, "success");
        } catch (Exception | UnsatisfiedLinkError e) {
            ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.LOAD_SO, "failed");
        }

        ZGLog.e("wings", "path:" + gameSrcPath);
        // Native method, so it resolves only if a library loaded above provides it.
        patch_Main(gameSrcPath);
        // Must come before super.onCreate and before any content is set, since window features
        // cannot be requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);
        mUnityPlayer = new ZGUnityPlayer(this);
        // Fullscreen is on unless the player settings set hide_status_bar to false; an absent key
        // counts as true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        LannoRiaPlatformUnity.mContext = this;
    }

    /**
     * 加载外部库
     *
     * @param srcPath File
     */
    public static void loadLibrary(String srcPath) {
        try {
            // Load failures are logged and swallowed, so callers cannot tell whether the library
            // loaded.
            System.load(srcPath);
        } catch (UnsatisfiedLinkError e) {
            ZGLog.e("loadLibrary", "Unable to find " + srcPath);
        } catch (Exception e) {
            ZGLog.e("loadLibrary", "Unknown error " + e);
        }
    }

    protected void initWithLayout(int framelayoutID) {
        // Must run after onCreate has created mUnityPlayer and after a content view containing the
        // frame is set. The view is focused so key input reaches the player.
        FrameLayout framelayout = (FrameLayout) findViewById(framelayoutID);
        View vi = mUnityPlayer.getView();
        framelayout.addView(vi);
        vi.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnityPlayer.quit();
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. Other key events take normal dispatch,
        // through which they can reach onKeyDown or onKeyUp and so the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        return super.dispatchKeyEvent(event);
    }

    // Methods called from Unity
    public void login(String objName, String fucName, long callBackValue) {
        ZGLog.i("ACTION", "login:" + objName + fucName + callBackValue + "");
        loginObjs = new String[]{objName, fucName, String.valueOf(callBackValue)};
        LannoRiaPlatformUnity.login(this);
    }

    public void switchAccount(String objName, String fucName, long callBackValue) {
        ZGLog.i("ACTION", "switchAccount:" + objName + fucName + callBackValue + "");
        loginObjs = new String[]{objName, fucName, String.valueOf(callBackValue)};
        LannoRiaPlatformUnity.switchAccount(this);
    }

    public void pay(String objName, String fucName, String payCode, long callBackValue) {
        ZGLog.i("ACTION", "pay:" + objName + fucName + payCode + callBackValue + "");
        loginObjs = new String[]{objName, fucName, String.valueOf(callBackValue)};
        LannoRiaPlatformUnity.pay(payCode);
    }

    public String action(String objName, String fucName, int type, String data, long callBackValue) {
        ZGLog.i("ACTION", "Action:" + objName + fucName + type + data + callBackValue + "");
        loginObjs = new String[]{objName, fucName, String.valueOf(callBackValue)};
        // The platform's string result is logged and returned unchanged to the Unity caller.
        String result = LannoRiaPlatformUnity.action(type, data);
        ZGLog.i("ACTION", "Action " + type + " return " + result);
        return result;
    }

    public native void patch_Main(String path);
}
