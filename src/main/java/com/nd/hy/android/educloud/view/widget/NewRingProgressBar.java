/*
 * Draws a circular progress ring behind centred text and animates the drawn percentage toward a
 * target. The constructor reads colours, sizes, labels and the starting percent from the
 * RingProgressBar styleable attributes, then builds two alternative text layouts: a percent
 * readout with an optional explain label, or a current/total value block, and showPercent picks
 * which one is visible. setPerCent and the two-argument setProgress store a target in mPerCent and
 * start mDrawRunnable. That runnable moves mDrawPerCent toward the target every 30 ms, updates the
 * percent text and invalidates, so onDraw repaints the ring from mDrawPerCent.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;

import java.math.BigDecimal;

/**
 * 
 * 
 * @Description  进度条
 *
 */
public class NewRingProgressBar extends RelativeLayout {
    /** 百分比文本颜色* */
    private int mPerCentTextColor;

    /** 百分比文本大小* */
    private float mPerCentTextSize;
    /**
     * Percent readout; setPerText fills it with the number and a percent sign at double size, and
     * the three-argument setProgress overloads write it directly.
     */
    private TextView mTvPerCent;
    /** 显示提示标签 */
    private String mPercentLabel;

    /** 显示提示标签 */
    private String mPercentTotalLabel;

    /** 显示进度百分比提示文字 */
    private String mPercentExplainLabel;

    /** 进度百分比提示文字size */
    private float mPercentExplainLabelSize;

    /** 显示进度百分比提示文字 */
    private TextView txtProgressExplainLabel;

    /** 进度条中轴线的宽度 */
    private float strokeWidth;

    /** 扇形背景色* */
    private int mBgColor;

    /** 扇形前景色* */
    private int mFgColor;

    /** 缺省前景色* */
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;

    /** 缺省背景色* */
    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;

    /** 进度* */
    private int mDrawPerCent;

    /** 整体进度* */
    private int mPerCent;

    /**
     * True while a chain of mDrawRunnable posts is running; setPerCent only posts a new one when
     * this is false, so repeated calls share one animation.
     */
    private boolean isPlaying;

    /**
     * Created lazily on the first onDraw and reused for every frame, so each draw must reset any
     * paint setting it changes, such as the shadow.
     */
    private Paint mPaint;

    /**
     * Chooses between percentLayoutView (true) and innerTextLayout (false); exactly one of them is
     * visible after initView or setShowPercent, and setPerText does nothing while this is false.
     */
    private boolean showPercent = true;

    private LinearLayout percentLayoutView;

    /** 是否显示文本渐变动画* */
    private boolean isShowTxtAnim;

    /** 只显示当前进度paras中的currentProgress */
    private boolean onlyShowCurrentProgress = true;

    /** 显示进度值的字体大小 */
    private float mProgressValueTextSize;

    /** 显示进度标签的字体大小 */
    private float mProgressLabelTextSize;

    /**
     * Holds the current value, its label, the total value and its label stacked vertically; the
     * total pair is hidden while onlyShowCurrentProgress is true.
     */
    private LinearLayout innerTextLayout;

    private TextView txtProgressLabel;

    private TextView txtTotalProgressLabel;

    private TextView txtProgressValue;

    private TextView txtTotalProgressValue;

    public NewRingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; without this call the ring would never be painted.
        setWillNotDraw(false);

