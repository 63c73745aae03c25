/*
 * Looks up the fragment's RecyclerView and empty-state progress bar, text and container in its
 * root view and assigns them to the fragment's fields; unbind nulls them so the fragment no longer
 * holds those views.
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

public class RankPlanUserStudyFragment_ViewBinding implements Unbinder {
  private RankPlanUserStudyFragment target;

  @UiThread
  public RankPlanUserStudyFragment_ViewBinding(RankPlanUserStudyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so the layout must
    // contain all four.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'progressBar'", ProgressBar.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'loadingText'", TextView.class);
    target.loadRootView = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'loadRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanUserStudyFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBar = null;
    target.loadingText = null;
    target.loadRootView = null;
  }
}
