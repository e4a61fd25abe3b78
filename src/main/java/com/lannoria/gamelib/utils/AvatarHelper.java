/*
 * Turns a camera, gallery or crop result into the user's avatar. A gallery pick is first sent to
 * the system crop screen to get a square image. A camera or crop bitmap is written as a JPEG into
 * the cache directory and posted to the server as a multipart image upload. The caller's activity
 * must route its onActivityResult here with the same three request codes it used to start those
 * screens. The callback runs only when the server answers with ret 1.
 */
package com.lannoria.gamelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lannoria.common.view.ZenToast;
import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.network.service.RequestId;
import com.melrevo.utils.BaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 头像：拍照或相册选图（再裁剪）的结果存为文件，上传到服务器，成功后回调
 */
public class AvatarHelper {

    private static final String AVATAR_FILE = "avatar.jpg";
    /**
     * Width and height in pixels requested from the crop screen.
     */
    private static final int AVATAR_SIZE = 200;

    public interface AvatarCallback {
        /**
         * @param avatar 上传的头像文件
         * @param json   服务器应答，data 为头像地址
         */
        void onSubmit(File avatar, JSONObject json);
    }

    /**
     * requestCode is compared with pickCode first, then with captureCode and cropCode; a code that
     * matches none of them is ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            int captureCode, int pickCode, int cropCode, AvatarCallback callback) {
        // A cancelled result or a missing intent ends here with no callback and no toast.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == pickCode && data.getData() != null) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(data.getData(), "image/*");
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("outputX", AVATAR_SIZE);
            crop.putExtra("outputY", AVATAR_SIZE);
            // return-data asks the crop screen to put its bitmap in the "data" extra, which the
            // cropCode branch below reads.
            crop.putExtra("return-data", true);
            try {
                activity.startActivityForResult(crop, cropCode);
                // Returning here leaves the upload to the crop screen's later result, which
                // arrives under cropCode.
                return;
            } catch (ActivityNotFoundException e) {
                // 没有裁剪界面时上传原图
            }
            try {
                InputStream is = activity.getContentResolver().openInputStream(data.getData());
                // With no crop screen available, the full image is decoded and uploaded uncropped;
                // a stream that cannot be decoded gives a null bitmap, which upload ignores.
                upload(activity, BitmapFactory.decodeStream(is), callback);
                is.close();
            } catch (IOException e) {
                ZenToast.showToast(e.getMessage());
            }
        } else if (requestCode == captureCode || requestCode == cropCode) {
            // Capture and crop results both carry their bitmap in the "data" extra; if the extra
            // is absent, upload returns and nothing happens.
            upload(activity, (Bitmap) data.getParcelableExtra("data"), callback);
        }
    }

    private static void upload(Activity activity, Bitmap bitmap, final AvatarCallback callback) {
        if (bitmap == null) {
            return;
        }
        // The file name is fixed, so each upload overwrites the previous avatar file, and this
        // same file is handed to the callback.
        final File avatar = new File(activity.getCacheDir(), AVATAR_FILE);
        try {
            FileOutputStream fos = new FileOutputStream(avatar);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            ZenToast.showToast(e.getMessage());
            return;
        }
        // The upload URL gets the common app, device and user query parameters that
        // RequestApi.append adds.
        String url = new RequestApi().append(Uri.parse(RequestId.UPDATE_USER_INFO.getUploadUrl()).buildUpon());
        NetworkManager.getInstance().addImagePostRequest(url, AVATAR_FILE, BaseUtils.fileToBytes(avatar),
                new NetworkManager.RequestListener() {
                    @Override
                    public void onFinished(JSONObject json) {
                        // A ret other than 1, or a transport error, only shows a toast; the
                        // callback is not invoked.
                        if (json.optInt("ret") == 1) {
                            callback.onSubmit(avatar, json);
                        } else {
                            ZenToast.showToast(json.optString("msg"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ZenToast.showToast(error);
                    }
                }, activity, null);
    }
}
