/*
 * Fills the seven view fields of a catalog row holder from that row's view. Every lookup is
 * optional: a field stays null when the inflated layout has no view with that id. Because of this
 * the same holder works with each of the adapter's row layouts, whichever of these ids a layout
 * holds. unbind clears all seven fields and the stored holder, and a second call throws
 * IllegalStateException.
 */
package com.nd.hy.android.educloud.view.course.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.NewRingProgressBar;

public class CatalogListAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private CatalogListAdapter.SimpleViewHolder target;

  @UiThread
  public CatalogListAdapter$SimpleViewHolder_ViewBinding(CatalogListAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_catalog_title, "field 'mTvTitle'", TextView.class);
    target.mTvResourceCost = Utils.findOptionalViewAsType(source, R.id.tv_catalog_cost, "field 'mTvResourceCost'", TextView.class);
    target.mTvCatalogPosition = Utils.findOptionalViewAsType(source, R.id.tv_catalog_position, "field 'mTvCatalogPosition'", TextView.class);
    target.mIvCatalogProgress = Utils.findOptionalViewAsType(source, R.id.iv_catalog_progress, "field 'mIvCatalogProgress'", ImageView.class);
    target.mTvResourceDownload = Utils.findOptionalViewAsType(source, R.id.tv_catalog_resource_download, "field 'mTvResourceDownload'", TextView.class);
    target.mainLayout = Utils.findOptionalViewAsType(source, R.id.rl_course_all, "field 'mainLayout'", RelativeLayout.class);
    target.mRpbDownloadProgress = Utils.findOptionalViewAsType(source, R.id.rspb_catalog_resource_progress, "field 'mRpbDownloadProgress'", NewRingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogListAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvResourceCost = null;
    target.mTvCatalogPosition = null;
    target.mIvCatalogProgress = null;
    target.mTvResourceDownload = null;
    target.mainLayout = null;
    target.mRpbDownloadProgress = null;
  }
}
