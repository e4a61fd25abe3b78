/*
 * Result callback that gets JSON data on finish or an error string.
 */
package com.lannoria.plugin.sdk;

import org.json.JSONObject;

public interface IThirdPluginCallback {

	void onFinished(JSONObject data);

	void onError(String string);

}
