/*
 * Assigns RegisterActivity's annotated view fields from the layout by id, and clears them again on
 * unbind. Each field is looked up with ButterKnife's required lookup, which throws if the id is
 * missing or the view has another type. The quoted field description appears in that error. A
 * binding can be cleared only once.
 */
package com.nd.hy.android.educloud.view.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mScrollView'", ScrollView.class);
    target.mTvAccountPrefix = Utils.findRequiredViewAsType(source, R.id.tv_account_prefix, "field 'mTvAccountPrefix'", TextView.class);
    target.mCetRegisterIdcard = Utils.findRequiredViewAsType(source, R.id.cet_register_idcard, "field 'mCetRegisterIdcard'", CustomEditText.class);
    target.mCetRegisterPwd = Utils.findRequiredViewAsType(source, R.id.cet_register_pwd, "field 'mCetRegisterPwd'", CustomEditText.class);
    target.mIvShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'mIvShowPwd'", CheckBox.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'mIvCheck'", ImageView.class);
    target.mRlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'mRlCheck'", RelativeLayout.class);
    target.mTvRegisterType = Utils.findRequiredViewAsType(source, R.id.tv_register_type, "field 'mTvRegisterType'", TextView.class);
    target.mArea = Utils.findRequiredViewAsType(source, R.id.area, "field 'mArea'", ResizeLayout.class);
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'mTvUserAgreement'", TextView.class);
    target.mImageTitle = Utils.findRequiredViewAsType(source, R.id.ic_register_level, "field 'mImageTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null so the activity no longer holds its views after
    // unbinding.
    target.mScrollView = null;
    target.mTvAccountPrefix = null;
    target.mCetRegisterIdcard = null;
    target.mCetRegisterPwd = null;
    target.mIvShowPwd = null;
    target.mBtnRegister = null;
    target.mIvCheck = null;
    target.mRlCheck = null;
    target.mTvRegisterType = null;
    target.mArea = null;
    target.mSimpleHeader = null;
    target.mTvUserAgreement = null;
    target.mImageTitle = null;
  }
}
