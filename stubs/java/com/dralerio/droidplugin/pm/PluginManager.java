/*
 * Stand-in for DroidPlugin's PluginManager (com.dralerio.droidplugin.pm): installs plug-in APKs by copying them under
 * the host's private "Plugin" directory, named by their package, reads their package info from the kept copy, and
 * deletes them. Until PluginHelper has started it, every call fails as with no plug-in service (RemoteException).
 * Install answers 1 (installed), -1 (already installed; flag 2 replaces) or -2 (not an APK).
 */
package com.dralerio.droidplugin.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginManager {

    public static final int INSTALL_REPLACE_EXISTING = 2;
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;

    private static PluginManager sInstance;

    private Context mContext;

    public static synchronized PluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    private File pluginDir() throws RemoteException {
        if (mContext == null) {
            throw new RemoteException("plugin service not started");
        }
        return mContext.getDir("Plugin", Context.MODE_PRIVATE);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        File apk = new File(pluginDir(), packageName + ".apk");
        return apk.isFile() ? mContext.getPackageManager().getPackageArchiveInfo(apk.getPath(), flags) : null;
    }

    public int installPackage(String filepath, int flags) throws RemoteException {
        File dir = pluginDir();
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(filepath, 0);
        if (info == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        File apk = new File(dir, info.packageName + ".apk");
        if (apk.isFile() && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED_ALREADY_EXISTS;
        }
        try (InputStream in = new FileInputStream(filepath); OutputStream out = new FileOutputStream(apk)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
        return INSTALL_SUCCEEDED;
    }

    public void deletePackage(String packageName, int flags) throws RemoteException {
        File apk = new File(pluginDir(), packageName + ".apk");
        if (!apk.delete()) {
            throw new RemoteException("not installed: " + packageName);
        }
    }
}
