/*
 * Callback that receives a LocationInfo each time one is delivered.
 */
package com.lannoria.plugin.sdk;

import com.lannoria.plugin.model.location.LocationInfo;

public interface LocationListener {
	public void onReceive(LocationInfo location);
}
