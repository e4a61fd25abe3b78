/*
 * Base callback for download state changes. Subclasses must handle the not-started, pending,
 * running, successful, paused and failed states, while onAdd and onRemove do nothing unless
 * overridden. An arbitrary user tag can be stored on a listener and read back.
 */
package com.torrinor.lzy.okserver.listener;

import com.torrinor.lzy.okserver.download.DownloadInfo;

/**
 * 下载监听
 */
public abstract class DownloadListener {

    private Object userTag;

    public DownloadListener() {
    }

    public void onAdd(DownloadInfo downloadInfo) {
    }

    public abstract void onNotYetStart();

    public abstract void onPending();

    public abstract void onRunning(DownloadInfo downloadInfo);

    public abstract void onSuccessful(DownloadInfo downloadInfo);

    public abstract void onPaused(DownloadInfo downloadInfo);

    public abstract void onFailed(DownloadInfo downloadInfo, int failedCode, String msg, Exception e);

    public void onRemove(DownloadInfo downloadInfo) {
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
