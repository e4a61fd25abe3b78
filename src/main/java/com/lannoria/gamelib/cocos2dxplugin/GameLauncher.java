/*
 * Chooses which assets directory and lib to load for a game and registers them with PathManager
 * before reporting the version through LaunchCallback. The constructor reads three versions: the
 * installed assets version, the recorded update version, and the version bundled in the APK. check
 * then takes one of two paths. It either moves a pending update into place, or it checks the
 * installed files and copies the bundled assets out of the APK on an AsyncTask when they are
 * missing or older. Every outcome ends in onFinish or onError.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import android.content.Context;
import android.os.AsyncTask;

import com.torrinor.android.zipfile.APKExpansionSupport;
import com.torrinor.android.zipfile.ZipResourceFile;
import com.lannoria.gamelib.basic.PathManager;
import android.support.annotation.Keep;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏启动器
 * 检查游戏资源、库，并做安装工作
 */
@Keep
public class GameLauncher {

    private int gameId;                 // 游戏id
    private int gameVersion;            // 当前游戏版本号
    private int updateVersion;          // 已更新的游戏版本号
    private int defaultVersion;         // 母包内游戏版本号
    private boolean main;               // 是否是母包
    private boolean collect;            // 是否是收集插件
    private Context context;

    private PathManager pm;

    private LaunchCallback launchCallback;

    /**
     * 启动游戏
     *
     * @param context
     * @param gameId         游戏id
     * @param launchCallback 游戏更新回调
     */
    public GameLauncher(Context context, int gameId, LaunchCallback launchCallback) {
        // With one id, appId equals gameId, so main becomes true.
        this(context, gameId, gameId, launchCallback);
    }

    /**
     * 启动游戏
     *
     * @param context
     * @param appId          app id
     * @param gameId         游戏id
     * @param launchCallback 游戏更新回调
     */
    public GameLauncher(Context context, int appId, int gameId, LaunchCallback launchCallback) {
        this.context = context;
        this.gameId = gameId;
        this.launchCallback = launchCallback;

        pm = PathManager.getInstance();

        gameVersion = VersionUtils.getExternalVersion(pm.getGameAssets(gameId));
        updateVersion = VersionUtils.getUpdateVersion(gameId);
        defaultVersion = VersionUtils.getDefaultVersion(context, gameId);
        main = appId == gameId;
        // A bundled version above 0 marks the game as having assets inside the APK.
        collect = defaultVersion > 0;
    }

    public void check() {
        // For example, installed version 3 and update version 5 means an installed update is
        // waiting to be moved into place.
        if (updateVersion > gameVersion) {
            updateGameRes();
        } else {
            checkGameRes();
        }
    }

    /**
     * 更新游戏资源（包括文件夹和so文件）
     */
    private void updateGameRes() {
        File lib;
        CheckGameStatus status;
        lib = pm.getGameLib(gameId, updateVersion);
        if (lib.exists()) {
            // lib文件存在
            File assets = pm.getGameUpdateAssets(gameId, updateVersion);
            if (assets.exists()) {
                // assets文件夹存在
                File loadAssets = pm.getGameAssets(gameId);
                // The update assets directory is renamed onto the load path. This replaces the old
                // assets only if renameTo succeeds.
                boolean renamed = assets.renameTo(loadAssets);
                if (renamed) {
                    // 升级文件夹重命名完毕
                    status = CheckGameStatus.SUCCEED;
                    // 设置插件路径
                    pm.setLoadLib(lib);
                    pm.setLoadAssets(loadAssets);
                    // 回调最新版本
                    launchCallback.onFinish(gameId, updateVersion);
                } else {
                    // 升级文件夹重命名失败
                    status = CheckGameStatus.ASSETS_RENAME_FAILED;
                }
            } else {
                // assets文件夹丢失
                status = CheckGameStatus.ASSETS_MISS;
            }
        } else {
            // lib文件丢失
            status = CheckGameStatus.LIB_MISS;
        }
        // On failure the launcher keeps the load paths already set, if both exist, and only
        // reports the error. Otherwise it falls back to checkGameRes, which still uses the
        // gameVersion read in the constructor.
        if (status != CheckGameStatus.SUCCEED) {
            // 升级文件出错
            if (pm.getLoadLib() != null && pm.getLoadAssets() != null) {
                // 已设置加载路径，回调错误状态
                launchCallback.onError(gameId, status.name());
            } else {
                // 升级文件出错，且加载路径不齐全，重新检查资源
                checkGameRes();
            }
        }
    }

