/*
 * Connects SensitiveWordDialogFragment's text, confirm button and dialog container fields to views
 * found by id under a source view, and sets them back to null on unbind. Each lookup fails with a
 * message naming the field when the id is missing or the view has a different type.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SensitiveWordDialogFragment_ViewBinding implements Unbinder {
  private SensitiveWordDialogFragment target;

  @UiThread
  public SensitiveWordDialogFragment_ViewBinding(SensitiveWordDialogFragment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensitiveWordDialogFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mBtnConfirm = null;
    target.mDialog = null;
  }
}
