/*
 * Binds the fragment's list, loading spinner, loading text and empty-state container from its
 * inflated layout, and clears them on unbind. Each lookup is required, so a layout missing any of
 * these ids throws during binding. This gives the fragment non-null views for its whole bound
 * lifetime.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RankPlanDepartmentFragment_ViewBinding implements Unbinder {
  private RankPlanDepartmentFragment target;

  @UiThread
  public RankPlanDepartmentFragment_ViewBinding(RankPlanDepartmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // names the field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'progressBar'", ProgressBar.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'loadingText'", TextView.class);
    target.loadRootView = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'loadRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanDepartmentFragment target = this.target;
    // The first unbind clears target, so any later call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment outlive its view without holding the old views.
    target.mRecyclerView = null;
    target.progressBar = null;
    target.loadingText = null;
    target.loadRootView = null;
  }
}
