package com.melrevo.download;

/**
 * Callbacks of one download task, delivered on the main thread.
 */
public interface IDownloadListener {

    void onAdd(ZGDownloadInfo downloadInfo);

    void onNotYetStart();

    void onPending();

    void onRunning(ZGDownloadInfo downloadInfo);

    void onPaused(ZGDownloadInfo downloadInfo);

    void onSuccessful(ZGDownloadInfo downloadInfo);

    void onFailed(ZGDownloadInfo downloadInfo, int errorCode, String errorMessage, Exception e);

    void onRemove(ZGDownloadInfo downloadInfo);
}
