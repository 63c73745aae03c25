/*
 * Binds the six view fields of RegistserSMSVerifyCodeFragment to views found by id under the given
 * root view, and clears them in unbind. The constructor must run after the layout is inflated,
 * since each lookup requires its view to exist and match the field's type. unbind may be called
 * only once.
 */
package com.nd.hy.android.educloud.view.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.educloud.R;

public class RegistserSMSVerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. null means unbind has already run.
   */
  private RegistserSMSVerifyCodeFragment target;

  @UiThread
  public RegistserSMSVerifyCodeFragment_ViewBinding(RegistserSMSVerifyCodeFragment target,
      View source) {
    this.target = target;

    // The quoted field description appears in the error raised when the id is missing or has the
    // wrong view type.
    target.mIvVerifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'mIvVerifyCode'", ImageView.class);
    target.mCetVerifyCode = Utils.findRequiredViewAsType(source, R.id.cet_verify_code, "field 'mCetVerifyCode'", CustomEditText.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvRefreshCode = Utils.findRequiredViewAsType(source, R.id.tv_refresh_code, "field 'mTvRefreshCode'", TextView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistserSMSVerifyCodeFragment target = this.target;
    // A second unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the fragment no longer points at views after unbinding.
    target.mIvVerifyCode = null;
    target.mCetVerifyCode = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mTvRefreshCode = null;
    target.mPbLoading = null;
  }
}
