/*
 * Connects the four @BindView fields of DepartmentRankFragment to views in its inflated layout and
 * clears them again on unbind. Each field is looked up by id with Utils.findRequiredViewAsType,
 * whose message names the field.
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

public class DepartmentRankFragment_ViewBinding implements Unbinder {
  private DepartmentRankFragment target;

  @UiThread
  public DepartmentRankFragment_ViewBinding(DepartmentRankFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mRecyclerView'", RecyclerView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentRankFragment target = this.target;
    // unbind nulls the target reference before clearing the fields, so a second call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
  }
}
