/*
 * Binds the five child views of a MainOperationAdapter.MyHolder from its item view and clears them
 * again. The constructor must run before unbind, and unbind can run only once.
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class MainOperationAdapter$MyHolder_ViewBinding implements Unbinder {
  private MainOperationAdapter.MyHolder target;

  @UiThread
  public MainOperationAdapter$MyHolder_ViewBinding(MainOperationAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, quoting the given field text in its
    // message. The two dividers stay plain View because no type is requested for them.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mImageView'", ImageView.class);
    target.firstDivider = Utils.findRequiredView(source, R.id.first_divider, "field 'firstDivider'");
    target.secondDivider = Utils.findRequiredView(source, R.id.second_divider, "field 'secondDivider'");
    target.mTvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'mTvUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainOperationAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mImageView = null;
    target.firstDivider = null;
    target.secondDivider = null;
    target.mTvUnreadCount = null;
  }
}
