package com.nd.hy.android.reader.image.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The PhotoView library's zoomable image view with a fit-width mode: when on, no zoom set on it
 * goes below the one that makes the picture as wide as the view.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private boolean mFitWidth;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }

    public boolean isFitWidth() {
        return mFitWidth;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(Math.max(scale, fitWidthScale()));
    }

    /**
     * The zoom at which the picture fills the view's width, within 1 and the maximum zoom; 1 when
     * fit-width is off or nothing is laid out yet.
     */
    private float fitWidthScale() {
        if (!mFitWidth || getWidth() == 0) {
            return 1f;
        }
        RectF rect = getDisplayRect();
        if (rect == null || rect.width() <= 0) {
            return 1f;
        }
        float baseWidth = rect.width() / getScale();
        return Math.min(getMaximumScale(), Math.max(1f, getWidth() / baseWidth));
    }
}