        // Read before initView because the text views take their sizes, colours and labels from
        // the fields that setTypedArray fills.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        setTypedArray(typedArray);
        initView(context);
    }

    public NewRingProgressBar(Context context) {
        this(context, null);
    }

    public NewRingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init text view
     *
     * @param context
     */
    protected void initView(Context context) {
        // Runs only after setTypedArray, so every size, colour and label applied below has already
        // been read from the attributes.
        this.setGravity(Gravity.CENTER);
        // 圆环上面的百分比文字 布局
        percentLayoutView = new LinearLayout(context);
        LinearLayout.LayoutParams perLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        percentLayoutView.setLayoutParams(perLp);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);

        // 圆环上面的百分比文字
        mTvPerCent = new TextView(context);
        mTvPerCent.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        // Sizes were already resolved to pixels by getDimension or spToPx, so the unit is PX to
        // avoid scaling them a second time.
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        // 文字阴影
        mTvPerCent.setShadowLayer(8.0f, 0f, 6.0f, 0x0F000000);

        percentLayoutView.addView(mTvPerCent);

        // 圆环上面的百分比文字的提示
        txtProgressExplainLabel = new TextView(context);
        txtProgressExplainLabel.setText(mPercentExplainLabel);
        txtProgressExplainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPercentExplainLabelSize);
        txtProgressExplainLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressExplainLabel.setLayoutParams(getDefaultLayoutParams());
        // An unset label takes no line, so the percent text stays in the centre.
        txtProgressExplainLabel.setVisibility(TextUtils.isEmpty(mPercentExplainLabel) ? GONE : VISIBLE);
        percentLayoutView.addView(txtProgressExplainLabel);
        // Wrapped, so the centre gravity of this view centres the percent text.
        this.addView(percentLayoutView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 圆环上面 显示 当前 ／总进度的 布局
        innerTextLayout = new LinearLayout(context);
        innerTextLayout.setLayoutParams(perLp);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);

        txtProgressValue = new TextView(context);
        txtProgressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressValue);

        txtProgressLabel = new TextView(context);
        txtProgressLabel.setText(mPercentLabel);
        txtProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressLabelTextSize);
        txtProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressLabel);

        txtTotalProgressValue = new TextView(context);
        txtTotalProgressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressValueTextSize);
        txtTotalProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressValue);

        txtTotalProgressLabel = new TextView(context);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressLabel);

        this.addView(innerTextLayout);

        // Only one of the two text layouts is shown; setShowPercent and setOnlyShowCurrentProgress
        // apply the same rules again later.
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
        innerTextLayout.setVisibility(!showPercent ? VISIBLE : GONE);
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    /**
     * Copies each styleable attribute into a field, falling back to defaults such as a 6 dp stroke
     * and sp-based text sizes, then recycles the array; nothing may read the array after recycle.
     */
    private void setTypedArray(TypedArray type) {

        mFgColor = type.getColor(R.styleable.RingProgressBar_front_color, DEFAULT_FG_COLOR);
        mBgColor = type.getColor(R.styleable.RingProgressBar_back_color, DEFAULT_BG_COLOR);
        strokeWidth = type.getDimension(R.styleable.RingProgressBar_strokeWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics()));
        showPercent = type.getBoolean(R.styleable.RingProgressBar_show_percent, true);
        mPerCentTextSize = type.getDimension(R.styleable.RingProgressBar_per_cent_text_size, spToPx(10));
        mProgressValueTextSize = type.getDimension(R.styleable.RingProgressBar_progress_value_text_size, spToPx(35));
        mProgressLabelTextSize = type.getDimension(R.styleable.RingProgressBar_progress_label_text_size, spToPx(11));
        // Defaults to the foreground colour, so mFgColor has to be read before this line.
        mPerCentTextColor = type.getColor(R.styleable.RingProgressBar_per_cent_text_color, mFgColor);
        mPercentLabel = type.getString(R.styleable.RingProgressBar_progress_label_text);
        mPercentTotalLabel = type.getString(R.styleable.RingProgressBar_progress_total_label_text);
        isShowTxtAnim = type.getBoolean(R.styleable.RingProgressBar_show_per_cent_anim, true);

        // 文字提示
        mPercentExplainLabel = type.getString(R.styleable.RingProgressBar_percent_explain_label_text);
        // 文字的大小
        mPercentExplainLabelSize = type.getDimension(R.styleable.RingProgressBar_percent_explain_label_text_size, spToPx(12));

        // Starts the approach from 0 to the attribute value; the posted runnable runs only later,
        // by which time initView has built mTvPerCent.
        setPerCent(type.getInteger(R.styleable.RingProgressBar_per_cent, 0));
        type.recycle();
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paras.gravity = Gravity.CENTER_VERTICAL;
        return paras;
    }

    /**
     * Switching to true shows whatever mTvPerCent held last; since setPerText skips updates while
     * this is false, the text stays stale until setPerCent runs the animation again.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
        innerTextLayout.setVisibility(!showPercent ? VISIBLE : GONE);
    }

    public int getDrawPerCent() {
        return mDrawPerCent;
    }

    /**
     * Changes only the drawn value, without invalidate; the next animation step or redraw uses it,
     * and a running animation moves it back toward mPerCent.
     */
    public void setDrawPerCent(int drawPerCent) {
        this.mDrawPerCent = drawPerCent;
    }

    public int getPerCent() {
        return mPerCent;
    }

    public void setOnlyShowCurrentProgress(boolean showOnlyCurrentProgress) {
        this.onlyShowCurrentProgress = showOnlyCurrentProgress;
        txtTotalProgressValue.setVisibility(showOnlyCurrentProgress ? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(showOnlyCurrentProgress ? GONE : VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return this.onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return this.showPercent;
    }

    /**
     * 设置百分比文字为大号字体显示。 其中 增加 "%" 符号
     *
     * @param perCent 百分比
     */
    private void setPerText(int perCent) {
        // Nothing to update while the percent layout is hidden.
        if (!showPercent)
            return;
        String text = perCent + "%";

        Spannable WordtoSpan = new Spannable.Factory().newSpannable(text);
        // Doubles the size of the whole string relative to mPerCentTextSize, e.g. 42% set at 10 sp
        // is shown at 20 sp.
        WordtoSpan.setSpan(new RelativeSizeSpan(2), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPerCent.setText(WordtoSpan);
    }

    /**
     * 设置百分比文本的颜色
     */
    public void setPerTextColor(int color) {
        mTvPerCent.setTextColor(color);
    }

    /**
     * onDraw 重绘 view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // drawSectorProgressBar changes this paint's colour, width and shadow on every call, so
        // one instance serves all frames.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // 图形由中心线描边
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }
        // The ring is painted first; the child text views are drawn over it afterwards by
        // dispatchDraw.
        drawSectorProgressBar(canvas, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 画环形进度
     *
     * @param canvas
     * @param paint
     */
    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // Integer maths truncates: 33% gives 33 * 360 / 100 = 118 degrees, 100% gives a full 360.
        int perCentAngle = mDrawPerCent * 360 / 100;

        RectF oval = new RectF();
        // Rounded to whole pixels so the oval inset and the end caps agree; the oval is inset by
        // the full width, and since the stroke is centred on the oval, half a stroke of margin
        // stays between its outer edge and the view edge.
        int exactStrokeWidth = Math.round(strokeWidth);
        int halfStroke = exactStrokeWidth >> 1;
        oval.left = exactStrokeWidth;
        oval.top = exactStrokeWidth;
        // 设置弧形的大小
        oval.right = getWidth() - exactStrokeWidth;
        oval.bottom = getHeight() - exactStrokeWidth;

        // 设置背景坐标
        paint.setStrokeWidth(exactStrokeWidth);
        paint.setColor(mBgColor);
        // Clears the shadow that the previous frame's foreground arc left on the shared paint.
        paint.setShadowLayer(0, 0, 0, 0);
        // Full grey track starting at the top (-90 degrees); the foreground arc is then drawn over
        // it from the same start.
        drawCornerArc(oval, -90, 360, halfStroke, canvas, paint);

        // 设置前景坐标
        paint.setColor(mFgColor);
        paint.setShadowLayer(8.0f, 0f, 6.0f, 0x0F000000);
        drawCornerArc(oval, -90, perCentAngle, halfStroke, canvas, paint);
        // With no progress there is no arc to cap, so the round end caps are skipped.
        if (mDrawPerCent == 0)
            return;
        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(mFgColor);
        arcPaint.setStyle(Paint.Style.FILL);
        int cx = getWidth() / 2; // 圆心的x坐标
        int cy = getHeight() / 2; // 圆心的y坐标
        // Radius of the arc's centre line, taken from the width only: a 200 px wide view with a 6
        // px stroke gives (200 - 12) / 2 = 94, which lies on the oval when the view is square.
        int w = (getWidth() - exactStrokeWidth * 2) / 2;
        // 弧线起点（顶部）的圆头
        float fromX = (float) (cx + w * Math.cos(-90 * 3.14 / 180));
        float fromY = (float) (cy + w * Math.sin(-90 * 3.14 / 180));
        canvas.drawCircle(fromX, fromY, exactStrokeWidth / 2, arcPaint);

        // Same cap at the arc's far end, perCentAngle degrees clockwise from the top, giving the
        // arc rounded ends.
        float toX = (float) (cx + w * Math.cos((perCentAngle - 90) * 3.14 / 180));
        float toY = (float) (cy + w * Math.sin((perCentAngle - 90) * 3.14 / 180));
        canvas.drawCircle(toX, toY, exactStrokeWidth / 2, arcPaint);
    }

    /**
     * Draws an open arc (useCenter false), so with the stroke style only the ring segment is
     * painted, not a pie wedge.
     */
    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle, int halfStrokeWidth, Canvas canvas,
                               Paint paint) {
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    /**
     * 设置百分比
     *
     * @param perCent 百分比(范围从0～100)
     */
    public void setPerCent(int perCent) {
        // Only the target is stored; an animation already running picks up the new value on its
        // next frame instead of a second one starting.
        mPerCent = perCent;
        if (!isPlaying) {
            isPlaying = true;
            post(mDrawRunnable);
        }

    }

    public void setProgress(float prv, float ttv){
        txtProgressValue.setText(getFloatDec(prv));
        txtTotalProgressValue.setText(getFloatDec(ttv));
        // The cast truncates: prv 3 and ttv 8 give 37.5, shown as 37%, while the value texts read
        // 3 and 8.
        int progress = (int) (prv * 100 / ttv);
        setPerCent(progress);
    }

    /**
     * Shows caller text in place of the percent without changing mPerCent or the ring; a running
     * animation overwrites it on its next frame while showPercent is true.
     */
    public void setProgress(float prv, float ttv, String text){
        txtProgressValue.setText(getFloatDec(prv));
        txtTotalProgressValue.setText(getFloatDec(ttv));
        mTvPerCent.setText(text);
    }

    public void setProgress(float prv, float ttv, Spanned progress){
        txtProgressValue.setText(getFloatDec(prv));
        txtTotalProgressValue.setText(getFloatDec(ttv));
        mTvPerCent.setText(progress);
    }

    /**
     * Rounds half-up to two decimals from the exact binary value of f, then drops the fraction
     * when the result is whole: 2.0 gives 2, 1.5 gives 1.5.
     */
    public static String getFloatDec(float f) {
        BigDecimal b = new BigDecimal(f);
        float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 四舍五入
        if (isDec(f1)) {//可以转成int
            return String.valueOf((int) f1);
        }
        return String.valueOf(f1);
    }

    /**
     * True when f has no fractional part at two-decimal precision: for 3.0, 3 * 100 = 300 equals
     * 300; for 2.5, 200 differs from 250.
     */
    private static boolean isDec(float f) {
        return (int) f * 100 == (int) (f * 100);
    }

    /**
     * 每次向目标进度逼近一步，直到绘制进度等于目标进度
     */
    private final Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawPerCent < mPerCent) {
                // The step is one eighth of the remaining gap plus one, so motion slows near the
                // target and never stalls: going from 0 toward 80 the values run 11, 20, 28 and so
                // on, ending in single steps.
                mDrawPerCent += ((mPerCent - mDrawPerCent) >> 3) + 1;
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= ((mDrawPerCent - mPerCent) >> 3) + 1;
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }
            // With isShowTxtAnim false the text jumps straight to the target while the ring still
            // animates.
            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);
            invalidate();
            // Reposts every 30 ms until the drawn value reaches the target, then clears isPlaying
            // so the next setPerCent starts a new chain.
            if (mDrawPerCent != mPerCent) {
                postDelayed(this, 30);
            } else {
                isPlaying = false;
            }
        }
    };

}
