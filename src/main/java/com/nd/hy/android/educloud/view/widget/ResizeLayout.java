package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports its size changes, so a screen sees the soft keyboard open (the layout gets shorter) and
 * can scroll its input into view.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void onResizeDo(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }
}
