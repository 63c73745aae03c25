/*
 * Looks up a RankPlanListAdapter row holder's plan-name TextView and row LinearLayout in the row
 * view and assigns them to the holder's fields, then nulls those fields again on unbind.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RankPlanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankPlanListAdapter.ViewHolder target;

  @UiThread
  public RankPlanListAdapter$ViewHolder_ViewBinding(RankPlanListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name only labels that error.
    target.planName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'planName'", TextView.class);
    target.planItem = Utils.findRequiredViewAsType(source, R.id.ll_plan_item, "field 'planItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planName = null;
    target.planItem = null;
  }
}
