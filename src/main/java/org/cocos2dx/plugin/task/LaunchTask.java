/*
 * Picks the module version to launch on a background thread and makes its library and assets
 * ready. It tries three sources in order: a fully unpacked update newer than the version in
 * Config.txt, then that Config.txt version if its library is present and it is not below the
 * default version, then the module zip. If the caller gave no zip, the zip is first copied out of
 * the APK. The result is the version to launch, or 0 when no source could be prepared.
 */
package org.cocos2dx.plugin.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.torrinor.android.zipfile.APKExpansionSupport;
import com.lannoria.gamelib.cocos2dxplugin.VersionUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.plugin.common.FileManager;
import org.cocos2dx.plugin.model.GameModule;

public class LaunchTask extends AsyncTask<Void, Integer, Integer> {

    private Context context;

    private GameModule module;

    public LaunchTask(Context context, GameModule module) {
        this.context = context;
        this.module = module;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return launch();
    }

    private int launch() {
        FileManager fileManager = FileManager.getInstance();
        int gameId = module.getGameId();
        // The installed version is read from Games/<gameId>/Config.txt under the module folder.
        int previousVersion = VersionUtils.getNewExternalVersion(fileManager.getGameConfig(gameId, module.getModuleName()));
        int updateVersion = VersionUtils.getUpdateVersion(gameId, module.getModuleName());
        int defaultVersion = VersionUtils.getDefaultVersion(context, gameId);
        int launchVersion;
        // Example: Config.txt says 3 and the stored update is 5. Version 5 is used only if
        // app_lib/<id>/<module>/5 holds its library and Patches/<id>/<module>/5/<module> holds its
        // assets.
        if (updateVersion > previousVersion) {
            File lib = fileManager.getLoadLib(gameId, module.getModuleName(), updateVersion);
            File assets = fileManager.getPatchCompleteAssets(gameId, module.getModuleName(), updateVersion);
            if (lib.exists() && assets.exists()) {
                // This path is the same as the load assets folder, so the current assets are
                // removed first to leave the rename a free target. If the rename fails, the code
                // falls through to the installed version.
                deleteDir(fileManager.getUpdateAssets(gameId, module.getModuleName(), updateVersion));
                if (assets.renameTo(fileManager.getLoadAssets(gameId, module.getModuleName()))) {
                    launchVersion = updateVersion;
                    return launchVersion;
                }
            }
        }

        // When the installed version is below the default, e.g. 0 against 2, the bundled package
        // is restored instead.
        if (previousVersion >= defaultVersion) {
            File lib = fileManager.getLoadLib(gameId, module.getModuleName(), previousVersion);
            if (lib.exists()) {
                launchVersion = previousVersion;
                module.setModuleVersion(launchVersion);
                return launchVersion;
            }
        }

        // The zip is copied only when the caller supplied none and a default version is known.
        if (module.getModuleZip() == null && defaultVersion != 0) {
            copyModuleZip(defaultVersion);
        }

        if (module.getModuleZip() != null && module.getModuleZip().exists()) {
            if (restore()) {
                // The version is the one the caller set, or the default set by copyModuleZip.
                launchVersion = module.getModuleVersion();
            } else {
                launchVersion = 0;
            }
        } else {
            launchVersion = 0;
        }

        return launchVersion;
    }

    private void deleteDir(File assets) {
        // Returns quietly for null, missing or non-directory input.
        if (assets == null || !assets.exists() || !assets.isDirectory()) {
            return;
        }

        // Empties the tree depth-first, because File.delete cannot remove a non-empty directory.
        // Failed deletes are ignored.
        for (File file : assets.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDir(file);
            }
        }

        assets.delete();

    }

    private boolean restore() {
        boolean result = false;
        try {

            FileManager fileManager = FileManager.getInstance();
            int gameId = module.getGameId();
            // The zip is expected to hold libgame.so at its top level once unpacked into
            // Games/<gameId>.
            File rawLibFile = new File(fileManager.getGameDir(gameId, module.getModuleName()), System.mapLibraryName("game"));
            // Short-circuits, so the library is copied into its versioned folder only after a
            // successful unzip. The zip and the raw library are deleted only when both steps
            // succeed.
            if (FileUtils.unzipFolder(module.getModuleZip(), fileManager.getGameDir(gameId, module.getModuleName()))
                    && FileUtils.copyFile(rawLibFile, fileManager.getLoadLib(gameId, module.getModuleName(), module.getModuleVersion()))) {
                result = true;
                module.getModuleZip().delete();
                rawLibFile.delete();
            }

        } catch (Exception e) {
            // Any exception leaves result false, so launch returns 0.
            e.printStackTrace();
        }

        return result;
    }

    @SuppressLint("DefaultLocale")
    private void copyModuleZip(int defaultVersion) {
        int gameId = module.getGameId();
        // Example: game 12, module "main" and default 2 give "12_main_2.zip", read from
        // "assets/12_main_2.zip" inside the installed APK.
        String zipName = String.format("%d_%s_%d.zip", gameId, module.getModuleName(), defaultVersion);
        String moduleDir = "assets";
        String zipPath = moduleDir + File.separator + zipName;
        try {
            InputStream is = APKExpansionSupport.getResourceZipFile(new String[]{context.getApplicationInfo().sourceDir})
                    .getInputStream(zipPath);
            File file = new File(context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD), zipName);
            // The module zip and version are set only on a successful copy. Otherwise the zip
            // stays null and launch returns 0.
            if (is != null && FileUtils.copyToFile(is, file)) {
                module.setModuleZip(file);
                module.setModuleVersion(defaultVersion);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
