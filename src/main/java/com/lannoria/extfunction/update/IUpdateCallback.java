/*
 * Four callbacks a caller implements, one for each update-check outcome.
 */
package com.lannoria.extfunction.update;

public interface IUpdateCallback {

    void onLatestVersion();

    void onSilentUpdate(UpdateInfo updateInfo);

    void onNotifyUpdate(UpdateInfo updateInfo);

    void onForceUpdate(UpdateInfo updateInfo);

}
