/*
 * Switches visibility between a front and a back view, with a cross-fade on API 13 and later and a
 * direct visibility change on older versions.
 */
package com.nd.up91.ui.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

final public class AnimUtil {
	/**
	 * 两个view之间的淡入淡出切换
	 * 此方法不完全通用，xml的属性设置的不同可能得不到想要的效果
	 * 此方法请尽在前面背后的两层嵌套view做切换,第一个为前面的view,第二个为背后的view
	 * 动画需要 api13以上，否则直接切换可见性
	 * @param firstView 前面的view
	 * @param secondView 背后的view
	 * @param showFirst 是否显示前面的view
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static void viewReplace(final View firstView, final View secondView, final boolean showFirst) {
		// Both views are made visible first so the one fading out stays on screen during the fade,
		// and its end listener then sets it GONE; the duration is the platform's short animation
		// time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = firstView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
			if(firstView != null){
				firstView.setVisibility(View.VISIBLE);
				firstView.animate().setDuration(shortAnimTime).alpha(
						showFirst ? 1 : 0).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								// GONE also removes the faded view from layout, not just from
								// sight.
								firstView.setVisibility(showFirst ? View.VISIBLE : View.GONE);
							}
						});				
			}
			
			if(secondView != null){
				secondView.setVisibility(View.VISIBLE);
				secondView.animate().setDuration(shortAnimTime).alpha(
						!showFirst ? 1 : 0).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								secondView.setVisibility(showFirst ? View.GONE : View.VISIBLE);
							}
						});
			}
		} else {
			viewReplaceSimple(firstView, secondView, showFirst);
		}
	}

	/**
	 * Alpha is not changed, so a view that viewReplace faded to 0 stays transparent after this
	 * makes it VISIBLE; null views are skipped.
	 */
	public static void viewReplaceSimple(View fisrtView, View secondView,
			boolean showFirst) {

		if (fisrtView != null) {
			fisrtView.setVisibility(showFirst ? View.VISIBLE : View.GONE);
		}

		if (secondView != null) {
			secondView.setVisibility(!showFirst ? View.VISIBLE : View.GONE);
		}
	}
}
