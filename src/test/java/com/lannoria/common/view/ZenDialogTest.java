/*
 * Checks that ZenDialog.Builder shows or hides the close icon and the extra pay-type view as
 * setCancelButtonGone and setMorePayType ask.
 */
package com.lannoria.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lannoria.zgsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenDialogTest {

    @Test
    public void closeIconAndMorePayTypeShowOnlyAsAsked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = new ZenDialog.Builder(activity).setMessage("pay?")
                .setPositiveButton("ok", null).setNegativeButton("no", null)
                .setCancelButtonGone(true).setMorePayType(false, null).show();
        assertEquals(View.GONE, dialog.findViewById(R.id.ivFinish).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.morePayType).getVisibility());

        // This dialog never calls setCancelButtonGone, so the visible close icon asserted below is
        // the builder's default. The first dialog is never dismissed, but findViewById on a dialog
        // searches only that dialog's own window.
        dialog = new ZenDialog.Builder(activity).setMessage("pay?").setMorePayType(true, null).show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivFinish).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.morePayType).getVisibility());
    }
}
