package com.lannoria.common;

import android.content.Context;

import com.lannoria.platform.IPlatformCallback;

/**
 * Hands a protocol that a web page sends to the receiver the game's activity sets (GameActivityProxy
 * passes it on to the game).
 */
public class ProtocolDispatcher {

    public static IPlatformCallback mCallback;

    public static void handleProtocol(Context context, String protocol) {
        if (mCallback != null) {
            mCallback.onFinished(protocol);
        }
    }
}
