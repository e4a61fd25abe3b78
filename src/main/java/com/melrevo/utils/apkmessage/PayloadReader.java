/*
 * Reads the value stored under an integer id in an APK file and returns it as UTF-8 text.
 * getString calls get, which opens the file through getAllIdValue and looks up the id in the map
 * that ApkTools.findIdValues builds. getBytes then copies that entry's bytes out. Every failure
 * along this path ends in a null result.
 */
package com.melrevo.utils.apkmessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public class PayloadReader {
    private PayloadReader() {}

    /**
     * The whole file is reopened and parsed on each call; nothing is cached.
     */
    public static String getString(File apk, int id) {
        String result = null;
        byte[] buffer = get(apk, id);

        if (buffer != null) {
            try {
                result = new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static byte[] get(File apk, int id) {
        Map<Integer, ByteBuffer> result = getAllIdValue(apk);

        if (result == null) return null;

        ByteBuffer value = result.get(id);

        if (value == null) return null;

        return getBytes(value);
    }
    /**
     * Copies only the bytes between position and limit. arrayOffset is added because the buffer
     * may view part of a larger array. The buffer must be array-backed, since array() throws
     * otherwise.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] data = buffer.array();
        int arrayOffset = buffer.arrayOffset();

        return Arrays.copyOfRange(data, buffer.position() + arrayOffset, buffer.limit() + arrayOffset);
    }

    private static Map<Integer, ByteBuffer> getAllIdValue(File apk) {
        RandomAccessFile apkFile = null;
        FileChannel fc = null;
        Map<Integer, ByteBuffer> result = null;

        try {
            apkFile = new RandomAccessFile(apk, "r");
            fc = apkFile.getChannel();

            // Only the first element of findApkSigningBlock's result is used.
            ByteBuffer buffer = ApkTools.findApkSigningBlock(fc).getFirst();

            // An IOException or SignatureNotFoundException skips this step and leaves result null.
            result = ApkTools.findIdValues(buffer);
        } catch (IOException e) {
            // Ignore
        } catch (SignatureNotFoundException e) {
            // Ignore
        } finally {
            // The channel and the file are both closed on every path, including after an
            // exception. Errors from close are ignored.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e1) {
                    // Ignore
                }
            }

            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e1) {
                    // Ignore
                }
            }
        }

        return result;
    }

}
