/*
 * Checks that CheckControl's two gates follow the channel set in the shared base info: the channel
 * mz.shop closes both the SMS and the ad gate, and oppo.shop closes only the ad gate.
 */
package com.lannoria.platform.define;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckControlTest {

    @Test
    public void meizuChannelsCloseTheSmsGateAndOppoOnlyTheAdOne() {
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setChannel("mz.shop");
        assertTrue(CheckControl.prohibitSendSms());
        assertTrue(CheckControl.prohibitOpenAD());

        baseInfo.setChannel("oppo.shop");
        assertFalse(CheckControl.prohibitSendSms());
        assertTrue(CheckControl.prohibitOpenAD());
    }
}
