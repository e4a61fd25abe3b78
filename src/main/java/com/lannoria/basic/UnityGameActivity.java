/*
 * Launches the game inside a Unity player. onCreate first decides where the game files live, then
 * lets the parent build the player. It then makes the window fullscreen and immersive, inflates
 * the layout and hands control to a GameActivityProxy driving a Unity3dEngine. Afterwards each
 * lifecycle, focus, result and new-intent callback goes to the parent first and then to the proxy,
 * while permission results go to PermissionUtils.
 */
package com.lannoria.basic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lannoria.common.utils.PermissionHelper;
import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.GameActivityProxy;
import com.lannoria.lua.p365you.R;

import java.io.File;

public class UnityGameActivity extends ZGUnityPlayerActivity {

    /**
     * Created in onCreate, so every forwarding callback assumes onCreate has completed.
     */
    private GameActivityProxy mGameSdk;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("SdCardPath")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            // The path must be set before super.onCreate, because the parent loads native
            // libraries from gameSrcPath there.
            gameSrcPath = intent.getStringExtra("game_src_path");
            String newGameSrcPath = null;
            //直接判断权限
            if (PermissionHelper.needCheckPermissions(this)) {
                boolean isStoragePermissionPass = PermissionHelper.checkSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (isStoragePermissionPass) {
                    newGameSrcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "buyugame";
                }
            } else {
                newGameSrcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "buyugame";
            }
            // A non-empty extra wins. Otherwise the fallback is the buyugame folder on external
            // storage, chosen only when no runtime check is needed or storage reading is granted.
            // With the permission denied and no extra, gameSrcPath ends up null.
            gameSrcPath = !TextUtils.isEmpty(gameSrcPath) ? gameSrcPath : newGameSrcPath;
        }

        // Loads the native code from the gameSrcPath chosen above and builds the Unity player.
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // The layout must supply content_frame, which both the proxy and the engine's
        // initWithLayout look up.
        setContentView(R.layout.zhijian_activity_main);

        mGameSdk = new GameActivityProxy(this, (FrameLayout) this.findViewById(R.id.content_frame), false);

        mGameSdk.setGameEngine(new Unity3dEngine(this));
        mGameSdk.onCreate(savedInstanceState, getIntent());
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
        // The parent quits the Unity player before the proxy hears of destruction.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Re-applied on each focus change so fullscreen and hidden navigation are restored
            // after the system bars have been shown.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        mGameSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGameSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.dealRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
