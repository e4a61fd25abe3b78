/*
 * Shows a web page inside the fragment. onCreateView builds the page URL from the HOT_SPOT path,
 * creates a ZenWebView for it and adds that view to fl_web. Each time the page later becomes
 * visible, setUserVisibleHint loads the same URL again. When the web view reports dismissal, the
 * host activity is finished.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.lannoria.common.view.ZenWebView;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;
import com.lannoria.network.service.RequestApi;

/**
 * 热点
 */

public class HotspotFragment extends Fragment {
    private FrameLayout fl_web;
    private ZenWebView webView;
    private static String HOT_SPOT = "wap/feedback/";
    private String weburl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.e("devlog", "HotspotFragment-->onCreateView");
        View convertView = inflater.inflate(R.layout.fragment_hotspot, null);
        fl_web = (FrameLayout) convertView.findViewById(R.id.fl_web);
        // The URL is worked out once here and reused for every later reload.
        weburl = new RequestApi().append(HttpRequest.build(HOT_SPOT));
        webView = new ZenWebView(getActivity(), weburl, new ZenWebView.Callback() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onDismiss() {
                // The fragment may already be detached by then, in which case getActivity returns
                // null.
                if (getActivity() != null)
                    getActivity().finish();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        fl_web.addView(webView);
        return convertView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("devlog", "HotspotFragment-->setUserVisibleHint" + isVisibleToUser);
        // Hints that arrive before onCreateView find webView null and load nothing; the web view
        // gets weburl when it is created.
        if (isVisibleToUser && webView != null) {
            webView.loadUrl(weburl);
        }
    }

}
