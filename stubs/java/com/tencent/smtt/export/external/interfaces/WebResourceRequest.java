/*
 * Stand-in for the X5 request interface (com.tencent.smtt.export.external.interfaces.WebResourceRequest of Tencent's
 * TBS SDK); com.tencent.smtt.sdk.WebView fills it from the system web view's request.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
