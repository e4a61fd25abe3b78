/*
 * Shows one web page as an overlay inside a given `FrameLayout`, placed by pixel position and size
 * read from a JSON object. The overlay is held in a single static layout: each `show` first
 * removes the previous overlay, and `remove` detaches it and clears the field. A spinner sits over
 * the page until it loads or fails, and the page's dismiss callback removes the overlay.
 */
package com.lannoria.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 通用的网页浮层
 */
public class ZenFitWebView {

    /**
     * Holds at most one overlay at a time, shared across every caller.
     */
    private static RelativeLayout mWebViewLayout;

    public static void show(Context context, FrameLayout parent,
            JSONObject params, WebViewCallback callback) {

        // Clears any overlay left from an earlier call, so only one is ever attached.
        remove(parent);

        // Missing keys read as 0, and a missing url reads as an empty string.
        int x = params.optInt("x");
        int y = params.optInt("y");
        int height = params.optInt("height");
        int width = params.optInt("width");
        String url = params.optString("url");

        final ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        final ZenWebView webView = new ZenWebView(context, url,
                new ZenWebView.Callback() {

                    @Override
                    public void onReceivedError(WebView webview, int code,
                            String desp, String failurl) {
                        // Load errors and page finishes both remove the spinner. The null check
                        // covers an overlay that was already removed.
                        if (mWebViewLayout != null && progressBar != null) {
                            mWebViewLayout.removeView(progressBar);
                        }

                        webview.requestFocus();
                    }

                    @Override
                    public void onPageFinished(WebView webview, String url) {
                        if (mWebViewLayout != null && progressBar != null) {
                            mWebViewLayout.removeView(progressBar);
                        }

                        webview.requestFocus();
                    }

                    @Override
                    public void onDismiss() {
                        // Removes the overlay from the same parent it was added to.
                        remove(parent);
                    }
                });

        webView.setWebViewCallback(callback);

        mWebViewLayout = new RelativeLayout(context);
        mWebViewLayout.addView(progressBar, progressBarParams);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mWebViewLayout.addView(webView, webViewParams);
        // The page takes focus only when it finishes loading or fails, in the callbacks above.
        webView.setFocusable(false);

        FrameLayout.LayoutParams lp = buildLayoutParams(width, height, x, y);
        parent.addView(mWebViewLayout, lp);
        parent.invalidate();
    }

    public static void remove(FrameLayout parent) {
        if (mWebViewLayout != null) {
            parent.removeView(mWebViewLayout);
            mWebViewLayout = null;
        }
    }

    /**
     * Anchors the overlay at the top left, offset by the margins. For example, x=20 and y=40 place
     * it 20 px right of and 40 px below the parent's corner, with the given width and height.
     */
    private static FrameLayout.LayoutParams buildLayoutParams(int width, int height, int x, int y) {
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(width, height);
        vlp.gravity = Gravity.LEFT | Gravity.TOP;
        vlp.leftMargin = x;
        vlp.topMargin = y;
        return vlp;
    }

}
