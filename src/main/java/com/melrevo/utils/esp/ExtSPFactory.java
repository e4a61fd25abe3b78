/*
 * A singleton that decides where named preference XML files live and hands out SharedPreferences
 * backed by them. When external storage is mounted, files go under a per-folder "data" directory
 * on that storage and are served through a shared ZenContext. Otherwise they fall back to the
 * app's internal shared_prefs directory. init must run before isSharedPrefsFileExists or
 * getSharedPrefsFile, or those throw ExtSPException. getDataDir is the switch every lookup goes
 * through, and it creates the external directory as a side effect.
 */
package com.melrevo.utils.esp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import android.support.annotation.Keep;
import com.melrevo.log.ZGLog;

import java.io.File;

@Keep
public class ExtSPFactory {
    private static final String TAG = "ExtSPFactory";

    private static ExtSPFactory sInstance;

    /**
     * Stays null until init is called; the instance is never rebuilt, so the last Context passed
     * wins.
     */
    private Context mContext;

    private ZenContext mZenContext;

    private ExtSPFactory() {
        mZenContext = new ZenContext();
    }

    public static synchronized ExtSPFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ExtSPFactory();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public boolean isSharedPrefsFileExists(String foldName, String name) throws ExtSPException {
        boolean ret = false;
        if (mContext == null) {
            throw new ExtSPException("ExtSPFacdtory is not inited, Context is null");
        }
        // An empty result means external storage is not mounted, which selects the
        // internal-storage branch below.
        String spPath = getDataDir(foldName);

        if (!TextUtils.isEmpty(spPath)) {
            ret = mZenContext.getSharedPrefsFile(spPath, name).exists();
        } else {
            if (mContext != null) {
                // Android names getDir folders with an "app_" prefix, so this yields
                // ".../app_shared_prefs". The replace below turns it into the standard
                // ".../shared_prefs" directory that Context.getSharedPreferences uses.
                String preferenceDir = mContext.getDir("shared_prefs",
                        Context.MODE_PRIVATE).getAbsolutePath();
                preferenceDir = preferenceDir.replace("app_shared_prefs", "shared_prefs");
                ret = new File(preferenceDir + File.separator + name + ".xml").exists();
            } else {
                ZGLog.e(TAG, "ExtSPFactory is not inited");
            }
        }
        return ret;
    }

    public File getSharedPrefsFile(String foldName, String name) throws ExtSPException {
        if (mContext == null) {
            throw new ExtSPException("ExtSPFacdtory is not inited, Context is null");
        }
        File file = null;
        String spPath = getDataDir(foldName);
        if (!TextUtils.isEmpty(spPath)) {
            // With spPath "<ext>/demo/data" and name "cfg", this resolves to
            // "<ext>/demo/data/shared_prefs/cfg.xml".
            file = mZenContext.getSharedPrefsFile(spPath, name);
        } else {
            String preferenceDir = mContext.getDir("shared_prefs",
                    Context.MODE_PRIVATE)
                    .getAbsolutePath();
            preferenceDir = preferenceDir.replace("app_shared_prefs",
                    "shared_prefs");
            file = new File(preferenceDir
                    + File.separator + name + ".xml");
        }
        return file;
    }

    public String getDataDir(String foldName) {
        String path = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            sb.append(File.separatorChar).append(foldName);
            sb.append(File.separatorChar).append("data");
            // For example, foldName "demo" gives "<external root>/demo/data", and buildPath
            // creates that directory if it is absent.
            path = buildPath(sb.toString());
        }
        return path;
    }

    public SharedPreferences getExtSharedPreferences(String foldName,
                                                    String name) {
        SharedPreferences sp = null;
        String sFile = getDataDir(foldName);
        // Unlike the other lookups, this one has no Context check, so the internal branch needs
        // init to have run.
        if (!TextUtils.isEmpty(sFile)) {
            sp = mZenContext.getSharedPreferences(sFile, name);
        } else {
            sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private String buildPath(String filename) {
        File localFile = new File(filename);
        // The mkdirs result is ignored, so the path is returned even when creation fails.
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return filename;
    }
}
