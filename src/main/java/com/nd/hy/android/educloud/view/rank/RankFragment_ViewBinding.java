/*
 * Connects the five @BindView fields of RankFragment to views in its layout and clears them on
 * unbind. Each view is looked up by id with Utils.findRequiredViewAsType, whose message names the
 * field. unbind nulls the target before clearing the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.indicator.TabPageIndicator;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  @UiThread
  public RankFragment_ViewBinding(RankFragment target, View source) {
    this.target = target;

    target.backIcon = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'backIcon'", TextView.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tpi_indicator, "field 'mViewPagerIndicator'", TabPageIndicator.class);
    target.mVpPointContainer = Utils.findRequiredViewAsType(source, R.id.vp_point_container, "field 'mVpPointContainer'", ViewPager.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.mViewPagerIndicator = null;
    target.mVpPointContainer = null;
    target.titleText = null;
    target.emptyView = null;
  }
}
