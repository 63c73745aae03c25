/*
 * Wires PlanItem's annotated fields to the LinearLayout and TextView children of a row by id, and
 * clears them on unbind. Each lookup checks both that the view exists and its type, and reports
 * the field name on failure. As a result, a layout missing an id fails at bind time rather than on
 * first use. unbind can succeed only once per binding.
 */
package com.nd.hy.android.educloud.view.learningcenter.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PlanItem_ViewBinding implements Unbinder {
  private PlanItem target;

  @UiThread
  public PlanItem_ViewBinding(PlanItem target, View source) {
    // Remembered so unbind knows which item to clear.
    this.target = target;

    // These ids must exist in list_item_plan with these view types, because ButterKnife.bind in
    // onBindViews runs this constructor.
    target.llInitDivider = Utils.findRequiredViewAsType(source, R.id.ll_init_divider, "field 'llInitDivider'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRequiredHours = Utils.findRequiredViewAsType(source, R.id.tv_required_hours, "field 'tvRequiredHours'", TextView.class);
    target.tvOptionalHours = Utils.findRequiredViewAsType(source, R.id.tv_optional_hours, "field 'tvOptionalHours'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.llDivider = Utils.findRequiredViewAsType(source, R.id.ll_divider, "field 'llDivider'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanItem target = this.target;
    // The target is nulled right after this check, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the item's references to the row's views.
    target.llInitDivider = null;
    target.tvTitle = null;
    target.tvRequiredHours = null;
    target.tvOptionalHours = null;
    target.tvDuration = null;
    target.llDivider = null;
    target.llContent = null;
  }
}
