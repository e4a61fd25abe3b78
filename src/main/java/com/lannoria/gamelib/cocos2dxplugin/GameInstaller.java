/*
 * Installs a downloaded game update on a background thread. The zip is unpacked into a patch
 * directory. A delta package is then applied with bspatch against the currently loaded assets and
 * lib. A complete package instead has its assets directory renamed into place and its lib copied.
 * Only a SUCCEED result records srcVersion as the previous version and destVersion as the update
 * version; GameCleaner and GameLauncher later read these records. The callback always runs on the
 * main thread.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import com.cyletix.utils.PatchUtils;
import com.lannoria.gamelib.basic.PathManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;

public class GameInstaller {

    private int gameId;
    private int srcVersion;
    private int destVersion;
    private File zipFile;

    private PathManager pm;

    public GameInstaller(int gameId, int srcVersion, int destVersion, File zipFile) {
        this.gameId = gameId;
        this.srcVersion = srcVersion;
        this.destVersion = destVersion;
        this.zipFile = zipFile;

        // The shared PathManager instance supplies every source, patch and destination path,
        // including the currently loaded assets and lib that the delta patch starts from.
        pm = PathManager.getInstance();
    }

    /**
     * 安装游戏里面资源
     * 安装在子线程中异步执行，通过回调反馈结果
     *
     * @param isDeltaPatch 是否是delta补丁安装
     * @param callback     安装结果回调
     */
    public void install(final boolean isDeltaPatch, final InstallCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isDeltaPatch) {
                    installDelta(callback);
                } else {
                    installAll(callback);
                }
            }
        }).start();
    }

    /**
     * 安装delta补丁
     *
     * @param callback 安装结果回调
     */
    private void installDelta(InstallCallback callback) {
        // 解压业务补丁
        CheckGameStatus status = unzip(pm.getPatchDeltaDir(gameId, srcVersion, destVersion));
        // unzip returns null on success, so only a clean unpack goes on to apply the patch.
        // Otherwise its failure status goes straight to onInstallFinish.
        if (status == null) {
            status = applyDelta();
        }
        onInstallFinish(status, callback);
    }

    /**
     * 安装全量压缩包
     *
     * @param callback 安装结果回调
     */
    private void installAll(InstallCallback callback) {
        // 解压业务补丁
        CheckGameStatus status = unzip(pm.getPatchCompleteDir(gameId, destVersion));
        if (status == null) {
            status = applyAll();
        }
        onInstallFinish(status, callback);
    }

    /**
     * 安装完成
     *
     * @param status   状态
     * @param callback 安装结果回调
     */
    private void onInstallFinish(CheckGameStatus status, InstallCallback callback) {
        // Both version records are written before the callback runs, so a caller reacting to
        // onFinish already sees the new update version.
        if (status == CheckGameStatus.SUCCEED) {
            // 更新当前版本号
            VersionUtils.savePreviousVersion(gameId, srcVersion);
            VersionUtils.saveUpdateVersion(gameId, destVersion);
        }

        // A null callback skips only the notification; the version records are still saved.
        if (callback != null) {
            AndroidUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (status == CheckGameStatus.SUCCEED) {
                        callback.onFinish();
                    } else {
                        callback.onError(status);
                    }
                }
            });
        }
    }

    /**
     * 解压压缩包
     *
     * @param unzipFolder 解压目标目录
     * @return 失败时的状态，成功时为null
     */
    private CheckGameStatus unzip(File unzipFolder) {
        CheckGameStatus status = null;
        if (zipFile != null && zipFile.exists()) {
            boolean result = FileUtils.unzipFolder(zipFile, unzipFolder);
            if (!result) {
                status = CheckGameStatus.UNZIP_FAILED;
            }
        } else {
            status = CheckGameStatus.ZIP_FILE_MISS;
        }
        return status;
    }

    /**
     * 使用delta补丁
     */
    private CheckGameStatus applyDelta() {
        // The assets patch reads the currently loaded assets as the source and writes the
        // destVersion update assets. The patch file comes from the unpacked delta directory for
        // this srcVersion to destVersion pair.
        boolean isAssetsPatch = bspatch(pm.getLoadAssets(), pm.getGameUpdateAssets(gameId, destVersion)
                , pm.getPatchDeltaAssets(gameId, srcVersion, destVersion));
        CheckGameStatus status;
        if (isAssetsPatch) {
            // assets打补丁完成
            // -----------------------开始so打补丁-------------------------
            boolean isLibPatch;
            File srcLib = pm.getLoadLib();
            File destLib = pm.getGameLib(gameId, destVersion);
            File patchLib = pm.getPatchDeltaLib(gameId, srcVersion, destVersion);
            // A delta package may carry no lib patch. In that case the loaded lib is copied
            // unchanged, so the new version still has its own lib file.
            if (patchLib.exists()) {
                // 如果delta补丁里面有lib的补丁信息，那么就用补丁lib文件
                isLibPatch = bspatch(srcLib, destLib, patchLib);
            } else {
                // 如果delta补丁里面没有lib的补丁信息，就拷贝当前加载的lib
                isLibPatch = FileUtils.copyFile(srcLib, destLib);
            }
            if (isLibPatch) {
                // so打补丁成功
                status = CheckGameStatus.SUCCEED;
            } else {
                // so打补丁失败
                status = CheckGameStatus.LIB_PATCH_FAILED;
            }
        } else {
            // assets打补丁失败
            status = CheckGameStatus.ASSETS_PATCH_FAILED;
        }
        return status;
    }

    /**
     * 对全量压缩包的处理
     */
    private CheckGameStatus applyAll() {
        // 资源部分，重命名
        File patchAssets = pm.getPatchCompleteAssets(gameId, destVersion);
        CheckGameStatus status;
        if (patchAssets.exists()) {
            // 为游戏资源重命名
            boolean rename = patchAssets.renameTo(pm.getGameUpdateAssets(gameId, destVersion));
            if (rename) {
                // 资源重命名完成
                // -----------------------开始拷贝so-------------------------
                boolean isLibPatch;
                File destLib = pm.getGameLib(gameId, destVersion);
                File patchLib = pm.getPatchCompleteLib(gameId, destVersion);
                // A lib shipped in the complete package takes precedence over the loaded lib.
                // Either way the result lands at the destVersion lib path.
                if (patchLib.exists()) {
                    // 如果全量里面有lib，那么就用全量包里的lib文件
                    isLibPatch = FileUtils.copyFile(patchLib, destLib);
                } else {
                    // 如果全量里面没有lib，就拷贝当前加载的lib
                    File srcLib = pm.getLoadLib();
                    isLibPatch = FileUtils.copyFile(srcLib, destLib);
                }
                if (isLibPatch) {
                    // so拷贝成功
                    status = CheckGameStatus.SUCCEED;
                } else {
                    // so拷贝失败
                    status = CheckGameStatus.LIB_COPY_FAILED;
                }
            } else {
                // 资源目录重命名失败
                status = CheckGameStatus.ASSETS_RENAME_FAILED;
            }
        } else {
            // 游戏全量包里面没有assets信息
            status = CheckGameStatus.ASSETS_MISS;
        }
        return status;
    }

    /**
     * 资源打补丁
     *
     * @param srcFile   被打补丁文件路径
     * @param destFile  打完补丁的文件路径
     * @param patchFile 补丁文件路径
     * @return 是否成功
     */
    private boolean bspatch(File srcFile, File destFile, File patchFile) {
        // PatchUtils.patch signals success with a return value of 0; any other value counts as
        // failure.
        return PatchUtils.patch(srcFile.getAbsolutePath(), destFile.getAbsolutePath(), patchFile.getAbsolutePath()) == 0;
    }

    /**
     * Receives the install result on the main thread: onFinish only for SUCCEED, otherwise onError
     * with the failing status.
     */
    public interface InstallCallback {
        void onFinish();

        void onError(CheckGameStatus status);
    }
}
