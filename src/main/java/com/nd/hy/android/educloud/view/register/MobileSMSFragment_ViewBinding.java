/*
 * Connects MobileSMSFragment's five view fields to views found by id under a source view, using
 * Butter Knife's Utils. Each lookup checks that the view exists and has the expected type, and
 * unbind clears every field.
 */
package com.nd.hy.android.educloud.view.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class MobileSMSFragment_ViewBinding implements Unbinder {
  private MobileSMSFragment target;

  @UiThread
  public MobileSMSFragment_ViewBinding(MobileSMSFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mBtnReSend = Utils.findRequiredViewAsType(source, R.id.btn_re_send, "field 'mBtnReSend'", Button.class);
    target.mBtnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'mBtnVerify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileSMSFragment target = this.target;
    // Nulling the target before clearing the fields makes a second unbind call throw instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mTvMobile = null;
    target.mEtCode = null;
    target.mBtnReSend = null;
    target.mBtnVerify = null;
  }
}
