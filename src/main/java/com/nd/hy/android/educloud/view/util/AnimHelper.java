/*
 * animProgress drives the bar's "progress" property from 0 to the target over 800 ms, slowing
 * toward the end. It restarts from 0 whatever the bar showed before.
 */
package com.nd.hy.android.educloud.view.util;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * 进度条从 0 动画到目标进度
 */
public class AnimHelper {

    private static final int DURATION = 800;

    public static void animProgress(ProgressBar progressBar, int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
