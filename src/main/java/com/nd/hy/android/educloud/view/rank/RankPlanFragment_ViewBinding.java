/*
 * Binds the RankPlanFragment's nine layout views to its fields, and clears them again. Each lookup
 * is required: findRequiredViewAsType throws when the ID is missing from the layout or the view
 * has a different type, so the fragment layout must contain all nine IDs. emptyText and emptyView
 * are not bound here, because the fragment inflates and sets them itself. unbind nulls every bound
 * field and drops the fragment reference.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.nd.hy.android.educloud.R;

public class RankPlanFragment_ViewBinding implements Unbinder {
  private RankPlanFragment target;

  @UiThread
  public RankPlanFragment_ViewBinding(RankPlanFragment target, View source) {
    this.target = target;

    // Each required lookup casts the view found under the ID to the given class, and the quoted
    // field name is used in the error message if the lookup fails.
    target.planView = Utils.findRequiredViewAsType(source, R.id.rl_plan_list, "field 'planView'", RelativeLayout.class);
    target.planName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'planName'", TextView.class);
    target.planArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'planArrow'", ImageView.class);
    target.planListView = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'planListView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.rl_list_view, "field 'listView'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_point_container, "field 'mViewPager'", ViewPager.class);
    target.emptyRootView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'emptyRootView'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_list_root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so afterwards the binding holds nothing of the
    // fragment.
    this.target = null;

    target.planView = null;
    target.planName = null;
    target.planArrow = null;
    target.planListView = null;
    target.listView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.emptyRootView = null;
    target.rootView = null;
  }
}
