/*
 * Binds the fragment's list, loading spinner, loading text and loading container from the inflated
 * layout by id. Each lookup is required, so a missing or wrongly typed view fails at bind time.
 * unbind nulls the same four fields and may run only once.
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

public class RankPlanIntraFragment_ViewBinding implements Unbinder {
  private RankPlanIntraFragment target;

  @UiThread
  public RankPlanIntraFragment_ViewBinding(RankPlanIntraFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'progressBar'", ProgressBar.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'loadingText'", TextView.class);
    target.loadRootView = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'loadRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanIntraFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBar = null;
    target.loadingText = null;
    target.loadRootView = null;
  }
}
