/*
 * Process-wide singleton that resolves app file locations. init must run before any other method,
 * because the directory builders read the stored Context. init fixes the base directory used by
 * getExternalFile and getExternalDir. That directory is either one the caller gives, or a
 * per-package folder on external storage, or the internal files directory when storage is not
 * mounted.
 */
package com.melrevo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Path Util class.
 * <p/>
 * This is used to get a File's path.
 */

public class PathUtils {

    private static PathUtils sInstance;
    private static final String LOG_DIR = "ZGLog";
    private Context context;
    private File appExternalDir;

    /**
     * Creates the instance lazily. It is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized PathUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PathUtils();
        }
        return sInstance;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Calling init again replaces both the context and the base directory.
     */
    public void init(Context context, File appExternalDir) {
        this.context = context;
        this.appExternalDir = appExternalDir == null ? buildAppExternalFilesDir() : appExternalDir;
    }

    private File buildAppExternalFilesDir() {
        // Builds <external storage>/ZGSDK/<package name> and creates it if it is absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            stringBuilder.append(File.separatorChar);
            stringBuilder.append("ZGSDK");
            stringBuilder.append(File.separatorChar);
            stringBuilder.append(context.getPackageName());

            return mkdirs(stringBuilder.toString());

        } else {
            return context.getFilesDir();
        }
    }

    /**
     * Only joins the name onto the base directory and creates nothing. Before init the parent is
     * null, so the name resolves against the working directory.
     */
    public File getExternalFile(String fileName) {
        return new File(appExternalDir, fileName);
    }

    /**
     * Recomputed on every call. An existing <external storage>/ZGLog/<package> is returned even if
     * storage has since unmounted. If it is missing, it is created when storage is mounted;
     * otherwise the internal files path is returned.
     */
    public String getLogcatDir() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder.append(File.separatorChar);
        stringBuilder.append(LOG_DIR);
        stringBuilder.append(File.separatorChar);
        stringBuilder.append(context.getPackageName());

        File file = new File(stringBuilder.toString());

        if (file.exists()) {
            return stringBuilder.toString();
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mkdirs(stringBuilder.toString());
                return stringBuilder.toString();
            } else {
                return context.getFilesDir().getAbsolutePath();
            }

        }
    }

    public File getExternalDir() {
        return appExternalDir;
    }

    private File mkdirs(String pathname) {
        return mkdirs(new File(pathname));
    }

    /**
     * Leaves an existing path untouched and returns the same File either way.
     */
    private File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

}
