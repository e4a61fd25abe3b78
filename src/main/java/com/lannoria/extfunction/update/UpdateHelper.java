/*
 * Base for update callbacks that drives one update dialog. showUpdateDialog builds the dialog and
 * caches its views in fields. The other show methods reuse those views for the download, resume
 * and install states, so showUpdateDialog must run before refreshUi or any view field is used.
 * Downloads go through ZGDownLoadUtils with mDownLoadListener, and the returned key is kept for
 * resuming. Most user actions report an event whose payload starts with "updateType#wifi", and
 * some add the "isFirst" value from the "updateApk" preferences. InstallApkReceiver watches
 * package installs so it can offer to launch the newly installed package.
 */
package com.lannoria.extfunction.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannoria.common.view.ZGDialog;
import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.updateapk.R;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.IPlatformCallback;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.utils.AndroidUtils;

import java.util.List;

/**
 * Subclasses supply onFinishClick and the IUpdateCallback methods, and set mContext, mCallback,
 * mDownLoadListener and updateType.
 */
abstract class UpdateHelper implements IUpdateCallback {
    /**
     * The current state decides which report events the close button and exit dialog send.
     * DOWNLOADING sends none of them.
     */
    protected static enum DownloadStatus{
        NOTDOWNLOAD, DOWNLOADING, DOWNLOADED
    }
    /**
     * Starts as NOTDOWNLOAD and is never reassigned in this class, so any change to it happens in
     * subclasses.
     */
    protected DownloadStatus downloadStatus = DownloadStatus.NOTDOWNLOAD;
    protected Context mContext;
    protected AlertDialog mDialog;
    protected Button btnUpdate;
    protected ProgressBar pbDownload;
    protected ImageView ivFinish;
    protected TextView tvProgress;
    protected TextView tvAnnouncement;
    /**
     * Holds the key returned by startDownload. If it is empty, the resume click looks tasks up by
     * URL instead.
     */
    protected String mDownloadKey;
    /**
     * Passed to every download and also called directly with code 1000 on user cancel. Neither
     * path checks it for null.
     */
    protected IDownloadListener mDownLoadListener;
    /**
     * May be null. It is only notified, with null, when a non-forced dialog is closed.
     */
    protected IPlatformCallback mCallback;
    protected boolean dismiss;
    /**
     * Used as the prefix of every report payload. StringBuilder.append writes a null value as
     * "null".
     */
    protected String updateType;

    /**
     * Saves files into PathManager's download directory under updateInfo's name and keeps the task
     * key for later resumes.
     */
    protected void startDownload(UpdateInfo updateInfo){
        mDownloadKey = ZGDownLoadUtils.startDownload(updateInfo.getUrl(), updateInfo.getName(), PathManager.getDownloadDir().getAbsolutePath(), mDownLoadListener);
    }

