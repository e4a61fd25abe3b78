/*
 * Builds and shows alert dialogs in two visual styles. `Builder` records every setting in an
 * `AlertParams`, and `create` turns an `AlertDialog.Builder` into a dialog with the cancel rules
 * and a back-key handler. The show methods first show the dialog and only then have `AlertParams`
 * find and fill the views, because those views exist only once the dialog is shown or its content
 * is set. The standard style inflates a layout through `setView` and fills it in `apply`. The game
 * style shows a bare dialog and then sets its content in `applyGame`. In both, the button count
 * picks which slots are wired, and the close button cancels while the others dismiss.
 */
package com.lannoria.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.common.view.widget.StrokeGradientTextView;
import com.lannoria.zgsdk.R;

public class ZenDialog {
    public static class Builder {
        /**
         * Every setter writes into this single params object, and the show methods later read it
         * back.
         */
        private final AlertParams P;

        public Builder(Context context) {
            P = new AlertParams(context);
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, final View.OnClickListener listener) {
            setPositiveButton(P.mContext.getText(textId), listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final View.OnClickListener listener) {
            // The count rises on every button setter call, even a repeat of the same one, and
            // `apply` only acts on a count of exactly 1 or 2. A count of 1 always wires the
            // neutral slot. So a lone button shows its text and listener only when set through
            // `setNeutralButton`.
            P.mButtonCount += 1;
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final View.OnClickListener listener) {
            setNegativeButton(P.mContext.getText(textId), listener);
            return this;

        }

        public Builder setNegativeButton(CharSequence text, final View.OnClickListener listener) {
            P.mButtonCount += 1;
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final View.OnClickListener listener) {
            setNeutralButton(P.mContext.getText(textId), listener);
            return this;

        }

        public Builder setNeutralButton(CharSequence text, final View.OnClickListener listener) {
            P.mButtonCount += 1;
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        /**
         * Hides the close button (`ivFinish` / `iv_finish`) but keeps its listener wired.
         */
        public Builder setCancelButtonGone(boolean gone) {
            P.mCancelButtonGone = gone;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        /**
         * Stored as `mCancel` and applied in `create` via `setCanceledOnTouchOutside`.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            P.mCancel = cancel;
            return this;
        }

        /**
         * Controls whether clicking a wired button also closes the dialog after its listener runs.
         */
        public Builder setDismissable(boolean dismiss) {
            P.mDismissable = dismiss;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setLayoutResID(int id) {
            P.mLayoutResID = id;
            return this;
        }

        /**
         * Runs when the close button is clicked. It also runs for the back key, but only while
         * `mCancelDismissable` is false.
         */
        public Builder setCancelButtonListener(final View.OnClickListener listener) {
            P.mCancelButtonListener = listener;
            return this;
        }

        /**
         * The more-pay-type link appears only if the chosen layout contains a `morePayType` view.
         */
        public Builder setMorePayType(boolean enable, final View.OnClickListener listener) {
            P.mMorePayTypeListener = listener;
            P.mShowMorePayType = enable;
            return this;
        }

        /**
         * Uses the builder's default content. `showGame` relies on this and replaces the content
         * in `applyGame`.
         */
        public AlertDialog create() {
            return create(new AlertDialog.Builder(P.mContext));
        }

        public AlertDialog create(int layoutId) {
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(P.mContext);
            LayoutInflater inflater = LayoutInflater.from(P.mContext);
            // A layout id of 0 means the default `cy_dialog` layout.
            int finalId = layoutId == 0 ? R.layout.cy_dialog : layoutId;
            View view = inflater.inflate(finalId, null);
            dlgBuilder.setView(view);
            return create(dlgBuilder);
        }

        public AlertDialog create(AlertDialog.Builder builder) {
            final AlertDialog dialog = builder.create();

            // Requesting no title must happen before any content is added, which is why it comes
            // before the dialog is ever shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(P.mCancelable);
            dialog.setCanceledOnTouchOutside(P.mCancel);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // The back key is consumed, and the cancel listener is called with a null
                    // view, only while cancel-dismiss is off and a cancel listener exists.
                    // Otherwise the default back handling applies.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && !P.mCancelDismissable
                            && P.mCancelButtonListener != null) {
                        P.mCancelButtonListener.onClick(null);
                        result = true;
                    }
                    return result;
                }
            });

            return dialog;
        }

