/*
 * Draws a ring whose arc shows a percentage, with the number as a label centred inside it.
 * setPerCent stores a target and posts mDrawRunnable. That Runnable moves mDrawPerCent toward the
 * target every 30 ms, updating the label and calling invalidate at each step. onDraw then paints a
 * full background ring and a foreground arc sized from mDrawPerCent. isPlaying keeps a single
 * chain of the Runnable pending, so calls made during an animation only move the target. Colours,
 * the starting percentage and the label's size and colour come from styled XML attributes.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;

/**
 * <描述> 圆形进度条
 */
public class RingProgressBar extends RelativeLayout {
    /**
     * Defaults used when rpb_fgColor or rpb_bgColor is absent from the XML.
     */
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
    /** 绘制的百分比 */
    private int mDrawPerCent;

    /**
     * True while mDrawRunnable is queued or reposting itself; it is set in setPerCent and cleared
     * when the drawn value reaches the target.
     */
    private boolean isPlaying;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before setTypedArray, which writes into mTvPerCent;
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // ring would never be painted.
        initView(context);
        setWillNotDraw(false);
        setTypedArray(context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar));
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Centres the label container within the ring.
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

    /**
     * 设置属性
     */
    private void setTypedArray(TypedArray array) {
        mFgColor = array.getColor(R.styleable.RingProgressBar_rpb_fgColor, DEFAULT_FG_COLOR);
        mBgColor = array.getColor(R.styleable.RingProgressBar_rpb_bgColor, DEFAULT_BG_COLOR);
        // Default target is 10 when rpb_per is absent; the animation starts from mDrawPerCent = 0,
        // so the ring grows to it after construction.
        setPerCent(array.getInteger(R.styleable.RingProgressBar_rpb_per, 10));
        // getDimension returns pixels, so the size is set in PX; the fallback is 16sp converted to
        // pixels for the current display.
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.RingProgressBar_rpb_perTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        // The label colour falls back to mFgColor, which is why the colours are read first.
        mTvPerCent.setTextColor(array.getColor(R.styleable.RingProgressBar_rpb_perTextColor, mFgColor));
        // The TypedArray must not be used after recycle.
        array.recycle();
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
    public void setPerCent(int perCent) {
        this.mPerCent = perCent;
        if (!isPlaying) {
            isPlaying = true;
            // Posting runs the first step later on the UI thread's queue rather than inside this
            // call.
            post(mDrawRunnable);
        }
    }

    /**
     * 绘制动画时的Runnable，在postDelayed()中循环执行
     */
    private final Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            /* 如果绘制的角度未达到当前的百分比，则递增； */
            if (mDrawPerCent < mPerCent) {
                /*
                 * 每步前进剩余差值的1/8再加1，逐步逼近当前的百分比
                 */
                mDrawPerCent += (((mPerCent - mDrawPerCent) >> 3) + 1);
                // Trace from 0 to 50: steps of 7, 6, 5, ... give 7, 13, 18, ... and end with steps
                // of 1, so the motion slows near the target; this clamp keeps the value from
                // passing the target.
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                // Same easing downward, e.g. from 50 to 0 the first step is (50>>3)+1 = 7.
                mDrawPerCent -= (((mDrawPerCent - mPerCent) >> 3) + 1);
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }

            /* 刷新界面 */
            setPerText(mDrawPerCent);
            // Triggers onDraw, which reads the new mDrawPerCent.
            invalidate();
            /* 如果未绘制至当前的百分比，则延迟重绘 */
            if (mDrawPerCent != mPerCent) {
                /* 控制绘制的帧率 */
                postDelayed(this, 30);
            } else {
                // Ends the chain; the next setPerCent posts the Runnable again.
                isPlaying = false;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // The Paint is created once on first draw and reused; its colour and stroke width are set
        // again on each draw.
        if (mPaint == null) {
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

    /**
     * 绘制文本
     * 
     * @param percent 中间文本的百分比数字
     */
    private void setPerText(int percent) {
        String strPer = percent + "%";
        /* 设置中间百分比文本的大小 */
        Spannable span = new Spannable.Factory().newSpannable(strPer);
        // The span covers every character but the trailing '%', so for "45%" it spans indices 0 to
        // 2 and the digits show at twice the size of the sign.
        span.setSpan(new RelativeSizeSpan(2), 0, strPer.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPerCent.setText(span);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // Multiplying before dividing keeps integer precision: 45% gives 45*360/100 = 162 degrees.
        int arc = mDrawPerCent * 360 / 100;
        int stokenWidth = ResourceUtils.dpToPx(getContext(), 6);
        // The stroke is centred on the oval, so insetting by a full stroke width leaves half a
        // stroke of margin inside the view's bounds.
        RectF oval = new RectF(stokenWidth, stokenWidth, getWidth() - stokenWidth, getHeight() - stokenWidth);
        paint.setStrokeWidth(stokenWidth);
        paint.setColor(mBgColor);
        int r = (stokenWidth >> 1);
        // The full background circle is drawn first from the top (-90 degrees) so the foreground
        // arc covers it clockwise.
        drawCornerArc(oval, -90, 360, r, canvas, paint);
        paint.setColor(mFgColor);
        drawCornerArc(oval, -90, arc, r, canvas, paint);
    }

    /**
     * Draws only the plain arc; r has no effect here, so the ends are not rounded.
     */
    private void drawCornerArc(RectF oval, float startAngle, float sweepAngle, int r, Canvas canvas, Paint paint) {
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

}
