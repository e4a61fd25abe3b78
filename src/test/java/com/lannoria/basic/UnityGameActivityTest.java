package com.lannoria.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.function.battery.BatteryReceiver;
import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.pay.SDKPayType;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        // Messages from an earlier test would otherwise be read as this test's answer.
        UnityPlayer.received.clear();
        // Clears the object and method the game registered, so events have no target until login
        // or the test sets one.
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
        // The channel extra comes back in the user data as channelid.
        return Robolectric.buildActivity(UnityGameActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the game has received a message, and answers it as JSON. */
    private JSONObject received() throws Exception {
        // Waits up to 1000 rounds, about ten seconds, for the first message and then reads it. A
        // message like GameManager.OnPlatform({...}) yields the JSON between the first '(' and the
        // last character.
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
        // The callback value 7 comes back as the string "7" in callBackValue.
        start().login("GameManager", "OnPlatform", 7);

        JSONObject result = received();
        assertEquals("onLoginBack", result.getString("type"));
        assertEquals(1, result.getInt("code"));
        assertEquals("7", result.getString("callBackValue"));
        // data is itself a JSON string that holds the user.
        JSONObject user = new JSONObject(result.getString("data"));
        assertEquals(1001, user.getInt("hostGameId"));
        assertEquals("unity_test", user.getString("channelid"));
    }

    @Test
    public void gameLoginWithTheServerDownFails() throws Exception {
        // With the server stopped before the start, the login request cannot connect, and the game
        // gets code 0.
        server.stop();
        start().login("GameManager", "OnPlatform", 7);

        JSONObject result = received();
        assertEquals("onLoginBack", result.getString("type"));
        assertEquals(0, result.getInt("code"));
    }

    @Test
    public void gameLoginFailingAsTheNetworkGoesAnswersTheGame() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The handler drops the active network while the login request is in flight and then
        // answers it with a failure. The game must still get an onLoginBack answer.
        server.handle("user/mobileLogin", request -> {
            shadowOf(network).setActiveNetworkInfo(null);
            JsonObject answer = new JsonObject();
            answer.addProperty("ret", 0);
            answer.addProperty("msg", "network lost");
            return answer;
        });
        start().login("GameManager", "OnPlatform", 7);

        JSONObject result = received();
        assertEquals("onLoginBack", result.getString("type"));
        assertEquals(0, result.getInt("code"));
    }

    @Test
    public void networkChangeReachesTheGameAndLeavesTheBatteryLevel() throws Exception {
        start();
        // Sets the message target directly, so events reach the game without a login.
        ZGUnityPlayerActivity.loginObjs = new String[] {"GameManager", "OnPlatform", "0"};
        // The battery broadcast with level 42 goes first. The connectivity broadcast after it must
        // not change that stored level.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        JSONObject event = received();
        assertEquals("onEvent", event.getString("type"));
        // The connectivity change reaches the game as event 143.
        assertEquals(143, event.getInt("code"));
        assertEquals(42, new JSONObject(BatteryReceiver.getLevel()).getInt("level"));
    }

    @Test
    public void pushTokenReachesTheGameOnlyAfterItsInit() throws Exception {
        start().login("GameManager", "OnPlatform", 7);
        assertEquals("onLoginBack", received().getString("type"));
        // Runs any pending work after login. The push token is then read from the "jpush"
        // preferences file.
        shadowOf(Looper.getMainLooper()).idle();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("deviceToken", null);
        // Only the login answer has arrived, so the token is still held back.
        assertEquals(1, UnityPlayer.received.size());

        UnityPlayer.received.clear();
        // The game's init action releases the held token as event 109.
        LannoRiaPlatformUnity.action(JNIDefine.ON_GAME_INIT, "{}");

        JSONObject event = received();
        assertEquals(109, event.getInt("code"));
        assertEquals(token, event.getString("data"));
    }

    @Test
    public void crashOnAGameThreadLeavesAReportWithTheUser() throws Exception {
        start().login("GameManager", "OnPlatform", 7);
        // The user id from the login answer must appear in the crash report.
        String userId = new JSONObject(received().getString("data")).getString("userId");

        // An uncaught exception on a plain thread reaches the platform's default handler. That
        // handler runs on this thread before it ends, so join returns after the report is written.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("game thread crashed");
        });
        thread.start();
        thread.join();

        // The report folder under getFilesDir() must hold exactly one file.
        File[] reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bugly").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(report, report.contains("user: " + userId) && report.contains("game thread crashed"));
    }

    @Test
    public void secondStartKeepsOneLinkThatAnswers() throws Exception {
        start();
        // The first start's link socket is kept so the second wait can tell a new link from it.
        Socket first = awaitOneLink(null);
        start();
        awaitOneLink(first);
        // The server must hold only one link after the second start.
        assertEquals(1, server.linkSockets.size());

        ZenPayInfo goods = new ZenPayInfo();
        goods.setGoodsid(7);
        goods.setPrice(6);
        final Object[] payType = new Object[1];
        // The callback stores either the data or the error message, and the loop below waits on
        // whichever arrives.
        new RequestApi().getPayType(goods, new RequestApi.Callback() {
            public <T> void onFinished(T data, JSONObject raw) {
                payType[0] = data;
            }

            public void onError(String msg) {
                payType[0] = msg;
            }
        }, null, null);
        for (int i = 0; i < 500 && payType[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The stub server answers goods 7 with pay code goods7.
        assertEquals("goods7", ((SDKPayType) payType[0]).getPayInfo().optString("payCode"));
        // Exactly one request went over the link connection.
        assertEquals(1, server.linkRequests.get());
    }

    /** Runs the main looper until the server holds one link connection, other than the given one, and it is up. */
    private Socket awaitOneLink(Socket other) throws Exception {
        // The connection object is read once, before the loop. The check therefore uses the object
        // held when the wait begins.
        Object manager = ReflectionHelpers.getStaticField(NetworkManager.class, "mSocket");
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.linkSockets.size() == 1 && server.linkSockets.get(0) != other
                    && (Boolean) ReflectionHelpers.callInstanceMethod(manager, "isConnected")) {
                break;
            }
            Thread.sleep(10);
        }
        // The newest socket is returned even when the wait ran out. The caller's size check is
        // what fails then.
        return server.linkSockets.get(server.linkSockets.size() - 1);
    }
}
