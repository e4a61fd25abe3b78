/*
 * Applies a downloaded update package on a background thread, either as a complete package or as
 * binary patches against the installed version. The result is a CheckGameStatus telling which step
 * failed, or SUCCEED. Only on SUCCEED does onPostExecute store the installed version as the
 * previous version and the target as the update version. LaunchTask reads that update version to
 * launch the new files, and CleanTask uses both to remove old ones.
 */
package org.cocos2dx.plugin.task;

import android.os.AsyncTask;

import com.cyletix.utils.PatchUtils;
import com.lannoria.gamelib.cocos2dxplugin.CheckGameStatus;
import com.lannoria.gamelib.cocos2dxplugin.VersionUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;

import org.cocos2dx.plugin.common.FileManager;
import org.cocos2dx.plugin.model.GameModule;

public class UpdateTask extends AsyncTask<Void, Void, CheckGameStatus> {

    private int gameId;
    /**
     * The installed version; a delta package is applied on top of it.
     */
    private int moduleVersion;
    /**
     * The target version, taken from the update module.
     */
    private int updateVersion;
    private File zipFile;
    /**
     * Optional base library for a delta update, used instead of the installed version's library.
     */
    private File defaultLib;
    private boolean deltaPatch;
    private String moduleName;

    public UpdateTask(GameModule updateModule, int moduleVersion) {
        this.moduleVersion = moduleVersion;

        gameId = updateModule.getGameId();
        updateVersion = updateModule.getModuleVersion();
        zipFile = updateModule.getModuleZip();
        deltaPatch = updateModule.isDeltaPatch();
        moduleName = updateModule.getModuleName();
    }

    public UpdateTask(GameModule updateModule, int moduleVersion, File defaultLib) {
        this(updateModule, moduleVersion);
        this.defaultLib = defaultLib;
    }

    @Override
    protected CheckGameStatus doInBackground(Void... params) {
        if (deltaPatch) {
            return patchDelta();
        } else {
            return patchComplete();
        }
    }

    @Override
    protected void onPostExecute(CheckGameStatus status) {
        super.onPostExecute(status);
        if (status == CheckGameStatus.SUCCEED) {
            VersionUtils.savePreviousVersion(gameId, moduleName, moduleVersion);
            VersionUtils.saveUpdateVersion(gameId, moduleName, updateVersion);
        }
    }

    private CheckGameStatus patchComplete() {
        CheckGameStatus status;
        if (zipFile == null || !zipFile.exists()) {
            status = CheckGameStatus.ZIP_FILE_MISS;
        } else {
            FileManager fileManager = FileManager.getInstance();
            // Example: version 5 of "main" unpacks into Patches/<id>/main/5, which must then
            // contain a main folder and libgame.so.
            if (!FileUtils.unzipFolder(zipFile, fileManager.getPatchCompleteDir(gameId, moduleName, updateVersion))) {
                status = CheckGameStatus.UNZIP_FAILED;
            } else {

                File assets = fileManager.getPatchCompleteAssets(gameId, moduleName, updateVersion);
                File patchLib = fileManager.getPatchCompleteLib(gameId, moduleName, updateVersion);
                if (!assets.exists() || !patchLib.exists()) {
                    status = CheckGameStatus.PATCH_FILE_MISS;
                } else {
                    // If Config.txt already names the target version, the unpacked assets stay in
                    // the patch folder.
                    if (updateVersion != VersionUtils.getNewExternalVersion(fileManager.getGameConfig(gameId, moduleName))) {
                        // Clears the load assets folder, because the update path equals it, so the
                        // new assets can be renamed into place.
                        deleteDir(fileManager.getUpdateAssets(gameId, moduleName, updateVersion));
                        if (!assets.renameTo(fileManager.getUpdateAssets(gameId, moduleName, updateVersion))) {
                            status = CheckGameStatus.ASSETS_RENAME_FAILED;
                            // Returns early, so the library is not copied when the assets could
                            // not be moved.
                            return status;
                        }
                    }

                    // Copied to the versioned name LaunchTask checks, e.g.
                    // app_lib/<id>/main/5/libgame_main.so.
                    File loadLib = fileManager.getLoadLib(gameId, moduleName, updateVersion);
                    if (FileUtils.copyFile(patchLib, loadLib)) {
                        status = CheckGameStatus.SUCCEED;

                    } else {
                        status = CheckGameStatus.LIB_COPY_FAILED;
                    }
                }
            }
        }

        return status;
    }

