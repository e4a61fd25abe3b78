/*
 * Works out where a game's asset zips, native libraries and patch files live, mostly by asking
 * FileManager's singleton and, for downloads, the update package's static PathManager. A single
 * lazily made instance also holds two settable slots, the library and the assets chosen for
 * loading. Nothing in this class fills those slots. The asset zip names are built here on top of
 * FileManager's folders, while library and patch paths come straight from FileManager. The APK
 * library paths read the app context through FileManager, so that context must be set before they
 * are called.
 */
package com.lannoria.gamelib.basic;

import com.melrevo.utils.FileUtils;

import org.cocos2dx.plugin.common.FileManager;

import java.io.File;
import java.io.IOException;

/**
 * The platform's paths. The download folder is the one extfunction.update.PathManager keeps
 * under the app's external folder. The main game's files sit in FileManager's folders (whose
 * context Cocos2dEngine sets): its assets are one zip file, its library one .so per version.
 */
public class PathManager {

    /**
     * The same name is used for a game's base assets and for a complete patch's assets, so the two
     * are told apart only by their folder.
     */
    private static final String ASSETS = "assets.zip";

    /**
     * Made on the first getInstance call; the method is synchronized so that concurrent first
     * calls share one instance.
     */
    private static PathManager sInstance;

    /**
     * Null until setLoadLib is called; the setter stores any value, null included, without checks.
     */
    private File mLoadLib;

    /**
     * Null until setLoadAssets is called, just like mLoadLib.
     */
    private File mLoadAssets;

    public static synchronized PathManager getInstance() {
        if (sInstance == null) {
            sInstance = new PathManager();
        }
        return sInstance;
    }

    public File getDownloadDir() {
        return com.lannoria.extfunction.update.PathManager.getDownloadDir();
    }

    public File getDownloadFile(String fileName) {
        return com.lannoria.extfunction.update.PathManager.getDownloadFile(fileName);
    }

    public File getLoadLib() {
        return mLoadLib;
    }

    public void setLoadLib(File loadLib) {
        mLoadLib = loadLib;
    }

    public File getLoadAssets() {
        return mLoadAssets;
    }

    public void setLoadAssets(File loadAssets) {
        mLoadAssets = loadAssets;
    }

    /**
     * @return /Games/[gameId]/assets.zip
     */
    public File getGameAssets(int gameId) {
        return new File(FileManager.getInstance().getGameDir(gameId), ASSETS);
    }

    /**
     * @return /Games/[gameId]/assets_[updateVersion].zip
     */
    public File getGameUpdateAssets(int gameId, int updateVersion) {
        // For example, updateVersion 3 gives assets_3.zip inside the same game folder that holds
        // assets.zip.
        return new File(FileManager.getInstance().getGameDir(gameId), String.format("assets_%d.zip", updateVersion));
    }

    /**
     * @return app_lib/[gameId]/[gameVersion]/libgame.so
     */
    public File getGameLib(int gameId, int gameVersion) {
        return FileManager.getInstance().getLoadLib(gameId, gameVersion);
    }

    /**
     * @return the main game's library shipped in the APK: libgame.so
     */
    public File getDefaultLib() {
        // On Android, System.mapLibraryName adds the lib prefix and the .so suffix to the base
        // name.
        return new File(getNativeLibraryDir(), System.mapLibraryName(FileManager.LIB_NAME));
    }

    /**
     * @return a collected game's library shipped in the APK: libgame_[gameId].so
     */
    public File getDefaultLib(int gameId) {
        // For gameId 7 the base name becomes FileManager.LIB_NAME followed by _7, and then it is
        // mapped to the platform's file name.
        return new File(getNativeLibraryDir(), System.mapLibraryName(FileManager.LIB_NAME + "_" + gameId));
    }

    public File getPatchDeltaDir(int gameId, int gameVersion, int updateVersion) {
        return FileManager.getInstance().getPatchDeltaDir(gameId, gameVersion, updateVersion);
    }

    public File getPatchDeltaAssets(int gameId, int gameVersion, int updateVersion) {
        return FileManager.getInstance().getPatchDeltaAssets(gameId, gameVersion, updateVersion);
    }

    public File getPatchDeltaLib(int gameId, int gameVersion, int updateVersion) {
        return FileManager.getInstance().getPatchDeltaLib(gameId, gameVersion, updateVersion);
    }

    public File getPatchCompleteDir(int gameId, int updateVersion) {
        return FileManager.getInstance().getPatchCompleteDir(gameId, updateVersion);
    }

    /**
     * @return /Patches/[gameId]/[updateVersion]/assets.zip
     */
    public File getPatchCompleteAssets(int gameId, int updateVersion) {
        // Resolves the folder for this update through getPatchCompleteDir, then appends the shared
        // assets.zip name.
        return new File(getPatchCompleteDir(gameId, updateVersion), ASSETS);
    }

    public File getPatchCompleteLib(int gameId, int updateVersion) {
        return FileManager.getInstance().getPatchCompleteLib(gameId, updateVersion);
    }

    public void deletePatchDir(int gameId) throws IOException {
        // Removes the game's patch folder as FileManager resolves it, along with everything under
        // it. Any IOException is passed on to the caller.
        FileUtils.deleteDirectory(FileManager.getInstance().getPatchDir(gameId));
    }

    public void deleteGameLibDir(int gameId, int gameVersion) throws IOException {
        // Removes only the library folder for this one game version. Folders for other versions of
        // the same game are left alone.
        FileUtils.deleteDirectory(FileManager.getInstance().getLibDir(gameId, gameVersion));
    }

    private String getNativeLibraryDir() {
        // Fails if FileManager has no context yet, because getApplicationInfo is called on it.
        return FileManager.getInstance().getContext().getApplicationInfo().nativeLibraryDir;
    }
}
