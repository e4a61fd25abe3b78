/*
 * Submits a feedback report to a server, optionally with a screenshot, on a worker thread.
 * doCommitFeedback first shows a progress dialog, then the worker builds the form parameters and
 * either sends them alone or re-encodes the image as a JPEG of about 50 KB or less and uploads its
 * bytes. Both branches handle the response the same way: a ret of 1 counts as success, and
 * anything else or any exception takes the error path. The static dialog is the only shared state,
 * and each handled outcome calls dissProgress to close it.
 */
package com.lannoria.extfunction.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lannoria.common.view.ZenToast;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestUtils;
import com.melrevo.net.INetworkListener;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.PathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Both endpoint paths hold the same value; the two branches differ only in which
     * CustomerRequestAPI method sends the request.
     */
    private static final String POST_FEEDBACK 	 = "wap/feedback/postFeedback";
    private static final String POST_IMG_FEEDBACK = "wap/feedback/postFeedback";
    /**
     * File name of the re-encoded screenshot in the external directory; each image submission
     * overwrites it, and the same name is sent as the upload's file name.
     */
    private static final String SCREEN_PIC = ".screen.jpg";

    /**
     * Set only when the context is an Activity that is not finishing; otherwise it stays null and
     * dissProgress does nothing.
     */
    private static ProgressDialog mDialog;

    public static void doCommitFeedback(Context context, final String type,
                                        final String extra, final String issueTime,
                                        final String msg, final String imagePath, final IRequestCallback callback) {
        // The dialog needs a live Activity; for a plain Context or a finishing Activity the dialog
        // is skipped and the request still runs.
        if (context instanceof Activity) {
            if(!((Activity) context).isFinishing()){
                mDialog = ProgressDialog.show(context, null,
                        "正在提交请求", false, false);
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                	/* 
                 type 反馈类型		extra 游戏中反馈分类	issueTime 游戏问题发生时间
                 lyGameId 游戏ID	    mess:具体问题描述*/

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", type);
                map.put("extra", extra);
                map.put("issueTime", issueTime);
                map.put("mess", msg);
                // The game ID is read from CustomActivity's static field when the worker runs, not
                // when this method was called.
                map.put("lyGameId", CustomActivity.lyGameId);

                // A null or empty path sends the text fields only; any other path is decoded and
                // compressed, and a path that cannot be decoded gives a null bitmap that fails in
                // compress and lands in the catch below.
                if (TextUtils.isEmpty(imagePath)) {
                    /** String params */

                    INetworkListener listener = new INetworkListener() {

                        @Override
                        public void onFinished(JSONObject response) {
                            dissProgress();
                            try {
                                // A ret of 1 is success: the callback gets the whole response as
                                // both arguments and the server's msg is toasted. Any other ret,
                                // or a missing one (optInt then gives 0), is passed to onError
                                // with that msg.
                                if (response.optInt("ret") == 1) {
                                    if (callback != null) {
                                        callback.onFinished(response, response);
                                    }
                                    ZenToast.showToast(response.optString("msg"));
                                } else {
                                    onError(response.optString("msg"));
                                }
                            } catch (Exception e) {
                                onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // Runs both for errors reported by the request layer and for rejected
                            // responses routed here from onFinished.
                            dissProgress();
                            ZenToast.showToast(msg);
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        }
                    };

                    new CustomerRequestAPI().doCommitFeedbackNoImage(RequestUtils.append(
                            RequestUtils.getUploadUrl(POST_FEEDBACK), map), listener);
                } else {
                    /* Byte param */
                    try {
                        Bitmap newBitmap =  BitmapFactory.decodeFile(imagePath);
                        // 按原图大小确定初始压缩质量
                        File file = new File(imagePath);
                        // getFileSize uses available(), which on a freshly opened file is the
                        // number of bytes left to read, so its whole length.
                        long fileSize = getFileSize(file);
                        int options = 100;
                        // Only originals between 100 KB and about 1000 KB start at a lower
                        // quality. For example, 204800 bytes gives 200 KB, 5000 / 200 = 25, so the
                        // quality is 75; smaller or larger files start at 100.
                        if (file.length() > 102400L && file.length() < 1024000L) {
                            options = 100 - 5000 / ((int) fileSize / 1024);
                        }

                        File imageFile = new File(PathUtils.getInstance().getExternalDir().toString(), SCREEN_PIC);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                        // The finally closes the stream even when compression throws, before the
                        // exception reaches the outer catch.
                        try {
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        // 逐步降低质量，直到图片不超过 50KB
                        while (getFileSize(imageFile) > 51200L && options > 10) {
                            options -= 10;
                            BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(imageFile));
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, bos1);
                            bos1.close();
                        }

                        // Handles the response exactly like the text-only listener above.
                        INetworkListener listener = new INetworkListener() {

                            @Override
                            public void onFinished(JSONObject response) {
                                dissProgress();
                                try {
                                    if (response.optInt("ret") == 1) {
                                        if (callback != null) {
                                            callback.onFinished(response, response);
                                        }
                                        ZenToast.showToast(response.optString("msg"));
                                    } else {
                                        onError(response.optString("msg"));
                                    }
                                } catch (Exception e) {
                                    onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                dissProgress();
                                ZenToast.showToast(msg);
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        };

                        // Reads the compressed file back into bytes and sends it with the same
                        // parameters appended to the URL.
                        new CustomerRequestAPI().doCommitFeedbackWithImage(RequestUtils.append(RequestUtils.
                                        getUploadUrl(POST_IMG_FEEDBACK), map),
                                context, SCREEN_PIC, BaseUtils.fileToBytes(imageFile), "正在提交请求",
                                listener);
                    } catch (Exception e) {
                        // Any failure while decoding, writing or reading the image ends here: the
                        // dialog is closed, a fixed toast is shown and the callback gets the
                        // exception text.
                        e.printStackTrace();
                        dissProgress();
                        ZenToast.showToast(
                                "图片异常");
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    }

                }
            }
        }).start();
    }

    /**
     * Returns 0 for a null or missing file, so the compression loop stops if the output file is
     * gone.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f != null && f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Clearing the field after dismissing makes repeated calls from several outcome paths
     * harmless.
     */
    private static void dissProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
