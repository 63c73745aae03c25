/*
 * Copies the image view and the root linear layout of an inflated SimpleImageFragment view into
 * the fragment's fields, then clears both fields on unbind; the constructor has to run before
 * unbind, and unbind may run only once.
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.educloud.R;

public class SimpleImageFragment_ViewBinding implements Unbinder {
  private SimpleImageFragment target;

  @UiThread
  public SimpleImageFragment_ViewBinding(SimpleImageFragment target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleImageFragment target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mLlRoot = null;
  }
}
