/*
 * Static entry point for downloads that routes each call to a ZGDownloadHelper once initApp has
 * found the reflective backend available. initApp must run first because it sets sDownloadCode.
 * Until the code is NORMAL, every operation except resumeDownload(IDownloadListener) logs and
 * returns a fallback instead of touching the helper. Start calls notify listener.onNotYetStart and
 * return "-1", query calls return null, and pause, resume and delete calls do nothing.
 */
package com.melrevo.download;

import android.app.Application;

import com.melrevo.log.ZGLog;

import java.io.File;
import java.util.List;

public class ZGDownLoadUtils {

    private static final String TAG = "DOWNLOAD";

    private static final int STATE_DOWNLOAD_NOT_INIT = 0;
    private static final int STATE_DOWNLOAD_NOT_SUPPORT = 1;
    private static final int STATE_DOWNLOAD_NORMAL = 2;
    /**
     * initApp moves this from NOT_INIT to either NOT_SUPPORT or NORMAL; the switch statements
     * treat any value other than the first two as ready.
     */
    private static int sDownloadCode = STATE_DOWNLOAD_NOT_INIT;
    private static ZGDownloadHelper sDownLoadHelper;

    /**
     * When the backend class cannot be loaded or instantiated, the backend's initApp is skipped
     * and the state becomes NOT_SUPPORT. Calling again replaces the helper and re-evaluates
     * support.
     */
    public static void initApp(Application application) {
        sDownLoadHelper = new ZGDownloadHelper();
        if (!sDownLoadHelper.isSupport()) {
            sDownloadCode = STATE_DOWNLOAD_NOT_SUPPORT;
            return;
        }
        sDownLoadHelper.initApp(application);
        sDownloadCode = STATE_DOWNLOAD_NORMAL;
    }

    /**
     * Returns the backend's task key, or "-1" when downloads are unavailable. In that case
     * listener must be non-null, because onNotYetStart is called on it before returning.
     */
    public static String startDownload(String url, String saveFileName, String pathName, IDownloadListener listener) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                listener.onNotYetStart();
                return "-1";
            default:
                return sDownLoadHelper.startDownload(url, saveFileName, pathName, listener);
        }
    }

    /**
     * Same gating and fallback as startDownload, but forwards to the backend's startDownload2.
     */
    public static String startDownload2(String url, String saveFileName, String pathName, IDownloadListener listener) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                listener.onNotYetStart();
                return "-1";
            default:
                return sDownLoadHelper.startDownload2(url, saveFileName, pathName, listener);
        }
    }

    public static void resumeDownload(String taskKey) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                break;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                break;
            default:
                sDownLoadHelper.resumeDownload(taskKey);
                break;
        }
    }

    /**
     * This overload has no state check and calls the helper directly, so initApp must have run.
     * When the backend instance is missing, the helper call does nothing.
     */
    public static void resumeDownload(IDownloadListener l) {
        sDownLoadHelper.resumeDownload(l);
    }

    public static void pauseDownload(String taskKey) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                break;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                break;
            default:
                sDownLoadHelper.pauseDownload(taskKey);
                break;
        }
    }

    public static void deleteDownload(String taskKey) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                break;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                break;
            default:
                sDownLoadHelper.deleteDownload(taskKey);
                break;
        }
    }

    public static ZGDownloadInfo getDownloadInfo(String taskKey) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return null;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return null;
            default:
                return sDownLoadHelper.getDownloadInfo(taskKey);
        }
    }

    public static List<ZGDownloadInfo> getAllDownloadInfo() {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return null;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return null;
            default:
                return sDownLoadHelper.getAllDownloadInfo();
        }
    }

    /**
     * 判断下载内容(文件)是否已经存在
     *
     * @return 如果存在，返回文件的路径
     */
    public static String getDownloadFile(String url) {
        // Scans every known task for one whose URL matches exactly and whose state is 4, then
        // returns that task's target path only if the file exists on disk. Null covers unavailable
        // downloads, an empty task list and no match.
        List<ZGDownloadInfo> allInfos = getAllDownloadInfo();
        if (allInfos == null || allInfos.size() == 0)
            return null;
        for (ZGDownloadInfo info : allInfos) {
            if (url.contentEquals(info.getUrl()) && info.getState() == 4) {
                String filePath = info.getTargetPath();
                File file = new File(filePath);
                if (file != null && file.exists())
                    return filePath;
            }
        }
        return null;
    }
}
