/*
 * Shows a web page in an AlertDialog, sized as a fraction of the screen or full screen, with a
 * loading dialog until the page finishes unless that is turned off. Each constructor fills a
 * WebDialogParams through WebDialogBuilder, and show() creates or reuses the dialog, shows it, and
 * lets applyDialog set the window size and flags and put a ZenWebView in as content.
 * WebDialogParams keeps the context, the open dialog and the last instance in static fields. While
 * a dialog is open for the same context, a new ZenWebDialog reuses that instance and that dialog;
 * once the dialog is dismissed, the next one starts fresh.
 */
package com.lannoria.gamelib.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebView;
import com.lannoria.common.view.WebViewCallback;
import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.common.view.ZenWebView;

public class ZenWebDialog {

	private WebDialogBuilder mWebDialogBuilder;
	
	public ZenWebDialog(Context context, String url) {
		mWebDialogBuilder = new WebDialogBuilder(context)
        .setWebViewUrl(url);
	}
	
	/**
	 * Scales are fractions of the screen size in pixels; both must be above 0, or the dialog fills
	 * the screen.
	 */
	public ZenWebDialog(Context context, String url, double widthScale, double hightScale) {
		mWebDialogBuilder = new WebDialogBuilder(context)
        .setWebViewUrl(url).setDialogWidthScale(widthScale).setDialogHighScale(hightScale);
	}
	/**
	 * true shows no loading dialog; a fresh params object starts at false, so the other
	 * constructors show one.
	 */
	public ZenWebDialog(Context context, String url, double widthScale, double hightScale, boolean dismissProgres) {
		mWebDialogBuilder = new WebDialogBuilder(context)
        .setWebViewUrl(url).setDialogWidthScale(widthScale).setDialogHighScale(hightScale).setDismissProgres(dismissProgres);
	}

	public ZenWebDialog(Context context, String url,WebViewCallback callback) {
		mWebDialogBuilder = new WebDialogBuilder(context)
        .setWebViewUrl(url).setWebViewCallback(callback);
	}

	public AlertDialog show() {
        return mWebDialogBuilder.show();
    }
	
	/**
	 * The setters write straight into the shared params, so on a reused instance they change the
	 * values of the dialog that is already open.
	 */
	private static class WebDialogBuilder {

        private final WebDialogParams webDialogParams;

        WebDialogBuilder(Context context) {
            webDialogParams = WebDialogParams.getInstance(context);
        }

		WebDialogBuilder setWebViewCallback(WebViewCallback callback){
			webDialogParams.mCallback = callback;
			return this;
		}
        WebDialogBuilder setDismissProgres(Boolean isDismissProgres){
        	webDialogParams.mDismissProgres = isDismissProgres;
        	return this;
        }
        
        WebDialogBuilder setDialogWidthScale(double widthScale) {
            webDialogParams.mWidthScale = widthScale;
            return this;
        }
        
        WebDialogBuilder setDialogHighScale(double highScale) {
            webDialogParams.mHightScale = highScale;
            return this;
        }

        WebDialogBuilder setWebViewUrl(String url) {
            webDialogParams.mUrl = url;
            return this;
        }

        WebDialogBuilder setProgressDialog(ProgressDialog progressDialog) {
            webDialogParams.mProgress = progressDialog;
            return this;
        }
        

        /**
         * Reuses the open dialog when one is recorded, so a second show for the same context
         * replaces its content instead of adding a second dialog.
         */
        AlertDialog create() {
            final AlertDialog dialog;
            if (WebDialogParams.mDialog == null) {
                dialog = new AlertDialog.Builder(WebDialogParams.mContext).create();
            } else {
                dialog = WebDialogParams.mDialog;
            }

            return dialog;
        }

        AlertDialog show() {
            final AlertDialog dialog = create();
            try {
                // A finishing or destroyed activity gets the dialog back unshown, with no content;
                // isDestroyed exists only from API 17, hence the version check.
                if (WebDialogParams.mContext instanceof Activity) {
                    Activity activity = (Activity) WebDialogParams.mContext;
                    if (activity == null || activity.isFinishing() ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        return dialog;
                    }

                    dialog.show();
                }
                // Needs an Activity context because applyDialog casts it; an exception anywhere
                // here skips the remaining steps, and the catch absorbs it.
                webDialogParams.applyDialog(dialog);
                // Clearing these flags lets the dialog take focus and the soft keyboard, and the
                // keyboard is asked to show, so fields on the page can be typed into.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Created after applyDialog, whose dismissProgress closes only an earlier one; the
                // page's finish or error callback closes this one.
                if (webDialogParams.mDismissProgres == false) {
					webDialogParams.mProgress = new ZGProgressDialog(WebDialogParams.mContext, ZGProgressDialog.TextStyle.IsLoading);
					webDialogParams.mProgress.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dialog;
        }
    }

    /**
     * Settings for one dialog; the static fields link it to the context and the dialog in use
     * across all ZenWebDialog objects.
     */
    private static class WebDialogParams {

        private static WebDialogParams sInstance;
        private static Context mContext = null;
        public static AlertDialog mDialog = null;
        private ProgressDialog mProgress;
        private String mUrl;
        private WebViewCallback mCallback;
        double mWidthScale,mHightScale;
        boolean mDismissProgres;

        private WebDialogParams(Context context) {
            mContext = context;
        }

        /**
         * e.g. two ZenWebDialogs built from one activity while the first is open share one
         * instance; after dismissal, or with another context, the constructor makes a new one and
         * resets mContext.
         */
        static synchronized WebDialogParams getInstance(Context context) {
            if (context == mContext && mDialog != null) {
                return sInstance;
            } else {
                sInstance = new WebDialogParams(context);
            }

            return sInstance;
        }

        void applyDialog(final AlertDialog dialog) {

            // 将dialog直接赋值给静态变量
            mDialog = dialog;
            // closed any way (the back key too), its params are not reused by the next dialog
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    mDialog = null;
                }
            });

            // Closes any loading dialog left from an earlier show before the new content goes in.
            dismissProgress();
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

            // e.g. scales 0.8 and 0.6 on a 1080 by 1920 screen give 864 by 1152 pixels, truncated
            // by the int cast; the content below uses the same size.
            if (mWidthScale>0&&mHightScale>0) {
				dialog.getWindow().setLayout((int)(dm.widthPixels*mWidthScale),(int)(dm.heightPixels*mHightScale));
			}else {
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
            
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Its callbacks close the loading dialog on finish or error, and close the dialog when
            // the page asks to be dismissed.
            ZenWebView webView = new ZenWebView(
                    mContext,
                    mUrl,
                    new ZenWebView.Callback() {
						@Override
						public void onPageFinished(WebView view, String url) {
							dismissProgress();
						}

						@Override
						public void onDismiss() {
							dialog.dismiss();
							mDialog = null;
						}

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							dismissProgress();
						}
                    }
            );
            webView.setWebViewCallback(mCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hides the status and navigation bars and lays content out under them; with
                // IMMERSIVE_STICKY, a swipe shows the bars only for a moment.
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
            if (mWidthScale>0&&mHightScale>0) {
				dialog.setContentView(webView, new ViewGroup.LayoutParams((int)(dm.widthPixels*mWidthScale),(int)(dm.heightPixels*mHightScale)));
			}else {
				dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
        }

        /**
         * Does nothing when there is no loading dialog or it is already closed, so every callback
         * can call it.
         */
        void dismissProgress() {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }
}
