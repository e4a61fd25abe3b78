/*
 * Shows a progress dialog in the CYProgressDialog style. Its layout pairs a text image, picked by
 * the TextStyle passed in, with a circle image whose animation starts as soon as the dialog builds
 * its content.
 */
package com.lannoria.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lannoria.zgsdk.R;

/**
 * 加载中对话框：旋转的圆圈和一张文字图片
 */
public class ZGProgressDialog extends ProgressDialog {

	/**
	 * Each constant carries the drawable shown as the dialog's text; IsLoading is the only one.
	 */
	public enum TextStyle {
		IsLoading(R.drawable.cy_progress_text_loading);

		final int mTextImage;

		TextStyle(int textImage) {
			mTextImage = textImage;
		}
	}

	private final TextStyle mTextStyle;

	public ZGProgressDialog(Context context, TextStyle textStyle) {
		super(context, R.style.CYProgressDialog);
		mTextStyle = textStyle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cy_progress_dialog);
		((ImageView) findViewById(R.id.iv_progress_text)).setImageResource(mTextStyle.mTextImage);
		findViewById(R.id.iv_loading_circle).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.cy_progress_circle_anim));
	}
}
