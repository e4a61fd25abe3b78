/*
 * Static logging facade: every level method delegates to the current ILog, which starts as
 * AndroidLog and can be replaced through setLogImp. Separately, initApp picks a class named
 * ZGLogImp from one of three sources and calls its static initApp(Context). The sources are an apk
 * in the app's files directory, an installed package whose activity answers a given intent action
 * and whose signature matches this app's, or the app's own classpath. The class chosen there is
 * only initialised; it is not assigned to sLogImp by this code.
 */
package com.melrevo.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.melrevo.utils.AndroidUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZGLog {
    /**
     * Set before loading starts, so a failed attempt is not retried in the same process.
     */
    private static AtomicBoolean mInitLogcat = new AtomicBoolean(false);

    /**
     * Defaults to AndroidLog, so the level methods work before initApp has run.
     */
    private static ILog sLogImp= new AndroidLog();

    /**
     * A null argument is ignored, so this path never makes sLogImp null.
     */
    public static void setLogImp(ILog logImp){
        if(logImp!=null){
            sLogImp= logImp;
        }
    }

    /**
     * 依次尝试：应用私有目录中的 ZGLogApk.apk、已安装且与本应用签名相同的日志 apk、本地的 ZGLogImp
     */
    public static void initApp(Context context) {
        if(sLogImp==null){
            sLogImp= new AndroidLog();
        }

        if(!mInitLogcat.get()) {
            mInitLogcat.set(true);
            try {
                File logApkFile = new File(context.getFilesDir().getAbsolutePath(),
                        "ZGLogApk.apk");
                Class<?> clazz = null;
                long time = System.currentTimeMillis();
                // The order is fixed: the private apk wins even when the package is installed, and
                // the class on the app's own classpath is used only when neither is present.
                if (logApkFile.exists()) {
                    clazz = getLogClassDynamic(context);
                }else if(AndroidUtils.isApkInstalled(context,"com.melrevo.log")){
                    clazz = getLogClassByApkDynamic(context);
                    // The elapsed time is logged only on the installed-package branch.
                    Log.e("zuoyou","logApkinstalled cost: "+(System.currentTimeMillis()-time));
                }
                else{
                    clazz = Class.forName("com.melrevo.log.ZGLogImp");
                }

                // A null class, which comes from a missing class or a signature mismatch, skips
                // initialisation. The target must have a public static initApp(Context); any
                // failure while loading, looking it up or calling it is caught and printed here.
                if (clazz != null) {
                    Method m = clazz.getMethod("initApp", Context.class);
                    m.invoke(clazz, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, unlike the level methods, which call sLogImp without locking.
     */
    public synchronized static void setDebugModel() {
        sLogImp.openDebug();
    }

    public static void d(String tag, String message) {
        sLogImp.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        sLogImp.d(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        sLogImp.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        sLogImp.e(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        sLogImp.i(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        sLogImp.i(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        sLogImp.v(tag, message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        sLogImp.v(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        sLogImp.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        sLogImp.w(tag, message, throwable);
    }

    public static void z(String tag, String message) {
        sLogImp.z(tag, message);
    }

    public static void z(String tag, String message, Throwable throwable) {
        sLogImp.z(tag, message, throwable);
    }

    /**
     * Loads from ZGLogApk.apk in the files directory, with the app data directory as the
     * optimized-output directory, no native library path and the app's class loader as parent.
     * With parent-first delegation, a ZGLogImp already on the app's classpath is returned instead
     * of the apk's copy. Returns null if loading fails.
     */
    private static Class<?> getLogClassDynamic(Context context) {
        Class clazz = null;

        String dexPath = context.getFilesDir().toString()
                + File.separator + "ZGLogApk.apk";
        String optimizedDirectory = context.getApplicationInfo().dataDir;

        DexClassLoader dexClassLoader = new DexClassLoader(dexPath,
                optimizedDirectory, null, context.getClassLoader());
        try {
            clazz = dexClassLoader.loadClass("com.melrevo.log.ZGLogImp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Takes the first activity that answers the intent action and loads ZGLogImp from its
     * package's source apk, giving that package's native library directory as the library search
     * path. It returns null when the signatures differ, and also when loading fails.
     */
    private static Class<?> getLogClassByApkDynamic(Context context) {
        Class clazz = null;

        Intent intent = new Intent("com.lannoria.zglog", null);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveinfoes = pm.queryIntentActivities(intent,0);
        // An empty result list makes get(0) throw; that exception reaches the catch in initApp.
        ResolveInfo info = resolveinfoes.get(0);
        ActivityInfo actInfo = info.activityInfo;
        if (pm.checkSignatures(context.getPackageName(), actInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
            return null;
        }

        String dexPath = actInfo.applicationInfo.sourceDir;
        String optimizedDirectory = actInfo.applicationInfo.nativeLibraryDir;

        PathClassLoader loader = new PathClassLoader(dexPath, optimizedDirectory, context.getClassLoader());

        try {
            clazz = loader.loadClass("com.melrevo.log.ZGLogImp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }
}
