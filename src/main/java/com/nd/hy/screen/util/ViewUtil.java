/*
 * Static helpers for views: reading display metrics and orientation, starting alpha, scale,
 * translate and frame-drawable animations, measuring a view's content size, and showing a dialog
 * fragment by tag without stacking copies. Each method works only on the view, context or fragment
 * manager passed in and keeps no state of its own.
 */
package com.nd.hy.screen.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.nd.hy.screen.R;

public class ViewUtil {

    /**
     * Fills the metrics from the default display of the window service, so the size is the
     * display's and not that of any parent view.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics;
    }

    public static boolean isHorizontalScreen(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // A square display counts as not horizontal, since the width must be strictly greater than
        // the height.
        return outMetrics.widthPixels > outMetrics.heightPixels;
    }

    public static void startAnimationAlpha(View view, long millis) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(millis);
        view.startAnimation(alphaAnimation);
    }

    public static void startScaleAnimation(View view, long millis) {
        // Grows the view from 30% to full size on both axes, pivoting at 40% of its own width and
        // height.
        ScaleAnimation animation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0.4f);
        animation.setDuration(millis);
        view.startAnimation(animation);
    }

    public static void startTranslateAnimation(View view, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
    }

    public static void startTranslateAnimation(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        view.startAnimation(new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta));
    }

    /**
     * Keeps at most one such animated child in the group: any view already holding the marker id
     * is removed before the new child takes that id and is added on top.
     */
    public static void startAnimationDrawable(ViewGroup viewGroup, View child, boolean isRestore) {
        if (child != null) {
            View anim = viewGroup.findViewById(0xfff);
            if (anim != null) {
                viewGroup.removeView(anim);
            }
            child.setId(0xfff);

            viewGroup.addView(child, child.getLayoutParams());
            child.bringToFront();
            child.setBackgroundResource(isRestore ? R.drawable.animation_drawable_restore : R.drawable.animation_drawable);
            // The cast holds only when the chosen background resource is an animation-list
            // drawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) child.getBackground();
            animationDrawable.start();
        }
    }

    public static int getViewMeasureSpecWidth(View child) {
        // Measuring with an unspecified spec on both axes gives the size the view wants for its
        // content, and it overwrites the view's current measured size.
        child.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return child.getMeasuredWidth();
    }

    public static int getViewMeasureSpecHeight(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    public static interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * Shows the dialog under the tag at most once. A fragment already found under that tag and
     * visible ends the call. One that is added but not visible is dismissed and replaced by a
     * newly built one. Otherwise the found or newly built fragment is shown.
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = builder.build();
        } else {
            if (dialogFragment.isVisible()) {
                return;
            }
        }

        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
            dialogFragment = builder.build();
        }
        dialogFragment.show(fm, tag);
    }
}
