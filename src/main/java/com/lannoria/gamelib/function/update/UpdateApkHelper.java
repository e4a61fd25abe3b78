/*
 * Carries out an APK self-update after an update check. Each update callback sets a report label
 * and calls checkApkDownload, which picks one of three paths: it offers an already installed
 * separate package, reuses a finished download whose package name matches, or starts a fresh
 * download, silently or through a dialog. A listener built for each check tracks the inherited
 * downloadStatus, updates the progress UI unless the update is silent, and reports success or
 * failure with the label and the Wi-Fi state. On success the APK name is saved in the "updateApk"
 * preferences, and onLatestVersion reads it to delete that file.
 */
package com.lannoria.gamelib.function.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.update.UpdateInfo;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.utils.AndroidUtils;

import java.io.File;

public class UpdateApkHelper extends UpdateHelper {

    private boolean mNotifyInstall;

    public UpdateApkHelper(Context context, IPlatformCallback callback) {
        super();
        this.mContext = context;
        this.mCallback = callback;
        isFromApk = true;
    }

    @Override
    public void onLatestVersion() {
        // 清除前一个版本
        SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE);
        // Only a path that is an existing regular file is deleted. The delete runs on its own
        // thread, and its result is not checked.
        String fileName = sp.getString("apkFileName", "");
        final File previousApk = PathManager.getInstance().getDownloadFile(fileName);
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
    public void onSilentUpdate(UpdateInfo info) {
        // The label goes into the success and failure reports, for example "slient#1". The two
        // flags select force (true, false), notify (false, false) or silent (false, true) handling
        // in checkApkDownload and the listener.
        updateType = "slient";
        checkApkDownload(info, false, true);
    }

    @Override
    public void onNotifyUpdate(UpdateInfo info) {
        updateType = "notify";
        checkApkDownload(info, false, false);
    }

    @Override
    public void onForceUpdate(UpdateInfo info) {
        updateType = "force";
        checkApkDownload(info, true, false);
    }

