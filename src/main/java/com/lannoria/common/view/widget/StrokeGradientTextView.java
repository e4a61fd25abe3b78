package com.lannoria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannoria.zgsdk.R;

/**
 * A TextView for the game-look dialog buttons: its text gets an outline of gtv_stroke_color and
 * gtv_stroke_width, and with gtv_gradient a fill running from gtv_start_color through
 * gtv_center_color to gtv_end_color, top to bottom.
 */
public class StrokeGradientTextView extends TextView {

    private int mStrokeColor;
    private float mStrokeWidth;
    private boolean mGradient;
    private int[] mGradientColors;

    public StrokeGradientTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeGradientTextView, defStyleAttr, 0);
        mStrokeColor = a.getColor(R.styleable.StrokeGradientTextView_gtv_stroke_color, getCurrentTextColor());
        mStrokeWidth = a.getDimension(R.styleable.StrokeGradientTextView_gtv_stroke_width, 0);
        mGradient = a.getBoolean(R.styleable.StrokeGradientTextView_gtv_gradient, false);
        int startColor = a.getColor(R.styleable.StrokeGradientTextView_gtv_start_color, getCurrentTextColor());
        int endColor = a.getColor(R.styleable.StrokeGradientTextView_gtv_end_color, startColor);
        int centerColor = a.getColor(R.styleable.StrokeGradientTextView_gtv_center_color, startColor);
        mGradientColors = new int[]{startColor, centerColor, endColor};
        a.recycle();
    }

    /**
     * Draws the text twice: first the outline, then the fill. A shader overrides the text colour
     * TextView sets on its paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (mStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mStrokeColor, mStrokeColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setShader(mGradient ? new LinearGradient(0, 0, 0, getHeight(), mGradientColors, null, Shader.TileMode.CLAMP) : null);
        super.onDraw(canvas);
    }
}
