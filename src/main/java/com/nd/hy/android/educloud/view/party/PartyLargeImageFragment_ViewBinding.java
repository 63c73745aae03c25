/*
 * Binds PartyLargeImageFragment's pager and its four text views (cancel, index, count, rotate) by
 * id, and nulls them on unbind. Every lookup is required, so a layout missing one of these ids
 * fails when the binding is constructed.
 */
package com.nd.hy.android.educloud.view.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PartyLargeImageFragment_ViewBinding implements Unbinder {
  private PartyLargeImageFragment target;

  @UiThread
  public PartyLargeImageFragment_ViewBinding(PartyLargeImageFragment target, View source) {
    this.target = target;

    // The pager must be a MyViewpager in the layout; a plain ViewPager there would fail the type
    // check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", MyViewpager.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'mTvRotate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyLargeImageFragment target = this.target;
    // unbind may run only once; a repeat call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, the fragment's click and page callbacks must not reach the
    // views.
    target.mViewPager = null;
    target.mTvCancel = null;
    target.mTvIndex = null;
    target.mTvCount = null;
    target.mTvRotate = null;
  }
}
