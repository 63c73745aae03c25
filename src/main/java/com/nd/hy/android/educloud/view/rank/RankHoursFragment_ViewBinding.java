/*
 * Generated ButterKnife binder that assigns the tab strip and ViewPager of RankHoursFragment from
 * its inflated layout, and nulls both fields on unbind().
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.nd.hy.android.educloud.R;

public class RankHoursFragment_ViewBinding implements Unbinder {
  private RankHoursFragment target;

  @UiThread public RankHoursFragment_ViewBinding(RankHoursFragment target, View source) {
    this.target = target;

    // Both lookups are required: ButterKnife throws IllegalStateException if either id is missing
    // or has the wrong type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_point_container, "field 'mViewPager'", ViewPager.class);
  }

  @Override @CallSuper public void unbind() {
    RankHoursFragment target = this.target;
    // A second unbind() call throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
