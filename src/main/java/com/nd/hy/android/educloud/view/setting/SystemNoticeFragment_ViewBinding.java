/*
 * Fills the fragment's five bound view fields by looking up each id in the inflated root view and
 * casting the view to the field's type. ButterKnife's findRequiredViewAsType throws if a view is
 * absent or has another type, and names the field in its message. The binder holds the fragment
 * until unbind.
 */
package com.nd.hy.android.educloud.view.setting;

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

public class SystemNoticeFragment_ViewBinding implements Unbinder {
  private SystemNoticeFragment target;

  @UiThread
  public SystemNoticeFragment_ViewBinding(SystemNoticeFragment target, View source) {
    this.target = target;

    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNoticeFragment target = this.target;
    // unbind may run only once: it clears the fragment reference first, so a second call throws
    // IllegalStateException, and then it nulls every bound view field so the fragment keeps no
    // views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlvContents = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.simpleHeader = null;
  }
}
