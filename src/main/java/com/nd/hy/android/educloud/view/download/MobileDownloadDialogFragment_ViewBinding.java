/*
 * Connects MobileDownloadDialogFragment's two buttons, tip text and mobile-download checkbox
 * fields to the views with matching ids in its layout, and clears them on unbind.
 */
package com.nd.hy.android.educloud.view.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class MobileDownloadDialogFragment_ViewBinding implements Unbinder {
  private MobileDownloadDialogFragment target;

  @UiThread
  public MobileDownloadDialogFragment_ViewBinding(MobileDownloadDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another view type, so all four views must be
    // in the layout.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvContent'", TextView.class);
    target.mCbAllowedMobileDownload = Utils.findRequiredViewAsType(source, R.id.cb_allowed_mobile, "field 'mCbAllowedMobileDownload'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileDownloadDialogFragment target = this.target;
    // Unbinding twice fails here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that touches them must run before
    // unbind.
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mTvContent = null;
    target.mCbAllowedMobileDownload = null;
  }
}
