/*
 * Binds the in-progress download row holder's five widget fields from a row view by resource id,
 * and clears them again on unbind. Every lookup is required, so the row layout must contain all
 * five ids with matching widget types. unbind clears the stored target first, so calling it twice
 * throws.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class DownloadListMergeAdapter$DownloadingViewHolder_ViewBinding implements Unbinder {
  private DownloadListMergeAdapter.DownloadingViewHolder target;

  @UiThread
  public DownloadListMergeAdapter$DownloadingViewHolder_ViewBinding(DownloadListMergeAdapter.DownloadingViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails if its id is missing or its view is not of the given class,
    // naming the field in the error.
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.iv_operation, "field 'ivOperation'", ImageView.class);
    target.tvChildTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvChildTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListMergeAdapter.DownloadingViewHolder target = this.target;
    // Guards against a double unbind. The check relies on target being cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOperation = null;
    target.tvChildTitle = null;
    target.progressBar = null;
    target.tvSize = null;
    target.tvStatus = null;
  }
}
