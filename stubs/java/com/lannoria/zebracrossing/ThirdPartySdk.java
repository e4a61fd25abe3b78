/*
 * Stand-in for the zebracrossing QR plug-in (com.lannoria.zebracrossing.ThirdPartySdk, the name
 * ThirdSdkScanCrossing fixes). This host has no camera: a scan finds nothing and returns no result. generate draws
 * the text's bytes as a square of black (1) and white (0) modules, 8 pixels each, instead of a QR code.
 */
package com.lannoria.zebracrossing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public void scan(Context context, int way) {
        Log.i("zebracrossing", "no camera: scan " + way + " finds nothing");
    }

    public Bitmap generate(Context context, String target) {
        byte[] bytes = target.getBytes(StandardCharsets.UTF_8);
        int side = (int) Math.ceil(Math.sqrt(bytes.length * 8));
        Bitmap bitmap = Bitmap.createBitmap(side * 8, side * 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            if ((bytes[bit / 8] >> (7 - bit % 8) & 1) == 1) {
                int x = bit % side * 8;
                int y = bit / side * 8;
                for (int p = 0; p < 64; p++) {
                    bitmap.setPixel(x + p % 8, y + p / 8, Color.BLACK);
                }
            }
        }
        return bitmap;
    }
}
