/*
 * Tests payment through ZGPlatform.pay, the Unity game's pay entry and PlatEX.pay, against a
 * GameServer whose accounts and settings the tests set and whose recorded pay reports they read.
 * Answers come back through Result for the platform path, or as onPayBack messages in
 * UnityPlayer.received for the Unity path. Static state outlives tests, so setup zeroes mPayTime,
 * teardown resets the pay SDK's paid flag, and payBack() clears the Unity message list once it
 * takes a result. Each wait runs the main looper in 10 ms rounds for a bounded number of rounds.
 */
package com.lannoria.platform.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoria.basic.UnityGameActivity;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.zgsdk.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LannoRiaPayTest {

    private GameServer server;
    private ZGPlatform platform = ZGPlatform.getInstance();
    private ZGApp app;
    private Activity activity;

    /** Collects the pay result; await() runs the main looper until it arrives. */
    static class Result implements IPlatformCallback {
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

        Result await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                idle();
            }
            return this;
        }
    }

    /**
     * Runs what is queued on the main looper, then sleeps 10 ms so work on other threads can post
     * its next step.
     */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        server.start();
        app = platform.getApp();
        app.getBaseInfo().setHost(server.getHost());
        // Both hosts name the same server, so whatever the pay code sends lands where the tests
        // can read it.
        app.getBaseInfo().setReportHost(server.getHost());
        activity = Robolectric.setupActivity(Activity.class);
        // Zeroing the static last-pay time lets the first pay of each test go through without
        // being held back.
        ReflectionHelpers.setStaticField(LannoRiaPay.class, "mPayTime", 0L);
    }

    @After
    public void stopServer() throws Exception {
        // The pay SDK's static paid flag decides whether its pays come back paid; it is reset so
        // it can't leak into the next test.
        com.lannoria.wxpay.ThirdPartySdk.paid = false;
        server.stop();
    }

    private static ZenPayInfo goods(int goodsId, double price) {
        ZenPayInfo info = new ZenPayInfo();
        info.setGoodsid(goodsId);
        info.setGoodsname("gold");
        info.setPrice(price);
        return info;
    }

    /** A signed-in user (here and on the server) with these platform coins. */
    private void signIn(double platCoin) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", "20001");
        account.addProperty("key", "key1");
        account.addProperty("platCoin", platCoin);
        // The server account and the client user share id, key and coins, so a coin debit can be
        // checked on both sides.
        server.accounts.put("player", account);
        ZenUserInfo user = new ZenUserInfo();
        user.setUserId("20001");
        user.setKey("key1");
        user.setPlatCoin(platCoin);
        app.setUserInfo(user);
    }

    /**
     * Clicks the view with id button3 in the newest alert dialog, which lets the pay go on.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.button3).performClick();
    }

    private UnityGameActivity unityGame() {
        Intent intent = new Intent(app, UnityGameActivity.class)
                .putExtra("game_src_path", new File("target/unity-game").getAbsolutePath());
        return Robolectric.buildActivity(UnityGameActivity.class, intent).setup().get();
    }

    /** The Unity game pays goods 7 at 6 yuan (no count) and answers the pay result it receives. */
    private JSONObject unityPay() throws Exception {
        unityGame().pay("GameManager", "OnPlatform", "{\"goodsid\":7,\"goodsname\":\"gold\",\"price\":6}", 5);
        return payBack();
    }

    /** Runs the main looper until the Unity game has received a pay result, and answers it. */
    private static JSONObject payBack() throws Exception {
        // Every entry is scanned each round because other messages can come before the pay result;
        // the whole list is cleared on a match so the next call can't see old ones.
        for (int i = 0; i < 1000; i++) {
            for (String line : UnityPlayer.received) {
                JSONObject message = new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
                if ("onPayBack".equals(message.getString("type"))) {
                    UnityPlayer.received.clear();
                    return message;
                }
            }
            idle();
        }
        throw new AssertionError("no pay result: " + UnityPlayer.received);
    }

    @Test
    public void unpaidBillingReachesTheGameAsFailureNotPlatCoinForTooFewCoins() throws Exception {
        // 100 coins can't cover the price: the coin test below shows that a price of 6 takes 600
        // coins. The pay goes to a pay SDK, which answers code 0 and unpaid.
        signIn(100);
        JSONObject result = unityPay();
        assertEquals(0, result.getInt("code"));
        assertTrue(result.getString("data").startsWith("unpaid"));
    }

    @Test
    public void paidBillingReachesTheGameAsSuccessAndTellsTheServer() throws Exception {
        // With the SDK marked paid, the game gets code 1, and the payment id it receives must
        // match the report the server gets.
        com.lannoria.wxpay.ThirdPartySdk.paid = true;
        JSONObject result = unityPay();
        assertEquals(1, result.getInt("code"));
        // The server report is sent after the game's answer, so the test waits for it, at most 500
        // rounds.
        for (int i = 0; i < 500 && server.payResults.isEmpty(); i++) {
            idle();
        }
        Map<String, String> told = server.payResults.get(0);
        assertEquals(result.getString("data"), told.get("paymentId"));
        assertEquals("1", told.get("code"));
        assertEquals("3", told.get("payType"));
    }

    @Test
    public void paidPlatformGoodsAllAnswerPaid() throws Exception {
        signIn(0);
        com.lannoria.wxpay.ThirdPartySdk.paid = true;
        UnityGameActivity game = unityGame();
        for (int order = 0; order < 20; order++) {
            // Zeroed before each of the 20 pays, so a pay right after the one before is not held
            // back.
            ReflectionHelpers.setStaticField(LannoRiaPay.class, "mPayTime", 0L);
            game.pay("GameManager", "OnPlatform", "{\"goodsid\":7,\"price\":6,\"goodsType\":1}", order);
            assertEquals("order " + order, 1, payBack().getInt("code"));
        }
    }

    @Test
    public void platCoinsCoveringThePricePayByPlatCoin() throws Exception {
        // With 1000 coins and a price of 6, 400 remain both locally and on the server, so 600
        // coins were taken.
        signIn(1000);
        Result result = new Result();
        platform.pay(activity, result, goods(7, 6));
        // The confirmation dialog is already shown when pay returns, so it is clicked before
        // waiting.
        confirm();
        assertNull(result.await().code);
        assertEquals(400, app.getUserInfo().getPlatCoin(), 0);
        assertEquals(400, server.accounts.get("player").get("platCoin").getAsDouble(), 0);
    }

    @Test
    public void offlinePaySendsTheSmsCodeOfTheBillingValue() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        Result init = new Result();
        platform.init(activity, init);
        assertNull(init.await().code);
        // The offline pay group is loaded after init has answered, so the test waits for it
        // separately.
        for (int i = 0; i < 500 && app.getOfflinePayGroup() == null; i++) {
            idle();
        }
        // No active network, the SMS permission, the offline flag and network type 1 together send
        // this pay by SMS.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        app.getBaseInfo().setOffline(true);
        ZenPayInfo info = goods(7, 6);
        info.setNetworkType(1);

        Result result = new Result();
        platform.pay(activity, result, info);
        confirm();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("106581002", sms.getDestinationAddress());
        assertEquals("PAY#1002#6", sms.getText());
        // Sending the SMS's sent-intent with RESULT_OK, as the system does after a send succeeds,
        // completes the pay.
        sms.getSentIntent().send(Activity.RESULT_OK);
        assertNull(result.await().code);
        assertEquals("1002-sms-6", result.message);

        // the next start, online: the paid SMS is uploaded
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // A second init, with Wi-Fi connected, uploads the SMS pay recorded while offline.
        platform.init(activity, new Result());
        for (int i = 0; i < 500 && server.offlinePays.isEmpty(); i++) {
            idle();
        }
        // The report's data field holds a JSON array of pay records as a string.
        JSONObject record = new JSONArray(server.offlinePays.get(0).get("data")).getJSONObject(0);
        assertEquals("1002-sms-6", record.getString("paymentId"));
        assertEquals(1, record.getInt("status"));
        assertEquals(6, record.getDouble("billing"), 0);
    }

    @Test
    public void serverSmsPayTypeSendsTheCodeOfThePrice() throws Exception {
        // pay_type 11 in the server's settings sends the Unity pay by SMS; the SMS goes out only
        // after the server has answered, hence the wait loop.
        server.settings.addProperty("pay_type", 11);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
        // The default SmsManager is shared, so an SMS recorded by an earlier test is cleared
        // first.
        smsManager.clearLastSentTextMessageParams();
        unityGame().pay("GameManager", "OnPlatform", "{\"goodsid\":420,\"price\":6}", 5);
        for (int i = 0; i < 500 && smsManager.getLastSentTextMessageParams() == null; i++) {
            idle();
        }
        ShadowSmsManager.TextSmsParams sms = smsManager.getLastSentTextMessageParams();
        assertEquals("106581002", sms.getDestinationAddress());
        assertEquals("PAY#1002#6", sms.getText());
        sms.getSentIntent().send(Activity.RESULT_OK);
        assertEquals(1, payBack().getInt("code"));
    }

    @Test
    public void smsAnswerOnAChannelWithoutSmsRestartsWithTheDefaultSdkAndAnswersOnce() throws Exception {
        // the restart follows the pay-type answer at once: the debounce must let it through
        app.getBaseInfo().setChannel("mz_test");
        server.settings.addProperty("pay_type", 11);
        Result result = new Result();
        platform.pay(activity, result, goods(7, 6));
        assertEquals(ZenErrorCode.SDK_PAY_FAILURE, result.await().code);
        assertTrue(result.message.startsWith("unpaid"));
    }

    @Test
    public void sdkFailingWithinThePayJumpTimeoutAnswersOnlyTheDefaultSdksRetry() throws Exception {
        // the server's WXPAY is not the pay default, which has no pay SDK here
        app.getBaseInfo().setPayDefault("ALIPAY");
        app.getBaseInfo().setPaySupport("WXPAY");
        server.settings.add("pay_jump", JsonParser.parseString("{\"timeout\":30}"));
        Result result = new Result();
        platform.pay(activity, result, goods(7, 6));
        assertEquals(ZenErrorCode.SDK_PAY_ILLEGAL_ARGUMENT, result.await().code);
        assertEquals("no pay sdk for 0", result.message);
    }

    @Test
    public void payTypeRequestTheServerFailsAnswersTheWebPageError() throws Exception {
        Result page = new Result();
        // The page's callback is registered under PAY_WITHOUT_UI; goods id 0 makes the server
        // answer an error, which reaches the callback as SDK_PAY_UNKNOWN_ERROR with the server's
        // message, and the callback is then removed.
        DevDefine.addWebViewCallback(JNIDefine.PAY_WITHOUT_UI, page);
        PlatEX.pay(activity, "{\"goodsid\":0,\"price\":6}");
        assertEquals(ZenErrorCode.SDK_PAY_UNKNOWN_ERROR, page.await().code);
        assertEquals("商品不存在", page.message);
        assertNull(DevDefine.getWebViewCallback(JNIDefine.PAY_WITHOUT_UI));
    }
}
