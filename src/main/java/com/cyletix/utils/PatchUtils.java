/*
 * Rebuilds a new APK from an old APK and a patch file through a native library, then checks the
 * result against an expected MD5 and reports through a callback. doPatch runs the native merge on
 * a new thread. When the merge returns 0 it deletes the patch, hashes the output with
 * getMd5ByFile, and compares that hash with the expected value. Both callback methods are invoked
 * on that worker thread, not on the caller's thread.
 */
package com.cyletix.utils;

import android.text.TextUtils;

import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.define.ZenErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class PatchUtils {

    static {
        // The static initializer loads the native library when the class is first used, so patch
        // can be called after that.
        System.loadLibrary("ApkPatchLibrary");
    }

    /**
     * doPatch treats a result of 0 as success and any other value as a failure.
     */
    public static native int patch(String oldApk, String newApk, String patch);

    public static void doPatch(final String oldApkPath, final String newApkPath, final String patchPath, final String newFileMd5, final IPlatformCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int isSuc = patch(oldApkPath, newApkPath, patchPath);
                if (isSuc == 0) {
                    // The patch file is deleted as soon as the merge returns 0, even if the MD5
                    // check below then fails.
                    File patch = new File(patchPath);
                    if (patch.exists()) {
                        patch.delete();
                    }
                    File file = new File(newApkPath);
                    if (file.exists()) {
                        // 合成后进行MD5验证
                        String md5 = getMd5ByFile(file);
                        // The comparison is case sensitive, and bytes2Hex emits lowercase, so
                        // newFileMd5 must be 32 lowercase hex characters. A null hash from a read
                        // error takes the invalid-MD5 branch.
                        if (!TextUtils.isEmpty(md5) && md5.equals(newFileMd5)) {
                            callback.onFinished("合成新APK成功");
                            return;
                        } else {
                            ReportConstant.reportData(ReportConstant.CHECK_UPDATE_SET, ReportConstant.ZG_UPDATE_NEW_APK_MD5, "新包MD5值不合法");
                            callback.onError(ZenErrorCode.ERROR, "新包MD5值不合法");
                            return;
                        }
                    }
                }
                // Reached when the native result is non-zero or when the merged file does not
                // exist.
                callback.onError(ZenErrorCode.ERROR, "合成失败");
            }
        }).start();
    }

    private static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length = -1;
            // The file is streamed in 8 KB chunks, so large APKs are never held in memory at once.
            while ((length = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, length);
            }
            value = bytes2Hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }


    private static String bytes2Hex(byte[] src) {
        char[] res = new char[src.length * 2];
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0, j = 0; i < src.length; i++) {
            // The byte is promoted to a sign-extended int, so the mask is needed: 0xAB (-85) >>> 4
            // keeps the high ones, & 0x0f leaves 0xA, giving 'a', then the low nibble gives 'b'.
            res[j++] = hexDigits[src[i] >>> 4 & 0x0f];
            res[j++] = hexDigits[src[i] & 0x0f];
        }

        return new String(res);
    }
}
