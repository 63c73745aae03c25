/*
 * Assigns five views of CourseListFragment, looking each one up in the source view by id and
 * casting it to the declared type, and sets the same fields back to null in unbind. The source
 * must already hold a layout that contains every id listed here. The target reference is cleared
 * before the fields, so the binding serves one bind and unbind cycle.
 */
package com.nd.hy.android.educloud.view.course;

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

public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  @UiThread
  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in the message, if the id is
    // absent or the view has another class, so a layout change shows up at bind time.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListFragment target = this.target;
    // A second unbind call reaches this guard and throws, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mPlvContents = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
  }
}
