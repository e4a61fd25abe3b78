/*
 * Tests LannoRiaPlatformUnity.action and the bridges the game's web pages call, under Robolectric,
 * with a UnityGameActivity built over target/unity-game and a GameServer on a free local port
 * serving every host the platform calls. Messages sent to Unity collect in the static list
 * UnityPlayer.received, and received() takes the first one and parses it. Web dialogs are found
 * among the dialogs Robolectric records, and a page's progress is read from the last URL its
 * WebView loaded. Answers are posted back to the main thread, so each helper runs the main looper
 * in 10 ms steps for at most 1000 rounds, about ten seconds.
 */
package com.lannoria.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannoria.basic.UnityGameActivity;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.common.view.ZenWebView;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.pay.LannoRiaPay;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.GameServer;

/** The game's actions by JNIDefine id, as Unity and the game's web pages ask them. */
@RunWith(RobolectricTestRunner.class)
public class LannoRiaPlatformUnityTest {

    private GameServer server;
    private UnityGameActivity game;

    @Before
    public void startGame() throws Exception {
        server = new GameServer(0);
        server.start();
        // ZGPlatform.getInstance() returns one shared platform, so hosts set by an earlier test
        // stay until replaced; all three are pointed at this test's server before the activity is
        // built.
        ZGPlatform.getInstance().getApp().getBaseInfo().setHost(server.getHost());
        ZGPlatform.getInstance().getApp().getBaseInfo().setReportHost(server.getHost());
        ZGPlatform.getInstance().getApp().getBaseInfo().setUploadHost(server.getHost());
        // The list is static and received() reads its first entry, so anything left over from an
        // earlier test is dropped before the game starts.
        UnityPlayer.received.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityGameActivity.class)
                .putExtra("game_src_path", new File("target/unity-game").getAbsolutePath())
                .putExtra("game_channel", "unity_test");
        game = Robolectric.buildActivity(UnityGameActivity.class, intent).setup().get();
        ZGUnityPlayerActivity.loginObjs = new String[] {"GameManager", "OnPlatform", "0"};
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void actionsAnswerValuesAndDoDeviceWork() {
        assertEquals("unity_test", LannoRiaPlatformUnity.action(JNIDefine.GET_CHANNEL, ""));

        assertNull(LannoRiaPlatformUnity.action(JNIDefine.SET_PRIMARY_CLIP, "invite code 42"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertNull(LannoRiaPlatformUnity.action(JNIDefine.BBS, ""));
        assertNull(LannoRiaPlatformUnity.action(JNIDefine.WECHAT_LOGIN, "{}"));
    }

    /** Runs the main looper until the game has received a message, and answers the first as JSON. */
    private static JSONObject received() throws Exception {
        // The loop stops as soon as a message arrives; if none has come after 1000 rounds,
        // remove(0) throws and the test fails there.
        for (int i = 0; i < 1000 && UnityPlayer.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Keeps the text from just after the first '(' up to, but not including, the last
        // character, which is taken to be the closing ')'; for a line f({"code":7}) that leaves
        // {"code":7}.
        String line = UnityPlayer.received.remove(0);
        return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
    }

    /** The system web view of the page in the latest web dialog. */
    private static WebView dialogPage() {
        shadowOf(Looper.getMainLooper()).idle();
        // Walks from the newest shown dialog back, so the latest web dialog wins over older ones
        // still on record.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (content instanceof ZenWebView) {
                return (WebView) ((ViewGroup) content).getChildAt(0);
            }
        }
        throw new AssertionError("no web dialog");
    }

    /** Runs the main looper until the page has loaded a URL starting so, and answers it. */
    private static String loaded(WebView page, String start) throws Exception {
        // The page's answer is loaded later from the main looper, so this polls; if the prefix
        // never shows, the last URL is still returned and the caller's assertion shows what was
        // loaded.
        for (int i = 0; i < 1000 && !shadowOf(page).getLastLoadedUrl().startsWith(start); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void sendInviteSmsAnswersAsEvent136() throws Exception {
        LannoRiaPlatformUnity.action(JNIDefine.SEND_INVITE_SMS,
                "{\"number\":\"13800000000\",\"message\":\"join me\",\"drawview\":0}");

        JSONObject event = received();
        assertEquals(136, event.getInt("code"));
        // The event's data is itself a JSON string, so it is parsed a second time.
        JSONObject data = new JSONObject(event.getString("data"));
        assertEquals(1, data.getInt("state"));
        assertTrue(data.getString("message").contains("13800000000"));
    }

    @Test
    public void webPageActionIsAnsweredThroughItsCallback() {
        final String[] answer = new String[1];
        DevDefine.addWebViewCallback(JNIDefine.GET_CHANNEL, new IPlatformCallback() {
            @Override
            public void onFinished(String message) {
                answer[0] = message;
            }

            @Override
            public void onError(ZenErrorCode type, String message) {
            }
        });

        // The answer is checked right after this call with no looper run, so the callback is
        // called on this thread.
        PlatEX.sGameEngine.engineAction(JNIDefine.GET_CHANNEL, "");

        assertEquals("unity_test", answer[0]);
        // Answering removes the callback, so one registration serves one answer.
        assertNull(DevDefine.getWebViewCallback(JNIDefine.GET_CHANNEL));
    }

    @Test
    public void webDialogPageReachesTheGameAsTheOverlayDoes() throws Exception {
        String url = "http://" + server.getHost() + "/notice";
        LannoRiaPlatformUnity.action(JNIDefine.SHOW_WEB_DIALOG, "{\"url\":\"" + url + "\"}");
        WebView page = dialogPage();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The bridge object is registered on the WebView under the name dismiss; its methods are
        // called by reflection, the way the page's script calls them.
        Object js = shadowOf(page).getJavascriptInterface("dismiss");

        ReflectionHelpers.callInstanceMethod(js, "onAndroidAction", ClassParameter.from(int.class, JNIDefine.GET_CHANNEL),
                ClassParameter.from(String.class, ""));
        assertEquals("javascript:event('{\"type\":" + JNIDefine.GET_CHANNEL + ",\"value\":\"unity_test\"}')",
                loaded(page, "javascript:"));

        ReflectionHelpers.callInstanceMethod(js, "onAndroidEvent", ClassParameter.from(int.class, 7),
                ClassParameter.from(String.class, "opened"));
        JSONObject event = received();
        assertEquals(7, event.getInt("code"));
        assertEquals("opened", event.getString("data"));

        // mPayTime is a static field of LannoRiaPay that outlives tests; zeroing it keeps this pay
        // from being held back by a pay made just before.
        ReflectionHelpers.setStaticField(LannoRiaPay.class, "mPayTime", 0L);
        // No pay is marked paid here, so the pay result returns to the page as an event of type 35
        // whose text holds unpaid.
        ReflectionHelpers.callInstanceMethod(js, "onAndroidPay", ClassParameter.from(String.class,
                "{\"goodsid\":7,\"goodsname\":\"gold\",\"price\":6}"));
        assertTrue(loaded(page, "javascript:event('{\"type\":35,").contains("unpaid"));
    }

    @Test
    public void fullscreenWebWithAPlainUrlShowsThatPage() throws Exception {
        String url = "http://" + server.getHost() + "/notice/rules.html";
        // This action takes the bare URL rather than JSON and shows it in the same kind of web
        // dialog.
        LannoRiaPlatformUnity.action(JNIDefine.SHOW_FULLSCREEN_WEB, url);
        assertEquals(url, shadowOf(dialogPage()).getLastLoadedUrl());
    }

    @Test
    public void capturedAvatarIsUploadedAndServedAtTheAddressTheGameReceives() throws Exception {
        // Returning RESULT_OK with a bitmap under the data extra matches how a camera returns a
        // thumbnail to the activity that asked.
        LannoRiaPlatformUnity.action(JNIDefine.GOTO_IMAGE_CAPTURE, "");
        Intent capture = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        JSONObject event = received();
        assertEquals(108, event.getInt("code"));
        String address = new JSONObject(event.getString("data")).getString("data");
        // avatarSearchFile maps the address to the local file of the upload, whose bytes must
        // equal what the server now serves at that address.
        byte[] uploaded = Files.readAllBytes(Paths.get(PlatEX.avatarSearchFile(address)));
        try (InputStream served = new URL(address).openStream()) {
            // Requiring a non-empty file keeps two empty arrays from passing as equal.
            assertTrue(uploaded.length > 0);
            assertArrayEquals(uploaded, served.readAllBytes());
        }
    }
}
