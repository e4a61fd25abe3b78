/*
 * Contract for a video component with app-level and per-context initialization.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

public interface IVideo {
    void initApp(Context context);

    void init(Context context);
}
