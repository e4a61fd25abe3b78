/*
 * Caches SharedPreferencesImpl objects in a static two-level map, first by directory path and then
 * by preference name. Every ZenContext in the process therefore returns the same instance for the
 * same file. Preference files are placed at "<path>/shared_prefs/<name>.xml" and stream files
 * under "<dataDir>/files". makeFilename rejects names that contain a path separator. The static
 * cache is guarded by the class lock, and the per-instance directory fields by mSync.
 */
package com.melrevo.utils.esp;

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
    /**
     * Created lazily by the first getSharedPreferences call; the outer key is the path argument
     * and the inner key is the preference name.
     */
    private static ArrayMap<String, ArrayMap<String, SharedPreferencesImpl>> sSharedPrefs;

    private static final String TAG = "ZenContext";

    private final Object mSync = new Object();

    private File mPreferencesDir;

    private File mFilesDir;

    public SharedPreferences getSharedPreferences(String path, String name) {
        synchronized (ZenContext.class) {
            ArrayMap<String, SharedPreferencesImpl> packagePrefs = null;
            if (sSharedPrefs == null) {
                sSharedPrefs = new ArrayMap<String, ArrayMap<String, SharedPreferencesImpl>>();
            }
            packagePrefs = sSharedPrefs.get(path);
            if (packagePrefs == null) {
                packagePrefs = new ArrayMap<String, SharedPreferencesImpl>();
                sSharedPrefs.put(path, packagePrefs);
            }
            // On a cache hit the existing instance is returned, so all callers for one file share
            // its in-memory state.
            SharedPreferencesImpl sp = packagePrefs.get(name);
            if (sp == null) {
                File prefsFile = getSharedPrefsFile(path, name);
                sp = new SharedPreferencesImpl(prefsFile);
                packagePrefs.put(name, sp);
                return sp;
            }
            return sp;
        }
    }

    /**
     * The argument is matched against the path keys of the outer map, not preference names. The
     * whole inner map for that path is dropped, so later lookups build fresh instances from disk.
     */
    public void remove(String name) {
        synchronized (ZenContext.class) {
            if (sSharedPrefs == null) {
                return;
            }
            ArrayMap<String, SharedPreferencesImpl> packagePrefs = sSharedPrefs
                    .get(name);
            if (packagePrefs != null) {
                sSharedPrefs.remove(name);
            }
        }
    }

    public File getFilesDir(String dataDir) {
        synchronized (mSync) {
            // The field is rebuilt on every call, so it only holds the most recent dataDir's
            // result.
            mFilesDir = new File(dataDir, "files");
            if (!mFilesDir.exists()) {
                // A false return can also mean another thread created the directory first, hence
                // the recheck below.
                if (!mFilesDir.mkdirs()) {
                    // Another caller may have created it in the meantime
                    if (mFilesDir.exists()) {
                        return mFilesDir;
                    }
                    ZGLog.w(TAG, "Unable to create files directory "
                            + mFilesDir.getPath());
                    // Callers of this method go on to pass the null into makeFilename.
                    return null;
                }
            }
            return mFilesDir;
        }
    }

    public FileInputStream openFileInput(String dirPath, String name)
            throws FileNotFoundException {
        File f = makeFilename(getFilesDir(dirPath), name);
        return new FileInputStream(f);
    }

    public FileOutputStream openFileOutput(String dirPath, String name,
                                           int mode) throws FileNotFoundException {
        // Only the MODE_APPEND bit matters here: if it is set the stream appends, otherwise the
        // file is truncated.
        final boolean append = (mode & Context.MODE_APPEND) != 0;
        File f = makeFilename(getFilesDir(dirPath), name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f, append);
        } catch (FileNotFoundException e) {
            // Only the immediate parent is created before the single retry; a second
            // FileNotFoundException propagates to the caller.
            File parent = f.getParentFile();
            parent.mkdir();
            fos = new FileOutputStream(f, append);
        }
        return fos;
    }

    public File getSharedPrefsFile(String path, String name) {
        // For example, path "/x/data" with name "cfg" gives "/x/data/shared_prefs/cfg.xml".
        return makeFilename(getPreferencesDir(path), name + ".xml");
    }

    private File getPreferencesDir(String path) {
        synchronized (mSync) {
            // No directory is created here; the path is only built.
            mPreferencesDir = new File(path, "shared_prefs");
            return mPreferencesDir;
        }
    }

    private File makeFilename(File base, String name) {
        // A name such as "a/b" throws IllegalArgumentException, which keeps every file directly
        // inside base.
        if (name.indexOf(File.separatorChar) < 0) {
            return new File(base, name);
        }
        throw new IllegalArgumentException("File " + name
                + " contains a path separator");
    }
}
