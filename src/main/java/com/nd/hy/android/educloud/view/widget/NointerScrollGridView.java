package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid inside a list row: as tall as all its rows, and it leaves touches to the row, so tapping an image area opens the row.
 */
public class NointerScrollGridView extends GridView {

    public NointerScrollGridView(Context context) {
        super(context);
    }

    public NointerScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NointerScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
