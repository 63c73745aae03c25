/*
 * Binds the pick-picture dialog's album, camera and cancel text views from its layout, and nulls
 * them on unbind.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PickAblumDialogFragment_ViewBinding implements Unbinder {
  private PickAblumDialogFragment target;

  @UiThread
  public PickAblumDialogFragment_ViewBinding(PickAblumDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not a
    // TextView.
    target.tvFromAlbum = Utils.findRequiredViewAsType(source, R.id.tv_from_album, "field 'tvFromAlbum'", TextView.class);
    target.tvFromCamera = Utils.findRequiredViewAsType(source, R.id.tv_from_camera, "field 'tvFromCamera'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickAblumDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind hit the exception above.
    this.target = null;

    target.tvFromAlbum = null;
    target.tvFromCamera = null;
    target.tvCancel = null;
  }
}
