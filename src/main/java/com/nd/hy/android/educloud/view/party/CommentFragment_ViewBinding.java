/*
 * Binds CommentFragment's header, pull-to-refresh list, reply bar and empty-state views from the
 * inflated layout, and nulls them on unbind. There are eight fields in all, each looked up as
 * required, so a missing id or a view of the wrong type fails immediately when the constructor
 * runs.
 */
package com.nd.hy.android.educloud.view.party;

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

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    // The reply input is bound only as a TextView, so the fragment can use nothing beyond the
    // TextView API on it without a cast.
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", TextView.class);
    target.mRlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mRlReply'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    // The list's container is bound separately from the list itself and from the empty view. This
    // lets the fragment toggle them independently.
    target.mPlvContentsContainer = Utils.findRequiredViewAsType(source, R.id.plv_contents_container, "field 'mPlvContentsContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // Calling unbind a second time throws, which catches double-unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound; after this the fragment must not
    // touch any of them.
    target.mSimpleHeader = null;
    target.mPlvContents = null;
    target.mEtReply = null;
    target.mRlReply = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mRlEmptyView = null;
    target.mPlvContentsContainer = null;
  }
}
