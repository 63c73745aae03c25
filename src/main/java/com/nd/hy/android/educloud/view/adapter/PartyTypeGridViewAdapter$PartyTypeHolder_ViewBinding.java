/*
 * Binds PartyTypeHolder's single text view with a required lookup, so a layout missing that id
 * fails at bind time instead of leaving the field null. unbind nulls the field; a second call
 * throws IllegalStateException.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PartyTypeGridViewAdapter$PartyTypeHolder_ViewBinding implements Unbinder {
  private PartyTypeGridViewAdapter.PartyTypeHolder target;

  @UiThread
  public PartyTypeGridViewAdapter$PartyTypeHolder_ViewBinding(PartyTypeGridViewAdapter.PartyTypeHolder target,
      View source) {
    this.target = target;

    target.mTvTypeItem = Utils.findRequiredViewAsType(source, R.id.tv_type_item, "field 'mTvTypeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyTypeGridViewAdapter.PartyTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTypeItem = null;
  }
}
