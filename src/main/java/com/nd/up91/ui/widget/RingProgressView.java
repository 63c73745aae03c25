/*
 * Draws a 270-degree gauge with a gap at the bottom and fills it clockwise to a percentage. A
 * vertical stack is centred inside it: a percentage label, an optional subtitle and a cup image.
 * setPerCent posts mDrawRunnable, which eases the drawn value toward the target every 50 ms and
 * stops at the target or at 100. setQualified posts a second Runnable. When qualified it shows the
 * cup in place of both texts; otherwise it shows the texts. Both Runnables share isPlaying. Each
 * arc end gets a filled dot, which gives rounded caps.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * <描述> 圆形进度条
 */
public class RingProgressView extends RelativeLayout {
    /**
     * Defaults used when the fgColor or bgColor attribute is absent.
     */
    private static final int DEFAULT_FG_COLOR = 0xFF1E98FB;
    private static final int DEFAULT_BG_COLOR = 0xFFD8D8D8;
    private Paint mPaint;
    private Paint mPaintCircle;
    private TextView mTvPerCent;
    private TextView mTvSubHead;
    private ImageView mIvCup;

    /** 前景色 */
    private int mFgColor;
    /** 背景色 */
    private int mBgColor;
    /** 当前比例 */
    private int mPerCent;
    /** 绘制的百分比 */
    private int mDrawPerCent;
    /** 是否达标 */
    private boolean isQualified;

