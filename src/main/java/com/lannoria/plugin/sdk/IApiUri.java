/*
 * Lets a plugin add its own query parameters by changing the Uri.Builder of an outgoing request.
 */
package com.lannoria.plugin.sdk;

import android.net.Uri;

/**
 * 插件在请求url上附加自己的参数
 */
public interface IApiUri {

	void appendQueryParameter(Uri.Builder builder);
}
