/*
 * Wires a PointHolder to a points row: the constructor looks up the tv_point, tv_rule and tv_time
 * TextViews by id and stores them in the holder, and unbind clears all three.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class MinePointAdapter$PointHolder_ViewBinding implements Unbinder {
  private MinePointAdapter.PointHolder target;

  @UiThread
  public MinePointAdapter$PointHolder_ViewBinding(MinePointAdapter.PointHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is absent or the view is not a TextView.
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePointAdapter.PointHolder target = this.target;
    // target is cleared first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPoint = null;
    target.mTvRule = null;
    target.mTvTime = null;
  }
}