    /**
     * Shared by mDrawRunnable and qualifiyDrawable; either one clears it when it stops reposting.
     */
    private boolean isPlaying;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must precede setTypedArray, which writes into the child views;
        // setWillNotDraw(false) lets this ViewGroup run onDraw.
        initView(context);
        setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        setTypedArray(array);
        // The array is recycled here, so setTypedArray must not recycle it as well.
        array.recycle();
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
        mTvSubHead = new TextView(context);
        mTvSubHead.setLayoutParams(getDefaultLayoutParams());
        mIvCup = new ImageView(context);
        mIvCup.setLayoutParams(getImageLayoutParams());
        mIvCup.setImageResource(R.drawable.bg_ring_cup);
        // The cup stays hidden until setQualified(true) is processed.
        mIvCup.setVisibility(View.GONE);
        ll.addView(mTvPerCent);
        ll.addView(mTvSubHead);
        ll.addView(mIvCup);
        addView(ll);
    }

    /**
     * 设置属性
     */
    private void setTypedArray(TypedArray array) {
        mFgColor = array.getColor(R.styleable.RingProgressView_fgColor, DEFAULT_FG_COLOR);
        mBgColor = array.getColor(R.styleable.RingProgressView_bgColor, DEFAULT_BG_COLOR);
        // With the default of 0 the Runnable runs once, sets "0%" and stops, because the drawn
        // value already equals the target.
        setPerCent(array.getInteger(R.styleable.RingProgressView_per, 0));
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.RingProgressView_perTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));
        // The label colour falls back to a fixed colour here, not to mFgColor.
        mTvPerCent.setTextColor(array.getColor(R.styleable.RingProgressView_perTextColor, 0xFFBB0000));
        // A missing subText attribute yields null, which setSubHead treats as empty and hides.
        setSubHead(array.getString(R.styleable.RingProgressView_subText));
        mTvSubHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.RingProgressView_subTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        mTvSubHead.setTextColor(array.getColor(R.styleable.RingProgressView_subTextColor, Color.BLACK));
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private LinearLayout.LayoutParams getImageLayoutParams() {
        // Raw pixel size, not scaled by screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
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
            post(mDrawRunnable);
        }
    }

    /**
     * 设置是否达标
     */
    public void setQualified(boolean isQualified) {
        this.isQualified = isQualified;
        // Each call queues one run of qualifiyDrawable; it keeps reposting itself only while the
        // progress animation is still unfinished.
        post(qualifiyDrawable);
    }

    /**
     * 设置副标题
     */
    public void setSubHead(CharSequence chs) {
        // StringUtils.isEmpty is true for both null and a zero-length sequence.
        boolean isEmpty = StringUtils.isEmpty(chs);
        mTvSubHead.setText(isEmpty ? "" : chs);
        // GONE removes the subtitle from the vertical layout so the percentage stays centred.
        mTvSubHead.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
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
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= (((mDrawPerCent - mPerCent) >> 3) + 1);
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }

            /* 刷新界面 */
            mTvPerCent.setText(mDrawPerCent + "%");
            invalidate();
            /* 如果未绘制至当前的百分比，则延迟重绘 */
            if ((mDrawPerCent != mPerCent) && (mDrawPerCent < 100)) {
                /* 控制绘制的帧率 */
                postDelayed(this, 50);
            } else {
                isPlaying = false;
            }
        }
    };

    /**
     * 绘制是否达标时的Runnable，在postDelayed()中循环执行
     */
    private final Runnable qualifiyDrawable = new Runnable() {
        @Override
        public void run() {
            // Qualified swaps both texts for the cup; otherwise the texts return and the cup is
            // removed from layout.
            if (isQualified) {
                mTvPerCent.setVisibility(GONE);
                mTvSubHead.setVisibility(GONE);
                mIvCup.setVisibility(VISIBLE);
            } else {
                mTvPerCent.setVisibility(VISIBLE);
                mTvSubHead.setVisibility(VISIBLE);
                mIvCup.setVisibility(GONE);
            }
            invalidate();
            /* 如果未绘制至当前的百分比，则延迟重绘 */
            if ((mDrawPerCent != mPerCent) && (mDrawPerCent < 100)) {
                /* 控制绘制的帧率 */
                postDelayed(this, 50);
            } else {
                isPlaying = false;
            }
        }

    };

    @Override
    protected void onDraw(Canvas canvas) {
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

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // The full gauge is 270 degrees, so 50% maps to 50*270/100 = 135 degrees.
        int arc = mDrawPerCent * 270 / 100;
        int stokenWidth = ResourceUtils.dpToPx(getContext(), 16);
        RectF oval = new RectF(stokenWidth, stokenWidth, getWidth() - stokenWidth, getHeight() - stokenWidth);
        paint.setStrokeWidth(stokenWidth);
        paint.setColor(mBgColor);
        // Half the stroke width becomes the radius of the end dots, so each dot's diameter matches
        // the stroke.
        int k = (stokenWidth >> 1);
        // Starting at -225 degrees (lower left, with screen y pointing down) and sweeping 270
        // clockwise ends at 45 degrees (lower right), which leaves the gap at the bottom.
        drawCornerArc(oval, -225, 270, k, canvas, paint);
        paint.setColor(mFgColor);
        drawCornerArc(oval, -225, arc, k, canvas, paint);
    }

    /**
     * 绘制圆弧，并在两端各画一个圆点形成圆角
     */
    private void drawCornerArc(RectF oval, float startAngle, float sweepAngle, int k, Canvas canvas, Paint paint) {
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        // The centre and radius come from the oval's width alone, so the dots lie on the arc when
        // the oval is a circle.
        float r = (oval.right - oval.left) / 2;
        float cx = oval.left + r;
        float cy = oval.top + r;
        // Degrees become radians for Math.cos and Math.sin: -225 degrees gives cos ≈ -0.707 and
        // sin ≈ 0.707, which puts the start dot left of and below the centre.
        float[] start = computePoint(cx, cy, (float) (startAngle * Math.PI / 180), r);
        float[] end = computePoint(cx, cy, (float) ((startAngle + sweepAngle) * Math.PI / 180), r);
        // The fill Paint is created once and reused for every dot.
        if (mPaintCircle == null) {
            mPaintCircle = new Paint();
            mPaintCircle.setStyle(Paint.Style.FILL);
            mPaintCircle.setAntiAlias(true);
        }

        // Each pair of dots takes the colour of the arc just drawn: background for the track,
        // foreground for the progress.
        mPaintCircle.setColor(paint.getColor());
        canvas.drawCircle(start[0], start[1], k, mPaintCircle);
        canvas.drawCircle(end[0], end[1], k, mPaintCircle);
    }

    /**
     * 算出圆上一点
     * 
     * @param cx 圆心x点
     * @param cy 圆心y点
     * @param angle 角度（弧度）
     * @param r 半径
     */
    private float[] computePoint(float cx, float cy, float angle, float r) {
        // Screen y grows downward, so increasing angles move clockwise, matching Canvas.drawArc.
        double x = cx + r * Math.cos(angle);
        double y = cy + r * Math.sin(angle);
        float[] arr = { (float) x, (float) y };
        return arr;
    }

}
