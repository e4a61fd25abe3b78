/*
 * Robolectric tests of ZenWebDialog, which shows a URL in a ZenWebView inside an AlertDialog. The
 * first test checks that a ZGProgressDialog shows until the page finishes, and that back with no
 * history closes the dialog. The second checks that a dialog built with the five-argument
 * constructor shows no progress dialog, and that once it is closed with back, the next dialog
 * built with the short constructor gets the default behaviour again.
 */
package com.lannoria.gamelib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.common.view.ZenWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZenWebDialogTest {

    @Test
    public void dialogShowsThePageWithProgressAndClosesOnBackWithoutHistory() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = new ZenWebDialog(activity, "http://127.0.0.1/notice").show();
        assertTrue(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ZGProgressDialog);
        assertTrue(progress.isShowing());

        // The ZenWebView is the first child of the dialog's content view, and it wraps the WebView
        // as its own first child.
        ZenWebView webView = (ZenWebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        android.webkit.WebView page = (android.webkit.WebView) webView.getChildAt(0);
        assertEquals("http://127.0.0.1/notice", shadowOf(page).getLastLoadedUrl());
        // Calling onPageFinished directly on the client is enough to hide the progress dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/notice");
        assertFalse(progress.isShowing());

        webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog is found closed only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogClosedByTheBackKeyLeavesNoOptionsToTheNext() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog first = new ZenWebDialog(activity, "http://127.0.0.1/notice", 0.5, 0.5, true).show();
        // With these options, no progress dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ZGProgressDialog);
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // This dialog is built with the short constructor after the first was closed with back; it
        // must show progress again, so the first dialog's options did not carry over.
        AlertDialog next = new ZenWebDialog(activity, "http://127.0.0.1/next").show();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ZGProgressDialog);
        assertTrue(progress.isShowing());
        next.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
