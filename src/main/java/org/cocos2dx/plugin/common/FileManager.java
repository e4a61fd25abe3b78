/*
 * Builds the on-disk paths for game modules, their patches and their native libraries, and creates
 * the directories on the way. A single shared instance holds the Android Context, which must be
 * set through setContext before any path method is called. Game and patch folders sit under the
 * app's external files directory, and library folders sit under its private "lib" directory.
 * Directory getters pass their result through mkdirs, so each returned directory exists. File
 * getters only build the File object on top of such a directory.
 */
package org.cocos2dx.plugin.common;

import android.content.Context;

import java.io.File;

/**
 * 获取文件路径的工具类
 *
 */
public class FileManager {

    /**
     * Name of the external files subdirectory that holds unpacked game assets and their
     * Config.txt.
     */
    public static final String TYPE_GAMES = "Games";

    /**
     * External files subdirectory that holds unpacked update packages, both complete and delta.
     */
    public static final String TYPE_PATCHES = "Patches";

    /**
     * External files subdirectory that LaunchTask copies bundled module zips into.
     */
    public static final String TYPE_DOWNLOAD = "Download";

    /**
     * Name passed to Context.getDir; Android prefixes it, giving the app_lib directory in the
     * app's data folder.
     */
    public static final String TYPE_LIB = "lib";

    /**
     * Name of the library patch file expected inside an unpacked delta package.
     */
    public static final String FILE_LIB_PATCH = "lib.patch";

    /**
     * Name of the assets patch, a file or a directory, expected inside an unpacked delta package.
     */
    public static final String FILE_ASSETS_PATCH = "assets.patch";

    /**
     * Base library name; System.mapLibraryName turns "game" into "libgame.so" on Android.
     */
    public static final String LIB_NAME = "game";

    /**
     * Must be set before any path method runs, since each one calls into it.
     */
    public Context context;

    public static FileManager sInstance;

