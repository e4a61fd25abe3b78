package com.lannoria.gamelib.function.update;

public interface IUpdateCallback {
    void onLatestVersion();
    void onSilentUpdate(UpdateInfo info);
    void onNotifyUpdate(UpdateInfo info);
    void onForceUpdate(UpdateInfo info);
}
