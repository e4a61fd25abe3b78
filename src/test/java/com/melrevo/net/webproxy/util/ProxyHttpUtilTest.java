/*
 * Round-trips a URL through UrlToPB and IoBufferUtil.read, checking that the base URL keeps
 * scheme, host, port and path and that query parameters read back by name.
 */
package com.melrevo.net.webproxy.util;

import static org.junit.Assert.assertEquals;

import com.melrevo.net.webproxy.bean.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyHttpUtilTest {

    @Test
    public void httpsUrlWithEmptyParamsReadsBack() {
        byte[] data = ProxyHttpUtil.UrlToPB("https://api.game.example:8443/v3/user?channel=&appId&sdkVersion=2",
                null, null, null, null);
        HttpRequest request = (HttpRequest) IoBufferUtil.read(data, HttpRequest.class);
        assertEquals("https://api.game.example:8443/v3/user", ProxyHttpUtil.getBaseUrl(request));
        // channel= has an empty value and appId has no '=' at all; both must come back as empty
        // text, not null.
        assertEquals("", request.getParams().getChannel());
        assertEquals("", request.getParams().getAppId());
        assertEquals("2", request.getParams().getSdkVersion());
    }
}
