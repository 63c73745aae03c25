/*
 * Binds the message TextView and the progress bar from an ImageUploadingDialogFragment's layout to
 * its fields by resource id, and sets them to null on unbind. A lookup throws if its view is
 * missing or has another type.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ImageUploadingDialogFragment_ViewBinding implements Unbinder {
  private ImageUploadingDialogFragment target;

  @UiThread
  public ImageUploadingDialogFragment_ViewBinding(ImageUploadingDialogFragment target,
      View source) {
    this.target = target;

    target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue, "field 'mStringValue'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageUploadingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a second unbind call fails the null check above and
    // throws.
    this.target = null;

    target.mStringValue = null;
    target.mProgressBar = null;
  }
}
