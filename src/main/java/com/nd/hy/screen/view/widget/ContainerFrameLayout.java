/*
 * Frame layout whose layout params can be set to fractions of the display or to exact pixels, and
 * whose margins shrink a display-sized view so it stays inside the display.
 */
package com.nd.hy.screen.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.screen.util.ViewUtil;

public class ContainerFrameLayout extends FrameLayout {

    public ContainerFrameLayout(Context context) {
        super(context);
    }

    public ContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales are fractions of the display: 0.5 on a display 1080 pixels wide gives a width of 540.
     * Layout params must already be set.
     */
    public void setSize(float widthScale, float heightScale) {
        DisplayMetrics metrics = ViewUtil.getDisplayMetrics(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) (widthScale * metrics.widthPixels);
        layoutParams.height = (int) (heightScale * metrics.heightPixels);
        setLayoutParams(layoutParams);
    }

    public void setSize(int width, int height) {
        ViewUtil.getDisplayMetrics(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void setMargins(int l, int t, int r, int b) {
        // The cast needs margin-capable layout params from the parent.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.setMargins(l, t, r, b);
        DisplayMetrics metrics = ViewUtil.getDisplayMetrics(getContext());
        // The height loses the vertical margins only when it is at least the display height. The
        // width loses the horizontal margins only when it is at least the display width.
        if(layoutParams.height >= metrics.heightPixels){
            // A height of 1080 on a 1080 display with 20 top and 20 bottom margins becomes 1040.
            // MATCH_PARENT is negative, so it is never reduced.
            layoutParams.height = layoutParams.height - t - b;
        }
        if(layoutParams.width >= metrics.widthPixels){
            layoutParams.width = layoutParams.width - r - l;
        }
        setLayoutParams(layoutParams);
    }
}
