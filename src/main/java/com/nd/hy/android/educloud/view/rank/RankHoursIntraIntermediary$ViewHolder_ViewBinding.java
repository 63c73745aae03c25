/*
 * Generated ButterKnife binder that assigns the six row views of a per-user ranking row to a
 * RankHoursIntraIntermediary.ViewHolder, and nulls them on unbind().
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RankHoursIntraIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankHoursIntraIntermediary.ViewHolder target;

  @UiThread public RankHoursIntraIntermediary$ViewHolder_ViewBinding(
      RankHoursIntraIntermediary.ViewHolder target, View source) {
    this.target = target;

    // Plain findViewById stored as a View, so no type check is done. It is null when the layout
    // lacks the id.
    target.viewLayout = source.findViewById(R.id.list_item_user_rank_lay);
    // Optional lookups leave fields null for the empty and divider layouts, which share this
    // holder class.
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvName'", TextView.class);
    target.tvDepartment = Utils.findOptionalViewAsType(source, R.id.tv_user_department, "field 'tvDepartment'", TextView.class);
    target.tvAvgHour = Utils.findOptionalViewAsType(source, R.id.tv_avg_hour, "field 'tvAvgHour'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    RankHoursIntraIntermediary.ViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind() throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLayout = null;
    target.indexText = null;
    target.indexImage = null;
    target.tvName = null;
    target.tvDepartment = null;
    target.tvAvgHour = null;
  }
}
