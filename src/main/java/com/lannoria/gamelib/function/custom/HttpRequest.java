/*
 * Submits a feedback form to the server. The URL is the base info's scheme and upload host plus a
 * method path, and the form fields are appended to it through RequestApi. Without a picture the
 * form goes as a JSON request; with one, the picture is re-encoded as a JPEG under 50 KB and sent
 * as an image post. Both response listeners treat "ret" equal to 1 as success, show the server's
 * "msg" as a toast and report to the optional callback.
 */
package com.lannoria.gamelib.function.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.lannoria.common.view.ZenToast;
import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGPlatform;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.PathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Builds feedback requests whose method names are added as the path under the upload host of the
 * base info (upload_host), as RequestId's upload URL does.
 */
public class HttpRequest {

    private static final String POST_FEEDBACK = "wap/feedback/postFeedback";
    /**
     * Screenshot file in the external directory. Each submission overwrites it, and the same name
     * is used for the upload.
     */
    private static final String SCREEN_PIC = ".screen.jpg";

    /**
     * Posts a feedback entry, attaching a compressed screenshot when an image path is given.
     */
    public static void doCommitFeedback(final Context context, String type, String extra, String issueTime, String mess, String picPath,
            final RequestApi.Callback callback) {
        RequestApi request = new RequestApi();
        final Uri.Builder builder = build(POST_FEEDBACK);
        request.append(builder, "type", type);
        request.append(builder, "extra", extra);
        request.append(builder, "issueTime", issueTime);
        request.append(builder, "mess", mess);
        // The extfunction screen adds the game id it was started with.
        if (context instanceof com.lannoria.extfunction.custom.CustomActivity)
            request.append(builder, "lyGameId", com.lannoria.extfunction.custom.CustomActivity.lyGameId);
        if (TextUtils.isEmpty(picPath)) {
            NetworkManager.getInstance().addJsonObjectRequest(request.append(builder), new NetworkManager.RequestListener() {
                @Override
                public void onFinished(JSONObject object) {
                    try {
                        // Any other "ret", including a missing one read as 0, goes to onError with
                        // the server message. An exception thrown while handling success,
                        // including one from callback.onFinished, is reported through onError as
                        // well.
                        if (object.optInt("ret") == 1) {
                            if (callback != null)
                                callback.onFinished(object, object);

                            ZenToast.showToast( object.optString("msg"));
                        } else
                            onError(object.optString("msg"));

                    } catch (Exception e) {

                        onError(e.getMessage());
                    }

                }

                @Override
                public void onError(String error) {
                    ZenToast.showToast(error);
                    if (callback != null)
                        callback.onError(error);
                }

            }, true);

        } else {
            try {
                Bitmap bm = BitmapFactory.decodeFile(picPath);
                FileOutputStream fos;
                final File f = new File(picPath);
                final long filesize = getFileSize(f);
                // The starting quality drops only for files between 100 KB and 1000 KB, by 5000
                // divided by the size in KB: a 200 KB file starts at 100 − 25 = 75, and a 500 KB
                // file starts at 90.
                int quality = 100;
                if (f.length() > 1024 * 100 && f.length() < 1024 * 1000) {
                    quality = quality - 5000 / ((int) filesize / 1024);
                }

                File file = new File(PathUtils.getInstance().getExternalDir().toString(),
                        SCREEN_PIC);
                // The first encoding uses the starting quality. The loop below re-encodes the same
                // decoded bitmap, not the previous output, 10 quality points lower on each pass,
                // for example 75, 65, 55.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
                bos.close();
                // Lower the JPEG quality until the file fits into 50 KB
                while (getFileSize(file) > (50 * 1024)) {
                    quality -= 10;
                    fos = new FileOutputStream(file);
                    BufferedOutputStream os = new BufferedOutputStream(fos);
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    os.close();
                }
                // The bytes of the final file are sent with SCREEN_PIC as the file name, and the
                // context and the progress text are passed along with the request.
                NetworkManager.getInstance().addImagePostRequest(request.append(builder), SCREEN_PIC, BaseUtils.fileToBytes(file), new NetworkManager.RequestListener() {
                    @Override
                    public void onFinished(JSONObject object) {
                        try {
                            if (object.optInt("ret") == 1) {
                                if (callback != null)
                                    callback.onFinished(object, object);
                                ZenToast.showToast(object.optString("msg"));
                            } else
                                onError(object.optString("msg"));

                        } catch (Exception e) {

                            onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        ZenToast.showToast(error);
                        if (callback != null)
                            callback.onError(error);
                    }
                }, context,"正在提交请求");
            } catch (Exception e) {
                // An unreadable picture (null bitmap) or a quality below 0 ends here.
                ZenToast.showToast("图片异常");
                if (callback != null)
                    callback.onError(e.toString());
            }
        }
    }

    public static Uri.Builder build(String methodName) {
        return Uri.parse(getUrl(methodName)).buildUpon();
    }

    private static String getUrl(String methodName) {
        return String.format("%s://%s/%s", ZGPlatform.getInstance().getApp().getBaseInfo().getScheme(),
                ZGPlatform.getInstance().getApp().getBaseInfo().getUploadHost(), methodName);
    }

    /**
     * The size is taken from the stream's available() count. A null or missing file gives 0, and a
     * file that cannot be opened throws, which the caller's catch turns into the picture error
     * toast.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file == null) {
            return size;
        }

        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

}
