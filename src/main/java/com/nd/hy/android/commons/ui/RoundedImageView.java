/*
 * Reads corner radius, border width, border color and the oval flag from XML attributes once in
 * the constructor; the setters change them later and request a redraw. onDraw clips the canvas to
 * an oval or rounded rectangle inside the padding and lets ImageView draw the image within that
 * clip. It then restores the canvas and strokes the border on top.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角（或椭圆）图片，可带边框。属性：corner_radius、border_width、border_color、is_oval。
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private float mBorderWidth;
    private int mBorderColor = Color.BLACK;
    private boolean mOval;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes, as when built from code, every value keeps its field default: no
        // rounding, no border, black color.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
            mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0f);
            mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0f);
            mBorderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
            mOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
            // Returns the TypedArray for reuse, so every value has to be read before this call.
            a.recycle();
        }
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // The save count lets restoreToCount undo exactly this clip, so the border drawn next is
        // not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            // A stroke is centered on its path, so the rect is inset by half the width to keep the
            // border inside the view. Example: with width 4 on a 100 by 100 view without padding,
            // the path runs from 2 to 98 and the stroke covers 0 to 100.
            float half = mBorderWidth / 2;
            mRect.inset(half, half);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            if (mOval) {
                canvas.drawOval(mRect, mBorderPaint);
            } else {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
