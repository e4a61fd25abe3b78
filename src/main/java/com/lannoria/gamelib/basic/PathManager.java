package com.lannoria.gamelib.basic;

import java.io.File;

/**
 * The platform's paths. The download folder is the one extfunction.update.PathManager keeps
 * under the app's external folder.
 */
public class PathManager {

    private static PathManager sInstance;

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
}
