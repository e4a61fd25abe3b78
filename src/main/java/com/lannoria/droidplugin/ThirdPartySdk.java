/*
 * Wraps a plugin framework behind the IApplication interface. A lazily created singleton forwards
 * the application's lifecycle hooks to PluginHelper, and forwards package queries, installs and
 * removals to PluginManager. Lifecycle forwarding happens only on API levels up to O_MR1; on newer
 * versions both hooks do nothing. A RemoteException from PluginManager is caught and turned into
 * null or a fixed code.
 */
package com.lannoria.droidplugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.RemoteException;

import com.dralerio.droidplugin.PluginHelper;
import com.dralerio.droidplugin.pm.PluginManager;
import com.lannoria.plugin.sdk.IApplication;

public class ThirdPartySdk implements IApplication {

	private static ThirdPartySdk sInstance;
	
	/**
	 * The method is synchronized, so the null check and the creation happen together and
	 * concurrent first calls share one instance.
	 */
	public synchronized static ThirdPartySdk getInstance() {
		if (sInstance == null) {
			sInstance = new ThirdPartySdk();
		}
		return sInstance;
	}
	
	@Override
	public void initApp(Application application) {
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
			PluginHelper.getInstance().applicationOnCreate(application);
		}
	}

	public void attachBaseContext(Application base) {
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
			PluginHelper.getInstance().applicationAttachBaseContext(base);
		}
		
	}
	
	/**
	 * 获取安装包信息
	 * @param path
	 * @param flag
	 * @return
	 */
	public PackageInfo getPackageInfo(String path, int flag) {
		// Stays null when the remote call throws, so callers must check the result for null.
		PackageInfo info = null;
		try {
			info = PluginManager.getInstance().getPackageInfo(path, flag);
		} catch (RemoteException e) {
		}
		
		return info;
	}
	
	/**
	 * 安装插件apk
	 * @param path
	 * @param flags
	 * @return 安装是否成功
	 */
	public int installPackage(String path, int flags) {
		try {
			return PluginManager.getInstance().installPackage(path, flags);
		} catch (RemoteException e) {
		}
		// Returned only when the remote install call throws RemoteException.
		return -100;
	}
	
	// returns 1 on success, 2 on failure
	public int	deletePackage(String packageName, int flags) {
		try {
			PluginManager.getInstance().deletePackage(packageName, flags);
		} catch (RemoteException e) {
			return 2;
		}
		return 1;
	}
}
