/*
 * Implements IShare by passing work to the share plugins named in the configured share list, each
 * reached through ThirdSdkReflect. init sends a call to every listed plugin, and also to WX_SHARE
 * and QQ_SHARE when YYB_SHARE is listed. onActivityResult does the same, adding QQ_SHARE in that
 * case. share calls a supported plugin directly when the share info carries a type and a positive
 * scene; otherwise it shows a grid dialog of share icons, and tapping one fills in type and scene
 * before making the same plugin call. share must run first, since it stores the context and
 * callback that the dialog and click handler read later.
 */
package com.lannoria.plugin.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.plugin.model.share.ZenShareInfo;
import com.lannoria.zgsdk.R;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkShare implements IShare {

    /**
     * Upper-case names matched against the share list and passed to ThirdSdkReflect; list entries
     * must use this exact case for contains to match.
     */
    private String FIELD_WX_SHARE = "WX_SHARE";
    private String FIELD_SINA_SHARE = "SINA_SHARE";
    private String FIELD_QQ_SHARE = "QQ_SHARE";
    private String FIELD_YYB_SHARE = "YYB_SHARE";

    private Context mContext;
    /**
     * Static, so it is shared across instances and holds the callback of the most recent share
     * call; shareResult and the plugin calls all read it.
     */
    private static IPluginCallback mCallback;
    /**
     * Plugin names from the SDK config, read once at construction.
     */
    ArrayList<String> mShareList;
    /**
     * Assigned on the main thread by showShareDialog and dismissed by the item click handler.
     */
    private AlertDialog mDialog;

    public ThirdSdkShare() {
        try {
            // A failure while reading the config is printed and leaves mShareList unassigned.
            mShareList = ZGBaseConfigHelper.getInstance().getSDKConfig().getShareList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, JSONObject sdkInitInfo) {
        Class<?>[] types = new Class<?>[] {
                Context.class, JSONObject.class
        };
        Object[] args = new Object[] {
                context, sdkInitInfo
        };
        // The same types and args arrays are reused for every plugin, each of which needs a public
        // init(Context, JSONObject).
        for (int i = 0; i < mShareList.size(); i++) {
            ThirdSdkReflect.invoke(mShareList.get(i), "init", types, args);
        }
        // YYB_SHARE also initializes the WX_SHARE and QQ_SHARE plugins, because its dialog icons
        // are sent to those plugins by the click handler.
        if (mShareList.contains(FIELD_YYB_SHARE)) {
            ThirdSdkReflect.invoke(FIELD_WX_SHARE, "init", types, args);
            ThirdSdkReflect.invoke(FIELD_QQ_SHARE, "init", types, args);
        }
    }

    @Override
    public void share(Context context, final ZenShareInfo shareInfo, IPluginCallback callback) {
        // Stored for the dialog path, which runs later on the main thread and reads these fields
        // rather than the parameters.
        this.mContext = context;
        this.mCallback = callback;

        // A null shareInfo is reported as ZenErrorCode.ERROR directly, not through shareResult.
        if (null == shareInfo) {
            callback.onFinished(ZenErrorCode.ERROR, "");
            return;
        }

        String sdkname = shareInfo.getType();
        // With no type given, the dialog offers icons for every listed plugin; the WX and QQ icons
        // appear twice when YYB_SHARE is listed alongside WX_SHARE or QQ_SHARE.
        if (TextUtils.isEmpty(sdkname)) {
            ArrayList<ShareIcon> list = new ArrayList<ShareIcon>();

            if (mShareList.contains(FIELD_WX_SHARE)) {
                list.add(ShareIcon.SHARE_TO_WX_SESSION);
                list.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
            }

            if (mShareList.contains(FIELD_SINA_SHARE)) {
                list.add(ShareIcon.SHARE_TO_SINA);
            }

            if (mShareList.contains(FIELD_QQ_SHARE)) {
                list.add(ShareIcon.SHARE_TO_QQ_SESSION);
                list.add(ShareIcon.SHARE_TO_QZONE_SESSION);
            }

            if (mShareList.contains(FIELD_YYB_SHARE)) {
                list.add(ShareIcon.SHARE_TO_WX_SESSION);
                list.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                list.add(ShareIcon.SHARE_TO_QQ_SESSION);
                list.add(ShareIcon.SHARE_TO_QZONE_SESSION);
            }

            showShareDialog(list, shareInfo);
        } else {
            // Accepted when the upper-cased type is listed, or when YYB_SHARE is listed and the
            // type is WX_SHARE or QQ_SHARE in any case; for example, a list holding only YYB_SHARE
            // accepts qq_share but rejects sina_share.
            if (!(mShareList.contains(sdkname.toUpperCase(Locale.ROOT)) || mShareList.contains(FIELD_YYB_SHARE)
                    && (sdkname.equalsIgnoreCase(FIELD_WX_SHARE) || sdkname
                            .equalsIgnoreCase(FIELD_QQ_SHARE)))) {
                // A rejected type gets a toast and a result with flag 2, delivered through
                // shareResult rather than as an error code.
                ZenToast.showToast("不支持当前分享");
                shareResult(2, "不支持当前分享");
                return;
            }

            // A positive scene means the caller already chose the target, so the plugin is called
            // without a dialog; sdkname goes through as given, and getSDKClass lowercases it for
            // the class name.
            if (shareInfo.getScene() > 0) {
                Class<?>[] types = new Class<?>[] {
                        Context.class, ZenShareInfo.class, IPluginCallback.class
                };
                Object[] args = new Object[] {
                        context, shareInfo, mCallback
                };
                ThirdSdkReflect.invoke(sdkname, "share", types, args);
            } else {
                // With a scene of zero or below, the dialog offers only the icons of the requested
                // plugin; a listed name outside these four gives an empty grid.
                ArrayList<ShareIcon> list = new ArrayList<ShareIcon>();
                if (sdkname.toUpperCase(Locale.ROOT).equals(FIELD_WX_SHARE)) {
                    list.add(ShareIcon.SHARE_TO_WX_SESSION);
                    list.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                } else if (sdkname.toUpperCase(Locale.ROOT).equals(FIELD_SINA_SHARE)) {
                    list.add(ShareIcon.SHARE_TO_SINA);
                } else if (sdkname.toUpperCase(Locale.ROOT).equals(FIELD_QQ_SHARE)) {
                    list.add(ShareIcon.SHARE_TO_QQ_SESSION);
                    list.add(ShareIcon.SHARE_TO_QZONE_SESSION);
                } else if (sdkname.toUpperCase(Locale.ROOT).equals(FIELD_YYB_SHARE)) {
                    list.add(ShareIcon.SHARE_TO_WX_SESSION);
                    list.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                    list.add(ShareIcon.SHARE_TO_QQ_SESSION);
                    list.add(ShareIcon.SHARE_TO_QZONE_SESSION);
                }

                showShareDialog(list, shareInfo);
            }
        }
    }

    /**
     * Wraps the outcome in a JSON string with flag, desc, extInfo and platform fields and always
     * reports ZenErrorCode.SUCCEED, so the real result travels in flag; nothing happens if no
     * callback has been stored.
     */
    public void shareResult(int resultCode, String resultMsg) {
        if (mCallback != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("flag", resultCode);
                json.put("desc", resultMsg);
                json.put("extInfo", "");
                json.put("platform", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.onFinished(ZenErrorCode.SUCCEED, json.toString());
        }
    }

    private void showShareDialog(final ArrayList<ShareIcon> shareIcons, final ZenShareInfo shareInfo) {
        // The dialog and its views are built on the main thread, and mDialog is assigned there
        // before any click can reach the listener.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mDialog = AndroidUtils.showCustomDialog(mContext,
                        R.layout.cy_dialog_share, R.id.iv_finish);
                mDialog.setCanceledOnTouchOutside(true);
                GridView gv =
                        (GridView) mDialog.findViewById(R.id.gv_share);
                ShareAdapter adapter = new ShareAdapter(shareIcons);
                gv.setAdapter(adapter);
                gv.setOnItemClickListener(getOnItemClickListener(shareInfo));
            }
        });
    }

    private AdapterView.OnItemClickListener getOnItemClickListener(
            final ZenShareInfo shareInfo) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                // The cast requires the adapter's getItem to return the ShareIcon at that
                // position.
                ShareIcon type = (ShareIcon) parent.getAdapter()
                        .getItem(position);

                // Maps each icon to a lower-case plugin type and scene 1 or 2, changing the
                // caller's shareInfo in place; the SINA icon sets only the type and leaves the
                // scene as it was.
                switch (type) {
                    case SHARE_TO_WX_SESSION:
                        shareInfo.setType("wx_share");
                        shareInfo.setScene(1);
                        break;
                    case SHARE_TO_WX_TIME_LINE:
                        shareInfo.setType("wx_share");
                        shareInfo.setScene(2);
                        break;
                    case SHARE_TO_SINA:
                        ZenToast.showToast("新浪微博分享还没接入，预留扩展");
                        shareInfo.setType("sina_share");
                        break;
                    case SHARE_TO_QQ_SESSION:
                        shareInfo.setType("qq_share");
                        shareInfo.setScene(1);
                        break;
                    case SHARE_TO_QZONE_SESSION:
                        shareInfo.setType("qq_share");
                        shareInfo.setScene(2);
                        break;
                    default:
                        break;

                }

                mDialog.dismiss();

                Class<?>[] types = new Class<?>[] {
                        Context.class, ZenShareInfo.class, IPluginCallback.class
                };
                Object[] args = new Object[] {
                        mContext, shareInfo, mCallback
                };
                // The type is upper-cased, so wx_share becomes WX_SHARE, which getSDKClass
                // resolves to com.lannoria.wxshare.ThirdPartySdk unless the rename map maps it to
                // another name.
                ThirdSdkReflect.invoke(shareInfo.getType().toUpperCase(Locale.ROOT),
                        "share", types, args);
                mDialog.dismiss();
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends the activity result to every listed plugin, and also to QQ_SHARE when YYB_SHARE is
        // listed, since the YYB icons share through that plugin.
        Class<?>[] types = new Class<?>[] {
                int.class, int.class, Intent.class
        };
        Object[] args = new Object[] {
                requestCode, resultCode, data
        };
        for (int i = 0; i < mShareList.size(); i++) {
            ThirdSdkReflect
                    .invoke(mShareList.get(i), "onActivityResult", types, args);
        }
        if (mShareList.contains(FIELD_YYB_SHARE)) {
            ThirdSdkReflect.invoke(FIELD_QQ_SHARE,
                    "onActivityResult", types, args);
        }
    }

}
