/*
 * Robolectric tests that start ZenH5GameActivity with a game URL, a game id and a user JSON, then
 * check what its web view does. start() builds the activity and takes the first child of the
 * fl_h5web container as the page, and a fresh activity is built for each test. The tests read the
 * page through shadows in three ways: the loaded URL with its Base64 zgData query, the back-key
 * exit dialog, and the bridge's pay action, which goes through ZGSDKActivity and comes back as a
 * javascript: event on the page.
 */
package com.lannoria.gamelib.function.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lannoria.gamelib.R;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDKActivity;
import com.melrevo.security.Base64Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZenH5GameActivityTest {

    private ZenH5GameActivity activity;
    private android.webkit.WebView page;

    @Before
    public void start() {
        // The activity reads these extras: userId, key and time from user_json, and game id 9 all
        // reappear inside zgData, which the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenH5GameActivity.class)
                .putExtra("h5_game_url", "http://127.0.0.1/h5/game").putExtra("game_id", 9)
                .putExtra("user_json", "{\"userId\":\"42\",\"key\":\"k42\",\"time\":\"1700\"}");
        // setup() runs create, start and resume, so the page has already loaded its first URL
        // before any test looks at it.
        activity = Robolectric.buildActivity(ZenH5GameActivity.class, intent).setup().get();
        // The page must be the container's first child; if the layout puts anything before it,
        // every test here breaks.
        page = (android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.fl_h5web)).getChildAt(0);
    }

    /**
     * Decodes the Base64 zgData parameter and parses the result as a query string by putting "?"
     * in front, so fields can be read with getQueryParameter; for example, a decoded
     * "userId=42&gameId=9" becomes "?userId=42&gameId=9".
     */
    private static Uri zgData(String url) {
        return Uri.parse("?" + new String(Base64Utils.decode(Uri.parse(url).getQueryParameter("zgData"))));
    }

    @Test
    public void gameLoadsWithTheCommonParametersAndKeepsThemOnLinks() {
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/h5/game?zgData="));
        Uri data = zgData(loaded);
        assertEquals("42", data.getQueryParameter("userId"));
        assertEquals("k42", data.getQueryParameter("key"));
        assertEquals("1700", data.getQueryParameter("time"));
        assertEquals("9", data.getQueryParameter("gameId"));
        assertEquals("false", data.getQueryParameter("hasWx"));

        // links to the platform's own host keep them, links elsewhere go without them
        String own = "http://" + ZGPlatform.getInstance().getApp().getBaseInfo().getHost() + "/h5/next";
        // Returning true means the client took the navigation over and loaded the URL itself with
        // zgData appended, which the next lines confirm.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own));
        String next = shadowOf(page).getLastLoadedUrl();
        assertTrue(next, next.startsWith(own + "?zgData="));
        assertEquals("42", zgData(next).getQueryParameter("userId"));
        // Returning false leaves the foreign URL to the web view, so the last loaded URL must
        // still be the one from the own-host link.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/h5/next"));
        assertEquals(next, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, so only the activity's own handling of back is tested, not
        // key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ZenH5Dialog dialog = (ZenH5Dialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel must only close the dialog, and the activity stays open.
        dialog.findViewById(R.id.iv_exit_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dialog.findViewById(R.id.iv_exit_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagePayGoesToTheSdkScreenAndItsResultBackToThePage() {
        ((ZenH5GameActivity.DismissJavaScriptInterface) shadowOf(page).getJavascriptInterface("dismiss"))
                .onAndroidAction(12, "{\"orderId\":\"o1\",\"price\":\"6\",\"goodsname\":\"gem\",\"goodsid\":\"7\"}");
        // The pay screen must be started for a result so that receiveResult below can deliver its
        // outcome.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZGSDKActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("pay", started.intent.getStringExtra(ZGSDKActivity.WORK_TYPE));
        ZGPayInfo payInfo = (ZGPayInfo) started.intent.getSerializableExtra(ZGSDKActivity.ZG_PAYINFO);
        assertEquals("o1", payInfo.getOrderId());
        assertEquals("6", payInfo.getPrice());
        // goodsid travels as itemId and the activity's game id 9 as chargeGameId in the pay info's
        // extra map, while price stays the string "6".
        assertEquals("7", payInfo.getExtra().get("itemId"));
        assertEquals(9, payInfo.getExtra().get("chargeGameId"));
        // the SDK screen pays it through ZGPlatform.pay (whose flow is LannoRiaPay)
        Robolectric.buildActivity(ZGSDKActivity.class, started.intent).setup();

        // Delivers RESULT_OK with ZG_RESULT set to "paid", as if the SDK screen had finished.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(ZGSDKActivity.ZG_RESULT, "paid"));
        // The result goes back to the page as a JavaScript event call carrying type 12 and the
        // result value.
        assertEquals("javascript:event('{\"type\":12,\"value\":\"paid\"}')", shadowOf(page).getLastLoadedUrl());
    }
}
