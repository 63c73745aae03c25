/*
 * Assigns the dialog's confirm button from the layout by id, failing if it is missing, and
 * releases it on unbind.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class VideoConferenceTipDialog_ViewBinding implements Unbinder {
  private VideoConferenceTipDialog target;

  @UiThread
  public VideoConferenceTipDialog_ViewBinding(VideoConferenceTipDialog target, View source) {
    this.target = target;

    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoConferenceTipDialog target = this.target;
    // A second unbind throws IllegalStateException, because the target reference is cleared before
    // the button field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
  }
}
