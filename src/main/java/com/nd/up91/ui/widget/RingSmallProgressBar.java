/*
 * Draws a thin, fixed-colour ring with a foreground arc from the top, clockwise, for a percentage.
 * It has no animation and reads no XML attributes. setProgress stores the value and calls
 * invalidate, and onDraw paints both arcs directly from it. The centred TextView is created and
 * added, but nothing in this class sets its text.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;

/**
 * 
 * <描述> 圆形进度条
 */
public class RingSmallProgressBar extends RelativeLayout {
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;
    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;

    private Paint mPaint;
    private TextView mTvPerCent;

    /** 前景色 */
    private int mFgColor;
    /** 背景色 */
    private int mBgColor;
    /** 当前比例 */
    private int mPerCent;

    public RingSmallProgressBar(Context context) {
        this(context, null);
    }

    public RingSmallProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingSmallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setWillNotDraw(false);
        // Colours are always the defaults here; no styled attributes are read.
        mFgColor = DEFAULT_FG_COLOR;
        mBgColor = DEFAULT_BG_COLOR;
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);

        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        ll.addView(mTvPerCent);
        addView(ll);
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 设置进度
     */
    public void setProgress(int perCent) {
        this.mPerCent = perCent;
        // Redraws at once with the new value; there is no easing step.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == mPaint) {
            /* 抗锯齿 */
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            /* 空心 */
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }

        /* 扇形进度条 */
        drawSectorProgressBar(canvas, mPaint);

        super.onDraw(canvas);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // Integer arithmetic, e.g. 25% gives 25*360/100 = 90 degrees.
        int arc = mPerCent * 360 / 100;
        int stokenWidth = ResourceUtils.dpToPx(getContext(), 2);
        RectF oval = new RectF(stokenWidth, stokenWidth, getWidth() - stokenWidth, getHeight() - stokenWidth);
        // The background oval is inset by 2 raw pixels and drawn with a 2-pixel stroke, while the
        // foreground uses 2dp for both. On screens denser than baseline the two rings differ in
        // width and position.
        RectF bgOval = new RectF(2, 2, getWidth() - 2, getHeight() - 2);
        paint.setStrokeWidth(2);
        paint.setColor(mBgColor);
        // r is passed on, but drawCornerArc here draws only the arc.
        int r = (stokenWidth >> 1);
        drawCornerArc(bgOval, -90, 360, r, canvas, paint);
        paint.setColor(mFgColor);
        // The stroke width must be set again because the background pass left it at 2 pixels.
        paint.setStrokeWidth(stokenWidth);
        drawCornerArc(oval, -90, arc, r, canvas, paint);
    }

    private void drawCornerArc(RectF oval, float startAngle, float sweepAngle, int r, Canvas canvas, Paint paint) {
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

}
