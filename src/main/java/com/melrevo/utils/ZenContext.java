/*
 * Provides SharedPreferences objects and private-style file streams rooted at directories the
 * caller passes in, rather than at one app data directory. Preference objects live in a static
 * two-level cache, keyed first by file name and then by directory. Every instance shares that
 * cache under the class lock, so repeat calls return the same object. Files go under dirPath/files
 * and preferences under dirPath/shared_prefs/name.xml. File names must not contain a path
 * separator.
 */
package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrinor.sp.app.SharedPreferencesImpl;
import com.melrevo.android.ArrayMap;
import android.support.annotation.Keep;
import com.melrevo.log.ZGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@Keep
public class ZenContext {
    private final static String TAG = "ZenContext";

    /**
     * Outer key is the preferences name, inner key the directory path; created lazily on first
     * use.
     */
    private static ArrayMap<String, ArrayMap<String, SharedPreferencesImpl>> sSharedPrefs;
    private File mFilesDir;
    private File mPreferencesDir;
    /**
     * Guards the two directory fields of this instance only; the static cache uses the class lock
     * instead.
     */
    private final Object mSync = new Object();

    public ZenContext() {
    }

    /**
     * Example: ("/data/x", "cfg") looks up "cfg" and then "/data/x". On a miss it creates an
     * object backed by /data/x/shared_prefs/cfg.xml; later calls with the same pair get that same
     * object.
     */
    public SharedPreferences getSharedPreferences(String path, String name) {
        synchronized (ZenContext.class) {
            if (sSharedPrefs == null) {
                sSharedPrefs = new ArrayMap<String, ArrayMap<String, SharedPreferencesImpl>>();
            }

            final String packageName = name;
            ArrayMap<String, SharedPreferencesImpl> packagePrefs = sSharedPrefs
                    .get(packageName);
            if (packagePrefs == null) {
                packagePrefs = new ArrayMap<String, SharedPreferencesImpl>();
                sSharedPrefs.put(packageName, packagePrefs);
            }

            SharedPreferencesImpl sp = packagePrefs.get(path);
            if (sp == null) {
                // The backing object is built only on a cache miss, so one file is never opened by
                // two cached objects.
                File prefsFile = getSharedPrefsFile(path, name);
                sp = new SharedPreferencesImpl(prefsFile);
                packagePrefs.put(path, sp);
            }
            return sp;
        }
    }

    /**
     * Drops every cached directory entry for this name. Objects already handed out stay usable,
     * and the next getSharedPreferences call builds a new one.
     */
    public void remove(String name) {
        synchronized (ZenContext.class) {
            if (sSharedPrefs != null) {
                final String packageName = name;
                ArrayMap<String, SharedPreferencesImpl> packagePrefs = sSharedPrefs
                        .get(packageName);
                if (packagePrefs != null) {
                    sSharedPrefs.remove(packageName);
                }
            }
        }
    }

    /**
     * Overwrites mFilesDir on every call, so the field holds only the last directory asked for.
     */
    public File getFilesDir(String dirPath) {
        synchronized (mSync) {
            mFilesDir = new File(dirPath, "files");
            if (!mFilesDir.exists()) {
                // A false result from mkdirs can also mean another thread created the directory,
                // so existence is checked again before giving up.
                if (!mFilesDir.mkdirs()) {
                    // mkdirs can fail if someone else created the directory
                    // in the meantime; only give up if it still doesn't exist.
                    if (!mFilesDir.exists()) {
                        ZGLog.w(TAG,
                                "Unable to create files directory "
                                        + mFilesDir.getPath());
                        return null;
                    }
                }
            }
            return mFilesDir;
        }
    }

    public FileInputStream openFileInput(String dirPath, String name)
            throws FileNotFoundException {
        // If getFilesDir returned null, File treats a null parent as absent, so the name resolves
        // as a relative path.
        File f = makeFilename(getFilesDir(dirPath), name);
        return new FileInputStream(f);
    }

    public FileOutputStream openFileOutput(String dirPath, String name,
            int mode) throws FileNotFoundException {
        // Only the MODE_APPEND bit is read; any other mode bits are ignored and the file is
        // truncated.
        final boolean append = (mode & Context.MODE_APPEND) != 0;
        File f = makeFilename(getFilesDir(dirPath), name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f, append);
        } catch (FileNotFoundException e) {
            File parent = f.getParentFile();
            // mkdir creates just one missing level. If it fails, the retry below throws
            // FileNotFoundException to the caller.
            parent.mkdir();
            fos = new FileOutputStream(f, append);
        }
        return fos;
    }

    public File getSharedPrefsFile(String dirPath, String name) {
        return makeFilename(getPreferencesDir(dirPath), name + ".xml");
    }

    private File getPreferencesDir(String dirPath) {
        synchronized (mSync) {
            // The directory is only named here, not created.
            mPreferencesDir = new File(dirPath, "shared_prefs");
            return mPreferencesDir;
        }
    }

    private File makeFilename(File base, String name) {
        // Example: "a/b" contains the separator on Unix, so it is rejected and cannot reach
        // outside base.
        if (name.indexOf(File.separatorChar) < 0) {
            return new File(base, name);
        }
        throw new IllegalArgumentException("File " + name
                + " contains a path separator");
    }

}
