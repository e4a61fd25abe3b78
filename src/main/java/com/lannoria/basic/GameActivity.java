/*
 * Hosts the Cocos2d-x game screen and hands each lifecycle callback, new intent, focus change and
 * activity result to one GameActivityProxy, built in onCreate around the layout's content frame.
 * The proxy gets a Cocos2dEngine before its own onCreate runs. initWithLayout publishes the
 * engine's GL view in PlatEX.glSurfaceView. Permission results go to PermissionUtils rather than
 * the proxy.
 */
package com.lannoria.basic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lannoria.coco23.p365you.R;
import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.GameActivityProxy;
import com.lannoria.gamelib.PlatEX;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The Cocos2d-x game's screen: the platform starts through GameActivityProxy and Cocos2dEngine.
 */
public class GameActivity extends Cocos2dxActivity {

    /**
     * Created in onCreate, and every other override dereferences it, so they rely on onCreate
     * having run first.
     */
    private GameActivityProxy mGameSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhijian_activity_main);

        mGameSdk = new GameActivityProxy(this, (FrameLayout) this.findViewById(R.id.content_frame));

        // The engine is attached first. Only then does the proxy's onCreate receive the saved
        // state and the launching intent.
        mGameSdk.setGameEngine(new Cocos2dEngine(this, this));
        mGameSdk.onCreate(savedInstanceState, getIntent());
    }

    @Override
    public void initWithLayout(int frameId) {
        super.initWithLayout(frameId);
        // Runs after the superclass has built its layout, so getGLSurfaceView returns the view
        // just created. PlatEX keeps it in a static field.
        PlatEX.glSurfaceView = getGLSurfaceView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGameSdk.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mGameSdk.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        mGameSdk.onNewIntent(i);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mGameSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGameSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The proxy never sees permission results; PermissionUtils only logs each one.
        PermissionUtils.dealRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
