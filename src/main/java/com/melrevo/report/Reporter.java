/*
 * Sends event records to the report endpoint, and keeps them in the DBManager store when they
 * cannot be sent. commonReportEvent merges any stored records for an event and sub-event pair with
 * the new data, then either posts the result or writes it back to the store. commonReportPackage
 * sends the whole store, deletes each acknowledged batch, and calls itself again while rows
 * remain. Both methods start NetworkManager lazily before queuing a POST. Both also write the
 * Base64 payload into the caller's publicParam map, so that map is changed.
 */
package com.melrevo.report;

import android.content.Context;
import android.text.TextUtils;

import com.lannoria.platform.ZGPlatform;
import com.melrevo.database.DBManager;
import com.melrevo.log.ZGLog;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.HttpParamUtils;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.CommonUtils;

import java.util.Map;

import org.json.JSONObject;

public class Reporter {

    private static Reporter sReporter;

    private Reporter() {

    }

    /**
     * 生成单例
     */
    public synchronized static Reporter getInstance() {
        // The method is synchronized, so two threads calling it for the first time at once still
        // share one instance.
        if (sReporter == null) {
            sReporter = new Reporter();
        }
        return sReporter;
    }

    public void commonReportEvent(final Context context, final int eventId, final int subEventId, String data, final Map<String, Object> publicParam) {
        // With no module name, the message leaves out the moduleName field.
        commonReportEvent(context, eventId, subEventId, data, publicParam, "");
    }

    public void commonReportEvent(final Context context, final int eventId, final int subEventId, String data, final Map<String, Object> publicParam, String moduleName) {
        // isReport defaults to true, so the event is sent whenever the device is connected.
        commonReportEvent(context, eventId, subEventId, data, publicParam, moduleName, true);
    }

    /**
     * Stored bills for the pair are combined with data. The merged text is stored when the device
     * is offline or isReport is false, and posted otherwise; a failed post stores it instead.
     */
    public void commonReportEvent(final Context context, final int eventId, final int subEventId, String data, final Map<String, Object> publicParam, String moduleName, final boolean isReport) {
        String bills = DBManager.getInstance(context).queryData(eventId, subEventId);
        // Stored text can carry a hasrecord marker, which is removed so it never reaches the
        // joined bills.
        if (bills.contains("hasrecord")) {
            bills = bills.replace("hasrecord", "");
        }


        // Records are joined with a pipe. For example, stored "a|b" and data "c" give bills
        // "a|b|c", and eventId 1, subEventId 2 then give "eventId=1&subEventId=2&bills=a|b|c".
        if (TextUtils.isEmpty(bills)) {
            bills = data;
        } else {
            bills += ("|" + data);
        }

        final String reportMsg;
        if (TextUtils.isEmpty(moduleName)) {
            reportMsg = "eventId=" + eventId + "&subEventId=" + subEventId + "&bills=" + bills;
        } else {
            reportMsg = "eventId=" + eventId + "&subEventId=" + subEventId + "&bills=" + bills + "&moduleName=" + moduleName;
        }

        final String sqlbills = bills;
        // Passing isReport as false stores the merged bills even when a connection exists.
        if (!AndroidUtils.isConnected(context) || !isReport) {
            DBManager.getInstance(context).addData(eventId, subEventId, bills);
        } else {
            if (!NetworkManager.getInstance().isHadInitNetwork()) {
                NetworkManager.getInstance().init(context);
            }

            ZGLog.e("zgBills", "commonReport:" + reportMsg);
            // The query-style message is Base64-encoded into the shared publicParam map before the
            // signed body is built from it.
            publicParam.put("zgBills", CommonUtils.base64Encode(reportMsg));
            INetworkListener listener = new INetworkListener() {
                @Override
                public void onFinished(JSONObject response) {
                }

                @Override
                public void onError(String error) {
                    // On a failed post the merged bills go back to the store, so the event is not
                    // lost.
                    DBManager.getInstance(context).addData(eventId, subEventId, sqlbills);
                }
            };
            HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
            String url = String.format("%s://%s/%s", ZGPlatform.getInstance().getApp().getBaseInfo().getScheme(),
                    ZGPlatform.getInstance().getApp().getBaseInfo().getReportHost(), "v3/report/commonReport");
            httpParamBuilder.setUri(url)
                    .setMethodType(MethodType.POST)
                    .setHttpType(true)
                    .setEncrypt(0)
                    .setHeaders(HttpParamUtils.getHeadersParam())
                    .setUrlParams(null)
                    .setBodyParams(HttpParamUtils.appendAllSign(publicParam))
                    .setListener(listener);
            NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
        }
    }

