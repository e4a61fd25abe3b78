/*
 * Contract for an exception-reporting plugin: it is initialised with a context, then given a user
 * id, breadcrumb text and exceptions to upload.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

/**
 * 异常上报插件
 */
public interface IException {

	void initApp(Context context);

	void setUserId(String userid);

	void uploadException(Context context, String msg, Throwable throwable);

	void leaveBreadcrumb(String msg);
}
