/*
 * Lets the user pan and pinch-zoom a picture under a fixed square frame, then cuts the framed part
 * out as a bitmap. onLayout places the frame and fitToFrame sets a starting scale that covers it.
 * Every gesture edits one shared matrix and then goes through keepFrameCovered, which scales and
 * shifts the matrix back so no part of the frame is left empty. onDraw shades everything outside
 * the frame, and clip replays the same matrix onto a bitmap the size of the frame.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The avatar crop view: a square frame in the middle, the picture under it moved with one finger
 * and zoomed with two. The picture always covers the frame. clip returns what the frame shows.
 */
public class CutAvatarView extends ImageView {

    /** Space between the frame and the view's sides, as a share of the shorter side. */
    private static final float FRAME_MARGIN = 0.1f;

    /**
     * The only transform applied to the picture, shared by the gestures, fitToFrame and clip.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Screen rectangle of the crop frame; it stays empty until the first layout.
     */
    private final Rect mFrame = new Rect();
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Position of the tracked finger at the last event, used as the origin of the next pan step.
     */
    private float mLastX;
    private float mLastY;
    private boolean mLaidOut;

    public CutAvatarView(Context context) {
        this(context, null);
    }

    public CutAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because this class's own setScaleType ignores every value; MATRIX makes
        // ImageView draw the picture through setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; the frame check afterwards scales back up
                // if the pinch shrank the picture below the frame.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is placed by this view's own matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame side is 80% of the shorter view side, centred. Example: a 1080×1920 view gives
        // an 864 px frame at left 108, top 528.
        int size = (int) (Math.min(getWidth(), getHeight()) * (1 - 2 * FRAME_MARGIN));
        int l = (getWidth() - size) / 2;
        int t = (getHeight() - size) / 2;
        mFrame.set(l, t, l + size, t + size);
        // Only a first layout or a size change resets the picture; other layout passes keep the
        // user's pan and zoom.
        if (changed || !mLaidOut) {
            mLaidOut = true;
            fitToFrame();
        }
    }

    /** Scales the picture to just cover the frame, centred on it. */
    private void fitToFrame() {
        Drawable d = getDrawable();
        // mFrame is checked for null because ImageView's constructor may call setImageDrawable
        // before this class's fields are initialised.
        if (d == null || mFrame == null || mFrame.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger of the two ratios makes both sides reach the frame. Example: a 2000×1000
        // picture and an 864 px frame give scale 0.864, so the picture becomes 1728×864, centred
        // on the frame.
        float scale = Math.max(mFrame.width() / (float) d.getIntrinsicWidth(),
                mFrame.height() / (float) d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - d.getIntrinsicWidth() * scale / 2,
                mFrame.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    /** Undoes a move or zoom that would leave part of the frame empty. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        // If the mapped picture is narrower or shorter than the frame, it is scaled up about the
        // frame centre and mapped again, so the shift below works on the new bounds.
        if (bounds.width() < mFrame.width() || bounds.height() < mFrame.height()) {
            float scale = Math.max(mFrame.width() / bounds.width(), mFrame.height() / bounds.height());
            mMatrix.postScale(scale, scale, mFrame.centerX(), mFrame.centerY());
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        // Once the picture is at least the frame's size, at most one edge per axis can lie inside
        // the frame; the shift moves that edge back onto the frame's edge.
        if (bounds.left > mFrame.left) {
            dx = mFrame.left - bounds.left;
        } else if (bounds.right < mFrame.right) {
            dx = mFrame.right - bounds.right;
        }
        if (bounds.top > mFrame.top) {
            dy = mFrame.top - bounds.top;
        } else if (bounds.bottom < mFrame.bottom) {
            dy = mFrame.bottom - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning follows a single finger only, and only while no pinch is running.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFrameCovered();
                }
                // Updated even while pinching, so the next pan step doesn't jump by the distance
                // the fingers moved during the pinch.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        // Four bands around the frame shade the rest of the view without overlapping; the frame
        // outline is drawn last.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    /**
     * The part of the picture inside the frame, at screen size; null when there is no picture.
     *
     * @param round whether to keep only the circle inside the frame (the corners left clear)
     */
    public Bitmap clip(boolean round) {
        Drawable d = getDrawable();
        if (d == null || mFrame.isEmpty()) {
            return null;
        }
        // The result has the frame's size in screen pixels, not the picture's own resolution.
        Bitmap bitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moving the frame's top-left corner to the origin and then applying the screen matrix
        // draws exactly what the frame shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.concat(mMatrix);
        d.draw(canvas);
        if (round) {
            Path outside = new Path();
            // The inverse fill covers everything outside the circle, and CLEAR turns those pixels
            // transparent; the radius uses the width since the frame is square.
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            outside.addCircle(mFrame.width() / 2f, mFrame.height() / 2f, mFrame.width() / 2f, Path.Direction.CW);
            Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A fresh canvas has none of the translate or matrix above, so the circle is placed in
            // bitmap coordinates.
            Canvas out = new Canvas(bitmap);
            out.drawPath(outside, clear);
        }
        return bitmap;
    }
}
