/*
 * Binds the views of a CommentRecycleViewIntermediary.ViewHolder by looking each one up by id in
 * the row view and assigning it to the matching holder field. unbind reverses this by setting
 * every field back to null. ButterKnife.bind in the holder's constructor reaches this class by its
 * name.
 */
package com.nd.hy.android.educloud.view.adapter.intermediary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.educloud.R;

public class CommentRecycleViewIntermediary$ViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Holder being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private CommentRecycleViewIntermediary.ViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from the row layout or has a different
   * view type, and the quoted field name goes into that error message.
   */
  @UiThread
  public CommentRecycleViewIntermediary$ViewHolder_ViewBinding(CommentRecycleViewIntermediary.ViewHolder target, View view)
  {
    this.target = target;
    target.mIvUserAvatar = Utils.findRequiredViewAsType(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(view, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mTvReplied = Utils.findRequiredViewAsType(view, R.id.tv_replied, "field 'mTvReplied'", TextView.class);
    target.mTvRepliedUser = Utils.findRequiredViewAsType(view, R.id.tv_replied_user, "field 'mTvRepliedUser'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvShowAll = Utils.findRequiredViewAsType(view, R.id.tv_show_all, "field 'mTvShowAll'", TextView.class);
    target.mRlListItemCommentDetail = Utils.findRequiredViewAsType(view, R.id.rl_list_item_comment_detail, "field 'mRlListItemCommentDetail'", RelativeLayout.class);
    target.mIvIsAdmin = Utils.findRequiredViewAsType(view, R.id.iv_is_admin, "field 'mIvIsAdmin'", ImageView.class);
  }

  /**
   * Unbinding a second time throws IllegalStateException rather than passing silently.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    CommentRecycleViewIntermediary.ViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call sees null and hits the
    // exception above.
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