    /**
     * Creates the instance lazily on first call; synchronized so concurrent first calls share one
     * instance.
     */
    public synchronized static FileManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileManager();
        }

        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * @return /Games/[gameId]
     */
    public File getGameDir(int gameId, String modulName) {
        // The path is Games/<gameId>; modulName does not enter it.
        File dir = new File(context.getExternalFilesDir(TYPE_GAMES), String.valueOf(gameId));
        return mkdirs(dir);
    }

    public File getGameConfig(int gameId, String modulName) {
        // Not passed through mkdirs, so the file and its module folder may not exist.
        File config = new File(context.getExternalFilesDir(TYPE_GAMES), String.valueOf(gameId) + File.separator + modulName + File.separator + "Config.txt");
        return config;
    }

    public File getGameDir(int gameId) {
        File dir = new File(context.getExternalFilesDir(TYPE_GAMES), String.valueOf(gameId));
        return mkdirs(dir);
    }

    /**
     * @return /Patches/[gameId]/[gameModule]
     */
    public File getPatchDir(int gameId, String moduleName) {
        // Example: gameId 12 and module "main" give Patches/12/main.
        File dir = new File(context.getExternalFilesDir(TYPE_PATCHES), String.valueOf(gameId) + File.separator + moduleName);
        return mkdirs(dir);
    }

    public File getPatchDir(int gameId) {
        File dir = new File(context.getExternalFilesDir(TYPE_PATCHES), String.valueOf(gameId));
        return mkdirs(dir);
    }

    /**
     * @return app_lib/[gameId]/[gameModule]/[gameVersion]
     */
    public File getLibDir(int gameId, String moduleName, int gameVersion) {
        // Example: (12, "main", 5) gives app_lib/12/main/5.
        File dirModule = new File(context.getDir(TYPE_LIB, Context.MODE_PRIVATE), String.valueOf(gameId) + File.separator + moduleName);
        File dir = new File(dirModule, String.valueOf(gameVersion));
        return mkdirs(dir);
    }

    /**
     * @return app_lib/[gameId]/[gameVersion]
     */
    public File getLibDir(int gameId, int gameVersion) {
        File dirModule = new File(context.getDir(TYPE_LIB, Context.MODE_PRIVATE), String.valueOf(gameId));
        File dir = new File(dirModule, String.valueOf(gameVersion));
        return mkdirs(dir);
    }

    public File getLoadLib(int gameId, String moduleName, int gameVersion) {
        // Module libraries carry the module in their name, so module "main" maps to
        // libgame_main.so.
        String libName = System.mapLibraryName(LIB_NAME + "_" + moduleName);
        File libFile = new File(getLibDir(gameId, moduleName, gameVersion), libName);
        return libFile;
    }

    public File getLoadLib(int gameId, int gameVersion) {
        String libName = System.mapLibraryName(LIB_NAME);
        File libFile = new File(getLibDir(gameId, gameVersion), libName);
        return libFile;
    }

    public File getLoadAssets(int gameId, String moduleName) {
        // Resolves to Games/<gameId>/<moduleName>, the folder the game loads assets from.
        File assetsDir = new File(getGameDir(gameId, moduleName), moduleName);
        return assetsDir;
    }

    public File getUpdateAssets(int gameId, String moduleName, int updateVersion) {
        // updateVersion does not enter the path, so this is the same folder as getLoadAssets;
        // callers delete it and rename new assets into it.
        File assetsDir = new File(getGameDir(gameId, moduleName), moduleName);
        return assetsDir;
    }

    public File getPatchDeltaDir(int gameId, String moduleName, int gameVersion, int updateVersion) {
        // Example: (12, "main", 3, 5) gives Patches/12/main/3_5, one folder per base-to-target
        // pair.
        File dir = new File(getPatchDir(gameId, moduleName), String.format("%s_%s", gameVersion, updateVersion));
        return mkdirs(dir);
    }

    public File getPatchDeltaDir(int gameId, int gameVersion, int updateVersion) {
        File dir = new File(getPatchDir(gameId), String.format("%s_%s", gameVersion, updateVersion));
        return mkdirs(dir);
    }

    public File getPatchDeltaLib(int gameId, String moduleName, int gameVersion, int updateVersion) {
        File patchFile = new File(getPatchDeltaDir(gameId, moduleName, gameVersion, updateVersion), FILE_LIB_PATCH);
        return patchFile;
    }

    public File getPatchDeltaLib(int gameId, int gameVersion, int updateVersion) {
        File patchFile = new File(getPatchDeltaDir(gameId, gameVersion, updateVersion), FILE_LIB_PATCH);
        return patchFile;
    }

    public File getPatchDeltaAssets(int gameId, String moduleName, int gameVersion, int updateVersion) {
        File patchFile = new File(getPatchDeltaDir(gameId, moduleName, gameVersion, updateVersion), FILE_ASSETS_PATCH);
        return patchFile;
    }

    public File getPatchDeltaAssets(int gameId, int gameVersion, int updateVersion) {
        File patchFile = new File(getPatchDeltaDir(gameId, gameVersion, updateVersion), FILE_ASSETS_PATCH);
        return patchFile;
    }

    public File getPatchCompleteDir(int gameId, String moduleName, int updateVersion) {
        // A complete package for version 5 of module "main" unpacks into Patches/12/main/5.
        File dir = new File(getPatchDir(gameId, moduleName), String.valueOf(updateVersion));
        return mkdirs(dir);
    }

    public File getPatchCompleteDir(int gameId, int updateVersion) {
        File dir = new File(getPatchDir(gameId), String.valueOf(updateVersion));
        return mkdirs(dir);
    }

    public File getPatchCompleteLib(int gameId, String moduleName, int updateVersion) {
        // The library inside a complete package is expected as plain libgame.so, without the
        // module suffix that getLoadLib uses.
        File libFile = new File(getPatchCompleteDir(gameId, moduleName, updateVersion), System.mapLibraryName(LIB_NAME));
        return libFile;
    }

    public File getPatchCompleteLib(int gameId, int updateVersion) {
        File libFile = new File(getPatchCompleteDir(gameId, updateVersion), System.mapLibraryName(LIB_NAME));
        return libFile;
    }

    public File getPatchCompleteAssets(int gameId, String moduleName, int updateVersion) {
        // Assets in a complete package sit in a subfolder named after the module, e.g.
        // Patches/12/main/5/main.
        File assetsDir = new File(getPatchCompleteDir(gameId, moduleName, updateVersion), moduleName);
        return assetsDir;
    }

    /**
     * 创建文件夹，保证文件夹存在.
     */
    private File mkdirs(File dir) {
        if (!dir.exists()) {
            // Also creates missing parents; the mkdirs result is not checked, so the returned
            // directory can still be absent.
            dir.mkdirs();
        }
        return dir;
    }

}
