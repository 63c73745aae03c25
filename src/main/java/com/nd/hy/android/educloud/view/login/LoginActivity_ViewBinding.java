/*
 * Binds the login screen's views to sixteen fields of a LoginActivity and clears them again on
 * unbind. Each field is filled by looking up a fixed resource id under a root view and casting it
 * to the field's expected type. The one-argument constructor uses the activity's whole window as
 * that root. Unbind nulls every field it filled and may run only once per binding.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared, which unbind
   * checks.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every lookup is required: Utils.findRequiredViewAsType fails when the id is absent or the
    // view has another type, and the quoted field name identifies the field in that error.
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.area, "field 'mResizeLayout'", ResizeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mScrollView'", ScrollView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mHeader'", SimpleHeader.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.cet_login_idcard, "field 'mAccount'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'mPassword'", CustomEditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'mBtnLogin'", Button.class);
    target.mTvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_login_bottom_title, "field 'mTvForgetPass'", TextView.class);
    target.mTvNdLogin = Utils.findRequiredViewAsType(source, R.id.tv_nd_login, "field 'mTvNdLogin'", TextView.class);
    target.mTvQQLogin = Utils.findRequiredViewAsType(source, R.id.tv_qq_login, "field 'mTvQQLogin'", TextView.class);
    target.mTvWeichatLogin = Utils.findRequiredViewAsType(source, R.id.tv_weichat_login, "field 'mTvWeichatLogin'", TextView.class);
    target.mTvWeiboLogin = Utils.findRequiredViewAsType(source, R.id.tv_weibo_login, "field 'mTvWeiboLogin'", TextView.class);
    target.mRlThirdLogin = Utils.findRequiredViewAsType(source, R.id.rl_third_login, "field 'mRlThirdLogin'", RelativeLayout.class);
    target.mPrivacyCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mPrivacyCheckBox'", CheckBox.class);
    target.mPrivacy1TextView = Utils.findRequiredViewAsType(source, R.id.tv_privacy1, "field 'mPrivacy1TextView'", TextView.class);
    target.mTvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'mTvUserProtocol'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so double teardown shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call hits the
    // check above.
    this.target = null;

    // Nulling each field stops the activity from keeping its views reachable after teardown.
    target.mResizeLayout = null;
    target.mScrollView = null;
    target.mHeader = null;
    target.mAccount = null;
    target.mPassword = null;
    target.mBtnLogin = null;
    target.mTvForgetPass = null;
    target.mTvNdLogin = null;
    target.mTvQQLogin = null;
    target.mTvWeichatLogin = null;
    target.mTvWeiboLogin = null;
    target.mRlThirdLogin = null;
    target.mPrivacyCheckBox = null;
    target.mPrivacy1TextView = null;
    target.mTvUserProtocol = null;
    target.mTvPrivacy = null;
  }
}
