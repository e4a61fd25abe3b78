/*
 * Wraps Android system services for the SDK code. It covers installed-package and network checks,
 * APK install, main-thread dispatch, dialogs, screen shape, phone-number checks, and SIM and
 * device ids. Each method is static and stateless, and each reads the system service it needs at
 * call time.
 */
package com.melrevo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.io.File;

public class AndroidUtils {

    /**
     * Asks the package manager for the package's info. NameNotFoundException means the package is
     * absent, so the method gives false.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives false when there is no ConnectivityManager or no active network.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Opens the system installer. From Android 7.0 on the file goes through the FileProvider that
     * the manifest declares under "<package>.fileprovider".
     */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Lets the system installer read the content URI that the FileProvider gives out.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a plain file URI is still accepted. From 24 on, handing one to another
            // app throws FileUriExposedException.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. From any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Shows a dialog with the given layout; a click on the view closeViewId (0 for none) closes it.
     */
    public static AlertDialog showCustomDialog(Context context, int layoutId, int closeViewId) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show comes before setContentView because AlertDialog installs its own content when it is
        // first shown. That would replace a layout set earlier.
        dialog.show();
        dialog.setContentView(layoutId);
        if (closeViewId != 0) {
            // The view closeViewId must exist in the layout, or findViewById gives null here.
            dialog.findViewById(closeViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * @return 3 for a screen with a cutout, 2 for a long screen (longer than 16:9), else 1
     */
    public static int getScreenShape(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Display.getCutout exists only from API 29, so older devices go straight to the ratio
        // check.
        if (Build.VERSION.SDK_INT >= 29 && display.getCutout() != null) {
            return 3;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The ratio is compared by cross-multiplying, which avoids float division. At 2340x1080,
        // 21060 > 17280 gives 2. At 1920x1080 both sides are 17280, which gives 1.
        return longSide * 9 > shortSide * 16 ? 2 : 1;
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobile(String phone) {
        // matches tests the whole string, so extra characters fail it. phone must not be null.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * @return the device id, or null when the system does not give it (no READ_PHONE_STATE, or
     * Android 10 and later)
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission, and that
            // exception becomes null here.
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * @return the SIM's operator code, MCC+MNC such as "46000", or "" without a SIM
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The manager is used without a null check.
        return manager.getSimOperator();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