    public void commonReportPackage(final Map<String, Object> publicParam, final Context context) {
        // getAllData returns every stored record as one string.
        String reportmsg = DBManager.getInstance(context).getAllData();
        // When the device is offline or nothing is stored, the method does nothing and the rows
        // stay for a later call.
        if (!AndroidUtils.isConnected(context) || TextUtils.isEmpty(reportmsg)) {
        } else {
            if (!NetworkManager.getInstance().isHadInitNetwork()) {
                NetworkManager.getInstance().init(context);
            }
            // 包装数据上报服务器
            if (!TextUtils.isEmpty(reportmsg)) {
                ZGLog.e("zgBills", "commonReport:" + reportmsg);
                publicParam.put("zgBills", CommonUtils.base64Encode(reportmsg));
            }
            INetworkListener listener = new INetworkListener() {
                @Override
                public void onFinished(JSONObject response) {
                    // The batch bounds and total are read from the DBManager.SP_NAME preferences
                    // under report_first, report_end and report_mount.
                    int report_first = context.getSharedPreferences(DBManager.SP_NAME, Context.MODE_PRIVATE).getInt("report_first", 0);
                    int report_end = context.getSharedPreferences(DBManager.SP_NAME, Context.MODE_PRIVATE).getInt("report_end", 0);
                    int report_mount = context.getSharedPreferences(DBManager.SP_NAME, Context.MODE_PRIVATE).getInt("report_mount", 0);
                    // A zero in either bound means no range was recorded, so nothing is deleted.
                    if (report_first == 0 || report_end == 0) {

                    } else {
                        // Only the acknowledged id range is deleted. The bounds are then cleared
                        // so a later success cannot delete the same range again.
                        DBManager.getInstance(context).deleteDataById(report_first, report_end);

                        // 清空本次读取数据的起止记录
                        context.getSharedPreferences(DBManager.SP_NAME, Context.MODE_PRIVATE).edit()
                                .remove("report_first").remove("report_end").commit();
                        // For example, with report_end 100 and report_mount 250, rows remain, so
                        // another batch is sent.
                        if (report_end < report_mount) {
                            // 说明数据库内还有剩余数据，递归继续上传数据
                            commonReportPackage(publicParam, context);
                        } else {
                            // Once the last batch is acknowledged, the store's key counter is
                            // reset.
                            DBManager.getInstance(context).PrimaryKeyTo0();
                        }
                    }
                }

                // On error nothing is deleted, so the same rows are sent on the next call.
                @Override
                public void onError(String error) {
                }
            };

            HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
            String url = String.format("%s://%s/%s", ZGPlatform.getInstance().getApp().getBaseInfo().getScheme(),
                    ZGPlatform.getInstance().getApp().getBaseInfo().getReportHost(), "v3/report/commonReport");
            httpParamBuilder.setUri(url)
                    .setMethodType(MethodType.POST)
                    .setHttpType(true)
                    .setEncrypt(0)
                    .setHeaders(HttpParamUtils.getHeadersParam())
                    .setUrlParams(null)
                    .setBodyParams(HttpParamUtils.appendAllSign(publicParam))
                    .setListener(listener);
            NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
        }
    }

}
