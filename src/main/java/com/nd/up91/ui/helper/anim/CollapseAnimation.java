/*
 * An Animation that moves a view's layout height linearly from a start height to an end height by
 * setting its layout params on each frame.
 */
package com.nd.up91.ui.helper.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * CollapseAnimation: to handle the collapse animation
 * 收缩(展开)动画
 */
public class CollapseAnimation extends Animation
{
    private View mView;
    private final int mStartHeight;
    private final int mDeltaHeight;

    public CollapseAnimation(View view, int startHeight, int endHeight)
    {
        mStartHeight = startHeight;
        mDeltaHeight = startHeight - endHeight;
        mView = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Start 200 and end 0 give a delta of 200, so at time 0.5 the height is 100. From 0 to 300
        // the delta is -300, and the height is 300 times the time.
        lp.height = (int) (mStartHeight - mDeltaHeight * interpolatedTime);
        mView.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
