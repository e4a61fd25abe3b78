/*
 * Checks ZenUrlActivity, which shows the page named by the activityUrl extra in the orientation
 * asked for. When a page finishes loading it sets the back icon. Other links go to other apps
 * through ACTION_VIEW. Back steps through the page's history before finishing the activity. The
 * test calls the WebViewClient directly instead of loading real pages.
 */
package com.lannoria.gamelib.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lannoria.gamelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenUrlActivityTest {

    @Test
    public void pageLoadsItsUrlFollowsTheRoutesAndBackLeavesHistoryFirst() {
        String url = "http://127.0.0.1/activity/#/home";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenUrlActivity.class)
                .putExtra("activityUrl", url).putExtra("game_orientation", "landscape");
        ZenUrlActivity activity = Robolectric.buildActivity(ZenUrlActivity.class, intent).setup().get();
        // The system web view is the first child of the fl_activity_url container.
        android.webkit.WebView page = (android.webkit.WebView)
                ((ViewGroup) activity.findViewById(R.id.fl_activity_url)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        WebViewClient client = shadowOf(page).getWebViewClient();
        ImageView back = (ImageView) activity.findViewById(R.id.iv_back);
        // Finishing on the gameDetail route must set the back icon to cy_zenweb_back. Idling runs
        // any view update posted for it.
        client.onPageFinished(page, "http://127.0.0.1/activity/#/gameDetail");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.cy_zenweb_back, shadowOf(back.getDrawable()).getCreatedFromResId());

        // Returning true means the web view does not load the URL itself; the activity starts a
        // view intent for it instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/elsewhere"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // a link that no installed app takes leaves the screen as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://dl/business"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(activity.isFinishing());

        shadowOf(page).setCanGoBack(true);
        // While the page has history, the back key calls goBack once and does not finish the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(page).setCanGoBack(false);
        // Without history, tapping the back icon finishes the activity.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
