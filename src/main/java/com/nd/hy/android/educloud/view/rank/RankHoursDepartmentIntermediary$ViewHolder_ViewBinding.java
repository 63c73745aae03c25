/*
 * Generated ButterKnife binder that looks up the six row views of a department-rank row in an
 * inflated item view and stores them in a RankHoursDepartmentIntermediary.ViewHolder. unbind()
 * later nulls those same fields and releases the holder.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RankHoursDepartmentIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankHoursDepartmentIntermediary.ViewHolder target;

  @UiThread public RankHoursDepartmentIntermediary$ViewHolder_ViewBinding(
      RankHoursDepartmentIntermediary.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so a layout without a given id leaves that field null instead of
    // failing. The same holder class is built for the empty and divider layouts, which do not
    // contain the row views.
    target.rootView = Utils.findOptionalViewAsType(source, R.id.rl_root_view, "field 'rootView'", RelativeLayout.class);
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.departmentName = Utils.findOptionalViewAsType(source, R.id.tv_department_name, "field 'departmentName'", TextView.class);
    target.attendCount = Utils.findOptionalViewAsType(source, R.id.tv_attend_count, "field 'attendCount'", TextView.class);
    target.hoursAverage = Utils.findOptionalViewAsType(source, R.id.tv_hours_average, "field 'hoursAverage'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    RankHoursDepartmentIntermediary.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind() call finds null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.indexText = null;
    target.indexImage = null;
    target.departmentName = null;
    target.attendCount = null;
    target.hoursAverage = null;
  }
}
