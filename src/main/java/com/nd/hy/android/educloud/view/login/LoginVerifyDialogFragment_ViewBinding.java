/*
 * Binds the six views of a LoginVerifyDialogFragment (the code image, loading layout, reload text,
 * input field and two buttons) to its fields and clears them on unbind. The one constructor takes
 * the root view to search, since a fragment has no window of its own to use. Each lookup is
 * required and typed. Unbind throws if called twice.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.educloud.R;

public class LoginVerifyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind call is detected.
   */
  private LoginVerifyDialogFragment target;

  @UiThread
  public LoginVerifyDialogFragment_ViewBinding(LoginVerifyDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail, naming the quoted field in
    // the error.
    target.mIvVerifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'mIvVerifyCode'", ImageView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading_icon_layout, "field 'mRlLoading'", RelativeLayout.class);
    target.mTvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload_verify, "field 'mTvReload'", TextView.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.cet_verify_code, "field 'mVerifyCode'", CustomEditText.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginVerifyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the check above rejects any later call.
    this.target = null;

    // Clearing these fields stops the fragment from holding the dialog's views after it is torn
    // down.
    target.mIvVerifyCode = null;
    target.mRlLoading = null;
    target.mTvReload = null;
    target.mVerifyCode = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
