/*
 * Binds the finished-download row holder's widget fields from a row view by resource id, and
 * clears them on unbind. The constructor fills each field from the source view. unbind nulls the
 * fields and the stored target, so it works exactly once per binding.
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

public class DownloadListMergeAdapter$DownloadedViewHolder_ViewBinding implements Unbinder {
  private DownloadListMergeAdapter.DownloadedViewHolder target;

  @UiThread
  public DownloadListMergeAdapter$DownloadedViewHolder_ViewBinding(DownloadListMergeAdapter.DownloadedViewHolder target,
      View source) {
    this.target = target;

    // The operation icon is looked up as optional, so a layout without iv_operation leaves
    // mIvOperation null. Every other lookup below is required and fails if its id is absent or has
    // the wrong widget type.
    target.mIvOperation = Utils.findOptionalViewAsType(source, R.id.iv_operation, "field 'mIvOperation'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_course_type, "field 'mIvType'", ImageView.class);
    target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvThumbnail'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tv_extra_info, "field 'mTvExtraInfo'", TextView.class);
    target.mImgContainer = Utils.findRequiredView(source, R.id.area_thumbnail, "field 'mImgContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally before the field is cleared, so the fields can still be nulled
    // through it.
    DownloadListMergeAdapter.DownloadedViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvOperation = null;
    target.mIvType = null;
    target.mIvThumbnail = null;
    target.mTvTitle = null;
    target.mTvSize = null;
    target.mTvExtraInfo = null;
    target.mImgContainer = null;
  }
}
