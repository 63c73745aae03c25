/*
 * Connects DownloaderDeleteConfirmDlg's title, content and button-row fields to the views with
 * matching ids in its layout, and clears them again on unbind.
 */
package com.nd.hy.android.educloud.view.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.up91.module.exercise.view.widget.MulButton;

public class DownloaderDeleteConfirmDlg_ViewBinding implements Unbinder {
  private DownloaderDeleteConfirmDlg target;

  @UiThread
  public DownloaderDeleteConfirmDlg_ViewBinding(DownloaderDeleteConfirmDlg target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so the layout must
    // contain all three.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mMulButton = Utils.findRequiredViewAsType(source, R.id.mulbtn, "field 'mMulButton'", MulButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloaderDeleteConfirmDlg target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mMulButton = null;
  }
}