    /**
     * 检查游戏资源（包括文件夹和lib文件）
     */
    private void checkGameRes() {
        if (defaultVersion > 0) {
            // 有默认值
            boolean assetsMiss = gameVersion == 0;
            // Example with bundled version 3: installed 0 means missing, and 2 means older than
            // bundled. Both copy from the APK. Installed 5 copies only if the lib for version 5 is
            // gone, and starts normally if it exists.
            boolean assetsUpdate = gameVersion < defaultVersion;
            boolean libMissing = gameVersion > defaultVersion
                    && !pm.getGameLib(gameId, gameVersion).exists();
            if (assetsMiss || assetsUpdate || libMissing) {
                // 说明资源缺失、母包资源版本高，或者以前升级的lib丢失，需要重新安装资源
                new CopyAssetsTask().execute();
                return;
            }
        }
        File lib = null;
        // A version below the bundled one leaves lib null here and ends in onError. When the two
        // versions are equal but the game is neither main nor collect, lib is also null.
        if (gameVersion > defaultVersion) {
            // 有更新且正常，正常启动
            lib = pm.getGameLib(gameId, gameVersion);
        } else if (gameVersion == defaultVersion) {
            // 无更新，或更新出错
            if (main) {
                // 主插件
                lib = pm.getDefaultLib();
            } else if (collect) {
                // 收集插件
                lib = pm.getDefaultLib(gameId);
            }
        }
        if (lib != null && lib.exists()) {
            // lib文件存在
            pm.setLoadLib(lib);
            pm.setLoadAssets(pm.getGameAssets(gameId));
            launchCallback.onFinish(gameId, gameVersion);
        } else {
            // lib文件丢失
            launchCallback.onError(gameId, "The default lib is missing");
        }
    }

    /**
     * 拷贝asset资源
     */
    public class CopyAssetsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String assetPath = null;
                if (main) {
                    // This task is only started when defaultVersion is above 0, which makes
                    // collect true, so assetPath is always set here.
                    assetPath = "assets" + File.separator + "assets.zip";
                } else if (collect) {
                    // For example, gameId 12 reads assets/assets_12.zip from the APK.
                    assetPath = String.format("assets" + File.separator + "assets_%d.zip", gameId);
                }
                // 到apk内解压文件
                ZipResourceFile file = APKExpansionSupport.getResourceZipFile(new String[]{context.getApplicationInfo().sourceDir});
                boolean copySucceed = false;
                // 最多尝试3次
                for(int i = 0;i < 3;i++) {
                	 // Each attempt opens a fresh stream. A null stream leaves copySucceed false,
                	 // so the loop tries again, up to three attempts in all.
                	 InputStream is = file.getInputStream(assetPath);
                     if(is!=null){
                    	 copySucceed = FileUtils.copyToFile(is, pm.getGameAssets(gameId));
                     }
                     if(copySucceed) {
                     	break;
                     }
                }
               
                return copySucceed;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean copySucceed) {
            super.onPostExecute(copySucceed);
            if (copySucceed) {
                if (main) {
                    pm.setLoadLib(pm.getDefaultLib());
                } else if (collect) {
                    pm.setLoadLib(pm.getDefaultLib(gameId));
                }
                pm.setLoadAssets(pm.getGameAssets(gameId));
                // After a copy the installed assets match the bundled ones, so defaultVersion is
                // reported, not the gameVersion read earlier.
                launchCallback.onFinish(gameId, defaultVersion);
            } else {
                launchCallback.onError(gameId, "Copy assets failed");
            }
        }
    }

    @Keep
    public interface LaunchCallback {
        void onFinish(int gameId, int version);

        void onError(int gameId, String msg);
    }
}
