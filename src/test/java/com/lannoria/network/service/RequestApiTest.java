/*
 * Robolectric tests of RequestApi against the local GameServer stub, whose address replaces the
 * platform host before each test. Answer records the one onFinished or onError a request delivers
 * and polls the main looper until it arrives, so tests can read the parsed data or the error. The
 * tests cover a login, the URL scheme rule, a pay type request sent over a socket link set up from
 * the proxy list, and both a server error answer and a refused connection.
 */
package com.lannoria.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoria.network.NetworkManager;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.WPAddressRes;
import com.lannoria.platform.model.init.WProxyAddress;
import com.lannoria.platform.model.pay.SDKPayType;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {

    private GameServer server;
    private ZenBaseInfo baseInfo;

    /** Collects one answer; await() runs the main looper until it arrives. */
    static class Answer implements RequestApi.Callback {
        /**
         * The parsed result from onFinished; its type depends on the request, so tests cast it.
         */
        Object data;
        String error;
        boolean done;

        public <T> void onFinished(T data, JSONObject raw) {
            this.data = data;
            done = true;
        }

        public void onError(String msg) {
            error = msg;
            done = true;
        }

        /**
         * Waits up to 1000 rounds of 10 ms (about ten seconds), idling the main looper so
         * callbacks posted there run; on timeout it returns anyway with done still false.
         */
        Answer await() throws InterruptedException {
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
        baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        // The host includes the stub's port; baseInfo is the shared platform object, so later
        // tests see this value too.
        baseInfo.setHost(server.getHost());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void loginOverHttpIsParsedIntoTheUser() throws Exception {
        Answer answer = new Answer();
        new RequestApi().login("alice", "secret", answer);

        ZenUserInfo user = (ZenUserInfo) answer.await().data;
        assertEquals("alice", user.getAccountName());
        assertNotNull(user.getKey());
    }

    @Test
    public void hostsAreReachedOverHttpsUnlessTheSettingsNameAnotherScheme() {
        // This first URL shows the scheme is http at this point, the value the finally block
        // restores.
        assertEquals("http://" + server.getHost() + "/user/mobileLogin", RequestId.LOGIN.getUrl());
        // With mScheme null, URLs for both the main host and the report host use https.
        ReflectionHelpers.setField(baseInfo, "mScheme", null);
        try {
            assertEquals("https://" + server.getHost() + "/user/mobileLogin", RequestId.LOGIN.getUrl());
            assertEquals("https://" + baseInfo.getReportHost() + "/api/commonReport", RequestId.COMMON_REPORT.getReportUrl());
        } finally {
            // baseInfo is shared across tests, so this is written back in finally; otherwise a
            // failed assert would leave https in place for later tests.
            ReflectionHelpers.setField(baseInfo, "mScheme", "http");
        }
    }

    @Test
    public void payTypeGoesOverTheLinkFromTheProxyList() throws Exception {
        Answer list = new Answer();
        new RequestApi().getWProxyList(list);
        // The first address in the proxy list gives the host and port for the socket link.
        WProxyAddress address = ((WPAddressRes) list.await().data).getAddressList().get(0);
        NetworkManager.getInstance().initSocket(address.getHost(), address.getPort());
        // mSocket is a private static field, read by reflection so that isConnected can be polled
        // up to 500 times at 10 ms before anything is sent.
        Object socket = ReflectionHelpers.getStaticField(NetworkManager.class, "mSocket");
        for (int i = 0; i < 500 && !(Boolean) ReflectionHelpers.callInstanceMethod(socket, "isConnected"); i++) {
            Thread.sleep(10);
        }

        ZenPayInfo info = new ZenPayInfo();
        info.setGoodsid(7);
        info.setPrice(6);
        Answer answer = new Answer();
        RequestApi api = new RequestApi();
        // With mNeedHttp false, getPayType goes over the socket link; server.linkRequests counting
        // exactly one request confirms this.
        api.mNeedHttp = false;
        api.getPayType(info, answer, null, null);

        SDKPayType payType = (SDKPayType) answer.await().data;
        // Goods id 7 comes back in the pay code as "goods7".
        assertEquals("goods7", payType.getPayInfo().optString("payCode"));
        assertEquals(1, server.linkRequests.get());
    }

    @Test
    public void errorAnswerAndRefusedConnectionReachOnError() throws Exception {
        Answer first = new Answer();
        // The first login for bob succeeds; the second, with another password, must reach onError
        // with the server's message.
        new RequestApi().login("bob", "one", first);
        assertNull(first.await().error);
        Answer wrongPassword = new Answer();
        new RequestApi().login("bob", "two", wrongPassword);
        assertEquals("密码错误", wrongPassword.await().error);

        // Binding port 0 and then closing the socket gives a local port with nothing listening, so
        // the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        baseInfo.setHost("127.0.0.1:" + closed.getLocalPort());
        Answer refused = new Answer();
        new RequestApi().getSDKSwitch(refused);
        assertNotNull(refused.await().error);
        // A failed request reports only through onError, and data stays null.
        assertNull(refused.data);
    }
}
