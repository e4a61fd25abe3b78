/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine's Android view, from Unity's classes.jar):
 * only the members ZGUnityPlayer and ZGUnityPlayerActivity call. It runs no game; UnitySendMessage, the engine's
 * way of handing a message to a script of the game, prints what the game receives and keeps it in `received`.
 */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** What the game received: "object.method(message)". */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    /** The player's settings (Unity reads them from the app's metadata); none are set here, so callers get their defaults. */
    private final Bundle settings = new Bundle();

    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + "(" + message + ")";
        System.out.println("Unity game received: " + line);
        received.add(line);
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return this;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Stops the engine; Unity then ends the process through kill(). */
    public void quit() {
        kill();
    }

    protected void kill() {
        Process.killProcess(Process.myPid());
    }

    protected boolean loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No game runs here to take input, so no event is handled. */
    public boolean injectEvent(MotionEvent event) {
        return false;
    }

    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