        /**
         * Shows first and then applies, because `applyGame` swaps in the game layout with
         * `setContentView` on the live dialog.
         */
        public AlertDialog showGame() {
            final AlertDialog dialog = create();
            dialog.show();
            P.applyGame(dialog);
            return dialog;
        }

        public AlertDialog show(int layoutId) {
            final AlertDialog dialog = create(layoutId);
            dialog.show();
            // `apply` looks views up on the shown dialog, so it has to come after `show`.
            P.apply(dialog);
            return dialog;
        }

        public AlertDialog show() {
            return this.show(0);

        }

        public AlertDialog showStyle(int style) {
            // A style of 0 selects the game look, and any other value selects the standard look.
            if (style == 0) {
                return showGame();
            } else {
                return show();
            }
        }

    }

    public static class AlertParams {
        public int mLayoutResID = 0;

        public CharSequence mTitle;

        public CharSequence mMessage;

        public CharSequence mPositiveButtonText;

        public View.OnClickListener mPositiveButtonListener;

        public CharSequence mNegativeButtonText;

        public View.OnClickListener mNegativeButtonListener;

        public CharSequence mNeutralButtonText;

        public View.OnClickListener mNeutralButtonListener;

        /**
         * Number of button setter calls. 2 wires the negative and positive slots, 1 wires the
         * neutral slot, and any other value wires none.
         */
        public int mButtonCount;

        public DialogInterface.OnCancelListener mOnCancelListener;

        public boolean mCancelable = true;

        public boolean mShowMorePayType;

        public boolean mCancel = true;

        public boolean mDismissable = true;

        /**
         * No builder setter changes this, so it stays true unless the public field is set
         * directly.
         */
        public boolean mCancelDismissable = true;

        private final Context mContext;

        public AlertDialog mDialog;

        public View.OnClickListener mCancelButtonListener;

        public View.OnClickListener mMorePayTypeListener;

        public boolean mCancelButtonGone;

        /**
         * Kept after an apply so that `showMoreInfoView` can reveal the link later.
         */
        TextView tvMorePayType;

        public AlertParams(Context context) {
            mContext = context;
        }

        public void apply(AlertDialog dialog) {
            mDialog = dialog;
            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = (TextView) mDialog
                        .findViewById(R.id.alertTitle);
                titleView.setText(mTitle);
            }

            if (!TextUtils.isEmpty(mMessage)) {
                TextView contentView = (TextView) mDialog
                        .findViewById(R.id.message);
                contentView.setText(mMessage);
                // Makes links inside the message clickable.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // With two buttons the negative one goes to `button2` and the positive one to
            // `button3`. For example, "Cancel"/"OK" end up in `button2`/`button3`.
            if (mButtonCount == 2) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(
                        View.VISIBLE);
                setButton(R.id.button2, mNegativeButtonText,
                        mNegativeButtonListener);
                setButton(R.id.button3, mPositiveButtonText,
                        mPositiveButtonListener);
            } else if (mButtonCount == 1) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(
                        View.VISIBLE);
                setButton(R.id.button1, mNeutralButtonText,
                        mNeutralButtonListener);
            }

            // A null text keeps the layout's own close graphic, and this button closes through
            // `cancel()`.
            setButton(R.id.ivFinish, null, mCancelButtonListener);
            mDialog.findViewById(R.id.ivFinish).setVisibility(
                    mCancelButtonGone ? View.GONE : View.VISIBLE);
            tvMorePayType = (TextView) mDialog.findViewById(R.id.morePayType);
            if (mShowMorePayType) {
                if (tvMorePayType != null) {
                    // Adds the underline flag to the existing paint flags instead of replacing
                    // them.
                    tvMorePayType.getPaint().setFlags(tvMorePayType.getPaint().getFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    tvMorePayType.setVisibility(View.VISIBLE);
                    tvMorePayType.setOnClickListener(mMorePayTypeListener);
                }
            }
        }

