/*
 * Connects each widget field of MyJoinedFragment.CommentHolder to the view with the matching id
 * inside one inflated list item, and later drops those references. The constructor does every
 * lookup at once, so a layout that lacks any of the ids fails as soon as the row is bound, not
 * when the field is first used. unbind clears the target and every field, and it may run only once
 * for each binding object.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.NointerScrollGridView;

public class MyJoinedFragment$CommentHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null value is how unbind detects that the
   * bindings were already cleared.
   */
  private MyJoinedFragment.CommentHolder target;

  @UiThread
  public MyJoinedFragment$CommentHolder_ViewBinding(MyJoinedFragment.CommentHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // When the view is missing or has another type, the quoted field name is put into the
    // exception message.
    target.mTvMyDiscussionItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_discussion_item_title, "field 'mTvMyDiscussionItemTitle'", TextView.class);
    target.mTvMyDiscussionItemContent = Utils.findRequiredViewAsType(source, R.id.tv_my_discussion_item_content, "field 'mTvMyDiscussionItemContent'", TextView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mIvIsAdmin = Utils.findRequiredViewAsType(source, R.id.iv_is_admin, "field 'mIvIsAdmin'", ImageView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    // The two dividers and mLastDivider use findRequiredView, which only checks that the view
    // exists, because their fields are typed as plain View.
    target.mTvDivider1 = Utils.findRequiredView(source, R.id.tv_divider_1, "field 'mTvDivider1'");
    target.mTvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mTvCommentsCount'", TextView.class);
    target.mTvDivider2 = Utils.findRequiredView(source, R.id.tv_divider_2, "field 'mTvDivider2'");
    target.mTvLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_last_update_time, "field 'mTvLastUpdateTime'", TextView.class);
    target.mLastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'mLastDivider'");
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTvModle = Utils.findRequiredViewAsType(source, R.id.tv_modle, "field 'mTvModle'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_grid, "field 'mGridView'", NointerScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJoinedFragment.CommentHolder target = this.target;
    // A second call reaches this throw because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping these item views reachable after
    // unbinding.
    target.mTvMyDiscussionItemTitle = null;
    target.mTvMyDiscussionItemContent = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mIvIsAdmin = null;
    target.mTvLikeCount = null;
    target.mTvDivider1 = null;
    target.mTvCommentsCount = null;
    target.mTvDivider2 = null;
    target.mTvLastUpdateTime = null;
    target.mLastDivider = null;
    target.mLlRoot = null;
    target.mTvModle = null;
    target.mGridView = null;
  }
}
