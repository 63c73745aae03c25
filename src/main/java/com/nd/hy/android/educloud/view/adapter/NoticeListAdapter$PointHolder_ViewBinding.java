/*
 * Wires NoticeListAdapter's PointHolder to a notice row: the constructor looks up the iv_status
 * ImageView and the tv_content and tv_time TextViews by id and stores them in the holder, and
 * unbind clears them.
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

public class NoticeListAdapter$PointHolder_ViewBinding implements Unbinder {
  private NoticeListAdapter.PointHolder target;

  @UiThread
  public NoticeListAdapter$PointHolder_ViewBinding(NoticeListAdapter.PointHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, naming the field in the message.
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListAdapter.PointHolder target = this.target;
    // Because target is nulled first, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatus = null;
    target.mTvContent = null;
    target.mTvTime = null;
  }
}
