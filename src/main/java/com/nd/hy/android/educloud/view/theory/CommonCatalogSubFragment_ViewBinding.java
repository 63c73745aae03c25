/*
 * Connects the fragment's five view fields to the views with the matching ids in the inflated
 * layout, and sets them back to null on unbind. After that, the fragment's null checks on
 * mSwipeRefreshLayout, mRecyclerView and mVgEmptyContainer stop late callbacks from touching
 * views.
 */
package com.nd.hy.android.educloud.view.theory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CommonCatalogSubFragment_ViewBinding implements Unbinder {
  private CommonCatalogSubFragment target;

  @UiThread
  public CommonCatalogSubFragment_ViewBinding(CommonCatalogSubFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing from the layout or the view
    // has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCatalogSubFragment target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets later callbacks see null instead of views from a destroyed layout.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
  }
}
