/*
 * Fills the fragment's annotated view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * unbind nulls the same fields, so the fragment stops holding the views.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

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

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

@SuppressWarnings("ALL")
public class ArticleCommentListFragment_ViewBinding implements Unbinder {
  private ArticleCommentListFragment target;

  @UiThread
  public ArticleCommentListFragment_ViewBinding(ArticleCommentListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // a different type.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.rcvComment = Utils.findRequiredViewAsType(source, R.id.rcv_comment, "field 'rcvComment'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", TextView.class);
    target.mRlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mRlReply'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCommentListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.rcvComment = null;
    target.swipeRefreshLayout = null;
    target.mEtReply = null;
    target.mRlReply = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mRlEmpty = null;
  }
}
