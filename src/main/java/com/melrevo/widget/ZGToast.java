/*
 * Static helpers that show toasts from any thread by posting the Toast work to the main thread
 * through AndroidUtils.runOnMainThread. Overloads that take a resource id resolve the string
 * first; a missing resource only prints a stack trace and nothing is shown. Overloads that take
 * text silently skip null or empty strings. The short forms default to LENGTH_SHORT, and the px
 * variants anchor the toast to the bottom edge.
 */
package com.melrevo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.melrevo.utils.AndroidUtils;

public class ZGToast {
    public static void showToast(final Context context, final int id) {
        showToast(context, id, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastCustomPosition(final Context context,final int id, final int px) {
        showToast(context, id, Toast.LENGTH_SHORT, px);
    }

    public static void showToastCustomPosition(final Context context, final String text, final int px) {
        showToast(context, text, Toast.LENGTH_SHORT, px);
    }

    public static void showToast(final Context context, final int id,final int duration) {
        String text = null;
        try {
            // The string lookup runs on the calling thread; only creating and showing the toast is
            // deferred to the main thread.
            text = context.getString(id);
            showToast(context, text, duration);
        } catch (final Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }
    
    public static void showToast(final Context context, final String text, final int duration) {
        if (!TextUtils.isEmpty(text)) {
            AndroidUtils.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				 // The captured context and text must still be usable when the posted runnable
				 // runs.
				 Toast.makeText(context,text, duration).show();
			}
		});
        }
    }
    
    public static void showToast(final Context context, final int id,final int duration,final int px) {
        String text = null;
        try {
            text = context.getString(id);
            showToast(context, text, duration,px);
        } catch (final Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }
    
    public static void showToast(final Context context, final String text, final int duration ,final int px) {
        if (!TextUtils.isEmpty(text)) {
            AndroidUtils.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Toast toast = Toast.makeText(context,text, duration);
				// The horizontal offset is fixed at 0, and px is the vertical distance from the
				// bottom edge.
				toast.setGravity(Gravity.BOTTOM, 0, px);
				toast.show();
			}
		});
        }
    }
    
}
