/*
 * Connects QuizFragment's five view fields to views found by id under a source view, and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which fails with a message naming
 * the field if the id is missing or the view has the wrong type. Fields are only valid between the
 * constructor and unbind.
 */
package com.nd.hy.android.educloud.view.quiz;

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

public class QuizFragment_ViewBinding implements Unbinder {
  private QuizFragment target;

  @UiThread
  public QuizFragment_ViewBinding(QuizFragment target, View source) {
    // Kept so that unbind can null the same fragment's fields.
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizFragment target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so even an early return cannot leave the binding able to
    // unbind again.
    this.target = null;

    target.mSimpleHeader = null;
    target.mPlvContents = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
  }
}
