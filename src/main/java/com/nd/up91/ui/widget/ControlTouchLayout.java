/*
 * A RelativeLayout that, while locked, takes touch events away from its children inside one
 * region: left of a given x and at or below a given y. Callers set the region with initLayout and
 * switch interception with setLocked. Outside that region, or while unlocked, dispatch falls to
 * the default RelativeLayout behaviour. Both bounds start at zero, so no touch at x >= 0 is taken
 * until initLayout sets a positive x.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截一个区域的touchEvent
 */
public class ControlTouchLayout extends RelativeLayout{

    public ControlTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mLocked = false;
    private int mMaxLengthX;
    private int mMinLengthY;

    /**
     * 在下面的区域内才进行触屏拦截
     *          x,y都指的是距离左上角的距离
     * @param maxLengthX 左边至某个点的长度(就是要结束拦截判断的x坐标范围)
     * @param minLengthY 顶部至某个点的长度(就是要开始拦截判断的y坐标范围)
     */
    public void initLayout(int maxLengthX, int minLengthY){
        mMaxLengthX = maxLengthX;
        mMinLengthY = minLengthY;
    }

    /**
     * 是否拦截
     * true：拦截区域内的触屏
     * false:不拦截，交给子View处理
     */
    public boolean isLocked() {
        return mLocked;
    }
    public void setLocked(boolean locked) {
        this.mLocked = locked;
    }

    /**
     * 锁定时拦截落在 x < mMaxLengthX 且 y >= mMinLengthY 区域内的触屏
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventX;
        if(mLocked) {
            eventX = (int)ev.getX();
            int eventY = (int)ev.getY();
            // Example: after initLayout(200, 300) and setLocked(true), a touch at (150, 400) is
            // intercepted, while (250, 400) and (150, 299) pass to the children; coordinates are
            // truncated to int before comparing.
            if (eventX < mMaxLengthX && eventY >= mMinLengthY){
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
