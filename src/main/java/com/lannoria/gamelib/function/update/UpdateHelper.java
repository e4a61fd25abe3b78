/*
 * Shared base for the APK update flow: it shows one non-cancelable update dialog, starts or
 * resumes the download through ZGDownLoadUtils, shows progress and, once the file is ready, turns
 * the dialog into an install prompt. The dialog's views are found only in showUpdateDialog, so
 * that method must run before refreshUi or any view field is used. mContext, mCallback,
 * mDownLoadListener, updateType and downloadStatus are read here but are not assigned by the shown
 * code. Most reports carry "updateType#wifi" with wifi 1 or 0, and install reports append the
 * "isFirst" preference. After install, a package broadcast receiver swaps the dialog for one
 * offering to start the new package or uninstall the running one.
 */
package com.lannoria.gamelib.function.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannoria.common.view.ZenDialog;
import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.update.UpdateInfo;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.utils.AndroidUtils;

import java.util.List;

/**
 * 更新公共类
 */
abstract class UpdateHelper implements IUpdateCallback {
    /**
     * Only read here, to pick which cancel report is sent when the dialog is closed or the app is
     * exited.
     */
    protected enum DownloadStatus {
        NOTDOWNLOAD, DOWNLOADING, DOWNLOADED
    }

    /**
     * Set to true when a non-forced dialog is closed through the close icon; it is not read by the
     * code shown.
     */
    protected boolean dismiss;
    /**
     * When false, the close icon is hidden as soon as a download starts or resumes and in the
     * finish dialog, so the user cannot leave mid-update.
     */
    protected boolean isFromApk;

    protected Context mContext;
    /**
     * Taken from the ZGPlatform singleton when the helper is constructed; showNewPackDialog reads
     * its channel.
     */
    protected ZGApp mApp = ZGPlatform.getInstance().getApp();

    protected IPlatformCallback mCallback;

    protected AlertDialog mDialog;
    protected DownloadStatus downloadStatus = DownloadStatus.NOTDOWNLOAD;
    /**
     * Key returned by ZGDownLoadUtils.startDownload; showResumeDialog resumes by this key and
     * falls back to a URL search while it is empty.
     */
    protected String mDownloadKey;
    protected IDownloadListener mDownLoadListener;
    protected String updateType;
    /**
     * Unregisters itself after it matches the newly installed package.
     */
    InstallApkReceiver apkReceiver = new InstallApkReceiver();
    /**
     * Set by showFinishDialog and compared by the receiver against each added package name.
     */
    protected String installPckName = "";
    protected Button btnUpdate;
    /**
     * These view fields stay null until showUpdateDialog has run.
     */
    protected TextView tvProgress;
    protected ProgressBar pbDownload;
    protected ImageView ivFinish;
    protected TextView tvAnnouncement;

    protected void startDownload(final UpdateInfo info) {
        mDownloadKey = ZGDownLoadUtils.startDownload(info.getUrl(), info.getName(), PathManager
                .getInstance().getDownloadDir().getAbsolutePath(), mDownLoadListener);
    }

