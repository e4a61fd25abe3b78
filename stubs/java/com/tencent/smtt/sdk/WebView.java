/*
 * Stand-in for Tencent's X5 web view (com.tencent.smtt.sdk.WebView): the system android.webkit.WebView under
 * the X5 name, so that the platform's web views (ZenWebView) run on the host.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