    @Override
    protected void onFinishClick(String path, String packageName) {
        // Installs only an archive whose own package name equals the expected one.
        // getLocalPackageName returns null for an unreadable file, so that file fails the check
        // for any non-null expected name.
        String lpackname = getLocalPackageName(path);
        //校验包名
        if(TextUtils.equals(lpackname,packageName)) {
            // A separate package that is already installed is offered through showNewPackDialog
            // rather than installed again. The app's own package, or one not yet installed, is
            // installed from the path.
            if (!TextUtils.equals(packageName, mContext.getPackageName()) && AndroidUtils.isApkInstalled(mContext, packageName)) {
                showNewPackDialog(packageName);
            } else {
                AndroidUtils.installApk(mContext, path);
                apkReceiver.registerReceiver(mContext);
            }
        }else{
            if (mDialog != null && mDialog.isShowing()) {
                ZenToast.showToast("安装包错误");
                mDialog.dismiss();
            }
            // The report value is "archivePackage#expectedPackage", for example
            // "null#com.example.game" when the file could not be parsed.
            StringBuilder data=new StringBuilder();
            data.append(lpackname).append("#").append(packageName);
            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_PACKAGENAME_ERROR, data.toString());
        }
    }

    /**
     * 检查apk下载状态，更新界面
     *
     * @param info        更新信息
     * @param forceUpdate 是否强制更新
     *                    可能出现的状态：任务未开始，失败，下载中，
     */
    private void checkApkDownload(UpdateInfo info, boolean forceUpdate, boolean silentUpdate) {
        // The listener is stored in the inherited field first, so onPaused's resume-by-listener
        // and any later download use the listener built for this check's flags.
        mDownLoadListener = buildListener(info, forceUpdate, silentUpdate);

        String fileName = ZGDownLoadUtils.getDownloadFile(info.getUrl());
        // A separate package already installed on the device takes priority over any downloaded
        // file.
        if (!TextUtils.equals(info.getPackageName(), mContext.getPackageName()) && AndroidUtils.isApkInstalled(mContext, info.getPackageName())) {
            showNewPackDialog(info.getPackageName());
        } else if (!TextUtils.isEmpty(fileName)) {
            // A silent update with a matching file goes straight to installation; the other kinds
            // first show the finish dialog.
            if(TextUtils.equals(info.getPackageName(),getLocalPackageName(fileName))){
                if (silentUpdate) {
                    onFinishClick(fileName, info.getPackageName());
                } else {
                    showFinishDialog(forceUpdate, fileName, info.getPackageName());
                }
            }else{
                StringBuilder data=new StringBuilder();
                data.append(getLocalPackageName(fileName)).append("#").append(info.getPackageName());
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_PACKAGENAME_ERROR, data.toString());
                // Another package or a broken file: it is dropped and downloaded again
                new File(fileName).delete();
                if (silentUpdate) {
                    startDownload(info);
                } else {
                    showDownloadDialog(info, forceUpdate);
                }
            }
        } else {
            if (silentUpdate) {
                startDownload(info);
            } else {
                showDownloadDialog(info, forceUpdate);
            }
        }
    }

    /**
     * 获取apk文件的包名
     *
     * @param apkPath
     * @return
     */
    private String getLocalPackageName(String apkPath) {
        // GET_ACTIVITIES also asks the parser for activity info, but only packageName is used;
        // null is returned when the archive cannot be parsed.
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return (info != null ? info.packageName : null);
    }

    /**
     * 构建下载监听
     *
     * @param info
     * @param forceUpdate
     * @param silentUpdate
     * @return
     */
    protected IDownloadListener buildListener(final UpdateInfo info, final boolean forceUpdate, final boolean silentUpdate) {
        return new IDownloadListener() {

            @Override
            public void onAdd(ZGDownloadInfo zgDownloadInfo) {

            }

            @Override
            public void onNotYetStart() {

            }

            @Override
            public void onPending() {
                // Pending and running both count as downloading; silent updates skip all UI.
                downloadStatus = DownloadStatus.DOWNLOADING;
                if (silentUpdate) return;
                setIndeterminate("加载中……");
            }

            @Override
            public void onRunning(ZGDownloadInfo downloadInfo) {
                downloadStatus = DownloadStatus.DOWNLOADING;
                if (silentUpdate) return;
                // Once the inherited dismiss flag is set, progress stops updating the dialog, but
                // nothing here halts the download.
                if (dismiss) return;
                showUpdateDialog(forceUpdate);
                setProgress((int) downloadInfo.getProgress(), downloadInfo.getProgressText());
            }

            @Override
            public void onPaused(ZGDownloadInfo downloadInfo) {
                // A paused download counts as NOTDOWNLOAD. An interactive update asks the user to
                // resume at the current percentage. A silent one resumes at once, by mDownloadKey
                // when it is set, otherwise through the stored listener.
                downloadStatus = DownloadStatus.NOTDOWNLOAD;
                if (!silentUpdate) {
                    showResumeDialog(info, forceUpdate, (int) downloadInfo.getProgress());
                } else {
                    if(!TextUtils.isEmpty(mDownloadKey)) {
                        ZGDownLoadUtils.resumeDownload(mDownloadKey);
                    }else{
                        ZGDownLoadUtils.resumeDownload(mDownLoadListener);
                    }
                }
            }

            @Override
            public void onSuccessful(ZGDownloadInfo downloadInfo) {
                downloadStatus = DownloadStatus.DOWNLOADED;

                // An interactive update passes the downloaded path to onFinishClick and then to
                // showFinishDialog. A silent one is not installed here; checkApkDownload installs
                // it the next time it finds the file.
                if (!silentUpdate) {
                    onFinishClick(downloadInfo.getTargetPath(), info.getPackageName());
                    showFinishDialog(forceUpdate, downloadInfo.getTargetPath(), info.getPackageName());
                }

                // The success report is the label, then "#", then 1 on Wi-Fi or 0 otherwise, for
                // example "force#1".
                StringBuilder data=new StringBuilder();
                data.append(updateType)
                        .append("#")
                        .append(AndroidUtils.isWifiConnected(mContext)?String.valueOf(1):String.valueOf(0));
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET,
                        ReportConstant.DOWNLOAD_SUCCESS, data.toString());

                SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                // isFirst is changed to 0 only while it still reads 1 (its default); this edit and
                // apkFileName are both saved by the single synchronous commit below.
                if (sp.getInt("isFirst", 1) == 1) {
                    et.putInt("isFirst", 0);
                }
                // The saved name comes from info.getName(), and onLatestVersion passes it to
                // PathManager.getDownloadFile to find the file to delete.
                et.putString("apkFileName", info.getName()).commit();
            }

            @Override
            public void onRemove(ZGDownloadInfo zgDownloadInfo) {

            }

            @Override
            public void onFailed(ZGDownloadInfo downloadInfo, int errorCode, String errorMessage, Exception e) {
                downloadStatus = DownloadStatus.NOTDOWNLOAD;
                StringBuilder data=new StringBuilder();
                // The failure report also adds the error message, for example "notify#0#" followed
                // by the message text.
                data.append(updateType)
                        .append("#")
                        .append(AndroidUtils.isWifiConnected(mContext)?String.valueOf(1):String.valueOf(0))
                        .append("#").append(errorMessage);
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET,ReportConstant.DOWNLOAD_FAILED, data.toString());

                // Error code 1000 only updates the status and the report. Any other code makes an
                // interactive update show the finish icon, remove the progress view and show a
                // toast. A silent update is restarted while on Wi-Fi, and this repeats for as long
                // as each attempt fails there.
                if(errorCode!=1000) {
                    if (!silentUpdate) {
                        ivFinish.setVisibility(View.VISIBLE);
                        removeProgress();
                        ZenToast.showToast(R.string.cy_download_failed);
                    } else {
                        // 如果是wifi连接情况，继续下载
                        if (AndroidUtils.isWifiConnected(mContext)) {
                            startDownload(info);
                        }
                    }
                }
            }
        };
    }
}
