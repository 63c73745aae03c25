/*
 * Copies ten views from an inflated layout into HomeAriticleListFragment fields and clears them
 * again. The constructor looks each view up by id and casts it to the expected widget type; Butter
 * Knife's required lookup throws when a view is missing or has another type. unbind is meant to
 * run once, after the constructor, and nulls the stored target and every bound field.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.R;

public class HomeAriticleListFragment_ViewBinding implements Unbinder {
  private HomeAriticleListFragment target;

  @UiThread
  public HomeAriticleListFragment_ViewBinding(HomeAriticleListFragment target, View source) {
    // The target is kept so that unbind can reach the same fragment fields later.
    this.target = target;

    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    target.mPbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mPbProgressbar'", ProgressBar.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAriticleListFragment target = this.target;
    // A second call to unbind finds the target already null and throws, so clearing happens
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call is detected by the
    // check above.
    this.target = null;

    target.mRlTitle = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvSelect = null;
    target.mPbProgressbar = null;
    target.mPlvContents = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mTvSearch = null;
  }
}