    private void deleteDir(File assets) {
        // Returns quietly for null, missing or non-directory input.
        if (assets == null || !assets.exists() || !assets.isDirectory()) {
            return;
        }

        // Depth-first, so each directory is empty before it is deleted. Failed deletes are
        // ignored.
        for (File file : assets.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDir(file);
            }
        }

        assets.delete();

    }

    private CheckGameStatus patchDelta() {
        CheckGameStatus status;
        if (zipFile == null || !zipFile.exists()) {
            status = CheckGameStatus.ZIP_FILE_MISS;
        } else {
            FileManager fileManager = FileManager.getInstance();
            // Example: installed 3 and target 5 unpack into Patches/<id>/<module>/3_5, which must
            // contain assets.patch and lib.patch.
            if (!FileUtils.unzipFolder(zipFile, fileManager.getPatchDeltaDir(gameId, moduleName, moduleVersion, updateVersion))) {
                status = CheckGameStatus.UNZIP_FAILED;
            } else {

                File deltaAssets = fileManager.getPatchDeltaAssets(gameId, moduleName, moduleVersion, updateVersion);
                File deltaLib = fileManager.getPatchDeltaLib(gameId, moduleName, moduleVersion, updateVersion);
                if (!deltaAssets.exists() || !deltaLib.exists()) {
                    status = CheckGameStatus.PATCH_FILE_MISS;
                } else {
                    File oldAssets = fileManager.getLoadAssets(gameId, moduleName);
                    // This and oldAssets resolve to the same folder, Games/<gameId>/<module>, so
                    // the patched files are written back over the loaded ones.
                    File newAssets = fileManager.getUpdateAssets(gameId, moduleName, updateVersion);
                    File patchAssets = fileManager.getPatchDeltaAssets(gameId, moduleName, moduleVersion, updateVersion);
                    // Assets are patched before the library, so a LIB_PATCH_FAILED result leaves
                    // the assets already patched.
                    if (!bspatch(oldAssets, newAssets, patchAssets)) {
                        status = CheckGameStatus.ASSETS_PATCH_FAILED;
                    } else {

                        File oldLib;
                        if (defaultLib != null) {
                            oldLib = defaultLib;
                        } else {
                            oldLib = fileManager.getLoadLib(gameId, moduleName, moduleVersion);
                        }
                        // The patched library is written under the target version's folder,
                        // leaving the base version's library in place.
                        File newLib = fileManager.getLoadLib(gameId, moduleName, updateVersion);
                        if (bspatch(oldLib, newLib, deltaLib)) {
                            status = CheckGameStatus.SUCCEED;
                        } else {
                            status = CheckGameStatus.LIB_PATCH_FAILED;
                        }
                    }
                }
            }
        }

        return status;
    }

    /**
     * Walks a patch folder recursively and stops at the first failing file, so later files stay
     * unpatched. An empty patch folder counts as success.
     */
    private boolean bspatch(File oldFile, File newFile, File patch) {
        // 资源是目录：补丁目录里的每个补丁给同名的资源文件打补丁
        if (patch.isDirectory()) {
            for (File file : patch.listFiles()) {
                if (!bspatch(new File(oldFile, file.getName()), new File(newFile, file.getName()), file)) {
                    return false;
                }
            }
            return true;
        }
        // PatchUtils.patch is taken to succeed when it returns 0.
        return PatchUtils.patch(oldFile.getAbsolutePath(), newFile.getAbsolutePath(), patch.getAbsolutePath()) == 0;
    }

}
