/*
 * Stand-in for the X5 response class (com.tencent.smtt.export.external.interfaces.WebResourceResponse of Tencent's
 * TBS SDK): a system web view response, so com.tencent.smtt.sdk.WebView hands it on as it is.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
