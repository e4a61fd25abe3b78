/*
 * Receives one of three outcomes: success, failure or skip.
 */
package com.lannoria.plugin.sdk;

public interface IRealName {
	void onSuccess();
	void onFailed();
	void onSkip();
}