    /**
     * 显示自定义更新界面
     *
     * @param forceUpdate
     */
    protected void showUpdateDialog(final boolean forceUpdate) {
        // A dialog that is already showing is reused as is. Later calls therefore keep the first
        // build's close-button listener and its forceUpdate value.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(mContext).create();
            // Back and outside taps cannot close the dialog, so the close button is the only way
            // out.
            mDialog.setCancelable(false);
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace an earlier custom view.
            mDialog.show();
            mDialog.setContentView(R.layout.cy_dialog_update);
            btnUpdate = (Button) mDialog.findViewById(R.id.btn_update);
            tvProgress = (TextView) mDialog.findViewById(R.id.tv_progress);
            tvAnnouncement = (TextView) mDialog.findViewById(R.id.tv_announcement);
            tvAnnouncement.setMovementMethod(ScrollingMovementMethod.getInstance());
            pbDownload = (ProgressBar) mDialog.findViewById(R.id.pb_update);
            ivFinish = (ImageView) mDialog.findViewById(R.id.iv_finish);
            ivFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the update is forced, closing is routed to the exit confirmation
                    // instead of dismissing, so the game cannot continue without updating.
                    if (forceUpdate) {
                        // 强制更新，退出游戏
                        showExitDialog();
                    } else {
                        mDialog.dismiss();
                        dismiss = true;
                        if (mCallback != null) {
                            mCallback.onFinished(null);
                        }
                    }       
                    //更新确认框，不更新
                    if(downloadStatus != null && downloadStatus == DownloadStatus.DOWNLOADED){
                        StringBuilder report = new StringBuilder();
                        report.append(updateType).append("#")
                        .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0)).append("#")
                        .append(mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE).getInt("isFirst", 1));
                        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_CANCLE, report.toString());
                    }
                    //点击X，终止升级包的下载
                    if(downloadStatus != null && downloadStatus == DownloadStatus.NOTDOWNLOAD){
                        StringBuilder report = new StringBuilder();
                        report.append(updateType).append("#")
                        .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_CANCLE, report.toString());
                        // The cancel goes to the listener as a failure with code 1000 and no task.
                        // ZGDownLoadUtils itself is not called here.
                        mDownLoadListener.onFailed(null, 1000, "用户取消", null);
                    }
                }
            });
        }
    }

    /**
     * 显示下载，点击更新时启动下载
     *
     * @param info
     * @param forceUpdate
     */
    protected void showDownloadDialog(final UpdateInfo info, final boolean forceUpdate) {
        // Reuses or builds the dialog, then shows the update button with the progress views
        // hidden.
        showUpdateDialog(forceUpdate);
        removeProgress();
        tvAnnouncement.setText(info.getAnnouncement());

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 非wifi状态，弹框提醒
                if (!AndroidUtils.isWifiConnected(mContext)) {
                    new ZGDialog.Builder(mContext)
                            .setMessage("非Wifi状态是否下载")
                            .setPositiveButton("不下载了", null)
                            .setNegativeButton("继续下载", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Connectivity is checked again at click time, because the
                                    // network may have dropped while the dialog was open.
                                    if (AndroidUtils.isConnected(mContext)) {
                                        mDownloadKey = ZGDownLoadUtils.startDownload(info.getUrl(), info.getName(), PathManager.getDownloadDir().getAbsolutePath(), mDownLoadListener);
                                        StringBuilder report = new StringBuilder();
                                        report.append(updateType).append("#")
                                        .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                                        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_STAR, report.toString());
                                    } else {
                                        ZenToast.showToast("网络不可用");
                                    }
                                }
                            }).showGame();
                    // The hint is reported as soon as the confirm dialog is shown, whatever the
                    // user then picks.
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_HINT_DIALOG, "");
                } else {
                    // On Wi-Fi the download starts at once, and its start is reported with wifi
                    // flag 1.
                    mDownloadKey = ZGDownLoadUtils.startDownload(info.getUrl(), info.getName(), PathManager.getDownloadDir().getAbsolutePath(), mDownLoadListener);
                    StringBuilder report =new StringBuilder();
                    report.append(updateType).append("#")
                    .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_STAR, report.toString());
                }
            }
        });
    }

    /**
     * 显示进度条和等待
     *
     * @param progress
     */
    protected void showResumeDialog(final UpdateInfo info, final boolean forceUpdate, final int progress) {
        // Shows the saved progress with a "click to continue" label. Tapping the progress bar
        // resumes the download.
        showUpdateDialog(forceUpdate);
        setProgress(progress, "点击继续");

        pbDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved key is used first. Without it, every existing task whose URL equals
                // info's URL is resumed, not just the first match. No tasks at all means nothing
                // happens.
                if (!TextUtils.isEmpty(mDownloadKey)) {
                    ZGDownLoadUtils.resumeDownload(mDownloadKey);
                } else {
                    // 没有任务key时按下载地址查找任务
                    List<ZGDownloadInfo> downloadInfos = ZGDownLoadUtils.getAllDownloadInfo();
                    if (downloadInfos == null || downloadInfos.size() == 0) {
                        return;
                    }
                    for (ZGDownloadInfo zgDownloadInfo : downloadInfos) {
                        if (zgDownloadInfo.getUrl().contentEquals(info.getUrl())) {
                            ZGDownLoadUtils.resumeDownload(zgDownloadInfo.getTaskKey());
                        }
                    }
                }
            }
        });
    }

    /**
     * Describes the expected download target so a caller can look it up. Target path is the
     * download directory plus the update's file name, from PathManager.
     */
    protected ZGDownloadInfo buildZGDownloadInfo(UpdateInfo updateInfo) {
        ZGDownloadInfo downloadInfo = new ZGDownloadInfo();
        downloadInfo.setUrl(updateInfo.getUrl());
        downloadInfo.setFileName(updateInfo.getName());
        downloadInfo.setTargetPath(PathManager.getDownloadFile(updateInfo.getName()).getAbsolutePath());
        downloadInfo.setTargetFolder(PathManager.getDownloadDir().getAbsolutePath());
        return downloadInfo;
    }

    /**
     * Receives the downloaded file path and package name when the user presses install.
     */
    protected abstract void onFinishClick(String targetPath, String packageName);

    /**
     * Set in showFinishDialog and matched by InstallApkReceiver against newly installed packages.
     */
    protected String installPckName = "";

    
    /**
     * 下载完成，或是已经下载过
     * 
     * @param forceUpdate 是否强制更新
     * @param filename 文件全名
     * @param packageName 包名
     * @param isshowFinsh 是否隐藏x按钮
     */
    protected void showFinishDialog(boolean forceUpdate, final String filename, final String packageName, int isshowFinsh) {
        // Stored before the dialog opens, so an install finishing at any later point can be
        // matched.
        installPckName = packageName;
        StringBuilder report =new StringBuilder();
        report.append(updateType).append("#")
                .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0)).append("#")
                .append(mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE).getInt("isFirst", 1));
        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_DIALOG, report.toString());
        // Records that the install dialog was shown, with a synchronous commit.
        mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE).edit().putBoolean("hasshow", true).commit();
        showUpdateDialog(forceUpdate);
        removeProgress();
        // A value of 1 hides the close button, leaving install as the only action. Any other value
        // keeps the button.
        if (isshowFinsh == 1) {
            ivFinish.setVisibility(View.GONE);
        }
        // The same dialog switches to install mode: new button look, install tips text and a new
        // click action.
        btnUpdate.setBackgroundResource(R.drawable.cy_btn_install);
        tvAnnouncement.setText(R.string.cy_update_play_tips);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder report =new StringBuilder();
                report.append(updateType).append("#")
                        .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0)).append("#")
                        .append(mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE).getInt("isFirst", 1));
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_SURE, report.toString());
                onFinishClick(filename, packageName);
            }
        });
    }

    /**
     * Asks the user to confirm leaving. Confirming reports by state, cancels through the listener
     * if not yet downloaded, then finishes the activity, so mContext must be an Activity. Cancel
     * only dismisses and reports.
     */
    protected void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.cy_dialog_install_exit_tip);
        window.findViewById(R.id.btn_exit_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadStatus == DownloadStatus.DOWNLOADED){
                    //点确定，终止
                    StringBuilder report =new StringBuilder();
                    report.append(updateType).append("#")
                    .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_TWO_CONFIRMATION_DIALOG_SURE, report.toString());
                }else if(downloadStatus == DownloadStatus.NOTDOWNLOAD){
                    //下载中，点X->force->点确定->取消下载
                    StringBuilder report =new StringBuilder();
                    report.append(updateType).append("#")
                          .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) : String.valueOf(0));
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_TWO_CONFIRMATION_DIALOG_SURE, report.toString());
                    mDownLoadListener.onFailed(null, 1000, "用户取消", null);
                }
                ((Activity) mContext).finish();
            }
        });
        window.findViewById(R.id.btn_exit_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(downloadStatus == DownloadStatus.DOWNLOADED){
                    //点取消，继续
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_TWO_CONFIRMATION_DIALOG_CANCLE, ""+updateType);
                }else if(downloadStatus == DownloadStatus.NOTDOWNLOAD){
                    //下载中
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_TWO_CONFIRMATION_DIALOG_CANCLE, ""+updateType);
                }
            }
        });
        // The appearance of the exit dialog is itself reported, again chosen by download state.
        if(downloadStatus == DownloadStatus.DOWNLOADED){
            //弹出
            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_TWO_CONFIRMATION_DIALOG, ""+updateType);
        }else if(downloadStatus == DownloadStatus.NOTDOWNLOAD){
            //下载中，弹出
            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_TWO_CONFIRMATION_DIALOG, ""+updateType);
        }
    }

    /**
     * Shows the button and hides both progress views. The progress value is left as it was.
     */
    protected void removeProgress() {
        refreshUi(false, false, -1, null);
    }

    protected void setProgress(int progress, String progressText) {
        refreshUi(true, false, progress, progressText);
    }

    protected void setIndeterminate(String indeterminateText) {
        refreshUi(true, true, -1, indeterminateText);
    }

    /**
     * A progress of -1 leaves the bar's value unchanged, and empty text keeps the old label. For
     * example, setIndeterminate("x") shows a spinner labelled "x" without touching the value.
     */
    protected void refreshUi(boolean showProgress, boolean indeterminate, int progress, String text) {
        if (showProgress) {
            btnUpdate.setVisibility(View.INVISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            pbDownload.setVisibility(View.VISIBLE);
            pbDownload.setIndeterminate(indeterminate);
            if (!TextUtils.isEmpty(text)) {
                tvProgress.setText(text);
            }
            if (progress > -1) {
                pbDownload.setProgress(progress);
            }
        } else {
            btnUpdate.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            pbDownload.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it reads installPckName and mDialog from the enclosing helper.
     */
    protected class InstallApkReceiver extends BroadcastReceiver {

        void registerReceiver(Context con) {
            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a "package:" URI, so the filter needs this scheme to match
            // them.
            f.addDataScheme("package");
            con.registerReceiver(this, f);
        }

        void unregisterReceiver(Context con) {
            con.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                // For a URI such as "package:com.x", the scheme-specific part is the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                // 新安装的包名和当前测试包名相同，并且和本apk不同包名，提示启动新包
                if (TextUtils.equals(installPckName, packageName) && !TextUtils.equals(installPckName, context.getPackageName())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        showNewPackDialog(installPckName);
                    }
                    // Unregistered through mContext, which must be the same context that
                    // registered it. This runs even when no dialog exists.
                    unregisterReceiver(mContext);
                }
            }
        }
    }

    /**
     * Offers to uninstall this app or launch the new package. The dialog cannot be cancelled, so
     * one of the two buttons must be pressed.
     */
    protected void showNewPackDialog(final String packageName) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.cy_dialog_startapp);
        window.findViewById(R.id.btn_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the new package is gone, uninstalling this app is skipped and the activity is
                // finished instead.
                if (AndroidUtils.isApkInstalled(mContext, packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    // The uninstall target is this app's own package, not packageName.
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);

                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        window.findViewById(R.id.btn_startapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtils.isApkInstalled(mContext, packageName)) {
                    // Launches the new package through its launcher intent, then finishes the
                    // current activity.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                } else {
                    ZenToast.showToast(R.string.cy_update_startapp);
                }
            }
        });
    }

    /**
     * There is one receiver per helper. Registration is not tracked, so register and unregister
     * calls must be paired.
     */
    InstallApkReceiver apkReceiver = new InstallApkReceiver();
}
