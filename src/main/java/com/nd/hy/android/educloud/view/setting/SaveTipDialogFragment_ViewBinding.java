/*
 * Binds the button, container and message views of SaveTipDialogFragment's layout to its fields,
 * and clears them again. The constructor fills the fields from the root view, and unbind nulls
 * them and can run only once.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SaveTipDialogFragment_ViewBinding implements Unbinder {
  private SaveTipDialogFragment target;

  @UiThread
  public SaveTipDialogFragment_ViewBinding(SaveTipDialogFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw at once. The quoted name is used
    // only to describe the failure.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveTipDialogFragment target = this.target;
    // The reference is nulled right after this check, so a second unbind call throws here instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnSure = null;
    target.mDialog = null;
    target.mTvContent = null;
  }
}
