package com.lannoria.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lannoria.gamelib.function.battery.BatteryReceiver;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.model.ZenBaseInfo;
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

/** The Unity game's start: the activity as a host app starts it, and the game's calls as Unity makes them. */
@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        server.start();
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setHost(server.getHost());
        baseInfo.setReportHost(server.getHost());
        DevDefine.mUserJson = null;
        UnityPlayer.received.clear();
        ZGUnityPlayerActivity.loginObjs = null;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private UnityGameActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityGameActivity.class)
                .putExtra("game_src_path", new File("target/unity-game").getAbsolutePath())
                .putExtra("game_id", 1001)
                .putExtra("game_channel", "unity_test");
        return Robolectric.buildActivity(UnityGameActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the game has received a message, and answers it as JSON. */
    private JSONObject received() throws Exception {
        for (int i = 0; i < 1000 && UnityPlayer.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String line = UnityPlayer.received.get(0);
        assertTrue(line, line.startsWith("GameManager.OnPlatform("));
        return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
    }

    @Test
    public void gameLoginReachesTheUnityGame() throws Exception {
        start().login("GameManager", "OnPlatform", 7);

        JSONObject result = received();
        assertEquals("onLoginBack", result.getString("type"));
        assertEquals(1, result.getInt("code"));
        assertEquals("7", result.getString("callBackValue"));
        JSONObject user = new JSONObject(result.getString("data"));
        assertEquals(1001, user.getInt("hostGameId"));
        assertEquals("unity_test", user.getString("channelid"));
    }

    @Test
    public void gameLoginWithTheServerDownFails() throws Exception {
        server.stop();
        start().login("GameManager", "OnPlatform", 7);

        JSONObject result = received();
        assertEquals("onLoginBack", result.getString("type"));
        assertEquals(0, result.getInt("code"));
    }

    @Test
    public void networkChangeReachesTheGameAndLeavesTheBatteryLevel() throws Exception {
        start();
        ZGUnityPlayerActivity.loginObjs = new String[] {"GameManager", "OnPlatform", "0"};
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        JSONObject event = received();
        assertEquals("onEvent", event.getString("type"));
        assertEquals(143, event.getInt("code"));
        assertEquals(42, new JSONObject(BatteryReceiver.getLevel()).getInt("level"));
    }
}
