/*
 * Draws a two-state switch as a filled rounded track with a white round knob, keeping the state in
 * one flag. Taps reach onClick through the view's own click listener, which flips the flag,
 * redraws and reports the change.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.educloud.R;

/**
 * An on/off switch of the settings screen: a rounded track with a knob. A tap flips it and tells
 * the listener; setSwitchStatus only shows a stored state and tells no one.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchView view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnSwitchChangeListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks; setting another OnClickListener on it would replace
        // this one and stop the toggle.
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListener = listener;
    }

    public void setSwitchStatus(boolean checked) {
        // Setting the state it already has does nothing, not even a redraw.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so isChecked is the new state.
        mChecked = !mChecked;
        invalidate();
        if (mListener != null) {
            mListener.onSwitchChanged(this, mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp plus padding and lets resolveSize clamp that to the parent's spec;
        // at density 2 with no padding, that is 104 by 60 px.
        int w = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track is as tall as the content and at most 1.75 times that wide: a 60 px tall track
        // is at most 105 px wide.
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 1.75f);
        // The switch sits at the right end, like the platform's.
        float left = getWidth() - getPaddingRight() - w;
        float top = getPaddingTop();
        mRect.set(left, top, left + w, top + h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(mChecked ? R.color.colorPrimary : R.color.gray_77));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // The knob's radius is 2 dp less than half the track height, leaving a margin all round.
        // Its centre sits half a height in from the left end when off and from the right end when
        // on.
        float radius = h / 2 - 2 * density;
        float cx = mChecked ? left + w - h / 2 : left + h / 2;
        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(cx, top + h / 2, radius, mPaint);
    }
}
