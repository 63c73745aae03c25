/*
 * Wires a HomeAreaTypeHolder to its row view: the constructor looks up the tv_type_item TextView
 * by id and stores it in the holder, and unbind clears that reference.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class HomeAreaTypeGridViewAdapter$HomeAreaTypeHolder_ViewBinding implements Unbinder {
  private HomeAreaTypeGridViewAdapter.HomeAreaTypeHolder target;

  @UiThread
  public HomeAreaTypeGridViewAdapter$HomeAreaTypeHolder_ViewBinding(HomeAreaTypeGridViewAdapter.HomeAreaTypeHolder target,
      View source) {
    this.target = target;

    // The lookup throws, naming the field, if the layout has no such id or the view found is not a
    // TextView.
    target.mTvTypeItem = Utils.findRequiredViewAsType(source, R.id.tv_type_item, "field 'mTvTypeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAreaTypeGridViewAdapter.HomeAreaTypeHolder target = this.target;
    // target is nulled before the fields, so a second unbind call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTypeItem = null;
  }
}
