/*
 * Initialized from JSON, it starts a scan with an int mode and builds a Bitmap from a URL.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IZebraCrossing {
	void init(Context context, JSONObject jsonObject);
	void scan(Context context, int way);
	Bitmap generate(Context context, String url);
}