    /**
     * Builds a new dialog only when none is showing; otherwise the existing dialog and its views
     * are reused, so later calls just change its content. The content view is set after show()
     * because AlertDialog builds its own layout when it is first shown, which would replace a view
     * set earlier.
     */
    protected void showUpdateDialog(final boolean FORCE_UPDATE) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setContentView(R.layout.cy_dialog_update);
            btnUpdate = (Button) mDialog.findViewById(R.id.btn_update);
            tvProgress = (TextView) mDialog.findViewById(R.id.tv_progress);
            tvAnnouncement = (TextView) mDialog.findViewById(R.id.tv_announcement);
            // 启动更新公告滑动支持
            tvAnnouncement.setMovementMethod(ScrollingMovementMethod.getInstance());
            pbDownload = (ProgressBar) mDialog.findViewById(R.id.pb_update);
            ivFinish = (ImageView) mDialog.findViewById(R.id.iv_finish);
            ivFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In a forced update the close icon cannot dismiss the dialog and only offers
                    // to exit the app.
                    if (FORCE_UPDATE) {
                        showExitDialog();
                    } else {
                        mDialog.dismiss();
                        dismiss = true;
                        // 关闭弹窗后通知回调
                        if (null != mCallback) {
                            // The platform callback hears onFinished(null) so the caller can
                            // continue without updating.
                            mCallback.onFinished(null);
                        }
                        // A finished download closed without installing reports INSTALL_CANCLE,
                        // for example "notify#1#1" for a notify update on Wi-Fi with isFirst still
                        // at its default of 1.
                        if (null != downloadStatus && (downloadStatus == DownloadStatus.DOWNLOADED)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(updateType)
                                    .append("#")
                                    .append(AndroidUtils.isWifiConnected(mContext) ? String
                                            .valueOf(1) : String.valueOf(0))
                                    .append("#")
                                    .append(mContext.getSharedPreferences("updateApk",
                                            Context.MODE_PRIVATE).getInt("isFirst", 1));
                            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_CANCLE, builder.toString());
                        }
                        // A download never started reports DOWNLOAD_CANCLE and is ended through
                        // the listener with code 1000 and "用户取消"; while DOWNLOADING neither branch
                        // runs and the download carries on.
                        if (null != downloadStatus && (downloadStatus == DownloadStatus.NOTDOWNLOAD)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(updateType)
                                    .append("#")
                                    .append(AndroidUtils.isWifiConnected(mContext) ? String
                                            .valueOf(1) : String.valueOf(0));
                            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_CANCLE, builder.toString());
                            mDownLoadListener.onFailed(null, 1000, "用户取消", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新提示对话框
     *
     * @param info
     * @param FORCE_UPDATE
     */
    protected void showDownloadDialog(final UpdateInfo info, final boolean FORCE_UPDATE) {
        showUpdateDialog(FORCE_UPDATE);
        // Puts the dialog back into its button state before the announcement and the download
        // click handler are installed.
        removeProgress();
        tvAnnouncement.setText(info.getAnnouncement());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFromApk) {
                    ivFinish.setVisibility(View.GONE);
                }
                // Off Wi-Fi, a confirm dialog appears: its positive button has no listener and
                // only closes the dialog, while the negative button continues the download; on
                // Wi-Fi the download starts at once.
                if (!AndroidUtils.isWifiConnected(mContext)) {
                    new ZenDialog.Builder(mContext).setMessage("非Wifi状态是否下载")
                            .setPositiveButton("不下载了", null).setNegativeButton("继续下载", new View
                            .OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Connectivity is checked again here because the device may have gone
                            // offline while the prompt was open.
                            if (AndroidUtils.isConnected(mContext)) {
                                // 这里开始下载
                                mDownloadKey = ZGDownLoadUtils.startDownload(info.getUrl(),
                                        info
                                                .getName(),
                                        PathManager.getInstance().getDownloadDir()
                                                .getAbsolutePath(), mDownLoadListener);
                                StringBuilder builder = new StringBuilder();
                                builder.append(updateType).append("#")
                                        .append(AndroidUtils.isWifiConnected(mContext) ? String
                                                .valueOf(1) : String.valueOf(0));
                                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_STAR, builder.toString());
                            } else {
                                ZenToast.showToast("网络不可用");
                            }
                        }

                    }).showGame();
                    // Records that the non-Wi-Fi prompt was shown, whatever the user then picks.
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_HINT_DIALOG, "");
                } else {
                    mDownloadKey = ZGDownLoadUtils.startDownload(info.getUrl(), info.getName(),
                            PathManager.getInstance().getDownloadDir()
                                    .getAbsolutePath(), mDownLoadListener);
                }
            }

        });
    }

    /**
     * 恢复下载对话框
     *
     * @param info
     * @param FORCE_UPDATE
     * @param progress
     */
    protected void showResumeDialog(final UpdateInfo info, final boolean FORCE_UPDATE,
                                    int progress) {
        showUpdateDialog(FORCE_UPDATE);
        // The whole progress bar is the resume control here, showing the saved percentage with the
        // "点击继续" text.
        setProgress(progress, "点击继续");

        pbDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFromApk) {
                    ivFinish.setVisibility(View.GONE);
                }
                // Resumes by the stored key if there is one; otherwise every known task whose URL
                // equals info's URL is resumed, and nothing happens if the task list is null or
                // empty.
                if (!TextUtils.isEmpty(mDownloadKey)) {
                    ZGDownLoadUtils.resumeDownload(mDownloadKey);
                } else {
                    List<ZGDownloadInfo> taskList = ZGDownLoadUtils.getAllDownloadInfo();
                    if ((taskList == null) || taskList.size() == 0) {
                        return;
                    }
                    for (ZGDownloadInfo taskInfo : taskList) {
                        if (taskInfo.getUrl().contentEquals(info.getUrl())) {

                            ZGDownLoadUtils.resumeDownload(taskInfo.getTaskKey());
                        }
                    }
                }
            }
        });
    }

    /**
     * Describes the download as a task: the file name comes from info, the target path is
     * PathManager's download file for that name, and the folder is the download directory.
     */
    protected ZGDownloadInfo buildZGDownloadInfo(final UpdateInfo info) {
        ZGDownloadInfo taskInfo = new ZGDownloadInfo();
        taskInfo.setUrl(info.getUrl());
        taskInfo.setFileName(info.getName());
        taskInfo.setTargetPath(PathManager.getInstance().getDownloadFile
                (info.getName()).getAbsolutePath());
        taskInfo.setTargetFolder(PathManager.getInstance().getDownloadDir().getAbsolutePath());
        return taskInfo;
    }

    /**
     * 下载完成对话框
     *
     * @param FORCE_UPDATE
     * @param filename
     */
    protected void showFinishDialog(final boolean FORCE_UPDATE, final String filename, final
    String packageName) {
        // Stored before the dialog appears so the install receiver can recognise this package when
        // it is added.
        installPckName = packageName;
        StringBuilder builder = new StringBuilder();
        builder.append(updateType)
                .append("#")
                .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) :
                        String.valueOf(0))
                .append("#")
                .append(mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE).getInt
                        ("isFirst",
                                1));
        // The INSTALL_DIALOG report goes out before the dialog is built or reused.
        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_DIALOG, builder.toString());
        showUpdateDialog(FORCE_UPDATE);
        // Restores the button, which is then reskinned as the install button with the play tip as
        // its text.
        removeProgress();
        if (!isFromApk) {
            ivFinish.setVisibility(View.GONE);
        }
        btnUpdate.setBackgroundResource(R.drawable.cy_btn_install);
        tvAnnouncement.setText(R.string.cy_update_play_tips);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass performs the install; the INSTALL_SURE report follows it and uses
                // the same format as the install dialog report.
                onFinishClick(filename, packageName);
                StringBuilder builder = new StringBuilder();
                builder.append(updateType)
                        .append("#")
                        .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) :
                                String.valueOf(0))
                        .append("#")
                        .append(mContext.getSharedPreferences("updateApk", Context.MODE_PRIVATE)
                                .getInt("isFirst",
                                        1));
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_SURE, builder.toString());
            }
        });
    }

    /**
     * Called when the user taps install, with the downloaded file name and the package expected to
     * be added.
     */
    protected abstract void onFinishClick(String filename, final String packageName);

    /**
     * 更新中退出
     */
    protected void showExitDialog() {
        // Exit confirmation used by forced updates; confirming finishes mContext, so mContext must
        // be an Activity.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.cy_dialog_install_exit_tip);
        View sure = window.findViewById(R.id.btn_exit_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报后结束当前activity
                if (null != downloadStatus && downloadStatus == DownloadStatus.DOWNLOADED) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(updateType)
                            .append("#")
                            .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) :
                                    String.valueOf(0));
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.INSTALL_CANCLE, builder.toString());
                } else if (null != downloadStatus && downloadStatus == DownloadStatus.NOTDOWNLOAD) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(updateType).append("#")
                            .append(AndroidUtils.isWifiConnected(mContext) ? String.valueOf(1) :
                                    String.valueOf(0));
                    ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.DOWNLOAD_CANCLE, builder.toString());
                    mDownLoadListener.onFailed(null, 1000, "用户取消", null);
                }
                ((Activity) mContext).finish();
            }
        });
        View cancel = window.findViewById(R.id.btn_exit_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Hides the progress views and shows the button again.
     */
    protected void removeProgress() {
        refreshUi(false, false, -1, null);
    }

    /**
     * A progress of -1 leaves the bar's value unchanged, and a null or empty text keeps the
     * current label.
     */
    protected void setProgress(int progress, String progressText) {
        refreshUi(true, false, progress, progressText);
    }

    protected void setIndeterminate(String indeterminateText) {
        refreshUi(true, true, -1, indeterminateText);
    }

    /**
     * With isShowProgress the button turns INVISIBLE, so its layout space is kept, while the label
     * and bar appear; for example setProgress(40, "点击继续") shows a determinate bar at 40 with that
     * text. Otherwise the button returns and both progress views become GONE.
     */
    protected void refreshUi(final boolean isShowProgress, final boolean indeterminate,
                             final int
                                     progress, final String text) {
        if (isShowProgress) {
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
     * 安装apk作为启动更新新包的入口
     */

    protected class InstallApkReceiver extends BroadcastReceiver {
        /**
         * The "package" data scheme is needed because package-added broadcasts carry a package:
         * URI, and a filter without it would not match them.
         */
        void registerReceiver(Context con) {
            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_PACKAGE_ADDED);
            f.addDataScheme("package");
            con.registerReceiver(this, f);
        }

        void unregisterReceiver(Context con) {
            con.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                // For a data URI such as "package:com.example.game" the scheme-specific part is
                // "com.example.game".
                String packageName = intent.getData().getSchemeSpecificPart();
                // 过滤所有包名，只匹配变化的包名
                if (TextUtils.equals(installPckName, packageName) && !TextUtils.equals
                        (installPckName,
                                context.getPackageName())) {
                    // The follow-up dialog only appears if an update dialog was created, but the
                    // receiver is unregistered either way, through mContext, which must be the
                    // context it was registered with.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        showNewPackDialog(installPckName);
                    }
                    unregisterReceiver(mContext);
                }
            }
        }
    }

    /**
     * Non-cancelable dialog shown after the new package is installed. The uninstall button opens
     * the system delete screen for the running app's own package while the new package is present,
     * and otherwise finishes the activity. The start button launches the new package, finishes
     * this activity and records "starNewApp".
     */
    protected void showNewPackDialog(final String packageName) {
        final SharedPreferences sp = mContext.getSharedPreferences("updateApk", Context
                .MODE_PRIVATE);
        AlertDialog builder = new AlertDialog.Builder(mContext).create();
        builder.setCancelable(false);
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.cy_dialog_startapp);
        window.findViewById(R.id.btn_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里就是卸载旧安装包
                if (AndroidUtils.isApkInstalled(mContext, packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    Uri packageURI = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(packageURI);
                    mContext.startActivity(intent);
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        View btnStart = window.findViewById(R.id.btn_startapp);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里就是再通过包名启动app
                if (AndroidUtils.isApkInstalled(mContext, packageName)) {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage
                            (packageName);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    // commit writes the flag synchronously; the channel check below reads it.
                    sp.edit().putBoolean("starNewApp", true).commit();
                } else {
                    ZenToast.showToast("安装包已被卸载,请重新启动游戏");
                }
            }
        });
        // For this one channel the uninstall row stays hidden until "starNewApp" has been recorded
        // in the same preferences.
        if (mApp.getBaseInfo().getChannel().contains("mz.mzddz.2200163860")) {
            if (!sp.getBoolean("starNewApp", false)) {
                window.findViewById(R.id.rel_uninstall).setVisibility(View.GONE);
            }
        }
    }


}
