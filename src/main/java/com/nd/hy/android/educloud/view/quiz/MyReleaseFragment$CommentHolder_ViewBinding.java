/*
 * Connects each widget field of MyReleaseFragment.CommentHolder to the view with the matching id
 * in an inflated row, then releases those references on unbind. All the lookups run in the
 * constructor, so a missing or wrongly typed view fails when the row is bound. unbind may run only
 * once, because it nulls target first.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.NointerScrollGridView;

public class MyReleaseFragment$CommentHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and any later unbind call uses that null to throw.
   */
  private MyReleaseFragment.CommentHolder target;

  @UiThread
  public MyReleaseFragment$CommentHolder_ViewBinding(MyReleaseFragment.CommentHolder target,
      View source) {
    this.target = target;

    target.mTvMyDiscussionItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_discussion_item_title, "field 'mTvMyDiscussionItemTitle'", TextView.class);
    target.mTvMyDiscussionItemContent = Utils.findRequiredViewAsType(source, R.id.tv_my_discussion_item_content, "field 'mTvMyDiscussionItemContent'", TextView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    // Dividers are looked up as plain View, so only their presence is checked.
    target.mTvDivider1 = Utils.findRequiredView(source, R.id.tv_divider_1, "field 'mTvDivider1'");
    target.mTvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mTvCommentsCount'", TextView.class);
    target.mTvLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_last_update_time, "field 'mTvLastUpdateTime'", TextView.class);
    target.mLastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'mLastDivider'");
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTvModuleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'mTvModuleName'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_grid, "field 'mGridView'", NointerScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReleaseFragment.CommentHolder target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the holder no longer keeps the row's views reachable.
    target.mTvMyDiscussionItemTitle = null;
    target.mTvMyDiscussionItemContent = null;
    target.mTvLikeCount = null;
    target.mTvDivider1 = null;
    target.mTvCommentsCount = null;
    target.mTvLastUpdateTime = null;
    target.mLastDivider = null;
    target.mLlRoot = null;
    target.mTvModuleName = null;
    target.mGridView = null;
  }
}
