/*
 * Drives ZGAdSdk against a local GameServer whose ads map decides which placement ids have an ad,
 * and checks what checkAdState and displayAd answer through one shared Answers callback. Answers
 * are read by position, so each step awaits the running count, 1 through 7, and the steps must run
 * in the order written. The static shownType of the gdtad ThirdPartySdk makes one ad type report a
 * show. The finally block resets shownType and stops the server so later tests start clean.
 */
package com.lannoria.plugin.zgads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ZGAdSdkTest {

    /** Collects the answers; await(n) runs the main looper until n have arrived. */
    static class Answers implements IAdCallBack {
        final List<Object[]> list = new ArrayList<>();

        public void onFinish(int code, int adType, JSONObject gameExtra, Object data) {
            // Keeps code, ad type and data in arrival order but drops gameExtra, so
            // Arrays.toString of an entry reads like [1, 2, success].
            list.add(new Object[]{code, adType, data});
        }

        Object[] await(int count) throws InterruptedException {
            // Gives up after 1000 rounds of about 10 ms; if the answer never came, list.get below
            // throws IndexOutOfBoundsException rather than returning an older entry.
            for (int i = 0; i < 1000 && list.size() < count; i++) {
                // Callbacks posted to the main looper only run under Robolectric when the looper
                // is idled.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return list.get(count - 1);
        }
    }

    @Test
    public void adIsCheckedAndDisplayedOnlyWhereTheServerHasOne() throws Exception {
        GameServer server = new GameServer(0);
        server.start();
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setHost(server.getHost());
        baseInfo.setReportHost(server.getHost());
        // p1 gets a server ad of type 2, which the check then reports as its adType; p2 is never
        // added, so its check answers code 2.
        server.ads.addProperty("p1", 2);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZGAdSdk adSdk = new ZGAdSdk();
        Answers answers = new Answers();
        try {
            JSONObject gameExtra = new JSONObject("{\"placementId\":\"p1\",\"appAdTypes\":\"2.5\"}");
            adSdk.checkAdState(activity, gameExtra, answers);
            assertEquals("[1, 2, success]", java.util.Arrays.toString(answers.await(1)));

            adSdk.displayAd(activity, gameExtra, answers);
            Object[] shown = answers.await(2);
            assertEquals(1, shown[0]);
            JSONObject event = (JSONObject) shown[2];
            assertEquals(6, event.getInt("adEventCode"));
            assertEquals("GDT_AD", event.getString("adsName"));
            assertEquals("p1-1", event.getString("serialNum"));

            // The first display used up p1's cached ad, so the second one finds nothing and
            // answers with that message as its data.
            adSdk.displayAd(activity, gameExtra, answers);
            assertEquals("135 cache obj not found", answers.await(3)[2]);

            adSdk.checkAdState(activity, new JSONObject("{\"placementId\":\"p2\",\"appAdTypes\":\"2\"}"), answers);
            assertEquals(2, answers.await(4)[0]);

            // a banner stays cached after its display: each later display reports its own show
            server.ads.addProperty("p3", 1);
            // Ad type 1 now shows, so each banner display answers event 1 instead of 6.
            com.lannoria.gdtad.ThirdPartySdk.shownType = 1;
            JSONObject banner = new JSONObject("{\"placementId\":\"p3\",\"appAdTypes\":\"1\"}");
            adSdk.checkAdState(activity, banner, answers);
            answers.await(5);
            adSdk.displayAd(activity, banner, answers);
            adSdk.displayAd(activity, banner, answers);
            // Answers 5, 6 and 7 are the check and the two displays; the seventh being a show
            // proves the second display was not refused.
            assertEquals(1, ((JSONObject) answers.await(7)[2]).getInt("adEventCode"));
        } finally {
            com.lannoria.gdtad.ThirdPartySdk.shownType = -1;
            server.stop();
        }
    }
}
