/*
 * Butter Knife binding for the quiz detail screen. The constructor fills the fragment's fields for
 * the header, the pull-to-refresh list and its container, the empty-state loader, text and
 * container, and the reply bar with its input. unbind() nulls those same references and throws if
 * called twice.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class QuizDetailFragment_ViewBinding implements Unbinder {
  private QuizDetailFragment target;

  @UiThread
  public QuizDetailFragment_ViewBinding(QuizDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the fragment's layout lacks the id or the view has another type. The
    // quoted name appears in that message.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    // The reply input is bound only as TextView, so the fragment can use just TextView methods
    // through this field.
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", TextView.class);
    target.mRlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mRlReply'", RelativeLayout.class);
    target.mPlvContentsContainer = Utils.findRequiredViewAsType(source, R.id.plv_contents_container, "field 'mPlvContentsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizDetailFragment target = this.target;
    // The first unbind() clears target, so any later call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mPlvContents = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
    target.mEtReply = null;
    target.mRlReply = null;
    target.mPlvContentsContainer = null;
  }
}
