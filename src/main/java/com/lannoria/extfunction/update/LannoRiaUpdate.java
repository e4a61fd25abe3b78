/*
 * Runs the APK update check. It reports the request and sends it through UpdateRequestAPI. On
 * success it turns the server's update data into an UpdateInfo and passes it to an UpdateApkHelper
 * built from the activity and platform callback, choosing the handler by update type. The label of
 * the chosen type is then reported. A failed request produces no callback and no result report,
 * because onError is empty.
 */
package com.lannoria.extfunction.update;

import android.app.Activity;

import com.lannoria.platform.define.ReportConstant;
import com.lannoria.service.IRequestCallback;
import com.lannoria.platform.IPlatformCallback;
import com.melrevo.utils.BaseUtils;

import org.json.JSONObject;

public class LannoRiaUpdate {

    private final static int UPDATE_NO = 0;

    private final static int UPDATE_NOTIFY = 1;

    private final static int UPDATE_NECESSARY = 2;

    private final static int UPDATE_SILENT = 3;

    /**
     * 升级接口
     *
     * @param activity
     * @param callback
     */
    public static void checkApkUpdate(final Activity activity, final IPlatformCallback callback) {
        ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.REQUEST_CHECK_UPDATE, "");
        UpdateRequestAPI api = new UpdateRequestAPI();
        api.checkUpdateApk(new IRequestCallback() {

            @Override
            public <T> void onFinished(T data, JSONObject response) {
                UpdateApk result = (UpdateApk) data;
                UpdateInfo updateInfo = null;
                // updateInfo stays null when the server sent no data or type 0. onCheckFinished
                // treats that null as "latest version", so type 0 never reaches its switch.
                if (result.getData() != null && result.getData().getmUpdatetype() != UPDATE_NO) {
                    updateInfo = new UpdateInfo();
                    updateInfo.setName(BaseUtils.getFileNameFromUrl(result.getData().getmUrl()));
                    updateInfo.setAnnouncement(result.getData().getmAnnounce());
                    // The newest-version string is converted to an int here, so UpdateInfo carries
                    // a numeric version.
                    updateInfo.setVersion(BaseUtils.parseInt(result.getData().getmNewestVer()));
                    updateInfo.setUrl(result.getData().getmUrl());
                    updateInfo.setPackageName(result.getData().getmPackName());
                    updateInfo.setmForceInstall(result.getData().getmForceInstall());
                }
                // The helper is built fresh for each response, with the activity it will draw its
                // dialogs on and the callback it notifies.
                String updateType = onCheckFinished(result.getData(), updateInfo, new UpdateApkHelper(activity, callback));
                
                ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.CHECK_UPDATE_RESULT, ""+updateType);
            }

            @Override
            public void onError(String desc) {
            }

        });
    }

    /**
     * Maps the server type to a handler call and a report label. For example, type 2 calls
     * onForceUpdate and returns "force". A null result or null info calls onLatestVersion and
     * returns "noupdate". An unknown type such as 7 calls nothing and returns "".
     */
    private static String onCheckFinished(UpdateApkInfo checkResult, UpdateInfo updateInfo, IUpdateCallback iUpdateCallback) {
        String updateType = "";
        if (checkResult != null && updateInfo != null) {
            switch (checkResult.getmUpdatetype()) {
            case UPDATE_NO:
                updateType = "noupdate";
                iUpdateCallback.onLatestVersion();
                break;
            case UPDATE_NOTIFY:
                updateType = "notify";
                iUpdateCallback.onNotifyUpdate(updateInfo);
                break;
            case UPDATE_NECESSARY:
                updateType = "force";
                iUpdateCallback.onForceUpdate(updateInfo);
                break;
            case UPDATE_SILENT:
                updateType = "slient";
                iUpdateCallback.onSilentUpdate(updateInfo);
                break;
            default:
                break;
            }
        } else {
            iUpdateCallback.onLatestVersion();
            updateType = "noupdate";
        }
        return updateType;
    }

}
