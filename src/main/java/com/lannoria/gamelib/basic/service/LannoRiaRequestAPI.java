/*
 * Builds the request that checks for an APK update. The update URL gets the user cache id saved in
 * shared preferences plus the app parameters added by appendApp. The reply is parsed into an
 * UpdateApk and handed to the caller's callback.
 */
package com.lannoria.gamelib.basic.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lannoria.gamelib.function.update.UpdateApk;
import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.network.service.RequestId;
import com.lannoria.platform.define.DevDefine;
import com.melrevo.log.ZGLog;

public class LannoRiaRequestAPI extends RequestApi {
	
	public void checkUpdateApk (Context context, Callback callback) {
		NetworkManager.getInstance().addJsonObjectRequest(
				appendUserCacheId(context, RequestId.CHECK_APK_UPDATE_NEW.getUrl()),
				buildListener(callback, UpdateApk.class, true), RequestId.CHECK_APK_UPDATE_NEW.onlyHttp() || mNeedHttp);
	}
	
	private String appendUserCacheId(Context context, String url){
		Uri.Builder builder = Uri.parse(url).buildUpon();

		SharedPreferences shared = context.getSharedPreferences(DevDefine.mCacheName, Context.MODE_PRIVATE);
		// If no id has been stored yet, the default "" is used, so the parameter is still
		// appended, only empty.
		String userCacheId = shared.getString(DevDefine.mUserCacheId, "");
		ZGLog.e("wings", "userCacheId=" + userCacheId);
		append(builder, DevDefine.mUserCacheId, userCacheId);

		appendApp(builder);
		return builder.toString();
	}

}
