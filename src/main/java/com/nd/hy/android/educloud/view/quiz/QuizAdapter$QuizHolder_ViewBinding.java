/*
 * Butter Knife binding for one quiz list row. The constructor fills the holder's fields for the
 * title, content, author avatar and name, admin badge, like and reply counts, update time, divider
 * and image grid from the inflated row. unbind() nulls every one of them and rejects a second
 * call.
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

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.NointerScrollGridView;

public class QuizAdapter$QuizHolder_ViewBinding implements Unbinder {
  private QuizAdapter.QuizHolder target;

  @UiThread
  public QuizAdapter$QuizHolder_ViewBinding(QuizAdapter.QuizHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or holds another view type. The quoted field name
    // only labels that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_quiz_item_content, "field 'tvContent'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", RoundedImageView.class);
    target.mTvUsrName = Utils.findRequiredViewAsType(source, R.id.tv_usr_name, "field 'mTvUsrName'", TextView.class);
    target.mIvIsAdmin = Utils.findRequiredViewAsType(source, R.id.iv_is_admin, "field 'mIvIsAdmin'", ImageView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mTvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mTvCommentsCount'", TextView.class);
    target.mTvLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_last_update_time, "field 'mTvLastUpdateTime'", TextView.class);
    // The divider is bound as a plain View, so no cast is checked.
    target.mLastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'mLastDivider'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_quiz_item_title, "field 'tvTitle'", TextView.class);
    // The image grid is bound to the project's NointerScrollGridView type, so the layout must
    // declare that class for this id.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_grid, "field 'mGridView'", NointerScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizAdapter.QuizHolder target = this.target;
    // target is nulled before the fields so a repeated unbind() fails fast instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvContent = null;
    target.mIvRight = null;
    target.mIvUserAvatar = null;
    target.mTvUsrName = null;
    target.mIvIsAdmin = null;
    target.mTvLikeCount = null;
    target.mTvCommentsCount = null;
    target.mTvLastUpdateTime = null;
    target.mLastDivider = null;
    target.tvTitle = null;
    target.mGridView = null;
  }
}
