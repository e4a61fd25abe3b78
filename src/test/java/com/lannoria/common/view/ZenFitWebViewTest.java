/*
 * Checks ZenFitWebView.show, which adds an overlay to a parent layout at a rectangle given as JSON
 * and loads a URL in a web view, with a progress bar over it until the page finishes. The page
 * reaches the game through a JavaScript interface named "dismiss". Its pay, action and event calls
 * go to a WebViewCallback. Answers given to the callback's listener come back to the page as
 * javascript:event(...) URLs once the main looper runs. The helpers find the overlay as the
 * parent's first child and the web view by position inside it, so any change to that view nesting
 * breaks these lookups.
 */
package com.lannoria.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.define.ZenErrorCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenFitWebViewTest {

    private Activity activity;
    private FrameLayout parent;

    /** Stands where GameActivityProxy's callback stands: records what the page asks for. */
    static class Engine implements WebViewCallback {
        String call;
        IPlatformCallback listener;

        /**
         * onEvent keeps no listener, so an event from the page gets no answer back.
         */
        public void onEvent(int code, String event, IPlatformCallback listener) {
            call = "event " + code + " " + event;
        }

        public void pay(String paySettings, IPlatformCallback listener) {
            call = "pay " + paySettings;
            this.listener = listener;
        }

        public void action(int code, String params, IPlatformCallback listener) {
            call = "action " + code + " " + params;
            this.listener = listener;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    /**
     * A height of -1 in the JSON arrives as MATCH_PARENT in the layout params. The url is pasted
     * into the JSON unescaped, so it must contain no quotes.
     */
    private void show(String url, WebViewCallback callback) throws Exception {
        ZenFitWebView.show(activity, parent,
                new JSONObject("{\"x\":10,\"y\":20,\"width\":300,\"height\":-1,\"url\":\"" + url + "\"}"), callback);
    }

    private RelativeLayout overlay() {
        return (RelativeLayout) parent.getChildAt(0);
    }

    /** The system web view inside the overlay's X5 view. */
    private android.webkit.WebView page() {
        // Index 1 works only while the progress bar is still child 0. After onPageFinished removes
        // the bar, the overlay has one child and this lookup fails, so it is used only on overlays
        // whose page has not finished.
        return (android.webkit.WebView) ((ViewGroup) overlay().getChildAt(1)).getChildAt(0);
    }

    private ZenWebView.DismissJavaScriptInterface js() {
        // The shadow keeps the objects passed to addJavascriptInterface. "dismiss" is the name the
        // page uses for the dismiss, pay, action and event calls.
        return (ZenWebView.DismissJavaScriptInterface) shadowOf(page()).getJavascriptInterface("dismiss");
    }

    @Test
    public void overlayShowsAtItsRectIsReplacedAndClosesOnThePagesDismiss() throws Exception {
        show("http://127.0.0.1/first", null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay().getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        assertEquals("http://127.0.0.1/first", shadowOf(page()).getLastLoadedUrl());
        assertTrue(overlay().getChildAt(0) instanceof ProgressBar);
        // Calling the client by hand stands for the page finishing. It removes the progress bar
        // and leaves only the web view holder.
        shadowOf(page()).getWebViewClient().onPageFinished(page(), "http://127.0.0.1/first");
        assertEquals(1, overlay().getChildCount());

        // A second show replaces the first overlay instead of stacking a new one on top, so the
        // parent still has one child.
        show("http://127.0.0.1/second", null);
        assertEquals(1, parent.getChildCount());
        assertEquals("http://127.0.0.1/second", shadowOf(page()).getLastLoadedUrl());

        js().onDismiss();
        // The looper is run before the check so that any work onDismiss posted to the main thread
        // has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void pagePayActionAndEventReachTheEngineAndAnswersReturnToThePage() throws Exception {
        Engine engine = new Engine();
        show("http://127.0.0.1/shop", engine);

        js().onAndroidPay("{\"goodsid\":7}");
        assertEquals("pay {\"goodsid\":7}", engine.call);
        // A pay's success answer comes back as type 35, with the listener's string as the value.
        engine.listener.onFinished("paid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:event('{\"type\":35,\"value\":\"paid\"}')", shadowOf(page()).getLastLoadedUrl());

        // an error answer is JSON inside the value, escaped for the JavaScript string literal
        js().onAndroidAction(40, "switch");
        assertEquals("action 40 switch", engine.call);
        // For an action, the type is the action code itself, 40 here. The error becomes a JSON
        // object with code and data placed inside value. In the loaded URL the inner quotes appear
        // as two backslashes and a quote, and the apostrophe as a backslash and a quote. The inner
        // JSON is escaped once as a string of the outer JSON. Backslashes and single quotes are
        // then escaped again for the single-quoted literal.
        engine.listener.onError(ZenErrorCode.SDK_PAY_CANCEL, "it's off");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:event('{\"type\":40,\"value\":\"{\\\\\"code\\\\\":1006,\\\\\"data\\\\\":\\\\\"it\\'s off\\\\\"}\"}')",
                shadowOf(page()).getLastLoadedUrl());

        js().onAndroidEvent(7, "opened");
        // The event reaches the engine, but Engine keeps no listener for it, so nothing is sent
        // back to the page.
        assertEquals("event 7 opened", engine.call);
    }
}
