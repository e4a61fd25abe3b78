/*
 * Tests ZGPlatform's init, login, switchAccount and startUpInit against a GameServer on a free
 * local port, each answering through an IPlatformCallback. Result records whichever answer comes,
 * and await() runs the main looper until it does, because answers are posted back after network
 * work. The platform is shared by all tests, so each @Before points its host at the new server.
 */
package com.lannoria.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lannoria.network.NetworkManager;
import com.lannoria.network.SocketManager;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ZGPlatformTest {

    private GameServer server;
    private ZGPlatform platform = ZGPlatform.getInstance();
    private Activity activity;

    /** Collects one answer; await() runs the main looper until it arrives. */
    static class Result implements IPlatformCallback {
        /**
         * message is filled on both paths, and code stays null on success, which is what the tests
         * check for success.
         */
        String message;
        ZenErrorCode code;
        boolean done;

        public void onFinished(String message) {
            this.message = message;
            done = true;
        }

        public void onError(ZenErrorCode code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        /**
         * The loop ends when either callback has set done, or after 1000 rounds of 10 ms; the
         * fields are then read as they stand.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        server.start();
        platform.getApp().getBaseInfo().setHost(server.getHost());
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void initThenLoginAnswersTheUserJsonAndSwitchSignsInAnother() throws Exception {
        // The phone-state permission and device id are set before init, so the login answer's user
        // JSON can carry this id as imei.
        shadowOf(platform.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Result init = new Result();
        platform.init(activity, init);
        assertNull(init.await().code);

        Result login = new Result();
        platform.login(activity, login, new JSONObject());
        assertNull(login.await().code);
        // buildUserJson turns the login message into the user JSON checked below.
        JSONObject user = new JSONObject(DevDefine.buildUserJson(activity, login.message));
        assertEquals(platform.getApp().getUserInfo().getUserId(), user.getString("userId"));
        assertEquals("860000000000001", user.getString("imei"));
        assertEquals("zhijian", user.getString("channelid"));
        assertEquals(1002, user.getInt("hostGameId"));
        assertEquals("10001", user.getString("appId"));

        Result switched = new Result();
        platform.switchAccount(activity, switched);
        assertNull(switched.await().code);
        // A switch signs in a different user, so its userId differs from the first login's.
        assertNotEquals(user.getString("userId"), new JSONObject(switched.message).getString("userId"));
    }

    @Test
    public void signInClosedWithItsActivityAnswersCancel() throws Exception {
        // Finishing the activity first means the sign-in closes with it, which answers cancel
        // codes instead of a user.
        activity.finish();
        Result login = new Result();
        platform.login(activity, login, new JSONObject());
        assertEquals(ZenErrorCode.LOGIN_CANCLE, login.await().code);
        assertEquals(0, new JSONObject(login.message).getInt("ret"));

        Result switched = new Result();
        platform.switchAccount(activity, switched);
        assertEquals(ZenErrorCode.SWITCH_ACCOUNT_CANCLE, switched.await().code);
    }

    @Test
    public void initWithTheServerDownAnswersError() throws Exception {
        // Binding a port and closing it at once gives a port that nothing listens on, so init's
        // request fails and init answers ERROR.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        platform.getApp().getBaseInfo().setHost("127.0.0.1:" + closed.getLocalPort());
        Result init = new Result();
        platform.init(activity, init);
        assertEquals(ZenErrorCode.ERROR, init.await().code);
    }

    @Test
    public void startUpTakesTheSwitchAndOpensTheProxyLink() throws Exception {
        // a link of this test's own: the manager's link outlives earlier tests
        ReflectionHelpers.setStaticField(NetworkManager.class, "mSocket",
                ReflectionHelpers.callStaticMethod(SocketManager.class, "create"));
        // The proxy link and the SDK switch arrive on their own, so the loop waits, at most 500
        // rounds of 10 ms, until both are in.
        platform.startUpInit(activity);
        Object socket = ReflectionHelpers.getStaticField(NetworkManager.class, "mSocket");
        for (int i = 0; i < 500 && !((Boolean) ReflectionHelpers.callInstanceMethod(socket, "isConnected")
                && platform.getApp().getSDKSwitch() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(socket, "isConnected"));
        assertEquals(1, platform.getApp().getSDKSwitch().getRet());
    }
}
