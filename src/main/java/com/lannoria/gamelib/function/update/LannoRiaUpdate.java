/*
 * Asks the server whether a newer APK exists, turns the reply into an UpdateInfo and hands it to
 * exactly one IUpdateCallback method chosen by the server's update type code. Control runs from
 * checkApkUpdate through the network callback's onFinished into onCheckFinished. onCheckFinished
 * returns a short label that is then reported together with the check result. The
 * IPlatformCallback overload only wraps the platform callback in UpdateApkHelper and takes the
 * same path.
 */
package com.lannoria.gamelib.function.update;

import android.content.Context;

import com.lannoria.extfunction.update.UpdateInfo;
import com.lannoria.gamelib.basic.service.LannoRiaRequestAPI;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.utils.BaseUtils;

import org.json.JSONObject;

public class LannoRiaUpdate {
    /**
     * Server update type codes matched in onCheckFinished; a code outside 0 to 3 matches no case,
     * so no callback fires and an empty label is reported.
     */
    private static final int UPDATE_NO = 0;
    private static final int UPDATE_NOTIFY = 1;
    private static final int UPDATE_NECESSARY = 2;
    private static final int UPDATE_SILENT = 3;

    public static void checkApkUpdate(Context context, IPlatformCallback callback) {
        checkApkUpdate(context, new UpdateApkHelper(context, callback));
    }

    public static void checkApkUpdate(Context context, final IUpdateCallback callback) {
        // Reported before the request so each check can be paired with the CHECK_UPDATE_RESULT
        // report sent from onFinished.
        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.REQUEST_CHECK_UPDATE, "");
        LannoRiaRequestAPI requestAPI = new LannoRiaRequestAPI();
        requestAPI.checkUpdateApk(context, new RequestApi.Callback() {
            @Override
            public <T> void onFinished(T t, JSONObject jsonObject) {
                UpdateApk data = (UpdateApk) t;
                UpdateInfo info = null;
                if (data.getmData() != null) {
                    // Type 0, like missing data, leaves info null, which onCheckFinished treats as
                    // already up to date.
                    if (0 != data.getmData().getmUpdatetype()) {
                        info = new UpdateInfo();
                        info.setName(BaseUtils.getFileNameFromUrl(data.getmData().getmUrl()));
                        info.setAnnouncement(data.getmData().getmAnnounce());
                        // The server's newest version string is turned into an int through
                        // BaseUtils.parseInt.
                        info.setVersion(BaseUtils.parseInt(data.getmData().getmNewestVer()));
                        info.setUrl(data.getmData().getmUrl());
                        info.setPackageName(data.getmData().getmPackName());
                    }
                }
                String updateType = onCheckFinished(data.getmData(), info, callback);
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.CHECK_UPDATE_RESULT, "" + updateType);
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * Null data or null info short-circuits to onLatestVersion with "noupdate"; otherwise, for
     * example, type 2 calls onForceUpdate(info) and returns "force", which the caller reports.
     */
    private static String onCheckFinished(UpdateApkInfo updateApkInfo, UpdateInfo info, IUpdateCallback callback) {
        String updateType = "";
        if ((updateApkInfo == null) || (info == null)) {
            callback.onLatestVersion();
            updateType = "noupdate";
            return updateType;
        }
        switch (updateApkInfo.getmUpdatetype()) {
            case UPDATE_NO:
                callback.onLatestVersion();
                updateType = "noupdate";
                break;
            case UPDATE_NOTIFY:
                callback.onNotifyUpdate(info);
                updateType = "notify";
                break;
            case UPDATE_NECESSARY:
                callback.onForceUpdate(info);
                updateType = "force";
                break;
            case UPDATE_SILENT:
                callback.onSilentUpdate(info);
                updateType = "slient";
                break;
        }

        return updateType;
    }
}
