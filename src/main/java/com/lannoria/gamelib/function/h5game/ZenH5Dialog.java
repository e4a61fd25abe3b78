/*
 * Exit-confirmation dialog with a confirm image and a cancel image in a custom style, which
 * tapping outside will not close. Neither image reacts until the caller attaches listeners through
 * the two setters after construction.
 */
package com.lannoria.gamelib.function.h5game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lannoria.gamelib.R;

public class ZenH5Dialog extends Dialog {
	private ImageView iv_exit_sure;
	private ImageView iv_exit_cancle;
	public ZenH5Dialog(Context context) {
		super(context, R.style.customDialogStyle);
		setContentView(R.layout.dialog_h5web_exit);
		setCanceledOnTouchOutside(false);
		iv_exit_sure = (ImageView) findViewById(R.id.iv_exit_sure);
		iv_exit_cancle = (ImageView) findViewById(R.id.iv_exit_cancle);
	}
	public void setOnSureClickListener(View.OnClickListener onSureClickListener) {
		iv_exit_sure.setOnClickListener(onSureClickListener);
	}

	public void setOnCancleClickListener(View.OnClickListener onCancleClickListener) {
		iv_exit_cancle.setOnClickListener(onCancleClickListener);
	}
}
