/*
 * Connects each @BindView field of MineFragment to its view in the inflated layout and clears them
 * again. The constructor looks up every id in source, and Butter Knife fails with the field name
 * in the message if a view is missing or of the wrong class. unbind sets the same fields to null,
 * so the fragment holds no views once its layout is gone. Only one unbind is allowed per binding:
 * a second call throws IllegalStateException.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The string argument names the field in the exception raised when the id is absent or the
    // view has another class.
    target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", RoundedImageView.class);
    target.mTvDownloadManager = Utils.findRequiredViewAsType(source, R.id.tv_download_manager, "field 'mTvDownloadManager'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    target.tvDownRemain = Utils.findRequiredViewAsType(source, R.id.tv_down_remain, "field 'tvDownRemain'", TextView.class);
    target.mRlPoint = Utils.findRequiredViewAsType(source, R.id.rl_point, "field 'mRlPoint'", RelativeLayout.class);
    target.mTvPointValue = Utils.findRequiredViewAsType(source, R.id.tv_point_value, "field 'mTvPointValue'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mRlInfo = Utils.findRequiredViewAsType(source, R.id.rl_personal_info, "field 'mRlInfo'", RelativeLayout.class);
    target.mRlProject = Utils.findRequiredViewAsType(source, R.id.rl_project, "field 'mRlProject'", RelativeLayout.class);
    target.mTvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'mTvProjectName'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvVideoConference = Utils.findRequiredViewAsType(source, R.id.tv_video_conference, "field 'mTvVideoConference'", TextView.class);
    // The divider is bound as a plain View, so no class check is made for it.
    target.mDividerVideoConference = Utils.findRequiredView(source, R.id.divider_video_conference, "field 'mDividerVideoConference'");
    target.mTvStudyRank = Utils.findRequiredViewAsType(source, R.id.tv_study_rank, "field 'mTvStudyRank'", TextView.class);
    target.mTvSystemMsg = Utils.findRequiredViewAsType(source, R.id.tv_system_message, "field 'mTvSystemMsg'", TextView.class);
    target.mTvMsgRemain = Utils.findRequiredViewAsType(source, R.id.tv_msg_remain, "field 'mTvMsgRemain'", TextView.class);
    target.tvStudyPortfolio = Utils.findRequiredViewAsType(source, R.id.tv_study_portfolio, "field 'tvStudyPortfolio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    // Each field assigned in the constructor is set to null here; adding a binding means adding a
    // line in both places.
    target.simpleHeader = null;
    target.mIvUser = null;
    target.mTvDownloadManager = null;
    target.mTvTitle = null;
    target.mTvSetting = null;
    target.tvDownRemain = null;
    target.mRlPoint = null;
    target.mTvPointValue = null;
    target.mTvAccount = null;
    target.mRlInfo = null;
    target.mRlProject = null;
    target.mTvProjectName = null;
    target.mIvArrow = null;
    target.mTvVideoConference = null;
    target.mDividerVideoConference = null;
    target.mTvStudyRank = null;
    target.mTvSystemMsg = null;
    target.mTvMsgRemain = null;
    target.tvStudyPortfolio = null;
  }
}
