/*
 * Draws a ring progress indicator: a full background circle, a foreground arc that starts at the
 * top and runs clockwise for the current percentage with round dots at its ends, and two centered
 * text lines (percent and an optional sub-heading). setPerCent animates from the value currently
 * drawn to the target over one second, and each frame goes through setupPerCent, which stores the
 * drawn value, refreshes the percent text through the presenter and requests a redraw. In the
 * constructor the text views must exist before the attributes style them, and the attributes must
 * be read before appendViews, because isTitleFirst decides the child order.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

public class RingProgressView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Truncates the value to an int before adding "%", so 42.7 shows as "42%".
     */
    public static final IPerPresenter DEFAULT_PRESENTER = new IPerPresenter() {
        @Override
        public String genText(float plan) {
            return (int) plan + "%";
        }
    };
    private static final int DEFAULT_BG_COLOR = 0xffd8d8d8;
    private static final int DEFAULT_FG_COLOR = 0xff1e98fb;
    private static final int FULL_ANGLE = 360;


    /**
     * background ring
     */
    private int mBgColor;
    /**
     * foreground ring
     */
    private int mFgColor;
    /**
     * Ring thickness in pixels; it is also the inset of the arc's bounding box, and half of it is
     * the radius of the end dots.
     */
    private int strokeWidth;
    /**
     * Read only in appendViews during construction, so it fixes the order of the two text lines
     * for the life of the view.
     */
    private boolean isTitleFirst;

    /**
     * diagram percent of sector
     */
    private float mDrawPerCent;
    /**
     * standard percent of sector
     */
    private float mPerCent;
    /**
     * Animator moving mDrawPerCent toward mPerCent; it is cancelled and replaced whenever a new
     * animated target is set.
     */
    private ValueAnimator mCurrAnimator;
    private TextView mTvPerCent;
    private TextView mTvSubHead;
    /**
     * Formats the percent text; if still null at the first update, setupPerCent fills it with
     * DEFAULT_PRESENTER.
     */
    private IPerPresenter mPerPresenter;


    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the ring be painted.
        this.setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        setTypedArray(array);
        array.recycle();
        // Must run after setTypedArray so that isTitleFirst already holds the attribute value.
        appendViews(context);

    }


    private void appendViews(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (isTitleFirst) {
            linearLayout.addView(mTvSubHead);
            linearLayout.addView(mTvPerCent);
        } else {
            linearLayout.addView(mTvPerCent);
            linearLayout.addView(mTvSubHead);
        }
        this.addView(linearLayout);
    }

    private void initView(Context context) {
        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        mTvPerCent.setText("-");

        mTvSubHead = new TextView(context);
        mTvSubHead.setLayoutParams(getDefaultLayoutParams());
    }

    private void setTypedArray(TypedArray array) {
        mFgColor = array.getColor(R.styleable.RingProgressView_ringFgColor, DEFAULT_FG_COLOR);
        mBgColor = array.getColor(R.styleable.RingProgressView_ringBgColor, DEFAULT_BG_COLOR);
        // The fallback is 16 raw pixels, not density-scaled.
        strokeWidth = array.getDimensionPixelOffset(R.styleable.RingProgressView_ringStrokeWidth, 16);
        isTitleFirst = array.getBoolean(R.styleable.RingProgressView_ringTitleFirst, false);
        // mDrawPerCent is still 0 here, so an inflated view animates from 0 up to the attribute
        // value.
        setPerCent(array.getInteger(R.styleable.RingProgressView_ringPer, 0));

        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.RingProgressView_ringPerTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));
        mTvPerCent.setTextColor(array.getColor(R.styleable.RingProgressView_ringPerTextColor, 0xffbb0000));

        setSubHead(array.getString(R.styleable.RingProgressView_ringSubText));
        mTvSubHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.RingProgressView_ringSubTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        mTvSubHead.setTextColor(array.getColor(R.styleable.RingProgressView_ringSubTextColor, Color.BLACK));
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public IPerPresenter getPerPresenter() {
        return mPerPresenter;
    }

    public void setPerPresenter(IPerPresenter perPresenter) {
        mPerPresenter = perPresenter;
    }

    /**
     * Starts from the currently drawn value, so a new target set mid-animation continues from what
     * is on screen instead of jumping.
     */
    public void setPerCent(final float per) {
        mPerCent = per;
        if (mCurrAnimator != null) {
            mCurrAnimator.cancel();
        }
        mCurrAnimator = ValueAnimator.ofFloat(mDrawPerCent, mPerCent)
                .setDuration(1000);
        mCurrAnimator.addUpdateListener(this);
        mCurrAnimator.start();
    }

    /**
     * Cancels and drops any running animator so a later frame cannot overwrite the value set here.
     */
    public void setPerCentNoAnim(final float per) {
        mPerCent = per;
        if (mCurrAnimator != null) {
            mCurrAnimator.cancel();
            mCurrAnimator = null;
        }
        setupPerCent(mPerCent);
    }

    /**
     * delay is in milliseconds; zero or negative starts the animation at once, and the delayed
     * path still animates.
     */
    public void setPerCent(final float per, int delay) {
        if (delay > 0) { // 延时
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPerCent(per);
                }
            }, delay);
        } else {
            setPerCent(per);
        }
    }




    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setupPerCent((float) animation.getAnimatedValue());
        // Once the frame value equals the target, the animator is cancelled and released.
        if (mDrawPerCent == mPerCent) {
            mCurrAnimator.cancel();
            mCurrAnimator = null;
        }
    }

    private void setupPerCent(float animatedValue) {
        mDrawPerCent = animatedValue;
        // With no presenter set, this call installs the default before updating the text.
        if (mPerPresenter == null) {
            mPerPresenter = DEFAULT_PRESENTER;
        }
        mTvPerCent.setText(mPerPresenter.genText(mDrawPerCent));

        invalidate();
    }


    /**
     * Null or empty text hides the sub-heading with GONE so it takes no space and the percent line
     * stays centered alone.
     */
    public void setSubHead(CharSequence charSequence) {
        boolean isEmpty = TextUtils.isEmpty(charSequence);
        mTvSubHead.setText(isEmpty ? "" : charSequence);
        mTvSubHead.setVisibility(isEmpty ? GONE : VISIBLE);
    }

    private Paint mPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        // Created once and reused on every frame.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }
        drawSectorProgressBar(canvas, mPaint);
        // Child views are drawn after onDraw by the framework, so the texts appear over the ring.
        super.onDraw(canvas);
        
    }

    /**
     * The cast binds to mDrawPerCent before the multiplication, so 42.7 gives 42 * 360 / 100 = 151
     * degrees after integer division.
     */
    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // 将进度转化为360度的角度
        int angle = (int) mDrawPerCent * FULL_ANGLE / 100;

        // The stroke is centered on the oval edge and extends half its width outward; insetting by
        // the full width keeps that half and the end dots inside the view.
        float offset = strokeWidth;
        RectF oval = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        paint.setStrokeWidth(offset);

        // 绘制背景
        paint.setColor(mBgColor);
        // A full 360-degree sweep puts both end dots at the same top point, where they overlap.
        drawCornerArc(oval, -90, FULL_ANGLE, strokeWidth >> 1, canvas, paint, true);

        // 绘制进度, 存在进度开始就绘制, 不存在不绘制
        paint.setColor(mFgColor);
        // At 0 degrees the dots are skipped, so no foreground dot shows at the top with no
        // progress.
        drawCornerArc(oval, -90, angle, strokeWidth >> 1, canvas, paint, angle > 0);

    }

    /**
     * Strokes the arc, then, if antiAngle is true, fills a circle of radius offset at each end.
     * The radius and center come from the oval's width only, so the dots sit on the arc when the
     * oval is a circle.
     */
    private void drawCornerArc(RectF oval, float start, float angle, int offset, Canvas canvas, Paint paint, boolean antiAngle) {
        canvas.drawArc(oval, start, angle, false, paint);

        // draw corner circle
        float radius = (oval.right - oval.left) / 2;
        float startX = oval.left + radius;
        float startY = oval.top + radius;
        // Degrees are converted to radians; the start of -90 maps to the top of the circle,
        // (centerX, centerY - radius).
        float[] point1 = computePoint(startX, startY, (float) (start * Math.PI / 180.0), radius);
        float[] point2 = computePoint(startX, startY, (float) ((start + angle) * Math.PI / 180.0), radius);

        if (!antiAngle) {
            return;
        }
        if (mPaintCircle == null) {
            mPaintCircle = new Paint();
            mPaintCircle.setStyle(Paint.Style.FILL);
            mPaintCircle.setAntiAlias(true);
        }

        // The dots take the ring paint's current color so they match the arc they finish.
        mPaintCircle.setColor(paint.getColor());

        canvas.drawCircle(point1[0], point1[1], offset, mPaintCircle);
        canvas.drawCircle(point2[0], point2[1], offset, mPaintCircle);
    }

    private Paint mPaintCircle;

    /**
     * Returns the point at the given angle on a circle around (x, y); since screen y grows
     * downward, increasing angles move clockwise.
     */
    private float[] computePoint(float x, float y, float radian, float radius) {
        float x1 = (float) (x + radius * (Math.cos(radian)));
        float y1 = (float) (y + radius * (Math.sin(radian)));
        return new float[]{x1, y1};
    }


    /**
     * Lets callers replace the percent text format; it receives the animated value, not only the
     * final target.
     */
    public interface IPerPresenter {
        String genText(float per);
    }
}
