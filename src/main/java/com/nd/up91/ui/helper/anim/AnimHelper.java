/*
 * Animates views by height or by loaded animation resources. Collapse shrinks a view to zero
 * height and then hides it, and expand shows a view and grows it to a given height.
 * startAnimStepByStep plays one animation per view, each starting after the previous one ends.
 * Height changes go through CollapseAnimation, which rewrites the view's layout height on each
 * frame.
 */
package com.nd.up91.ui.helper.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class AnimHelper
{
    /**
     * 以动画的方式收缩View(隐藏View)
     * @param view 需要收缩(隐藏)的View
     */
    public static void collapseViewByAnimation(final View view)
    {
        // Starts from the last measured height, so a view that has not been measured yet collapses
        // from 0 and is simply hidden at the end.
        CollapseAnimation anim = new CollapseAnimation(view, view.getMeasuredHeight(), 0);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Set only after the animation ends; the view keeps a layout height of 0.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(anim);
    }

    /**
     * 以动画的方式展开View(即显示View)
     * @param view
     * @param toHeight
     */
    public static void expandViewByAnimation(View view, int toHeight)
    {
        // Made visible first so the view is laid out while its height grows from 0 to toHeight
        // over 300 ms.
        view.setVisibility(View.VISIBLE);

        CollapseAnimation anim = new CollapseAnimation(view, 0, toHeight);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(anim);
    }

    /**
     * 逐步播放动画。先播放Vs数组中下标为index的View的Animation，
     * 然后使用递归的方式播放下标为index + 1的View的Animation，
     * 以此类推当播放完下标为animIds.length的View的Animation时递归终止
     * @param context selected target {@link Animation}'s View from {@link Context}
     * @param Vs play {@link Animation} View(Vs) array
     * 播放的View动画的数组
     * @param animIds {@link Animation} id array，used to {@link AnimationUtils#loadAnimation(Context, int)}
     * 用的Animation的id数组，{@link AnimationUtils#loadAnimation(Context, int)}加载过程使用
     * @param index current play {@link Animation}
     * 当前播放动画的下标
     */
    public static void startAnimStepByStep(final Context context, final View[] Vs, final int[] animIds, final int index)
    {
        if (Vs == null || animIds == null)
        {
            return;
        }

        // Ends the chain once index reaches the length of the shorter array. For three views and
        // three ids, the calls run with index 0, 1 and 2, and the call with 3 returns here.
        if (index >= Vs.length || index >= animIds.length)
        {
            return;
        }

        final View view = Vs[index];
        final Context appContext = context.getApplicationContext();
        // A null entry ends the sequence, because only an animation's end callback starts the next
        // step.
        if (null != view)
        {
            Animation anim = AnimationUtils.loadAnimation(appContext, animIds[index]);
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override public void onAnimationStart(Animation animation) { }
                @Override public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    startAnimStepByStep(appContext, Vs, animIds, index + 1);
                }
            });
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }
    }
}
