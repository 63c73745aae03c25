/*
 * Connects CommonArticleItem's view fields to the row layout and clears them again, in the
 * ButterKnife Unbinder form that ButterKnife.bind uses. The constructor looks up each id in the
 * source view and fails when a view is missing or of the wrong type; unbind nulls the same fields.
 */
package com.nd.hy.android.educloud.view.theory.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.educloud.R;

public class CommonArticleItem_ViewBinding implements Unbinder {
  private CommonArticleItem target;

  @UiThread
  public CommonArticleItem_ViewBinding(CommonArticleItem target, View source) {
    this.target = target;

    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'mTvTittle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", SimpleDraweeView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    // Plain View lookup with no type check, since the divider field is declared as View.
    target.mLastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'mLastDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonArticleItem target = this.target;
    // Clearing the target first makes a second unbind fail with this exception instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTittle = null;
    target.mTvContent = null;
    target.mTvDate = null;
    target.mIvImg = null;
    target.mLlRoot = null;
    target.mLastDivider = null;
  }
}
