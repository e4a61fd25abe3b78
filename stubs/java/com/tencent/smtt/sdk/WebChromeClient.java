/*
 * Stand-in for the X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient of Tencent's TBS SDK): the system
 * web view's chrome client, which com.tencent.smtt.sdk.WebView hands on as it is.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
