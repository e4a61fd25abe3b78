/*
 * Robolectric tests of ZenSysWebView, a web view that reports to a Callback and exposes a
 * JavaScript bridge under the name "dismiss". open() builds a subclass in which both loadUrl and
 * the callback's onDismiss record the calling thread, then adds the view to a frame, so tests can
 * see what ran and on which thread. The first test checks that the bridge forwards events and
 * payments only while the current page is on the platform's host. The second feeds app-scheme
 * links to the web view client from a background thread and expects each resulting view change to
 * happen on the main looper.
 */
package com.lannoria.gamelib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lannoria.common.view.WebViewCallback;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenSysWebViewTest {

    /**
     * The threads seen by loadUrl and onDismiss, in call order; the second test compares this list
     * with four copies of the main thread.
     */
    private final List<Thread> threads = new ArrayList<>();
    private ZenSysWebView view;

    private ZenSysWebView open(Activity activity, String url, final FrameLayout frame) {
        // onDismiss removes the view from the frame passed to open, and the second test checks
        // this through the frame's child count.
        view = new ZenSysWebView(activity, url, new ZenSysWebView.Callback() {
            public void onDismiss() {
                threads.add(Thread.currentThread());
                frame.removeView(view);
            }

            public void onPageFinished(WebView view, String url) {
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        }) {
            // Each loadUrl call, including any the view makes by itself, records its thread before
            // passing the URL on.
            @Override
            public void loadUrl(String url) {
                threads.add(Thread.currentThread());
                super.loadUrl(url);
            }
        };
        frame.addView(view);
        return view;
    }

    /**
     * A minimal main-frame GET request with a gesture, used for the shouldInterceptRequest
     * overload that takes a WebResourceRequest.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void bridgeAnswersOnlyPagesOfThePlatformsHosts() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A URL on the platform's configured host, which the bridge treats as its own.
        String own = "http://" + ZGPlatform.getInstance().getApp().getBaseInfo().getHost() + "/page";
        open(activity, own, new FrameLayout(activity));
        final List<String> events = new ArrayList<>();
        view.setWebViewCallback(new WebViewCallback() {
            public void onEvent(int code, String event, IPlatformCallback listener) {
                events.add(event);
            }

            public void pay(String paySettings, IPlatformCallback listener) {
                events.add(paySettings);
            }

            public void action(int code, String params, IPlatformCallback listener) {
                events.add(params);
            }
        });
        WebViewClient client = shadowOf(view).getWebViewClient();
        ZenSysWebView.DismissJavaScriptInterface bridge =
                (ZenSysWebView.DismissJavaScriptInterface) shadowOf(view).getJavascriptInterface("dismiss");

        // onPageStarted is called by hand to set which page the bridge thinks is showing, so the
        // order of the calls below matters.
        client.onPageStarted(view, own, null);
        bridge.onAndroidEvent(1, "own event");
        bridge.onAndroidPay("own pay");
        // From here the page is on another host, so none of the next three calls may reach the
        // callback, the action included.
        client.onPageStarted(view, "http://other.example/page", null);
        bridge.onAndroidEvent(1, "other event");
        bridge.onAndroidAction(2, "other action");
        bridge.onAndroidPay("other pay");
        // Only the two calls made while the own page was current arrive, in order; nothing went
        // through action.
        assertEquals(Arrays.asList("own event", "own pay"), events);
    }

    @Test
    public void appLinksSeenOffTheUiThreadChangeTheViewOnIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The frame is the activity's content view, so removing the view from it can be seen.
        open(activity, "http://127.0.0.1/page", frame);
        final WebViewClient client = shadowOf(view).getWebViewClient();
        final Throwable[] failure = new Throwable[1];
        // the web view asks its client for each resource on a thread of its own
        Thread io = new Thread(() -> {
            try {
                // Both shouldInterceptRequest overloads are used: the one taking a string and the
                // one taking a request.
                client.shouldInterceptRequest(view, "mailto:someone");
                client.shouldInterceptRequest(view, request("sms:10086"));
                client.shouldInterceptRequest(view, request("alipays://platformapi/startapp"));
                // a link no installed app takes
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
                client.shouldInterceptRequest(view, "weixin://wap/pay");
            } catch (Throwable e) {
                // Any exception from the client is kept here and asserted null on the test thread,
                // because a failure on the background thread would not fail the test.
                failure[0] = e;
            }
        });
        io.start();
        io.join();
        // Turns the check back off so that later activity starts are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Runs the work the client posted to the main looper, where the view changes must happen.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failure[0]);
        // The view has been removed from the frame, so onDismiss ran.
        assertEquals(0, frame.getChildCount());
        // No link replaced the page, so the last loaded URL is still the first one.
        assertEquals("http://127.0.0.1/page", shadowOf(view).getLastLoadedUrl());
        // All four recorded calls ran on the main thread, even though the client was called from
        // another thread.
        assertEquals(Collections.nCopies(4, Looper.getMainLooper().getThread()), threads);
    }
}
