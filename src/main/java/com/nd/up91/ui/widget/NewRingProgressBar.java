/*
 * Draws a ring progress indicator behind centred text. The ring is a full background circle with a
 * coloured arc from the top, whose sweep follows mDrawPerCent; a posted runnable moves that value
 * toward the target mPerCent every 30 ms. The constructor reads the styled attributes before
 * building the child views, because initView sizes, labels and shows them from those fields. Two
 * centred text blocks overlap in the layout, and showPercent picks the visible one: mTvPerCent
 * with an explanation label, or current and total value/label pairs. setProgress fills the value
 * texts through getFloatDec, and its two-argument form also retargets the ring.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;

import java.math.BigDecimal;

public class NewRingProgressBar extends RelativeLayout
{

	/**
	 * Colours used when the rpb_fgColor or rpb_bgColor attribute is absent.
	 */
	private static final int DEFAULT_FG_COLOR = 0xff3598DB;
	private static final int DEFAULT_BG_COLOR = 0xffD9D9D9;

	/**
	 * 画图的画笔
	 */
	private Paint mPaint;
	/**
	 * 前景颜色值
	 */
	private int mFgColor;
	/**
	 * 背景颜色值
	 */
	private int mBgColor;
	/**
	 * 画笔宽度
	 */
	private float strokeWidth;
	/**
	 * 百分数
	 */
	private int mPerCent;
	/**
	 * 字体大小
	 */
	private float mPerCentTextSize;
	/**
	 * 字体颜色
	 */
	private int mPerCentTextColor;
	/**
	 * The attribute value in setTypedArray overwrites this default before initView uses it.
	 */
	private boolean showPercent = true;

	/** 只显示当前进度值 */
	private boolean onlyShowCurrentProgress = true;

	/** 当前进度标签 */
	private String mPercentLabel;
	/** 总进度标签 */
	private String mPercentTotalLabel;

	private TextView mTvPerCent;
	// 内部框布局
	private LinearLayout percentLayoutView;
	// 内部自定义布局
	private LinearLayout innerTextLayout;

	private TextView txtProgressLabel;
	private TextView txtProgressValue;
	private TextView txtTotalProgressLabel;
	private TextView txtTotalProgressValue;

	/**
	 * 当前绘制的百分比值，逐步趋近 mPerCent 以形成动画。
	 */
	private int mDrawPerCent;

	/**
	 * True while a step of mDrawRunnable is queued; setPerCent checks it so that only one chain
	 * runs, and a running chain simply picks up the new mPerCent.
	 */
	private boolean isPlaying;

	private float mProgressLabelTextSize;

	private float mProgressValueTextSize;

	private boolean isShowTxtAnim;

	private String mPercentExplainLabel;

	private float mPercentExplainLabelSize;

	private TextView txtProgressExplainLabel;

	private final Runnable mDrawRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// 每次增长目标百分比差值的1/8，差值大于0时，+1为确保能延伸，再向下取值。
			if (mDrawPerCent < mPerCent)
			{
				// Subtraction binds tighter than the shift, so the remaining difference is divided
				// by 8. Going from 0 to 80 gives 11, 20, 28, 35 and so on; the +1 keeps it moving
				// once the difference is below 8, where the shift alone yields 0.
				mDrawPerCent += (mPerCent - mDrawPerCent >> 3) + 1;
				if (mDrawPerCent > mPerCent)
				{
					mDrawPerCent = mPerCent;
				}
			} else if (mDrawPerCent > mPerCent)
			{
				mDrawPerCent -= (mDrawPerCent - mPerCent >> 3) + 1;
				if (mDrawPerCent < mPerCent)
				{
					mDrawPerCent = mPerCent;
				}
			}
			// 刷新动画
			invalidate();
			// The chain stops once the target is reached, and clearing isPlaying lets the next
			// setPerCent post a fresh chain.
			if (mDrawPerCent != mPerCent)
			{
				// 还未达到预期目标百分比
				postDelayed(this, 30);
			} else
			{
				isPlaying = false;
			}
		}
	};

	public NewRingProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);// view组将默认不会调用其onDraw(Canvas)方法。除非其声明了要绘制的背景

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RingProgressBar);
		// The attributes must be read before initView, which takes text sizes, labels and
		// showPercent from these fields.
		setTypedArray(typedArray);

		initView(context);
	}

	public NewRingProgressBar(Context context)
	{
		this(context, null, 0);
	}

	public NewRingProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	protected void initView(Context context)
	{

		// 显示百分比的内框父视图
		RelativeLayout.LayoutParams lpdaad = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This params object is shared by both inner layouts, so both sit in the centre and
		// overlap; only visibility separates them.
		lpdaad.addRule(RelativeLayout.CENTER_IN_PARENT);
		percentLayoutView = new LinearLayout(context);
		percentLayoutView.setLayoutParams(lpdaad);
		percentLayoutView.setOrientation(LinearLayout.VERTICAL);

		// 显示百分比的TextView控件

		mTvPerCent = new TextView(context);
		// The typeface is loaded from the app assets each time a view is constructed.
		mTvPerCent.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
		mTvPerCent.setLayoutParams(getDefaultLayoutParams());
		mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
		mTvPerCent.setTextColor(mPerCentTextColor);
		// 设置阴影
		mTvPerCent.setShadowLayer(8.0f, 0.0f, 6.0f, 0x0f000000);
		percentLayoutView.addView(mTvPerCent);
		// Placeholder shown until a setProgress overload with text replaces it.
		mTvPerCent.setText("-/-");

		txtProgressExplainLabel = new TextView(context);
		txtProgressExplainLabel.setText(mPercentExplainLabel);
		txtProgressExplainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPercentExplainLabelSize);
		txtProgressExplainLabel.setTextColor(getResources().getColor(
                android.R.color.white));
        txtProgressExplainLabel.setLayoutParams(getDefaultLayoutParams());
        percentLayoutView.addView(txtProgressExplainLabel);

        addView(percentLayoutView);

        innerTextLayout = new LinearLayout(context);

        innerTextLayout.setLayoutParams(lpdaad);

        innerTextLayout.setOrientation(LinearLayout.VERTICAL);

        txtProgressValue = new TextView(context);

        txtProgressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressValueTextSize);

        txtProgressValue.setTextColor(getResources().getColor(
                android.R.color.white));

        txtProgressValue.setLayoutParams(getDefaultLayoutParams());

        innerTextLayout.addView(txtProgressValue);

        txtProgressLabel = new TextView(context);

        txtProgressLabel.setText(mPercentLabel);

        txtProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressLabelTextSize);

        txtProgressLabel.setTextColor(getResources().getColor(
                android.R.color.white));

        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());

        innerTextLayout.addView(txtProgressLabel);

        txtTotalProgressValue = new TextView(context);

        txtTotalProgressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressValueTextSize);

        txtTotalProgressValue.setTextColor(getResources().getColor(
                android.R.color.white));

        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());

        innerTextLayout.addView(txtTotalProgressValue);

        txtTotalProgressLabel = new TextView(context);

        txtTotalProgressLabel.setText(mPercentTotalLabel);

        txtTotalProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProgressLabelTextSize);

        txtTotalProgressLabel.setTextColor(getResources().getColor(
                android.R.color.white));

        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());

        innerTextLayout.addView(txtTotalProgressLabel);

        addView(innerTextLayout);

        // Exactly one block is visible. onlyShowCurrentProgress has no attribute here, so the
        // total value and label stay hidden until setOnlyShowCurrentProgress(false).
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);

        innerTextLayout.setVisibility(showPercent ? GONE : VISIBLE);

        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE
                : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE
                : VISIBLE);
    }

	/**
	 * Reads the RingProgressBar attributes; dimensions are in pixels, defaults converted to pixels.
	 * strokeWidth is used as pixels when drawing. The array is recycled at the end and
	 * must not be used after that.
	 */
	private void setTypedArray(TypedArray typedArray)
	{
		mFgColor = typedArray.getColor(R.styleable.RingProgressBar_rpb_fgColor,
				DEFAULT_FG_COLOR);
		mBgColor = typedArray.getColor(R.styleable.RingProgressBar_rpb_bgColor,
				DEFAULT_BG_COLOR);

		strokeWidth = typedArray.getDimension(
				R.styleable.RingProgressBar_rpb_strokeWidth, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
		showPercent = typedArray.getBoolean(
				R.styleable.RingProgressBar_rpb_showPercent, true);
		mPerCentTextSize = typedArray.getDimension(
				R.styleable.RingProgressBar_rpb_perTextSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 35, getResources().getDisplayMetrics()));
		mProgressValueTextSize = typedArray.getDimension(
				R.styleable.RingProgressBar_rpb_nopercent_valueTextSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 35, getResources().getDisplayMetrics()));
		mProgressLabelTextSize = typedArray.getDimension(
				R.styleable.RingProgressBar_rpb_nopercent_labelTextSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		mPerCentTextColor = typedArray.getColor(
				R.styleable.RingProgressBar_rpb_perTextColor, getResources().getColor(R.color.tran_white_B2));

		mPercentLabel = typedArray
				.getString(R.styleable.RingProgressBar_rpb_percent_label);

		mPercentTotalLabel = typedArray
				.getString(R.styleable.RingProgressBar_rpb_percent_total_label);

		isShowTxtAnim = typedArray.getBoolean(
				R.styleable.RingProgressBar_rpb_showTxtAnim, true);

		mPercentExplainLabel = typedArray
				.getString(R.styleable.RingProgressBar_rpb_percent_explain_label);

		mPercentExplainLabelSize = typedArray.getDimension(
				R.styleable.RingProgressBar_rpb_percent_explain_labelSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

		// The initial percent is animated from 0 like any later value. The posted runnable only
		// invalidates, so it does not depend on the child views built afterwards.
		int per = typedArray.getInteger(R.styleable.RingProgressBar_rpb_per, 0);

		setPerCent(per);
		typedArray.recycle();
	}

	/**
	 * Returns a new instance on each call, so every child gets its own params object.
	 */
	private LinearLayout.LayoutParams getDefaultLayoutParams()
	{
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llparams.gravity = Gravity.CENTER;
        return llparams;
    }

    public void setShowPercent(boolean showPercent)
    {
        this.showPercent = showPercent;
        // Only the text blocks switch; the ring is drawn the same way in both modes.
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
		innerTextLayout.setVisibility(showPercent ? GONE : VISIBLE);
	}

	public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress)
	{
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE
                        : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE
                        : VISIBLE);
	}

	public boolean isOnlyShowCurrentProgress()
	{
        return this.onlyShowCurrentProgress;
    }

    public boolean isShowPercent()
    {
        return this.showPercent;
    }

    private void setPerText(int progress)
    {
        // The span covers every character except the trailing percent sign. For 75, "75" is drawn
        // at twice the text size and "%" at normal size.
        Spannable spannableString = new Spannable.Factory().newSpannable(progress+"%");
        spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, spannableString.length() -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPerCent.setText(spannableString);
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The paint is created at the first draw and reused. Colour, width and shadow are set
		// again in drawSectorProgressBar on every draw.
		if (mPaint == null)
		{
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setFilterBitmap(true);
		}
		drawSectorProgressBar(canvas, mPaint);

		// The ring is drawn first; children are drawn afterwards in dispatchDraw, so the text
		// stays on top of the ring.
		super.onDraw(canvas);
	}

	private void drawSectorProgressBar(Canvas canvas, Paint paint)
	{

		// Integer arithmetic truncates the angle: 25 gives 90 degrees and 33 gives 118. mPerCent
		// is not clamped, and canvas draws a sweep of 360 or more as a full circle.
		int sectorAngle = 360 * mDrawPerCent / 100;
		int strokeWidthInt = Math.round(strokeWidth);
		// With a 6 px stroke the oval runs from 6 to width-6. The stroke is centred on the oval,
		// so half of it (3 px) lies outside and 3 px of margin remains at each edge.
		RectF rectRing = new RectF(strokeWidthInt, strokeWidthInt, getWidth()
				- strokeWidthInt, getHeight() - strokeWidthInt);
		paint.setStrokeWidth(strokeWidthInt);
		paint.setColor(mBgColor);
		// -90 degrees is twelve o'clock, and positive sweeps run clockwise on an Android canvas.
		drawCornerArc(rectRing, -90, 360, strokeWidthInt >> 1, canvas, paint);

		paint.setColor(mFgColor);
		paint.setShadowLayer(8.0f, 0.0f, 6.0f, 0x0f000000);
		drawCornerArc(rectRing, -90, sectorAngle, strokeWidthInt >> 1, canvas, paint);
	}

	private void drawCornerArc(RectF rect, float start, float sweep, int accuracy, Canvas canvas, Paint paint) {
		canvas.drawArc(rect, start, sweep, false, paint);
	}

	/**
	 * Only stores the target; the drawn value catches up frame by frame through mDrawRunnable.
	 */
	public void setPerCent(int per)
	{
		mPerCent = per;
		if (!isPlaying)
		{
			isPlaying = true;
			post(mDrawRunnable);
		}
	}

	/**
	 * 设置进度值
	 *
	 * @param progress
	 *            当前值
	 * @param perMonth
	 *            总值
	 */
	public void setProgress(float progress, float perMonth) {
		// For progress 3 and total 4, the texts become "3" and "4" and the ring target becomes 75.
		// With a total of 0, float division gives infinity, which casts to Integer.MAX_VALUE, or
		// NaN for 0/0, which casts to 0.
		txtProgressValue.setText(getFloatDec(progress));
		txtTotalProgressValue.setText(getFloatDec(perMonth));
		setPerCent((int) (progress * 100 / perMonth));
	}

	/**
	 * 设置进度值
	 *
	 * @param progress
	 *            当前值
	 * @param perMonth
	 *            总值
	 */
	public void setProgress(float progress, float perMonth, String perText)
	{
		// Unlike the two-argument form, this overload leaves the ring target unchanged and shows
		// perText as given.
		txtProgressValue.setText(getFloatDec(progress));
		txtTotalProgressValue.setText(getFloatDec(perMonth));
		mTvPerCent.setText(perText);
	}

	/**
	 * 设置进度，百分比文本使用Spanned
	 * @param progress
	 * @param perMonth
	 * @param perText
	 */
	public void setProgress(float progress, float perMonth, Spanned perText) {
		txtProgressValue.setText(getFloatDec(progress));
		txtTotalProgressValue.setText(getFloatDec(perMonth));
		mTvPerCent.setText(perText);
	}

	/**
	 * Rounds half-up to two decimals, starting from the exact binary value of the float, so 3.456
	 * gives "3.46". When the rounded value has nothing in its first two decimals, the integer part
	 * of the rounded value is returned instead: 3.0 gives "3".
	 */
	public static String getFloatDec(float initFloat)
	{
		BigDecimal doubleValueDecimal = new BigDecimal(initFloat);
		float scale = doubleValueDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		// String.valueOf(float) drops trailing zeros, so 3.5 gives "3.5" rather than "3.50".
		if (isDec(scale))
		{
			return String.valueOf((int) scale);
		}
		return String.valueOf(scale);
	}

	/**
	 * The cast applies to num before the multiplication, so the truncated integer part times 100
	 * is compared with the truncated num*100. For 3.0 that is 300 against 300 (true); for 3.46 it
	 * is 300 against 346 (false).
	 */
	private static boolean isDec(float num)
	{
		return ((int) num * 100) == (int) (num * 100.0f);
	}
}
