/*
 * Wires a HomeTypeHolder to its grid cell: the constructor finds the iv_image ImageView and the
 * tv_type_name TextView by id and stores them in the holder, and unbind nulls both.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class HomeTypeGridViewAdapter$HomeTypeHolder_ViewBinding implements Unbinder {
  private HomeTypeGridViewAdapter.HomeTypeHolder target;

  @UiThread
  public HomeTypeGridViewAdapter$HomeTypeHolder_ViewBinding(HomeTypeGridViewAdapter.HomeTypeHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws, with the quoted field name in the message.
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageview'", ImageView.class);
    target.mTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTypeGridViewAdapter.HomeTypeHolder target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageview = null;
    target.mTypeName = null;
  }
}
