/*
 * Attaches and detaches the type-item TextView of a first-level holder in
 * HomeAreaTypeFirstAdapter. The constructor finds the view by id in the source view and stores it
 * in the holder, and unbind clears both the stored holder and that field.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class HomeAreaTypeFirstAdapter$HomeAreaTypeHolder_ViewBinding implements Unbinder {
  private HomeAreaTypeFirstAdapter.HomeAreaTypeHolder target;

  @UiThread
  public HomeAreaTypeFirstAdapter$HomeAreaTypeHolder_ViewBinding(HomeAreaTypeFirstAdapter.HomeAreaTypeHolder target,
      View source) {
    this.target = target;

    target.mTvTypeItem = Utils.findRequiredViewAsType(source, R.id.tv_type_item, "field 'mTvTypeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAreaTypeFirstAdapter.HomeAreaTypeHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTypeItem = null;
  }
}
