package com.melrevo.download;

import android.app.Application;

import java.util.List;

/**
 * What the download module offers; ZGDownloadHelper forwards each call to it by reflection.
 */
public interface IDownload {

    void initApp(Application application);

    String startDownload(String url, String saveFileName, String pathName, IDownloadListener listener);

    void resumeDownload(String taskKey);

    void resumeDownload(IDownloadListener l);

    void pauseDownload(String taskKey);

    void deleteDownload(String taskKey);

    ZGDownloadInfo getDownloadInfo(String taskKey);

    List<ZGDownloadInfo> getAllDownloadInfo();
}
