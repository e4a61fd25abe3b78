/*
 * Forwards QR-code style scan, generate and init calls by reflection, through ThirdSdkReflect, to
 * an implementation registered under the name "zebracrossing". init goes through the instance
 * helper invoke, which uses mScan. scan and generate pass the same name as a literal. None of the
 * Activity lifecycle callbacks does any work, so the type only relays these three calls.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.json.JSONObject;

public class ThirdSdkScanCrossing implements IActivity, IZebraCrossing {
    private static final int REQUEST_CODE_SCAN = 0;

    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    /**
     * Target name for the helper invoke, set once in the constructor; scan and generate do not
     * read it.
     */
    String mScan;

    public ThirdSdkScanCrossing() {
        try {
            mScan = "zebracrossing";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, JSONObject jsonObject) {
        invoke("init", new Class<?>[]{Context.class, JSONObject.class}, new Object[]{context, jsonObject});
    }

    @Override
    public void scan(Context context, int id) {
        // The int id is declared as int.class, so the reflected lookup matches a primitive int
        // parameter, not Integer.
        ThirdSdkReflect.invoke("zebracrossing", "scan",
                new Class<?>[]{Context.class, int.class},
                new Object[]{context, id});
    }

    @Override
    public Bitmap generate(Context context, String target) {
        // Whatever the reflected call returns is cast to Bitmap: a null result comes back as null,
        // and a result of another type throws ClassCastException here.
        return (Bitmap) ThirdSdkReflect.invoke("zebracrossing", "generate",
                new Class<?>[]{Context.class, String.class},
                new Object[]{context, target});
    }

    /**
     * Generic relay that returns the reflected call's result unchanged; callers must cast it
     * themselves.
     */
    public Object invoke(String methodName, Class<?>[] paramTypes, Object[] args) {
        return ThirdSdkReflect.invoke(mScan, methodName, paramTypes, args);
    }

    /**
     * Each lifecycle hook from here down has an empty body, so forwarding Activity events to this
     * object has no effect.
     */
    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onKillProcess(Activity activity) {
    }

}
