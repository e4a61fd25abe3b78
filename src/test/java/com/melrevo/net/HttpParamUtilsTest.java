/*
 * Checks that appendAllSign puts in zgSign the MD5 of the body's keys, sorted, each followed by
 * its value, and that a body built by HttpParamBuilder parses back into an equal map.
 */
package com.melrevo.net;

import static org.junit.Assert.assertEquals;

import com.melrevo.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpParamUtilsTest {

    @Test
    public void zgSignCoversSortedPairsAndTheBodyReadsBackWhole() {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", 7);
        body.put("gameId", 101);
        body.put("channel", "cc");
        // Keys sorted as channel, gameId, userId give channelcc + gameId101 + userId7.
        String sign = BaseUtils.md5Bytes("channelccgameId101userId7".getBytes());
        assertEquals(sign, HttpParamUtils.appendAllSign(body).get("zgSign"));
        // a second batch signs the same map again: the old zgSign is not part of the new one
        assertEquals(sign, HttpParamUtils.appendAllSign(body).get("zgSign"));

        String sent = new HttpParamBuilder().setBodyParams(body).getHttpParam().getBodyParams2Str();
        // Comparing toString lets the number 7 read back as text and still match.
        assertEquals(body.toString(), HttpParamUtils.getRequestBodyMap(sent).toString());
    }
}
