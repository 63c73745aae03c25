/*
 * Connects SearchItem's two view fields to its row layout and clears them on unbind, in the
 * ButterKnife Unbinder form. Lookups fail if either id is missing or is not a TextView or
 * LinearLayout.
 */
package com.nd.hy.android.educloud.view.theory.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SearchItem_ViewBinding implements Unbinder {
  private SearchItem target;

  @UiThread
  public SearchItem_ViewBinding(SearchItem target, View source) {
    this.target = target;

    target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actv_search, "field 'mActvSearch'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItem target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActvSearch = null;
    target.mLlRoot = null;
  }
}
