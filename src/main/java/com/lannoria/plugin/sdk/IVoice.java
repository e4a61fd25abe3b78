/*
 * Voice plugin contract whose only step is initialisation with a Context.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

/**
 * 语音插件
 */
public interface IVoice {

	void init(Context context);
}
