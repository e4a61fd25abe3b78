package com.lannoria.common.view;

import android.content.Context;

import com.melrevo.widget.ZGToast;

/**
 * Toasts without a Context, over ZGToast with the application context that the platform's start
 * hands to init.
 */
public class ZenToast {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(String text) {
        ZGToast.showToast(sContext, text);
    }

    public static void showToast(int id) {
        ZGToast.showToast(sContext, id);
    }

    /**
     * Closes the custom prompt if one is shown. No code of this version shows one, so there is
     * nothing to close.
     */
    public static void dismissCustomToast(Context context) {
    }
}
