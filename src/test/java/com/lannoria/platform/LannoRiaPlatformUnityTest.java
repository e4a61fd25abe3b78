package com.lannoria.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannoria.basic.UnityGameActivity;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServer;

/** The game's actions by JNIDefine id, as Unity and the game's web pages ask them. */
@RunWith(RobolectricTestRunner.class)
public class LannoRiaPlatformUnityTest {

    private GameServer server;

    @Before
    public void startGame() throws Exception {
        server = new GameServer(0);
        server.start();
        ZGPlatform.getInstance().getApp().getBaseInfo().setHost(server.getHost());
        ZGPlatform.getInstance().getApp().getBaseInfo().setReportHost(server.getHost());
        UnityPlayer.received.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityGameActivity.class)
                .putExtra("game_src_path", new File("target/unity-game").getAbsolutePath())
                .putExtra("game_channel", "unity_test");
        Robolectric.buildActivity(UnityGameActivity.class, intent).setup();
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

    @Test
    public void sendInviteSmsAnswersAsEvent136() throws Exception {
        LannoRiaPlatformUnity.action(JNIDefine.SEND_INVITE_SMS,
                "{\"number\":\"13800000000\",\"message\":\"join me\",\"drawview\":0}");

        for (int i = 0; i < 1000 && UnityPlayer.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String line = UnityPlayer.received.get(0);
        JSONObject event = new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
        assertEquals(136, event.getInt("code"));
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

        PlatEX.sGameEngine.engineAction(JNIDefine.GET_CHANNEL, "");

        assertEquals("unity_test", answer[0]);
        assertNull(DevDefine.getWebViewCallback(JNIDefine.GET_CHANNEL));
    }
}
