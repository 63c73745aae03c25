/*
 * Wires the fragment's view fields to views looked up by id in the inflated layout and clears them
 * again on unbind. The constructor uses Butter Knife's Utils, which fails if a required view is
 * missing or has the wrong type. unbind nulls each field and the target.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class ApplicationShareFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards, which marks the bindings as cleared.
   */
  private ApplicationShareFragment target;

  @UiThread
  public ApplicationShareFragment_ViewBinding(ApplicationShareFragment target, View source) {
    this.target = target;

    target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mLlQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'mLlQrcode'", LinearLayout.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    // mVwEmpty is typed as View, so it needs no cast.
    target.mVwEmpty = Utils.findRequiredView(source, R.id.vg_empty_container, "field 'mVwEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationShareFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleHeader = null;
    target.mLlShare = null;
    target.mLlQrcode = null;
    target.mIvQrcode = null;
    target.mVwEmpty = null;
    target.mTvEmpty = null;
    target.mPbEmptyLoader = null;
    target.mLlContent = null;
  }
}
