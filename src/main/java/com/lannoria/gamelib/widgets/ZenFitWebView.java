/*
 * Places one web page overlay at a given position and size inside a FrameLayout and takes it away
 * again. show reads the frame and URL from a JSON object, puts a ZenSysWebView and a centred
 * ProgressBar into a RelativeLayout, and adds that wrapper to the layout. The wrapper lives in one
 * static field, so only one overlay exists at a time, and each show first removes the previous
 * one.
 */
package com.lannoria.gamelib.widgets;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannoria.common.view.WebViewCallback;

import org.json.JSONObject;

public class ZenFitWebView {
	
	private static RelativeLayout mWebViewLayout = null;

	public static void show(Context context, final FrameLayout layout, JSONObject args, WebViewCallback callback) {
		remove(layout);
		// Missing keys read as 0 and a missing url as an empty string, so a width or height of 0
		// gives a zero-sized overlay; -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
		int x = args.optInt("x");
		int y = args.optInt("y");
		int h= args.optInt("height");
		int w= args.optInt("width");
		String url = args.optString("url");
		ProgressBar progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);     
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ZenSysWebView webView = new ZenSysWebView(context, url, new ZenSysWebView.Callback() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Finish and error may both fire for one page; removing a bar that is already gone
				// does nothing.
				if (mWebViewLayout != null && progressBar != null) {
					mWebViewLayout.removeView(progressBar);
				}
				view.requestFocus();				
			}
			
			@Override
			public void onDismiss() {
				// Closing from the page, the back key or an opened app all end here, removing the
				// overlay from the layout it was shown in.
				ZenFitWebView.remove(layout);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mWebViewLayout != null && progressBar != null) {
					mWebViewLayout.removeView(progressBar);
				}
				view.requestFocus();	
			}
		});
		webView.setWebViewCallback(callback);
		mWebViewLayout = new RelativeLayout(context);
		mWebViewLayout.addView(progressBar, params);
		mWebViewLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.addView(mWebViewLayout, buildLayoutParams(w, h, x, y));
		layout.invalidate();
	}
	
	public static void remove(FrameLayout layout) {
		if (mWebViewLayout != null) {
			layout.removeView(mWebViewLayout);
			mWebViewLayout = null;
		}
	}
	
    private static FrameLayout.LayoutParams buildLayoutParams(int width,
            int height, int leftMargin, int topMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // LEFT|TOP makes the margins the x and y offset, e.g. x=40 and y=100 put the top-left
        // corner 40 px right and 100 px down.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        return layoutParams;
    }
	
}
