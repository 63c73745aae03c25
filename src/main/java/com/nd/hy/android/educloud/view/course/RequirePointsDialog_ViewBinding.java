/*
 * Binds the points TextView and the confirm Button of RequirePointsDialog by id, and throws if
 * either is absent or has the wrong type. unbind nulls both fields and forgets the dialog, so
 * calling it twice throws IllegalStateException because the target is already null.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RequirePointsDialog_ViewBinding implements Unbinder {
  private RequirePointsDialog target;

  @UiThread
  public RequirePointsDialog_ViewBinding(RequirePointsDialog target, View source) {
    this.target = target;

    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", TextView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequirePointsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPoints = null;
    target.mBtnSure = null;
  }
}
