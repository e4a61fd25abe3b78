/*
 * Drives the app self-update flow after an update check. The silent, notify and force callbacks
 * each set updateType and call checkApkDownload with their flags. That method either points to an
 * already installed target app, offers an APK downloaded earlier, or starts or offers a download.
 * The listener from buildListener updates the shared downloadStatus, drives the inherited progress
 * and finish dialogs unless the update is silent, and reports milestones through ReportConstant.
 * The "updateApk" preferences hold the last downloaded file name, which onLatestVersion later
 * deletes.
 */
package com.lannoria.extfunction.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.updateapk.R;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.IPlatformCallback;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.utils.AndroidUtils;

import java.io.File;

public class UpdateApkHelper extends UpdateHelper {

    /**
     * Private and set only in onRunning, never cleared, so the halfway report is sent at most once
     * per helper.
     */
    private boolean isDownloadReport;

    /**
     * Counts automatic retries after a silent download fails. Capped at 5 and never reset, so
     * there are at most five retries per helper.
     */
    private int downloadTime = 0;

    public UpdateApkHelper(Context context, IPlatformCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onLatestVersion() {
        // Looks up the file name stored by the last successful download. Deletion runs on a new
        // thread and only when the path is an existing regular file.
        SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE);
        final String name = sp.getString("apkFileName", "");
        final File previousApk = PathManager.getDownloadFile(name);
        if (previousApk.isFile()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    previousApk.delete();
                }
            }).start();
        }
    }

    @Override
    public void onSilentUpdate(final UpdateInfo updateInfo) {
        // Silent passes (forceUpdate false, silentUpdate true), notify passes both false, and
        // force passes forceUpdate true. The updateType string prefixes every report below.
        updateType = "slient";
        checkApkDownload(updateInfo, false, true);
    }

    @Override
    public void onNotifyUpdate(UpdateInfo updateInfo) {
        updateType = "notify";
        checkApkDownload(updateInfo, false, false);
    }

    @Override
    public void onForceUpdate(UpdateInfo updateInfo) {
        updateType = "force";
        checkApkDownload(updateInfo, true, false);
    }

    @Override
    protected void onFinishClick(String targetPath, String packageName) {
        // Installs only when the archive's own package name equals the expected one. A file that
        // cannot be parsed yields null and fails this check.
        String loaclpackageName = getLocalPackageName(targetPath);
        if (TextUtils.equals(loaclpackageName, packageName)) {
            // A target package other than this app that is already installed gets the new-package
            // dialog instead of reinstalling.
            if (!TextUtils.equals(packageName, this.mContext.getPackageName())
                    && AndroidUtils.isApkInstalled(this.mContext, packageName)) {
                showNewPackDialog(packageName);
            } else {
                AndroidUtils.installApk(this.mContext, targetPath);
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_PACKAGENAME_START ,""+ updateType);// 安装apk
                // The receiver is registered after the install request so it can observe the
                // result.
                apkReceiver.registerReceiver(mContext);
            }
        } else {
            // On mismatch, the open dialog is closed with an error toast.
            if (mDialog != null && mDialog.isShowing()) {
                ZenToast.showToast("安装包错误");
                mDialog.dismiss();
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Report value is "archivePackage#expectedPackage", e.g. "null#com.x" when the archive
            // could not be parsed.
            stringBuilder.append(loaclpackageName).append("#").append(packageName);
            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_PACKAGENAME_ERROR , stringBuilder.toString());// 安装包错误
        }
    }

    private void checkApkDownload(final UpdateInfo updateInfo, final boolean forceUpdate, final boolean silentUpdate) {
        // The listener is stored first so any later download, resume or retry uses callbacks bound
        // to this update's flags.
        this.mDownLoadListener = buildListener(updateInfo, forceUpdate, silentUpdate);
        String filePath = ZGDownLoadUtils.getDownloadFile(updateInfo.getUrl());

        // Checks, in order: another app already installed, then a downloaded file, then no file.
        if (!TextUtils.equals(updateInfo.getPackageName(), mContext.getPackageName())
                && AndroidUtils.isApkInstalled(mContext, updateInfo.getPackageName())) {
            showNewPackDialog(updateInfo.getPackageName());
        } else if (!TextUtils.isEmpty(filePath)) {
            // A non-empty path from ZGDownLoadUtils is treated as a finished download.
            this.downloadStatus = DownloadStatus.DOWNLOADED;
            if (TextUtils.equals(updateInfo.getPackageName(), getLocalPackageName(filePath))) {
                SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE);
                // A stored hasshow value of true resets the isFirst preference to 0 before the
                // dialog appears.
                boolean hasshow = sp.getBoolean("hasshow", false);
                if (hasshow){
                    sp.edit().putInt("isFirst", 0).commit();
                }
                if (silentUpdate) {
                    // Silent updates never pass forceUpdate here. The dialog's last argument comes
                    // from the server's forceInstall value instead of 0.
                    showFinishDialog(false, filePath, updateInfo.getPackageName(), updateInfo.getmForceInstall());
                } else {
                    showFinishDialog(forceUpdate, filePath, updateInfo.getPackageName(), 0);
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getLocalPackageName(filePath)).append("#").append(updateInfo.getPackageName());
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_PACKAGENAME_ERROR , stringBuilder.toString());// 安装包错误
                // A file with the wrong package is reported, then onLatestVersion removes the APK
                // recorded by the last successful download.
                onLatestVersion();
            }
        } else {
            if (silentUpdate) {
                startDownload(updateInfo);
                StringBuilder stringBuilder = new StringBuilder();
                // Report value is "type#wifi", e.g. "slient#1" when Wi-Fi is connected.
                stringBuilder.append(updateType).append("#").append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_STAR , stringBuilder.toString());// 开始下载
            } else {
                showDownloadDialog(updateInfo, forceUpdate);
            }
        }
    }

    private String getLocalPackageName(String path) {
        PackageManager pm = mContext.getPackageManager();
        // Parses the APK file itself. A missing or unreadable archive returns null.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String loaclpackageName = null;
        if (info != null) {
            loaclpackageName = info.packageName;
        }
        return loaclpackageName;
    }

    protected IDownloadListener buildListener(final UpdateInfo updateInfo, final boolean forceUpdate, final boolean silentUpdate) {
        return new IDownloadListener() {
            @Override
            public void onAdd(ZGDownloadInfo downloadInfo) {
            }

            @Override
            public void onNotYetStart() {
            }

            @Override
            public void onPending() {
                downloadStatus = DownloadStatus.DOWNLOADING;
                // Silent downloads never touch the dialogs. This check repeats in each listener
                // callback.
                if (!silentUpdate) {
                    setIndeterminate("加载中……");
                }
            }

            @Override
            public void onRunning(ZGDownloadInfo downloadInfo) {
                // The first tick whose progress exceeds 50 sends "type#wifi#progress", e.g.
                // "notify#0#51".
                if (!isDownloadReport && downloadInfo.getProgress() > 50) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(updateType).append("#").append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0)).append("#").append((int) downloadInfo.getProgress());
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_RUNNING , stringBuilder.toString());// 下载进度超过50%
                    isDownloadReport = true;
                }
                downloadStatus = DownloadStatus.DOWNLOADING;
                // While not silent and not dismissed, every tick re-shows the update dialog and
                // pushes the new progress into it.
                if (!silentUpdate && !dismiss) {
                    showUpdateDialog(forceUpdate);
                    setProgress((int) downloadInfo.getProgress(), downloadInfo.getProgressText());
                }
            }

            @Override
            public void onPaused(ZGDownloadInfo downloadInfo) {
                // 下载暂停显示重新下载
                downloadStatus = DownloadStatus.NOTDOWNLOAD;
                // Interactive updates ask the user to resume. Silent ones resume at once, by
                // download key when one is set, otherwise by listener.
                if (!silentUpdate) {
                    showResumeDialog(updateInfo, forceUpdate, (int) downloadInfo.getProgress());
                } else if (!TextUtils.isEmpty(mDownloadKey)) {
                    ZGDownLoadUtils.resumeDownload(mDownloadKey);
                } else {
                    ZGDownLoadUtils.resumeDownload(mDownLoadListener);
                }
            }

            @Override
            public void onSuccessful(ZGDownloadInfo downloadInfo) {
                // 下载完成
                downloadStatus = DownloadStatus.DOWNLOADED;
                // For interactive updates, onFinishClick starts installation immediately, and the
                // finish dialog is then shown as well.
                if (!silentUpdate) {
                    onFinishClick(downloadInfo.getTargetPath(), updateInfo.getPackageName());
                    showFinishDialog(forceUpdate, downloadInfo.getTargetPath(), updateInfo.getPackageName(), 0);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(updateType).append("#").append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_SUCCESS , stringBuilder.toString());// 下载完成
                SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                // The stored name is what onLatestVersion later resolves in the download directory
                // and deletes.
                et.putString("apkFileName", updateInfo.getName()).commit();

            }

            @Override
            public void onFailed(ZGDownloadInfo downloadInfo, int statusCode, String reason, Exception exception) {
                // 下载失败
                downloadStatus = DownloadStatus.NOTDOWNLOAD;
                StringBuilder stringBuilder = new StringBuilder();
                // Report value is "type#wifi#reason". The reason text is appended as given.
                stringBuilder.append(updateType).append("#").append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0)).append("#").append(reason);
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_FAILED , stringBuilder.toString());// 下载失败
                // A status code of 1000 skips both the error UI and the silent retry.
                if (statusCode != 1000) {
                    if (!silentUpdate) {
                        ivFinish.setVisibility(View.VISIBLE);
                        removeProgress();
                        ZenToast.showToast(R.string.cy_download_failed);
                    } else {
                        // Silent retries happen only on Wi-Fi and stop once downloadTime reaches
                        // 5.
                        if (AndroidUtils.isWifiConnected(mContext) && downloadTime < 5) {
                            startDownload(updateInfo);
                            downloadTime++;
                        }
                    }
                }
            }

            @Override
            public void onRemove(ZGDownloadInfo downloadInfo) {
                // 下载删除
            }
        };
    }
}
