/*
 * Lazily resolves the download directory through PathUtils under "Download" and caches it in a
 * static field. Both methods log it and either return it or build a file inside it.
 */
package com.lannoria.extfunction.update;

import com.melrevo.log.ZGLog;
import com.melrevo.utils.PathUtils;

import java.io.File;

public class PathManager {

    private static final String DOWNLOAD = "Download";

    /**
     * Null until first use. Either method fills it, and later calls reuse it.
     */
    private static File sAppDownloadDir;

    public static File getDownloadFile(String fileName) {
        if (sAppDownloadDir == null) {
            sAppDownloadDir = PathUtils.getInstance().getExternalFile(DOWNLOAD);
        }
        ZGLog.e("zuoyou", "downloaddir: " + sAppDownloadDir.toString());
        return new File(sAppDownloadDir, fileName);
    }

    public static File getDownloadDir() {
        if (sAppDownloadDir == null) {
            sAppDownloadDir = PathUtils.getInstance().getExternalFile(DOWNLOAD);
        }
        ZGLog.e("zuoyou", "downloaddir: " + sAppDownloadDir.toString());
        return sAppDownloadDir;
    }

}
