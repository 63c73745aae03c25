/*
 * Connects the three views of RecommendArticleViewPagerItem from a root view by id and clears them
 * again on unbind.
 */
package com.nd.hy.android.educloud.view.theory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

import me.relex.circleindicator.CircleIndicator;

public class RecommendArticleViewPagerItem_ViewBinding implements Unbinder {
  private RecommendArticleViewPagerItem target;

  @UiThread
  public RecommendArticleViewPagerItem_ViewBinding(RecommendArticleViewPagerItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another view type.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'mTvTittle'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendArticleViewPagerItem target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the item drop its references to the views.
    target.mViewpager = null;
    target.mTvTittle = null;
    target.mIndicator = null;
  }
}