        public void applyGame(AlertDialog dialog) {
            mDialog = dialog;
            // A layout id of 0 falls back to the default game layout.
            int finalId = mLayoutResID == 0 ? R.layout.cy_dialog_game
                    : mLayoutResID;

            mDialog.setContentView(finalId);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = (TextView) mDialog
                        .findViewById(R.id.tv_title);
                titleView.setText(mTitle);
            }

            if (!TextUtils.isEmpty(mMessage)) {
                TextView contentView = (TextView) mDialog
                        .findViewById(R.id.contentPanel);
                contentView.setText(mMessage);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            mDialog.findViewById(R.id.iv_finish).setVisibility(
                    mCancelButtonGone ? View.GONE : View.VISIBLE);
            // In the game layout the positive button takes `button1` and the negative takes
            // `button2`, the reverse order of the standard `apply` mapping.
            if (mButtonCount == 2) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(
                        View.VISIBLE);
                mDialog.findViewById(R.id.buttonPanel1).setVisibility(
                        View.VISIBLE);
                setGtvButton(R.id.button1, mPositiveButtonText, mPositiveButtonListener);
                setGtvButton(R.id.button2, mNegativeButtonText,
                        mNegativeButtonListener);
            } else if (mButtonCount == 1) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(
                        View.VISIBLE);
                mDialog.findViewById(R.id.button0).setVisibility(
                        View.VISIBLE);
                setGtvButton(R.id.button0, mNeutralButtonText,
                        mNeutralButtonListener);
            }

            setGtvButton(R.id.iv_finish, null, mCancelButtonListener);
            tvMorePayType = (TextView) mDialog.findViewById(R.id.morePayType);
            if (mShowMorePayType) {
                if (tvMorePayType != null) {
                    tvMorePayType.setVisibility(View.VISIBLE);
                    tvMorePayType.setOnClickListener(mMorePayTypeListener);
                }
            }
        }

        /**
         * Makes the slot visible and, when text is non-empty, sets it on the view cast to
         * `Button`. The slot's id is used to tell the close button from the others.
         */
        public void setButton(final int whichButton, final CharSequence text,
                final View.OnClickListener listener) {

            final View button = mDialog.findViewById(whichButton);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }

                    // Parsed as (close button and cancel-dismiss) or dismissable. So any wired
                    // button closes the dialog while `mDismissable` is true, and the close button
                    // also closes it when only cancel-dismiss is on.
                    if (whichButton == R.id.ivFinish && mCancelDismissable
                            || mDismissable) {
                        if (whichButton == R.id.ivFinish) {
                            // `cancel()` also fires the dialog's `OnCancelListener`, while the
                            // other buttons use `dismiss()`, which does not.
                            mDialog.cancel();
                        } else {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(text)) {
                ((Button) button).setText(text);
            }
        }

        /**
         * Same click rules as `setButton`, but it leaves visibility to `applyGame` and sets text
         * on the view cast to `StrokeGradientTextView`.
         */
        public void setGtvButton(final int whichButton, final CharSequence text, final View.OnClickListener listener) {
            final View button = mDialog.findViewById(whichButton);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }

                    if (whichButton == R.id.iv_finish && mCancelDismissable || mDismissable) {
                        if (whichButton == R.id.iv_finish) {
                            mDialog.cancel();
                        } else {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(text)) {
                ((StrokeGradientTextView) mDialog.findViewById(whichButton)).setText(text);
            }
        }

        /**
         * Does nothing until `apply` or `applyGame` has found a `morePayType` view in the layout.
         */
        public void showMoreInfoView() {
            if (tvMorePayType != null) {
                tvMorePayType.setVisibility(View.VISIBLE);
                tvMorePayType.setOnClickListener(mMorePayTypeListener);
            }
        }
    }
}
