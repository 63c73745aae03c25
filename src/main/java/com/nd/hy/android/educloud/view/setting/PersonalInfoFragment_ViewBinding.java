/*
 * Binds the personal-info fragment's twelve view fields to views looked up by id under a root
 * view, and clears them again on unbind. The constructor fills every field in one pass, so a
 * missing id or a view of the wrong class fails at bind time rather than at first use. Unbind must
 * run at most once per binding, since the target is dropped first and a second call throws.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as spent.
   */
  private PersonalInfoFragment target;

  @UiThread
  public PersonalInfoFragment_ViewBinding(PersonalInfoFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id, casts the view to the given class, and throws with
    // the quoted field text if the view is absent or of another class.
    target.mRlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'mRlPhoto'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.mLlPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_personal_info, "field 'mLlPersonalInfo'", LinearLayout.class);
    // The cancel field is bound as an ImageButton, so the layout's tv_cancel view must be that
    // class for the cast to pass.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", ProgressBar.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
    target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLlAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above rejects any repeat call.
    this.target = null;

    target.mRlPhoto = null;
    target.mTvName = null;
    target.mTvAccount = null;
    target.mIvUser = null;
    target.mLlPersonalInfo = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mProgressLoading = null;
    target.mTvEdit = null;
    target.mRlLoading = null;
    target.mLlName = null;
    target.mLlAccount = null;
  }
}
