/*
 * Binds the five page-level views of MyLearnTaskFrament from its layout and clears them again on
 * unbind.
 */
package com.nd.hy.android.educloud.view.mylearntask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class MyLearnTaskFrament_ViewBinding implements Unbinder {
  private MyLearnTaskFrament target;

  @UiThread
  public MyLearnTaskFrament_ViewBinding(MyLearnTaskFrament target, View source) {
    this.target = target;

    // These lookups are required: if the layout lacks one of these ids, or holds a different view
    // type there, construction throws instead of leaving a null field.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLearnTaskFrament target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mPlvContents = null;
    target.mTvEmpty = null;
    target.mPbEmptyLoader = null;
    target.mVgEmptyContainer = null;
  }
}
