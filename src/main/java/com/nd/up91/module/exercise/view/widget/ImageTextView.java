/*
 * Horizontal clickable row that builds, in order, an optional left image, a text view and an
 * optional right image, all from XML attributes. Pressing the row can swap the text colour. An
 * outside touch listener can take over instead, because the row keeps itself as the real touch
 * listener and forwards touches to it. The attributes are read into fields first, and the child
 * views are then built from those fields.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.R;

/**
 * <pre>
 * selector android:selector	
 * 
 * leftImgSelector android:leftImgSelector 
 * leftImgPadding	android:leftImgPadding 
 * 
 * rightImgSelector	android:rightImgSelector 
 * rightImgPadding android:rightImgPadding
 * 
 * txt	android:txt 
 * txtSize android:txtSize
 * txtColor	android:txtColor 
 * txtSelectColor	android:txtSelectColor
 * </pre>
 * 
 */
public class ImageTextView extends LinearLayout implements View.OnTouchListener {
	/**
	 * Background drawable for the whole row; 0 means no background is set.
	 */
	private int mSelector;
	private int mLeftImgSelector; // 左侧图片selector
	private int mLeftImgPadding; // 左侧图的 与 文字间的 位移
	private int mRightImgSelector; // 右侧图片selector
	private int mRightImgPadding; // 右侧图的 与 文字间的 位移
	private String mTextStr;
	private float mTextSize;
	private int mTextColor; // 中间文字颜色
	/**
	 * Read from the txtSelectColor attribute; with it at 0, touches never change the text colour.
	 */
	private int mTextSelectColor; // 中间文字点击状态下的颜色, 为0表示不起作用

	private ImageView mLeftImage;
	private ImageView mRightImage;
	private TextView mTextView;
	/**
	 * Outside listener that onTouch forwards to; it replaces the colour-swap behaviour when set.
	 */
	private OnTouchListener mOnTouchListener;

	public ImageTextView(Context context) {
		super(context);
		initView(context, null);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Each image is added only if its selector id is positive. Its padding is applied to the
	 * matching side of the text view, so the gap sits between the image and the text.
	 */
	private void initView(Context context, AttributeSet attrs) {
		initAttributeSet(attrs);

		// 过渡属性
		int tmpLeftImagePadding = 0;
		int tmpRightImagePadding = 0;

		this.setOrientation(HORIZONTAL);
		this.setClickable(true);
		if (mSelector > 0) {
			this.setBackgroundResource(mSelector);
		}
		// Goes through the overridden setOnTouchListener, which registers this view itself with
		// the parent class.
		this.setOnTouchListener(this);
		if (mLeftImgSelector > 0) {
			mLeftImage = new ImageView(context);
			mLeftImage.setBackgroundResource(mLeftImgSelector);
			tmpLeftImagePadding = mLeftImgPadding;
			addView(mLeftImage);
		}

		mTextView = new TextView(context);
		mTextView.setText(mTextStr);
		if (mTextSize > 0) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		mTextView.setTextColor(mTextColor);
		addView(mTextView);

		if (mRightImgSelector > 0) {
			mRightImage = new ImageView(context);
			mRightImage.setBackgroundResource(mRightImgSelector);
			tmpRightImagePadding = mRightImgPadding;
			addView(mRightImage);
		}

		// Padding for a side stays 0 when that image is missing, so an unused padding attribute
		// has no effect.
		mTextView.setPadding(tmpLeftImagePadding, 0, tmpRightImagePadding, 0);
	}

	/**
	 * With no attributes (the one-argument constructor), every field keeps its default of 0 or
	 * null and the row has no images or text.
	 */
	private void initAttributeSet(AttributeSet attrs) {
		if (attrs == null)
			return;
		TypedArray typeArr = getContext().obtainStyledAttributes(attrs,
				R.styleable.ImageTextView);
		mSelector = typeArr.getResourceId(R.styleable.ImageTextView_selector, 0);
		mLeftImgSelector = typeArr.getResourceId(R.styleable.ImageTextView_leftImgSelector, 0);
		mLeftImgPadding = (int) typeArr.getDimension(R.styleable.ImageTextView_leftImgPadding, 0);
		mRightImgSelector = typeArr.getResourceId(R.styleable.ImageTextView_rightImgSelector, 0);
		mRightImgPadding = (int) typeArr.getDimension(R.styleable.ImageTextView_rightImgPadding,
				0);
		mTextStr = typeArr.getString(R.styleable.ImageTextView_txt);
		mTextSize = typeArr.getDimension(R.styleable.ImageTextView_txtSize, 0);
		mTextColor = typeArr.getColor(R.styleable.ImageTextView_txtColor, 0);
		mTextSelectColor = typeArr.getColor(R.styleable.ImageTextView_txtSelectColor, 0);
		typeArr.recycle();
	}

	/**
	 * Only this view is ever registered with the framework. Any other listener is stored and
	 * called from onTouch, and passing null turns the forwarding off again.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		if (l == this) {
			super.setOnTouchListener(l);
			return;
		}
		mOnTouchListener = l;
	}

	/**
	 * When an outside listener exists, its result is returned and the colour swap is skipped
	 * entirely.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mOnTouchListener != null) {
			return mOnTouchListener.onTouch(v, event);
		}
		if (mTextSelectColor != 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTextView.setTextColor(mTextSelectColor);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mTextView.setTextColor(mTextColor);
			}
		}
		// Returning false lets the framework's click handling continue, so the row still sends
		// clicks.
		return false;
	}
}
