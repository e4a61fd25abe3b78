/*
 * Callbacks for the four outcomes of an update check: latest, silent, notify, force.
 */
package com.lannoria.gamelib.function.update;

import com.lannoria.extfunction.update.UpdateInfo;

public interface IUpdateCallback {
    void onLatestVersion();
    void onSilentUpdate(UpdateInfo info);
    void onNotifyUpdate(UpdateInfo info);
    void onForceUpdate(UpdateInfo info);
}
