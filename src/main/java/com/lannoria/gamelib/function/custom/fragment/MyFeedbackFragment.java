package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * 我的反馈
 */

public class MyFeedbackFragment extends Fragment {
    /**
     * Shows the user's own feedback as a web page. The page is created on first visibility and
     * reloaded on each later visibility.
     */
    private FrameLayout fl_my_feedback;
    private ZenWebView webView;
    private static String ONLINE_FEEDBACK = "wap/feedback/onlinebackV2";
    private String weburl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_my_feedback, null);
        fl_my_feedback = (FrameLayout) convertView.findViewById(R.id.fl_my_feedback);
        // Only the URL is prepared here. The web view itself is not built until the page becomes
        // visible: now, if the pager has already made it visible. A web view of an earlier view of
        // this page stays with that view's container.
        weburl = new RequestApi().append(HttpRequest.build(ONLINE_FEEDBACK));
        webView = null;
        if (getUserVisibleHint())
            setUserVisibleHint(true);
        return convertView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has set weburl and fl_my_feedback, onCreateView builds the web view.
        if (isVisibleToUser && fl_my_feedback != null) {
            // The web view is created lazily the first time the page becomes visible
            if (webView == null) {
                webView = new ZenWebView(getActivity(), weburl, new ZenWebView.Callback() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public void onDismiss() {
                        // The fragment may be detached when the dialog is dismissed, so the
                        // activity is checked for null before it is finished.
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    }
                });
                // Each later visibility falls through to loadUrl, which refreshes the same view
                // instead of adding a new one.
                fl_my_feedback.addView(webView);
            } else webView.loadUrl(weburl);
        }
    }
}
