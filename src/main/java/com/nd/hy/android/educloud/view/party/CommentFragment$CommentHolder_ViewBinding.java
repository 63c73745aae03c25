/*
 * Connects a CommentHolder to the views of one comment list row. The constructor looks up each of
 * the holder's ten view fields by id inside the given row view and assigns it. unbind later sets
 * all ten back to null, so the holder keeps the views only between these two calls.
 */
package com.nd.hy.android.educloud.view.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;

public class CommentFragment$CommentHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private CommentFragment.CommentHolder target;

  @UiThread
  public CommentFragment$CommentHolder_ViewBinding(CommentFragment.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the row has no view with that id
    // or the view has another type. The row layout must therefore contain all ten ids.
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", RoundedImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mTvReplied = Utils.findRequiredViewAsType(source, R.id.tv_replied, "field 'mTvReplied'", TextView.class);
    target.mTvRepliedUser = Utils.findRequiredViewAsType(source, R.id.tv_replied_user, "field 'mTvRepliedUser'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'mTvShowAll'", TextView.class);
    target.mRlListItemCommentDetail = Utils.findRequiredViewAsType(source, R.id.rl_list_item_comment_detail, "field 'mRlListItemCommentDetail'", RelativeLayout.class);
    target.mIvIsAdmin = Utils.findRequiredViewAsType(source, R.id.iv_is_admin, "field 'mIvIsAdmin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment.CommentHolder target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvCreateTime = null;
    target.mTvPraise = null;
    target.mTvReplied = null;
    target.mTvRepliedUser = null;
    target.mTvContent = null;
    target.mTvShowAll = null;
    target.mRlListItemCommentDetail = null;
    target.mIvIsAdmin = null;
  }
}
