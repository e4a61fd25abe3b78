/*
 * Contract for an analytics sink: app and context setup, event reporting by id alone or with a
 * label, a map, or a value plus map, and a timed event carrying a duration.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface IAnalytics {
	void initApp(Application application);

	void init(Context context, JSONObject jsonObject);

	void onEvent(Context context, String eventId);

	void onEvent(Context context, String eventId, String label);

	void onEvent(Context context, String eventId, HashMap<String, String> hashMap);

	void onEvent(Context context, String eventId, String value, HashMap<String, String> params);

	void onEventValue(Context context, String eventName, Map<String, String> params, int duration);
}
