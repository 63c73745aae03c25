/*
 * Binds SearchHolder's content text view with a required lookup, which throws if the layout lacks
 * the id. unbind nulls the field, and a second unbind throws IllegalStateException.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SearchAdapter$SearchHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchHolder target;

  @UiThread
  public SearchAdapter$SearchHolder_ViewBinding(SearchAdapter.SearchHolder target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
