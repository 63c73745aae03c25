/*
 * Binds the login screen's views to the activity's fields by resource id and clears those fields
 * again on unbind. The one-argument constructor uses the activity window's decor view as the root
 * to search; unbind may run only once.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;

public class NDLoginActivity_ViewBinding implements Unbinder {
  private NDLoginActivity target;

  @UiThread
  public NDLoginActivity_ViewBinding(NDLoginActivity target) {
    // Delegates to the two-argument constructor with the whole window's decor view as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NDLoginActivity_ViewBinding(NDLoginActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given type; the quoted
    // field name is used in the error when a view is missing or of another type, so every listed
    // id must exist in the layout.
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.area, "field 'mResizeLayout'", ResizeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mScrollView'", ScrollView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mHeader'", SimpleHeader.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.cet_login_idcard, "field 'mAccount'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'mPassword'", CustomEditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'mBtnLogin'", Button.class);
    target.mPrivacyCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mPrivacyCheckBox'", CheckBox.class);
    target.mPrivacy1TextView = Utils.findRequiredViewAsType(source, R.id.tv_privacy1, "field 'mPrivacy1TextView'", TextView.class);
    target.mTvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'mTvUserProtocol'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NDLoginActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten bound view fields are set back to null so the activity no longer holds its views
    // after unbinding.
    target.mResizeLayout = null;
    target.mScrollView = null;
    target.mHeader = null;
    target.mAccount = null;
    target.mPassword = null;
    target.mBtnLogin = null;
    target.mPrivacyCheckBox = null;
    target.mPrivacy1TextView = null;
    target.mTvUserProtocol = null;
    target.mTvPrivacy = null;
  }
}
