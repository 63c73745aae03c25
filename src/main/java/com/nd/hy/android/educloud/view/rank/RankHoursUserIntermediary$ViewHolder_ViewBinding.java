/*
 * Attaches the row views of a rank-list holder by id when it is built, and detaches them again on
 * unbind. Every field uses an optional lookup or plain findViewById, so a layout without one of
 * these ids leaves that field null instead of throwing. This matters because the same holder type
 * is also built over the empty-row and divider layouts.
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

public class RankHoursUserIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankHoursUserIntermediary.ViewHolder target;

  @UiThread
  public RankHoursUserIntermediary$ViewHolder_ViewBinding(RankHoursUserIntermediary.ViewHolder target,
      View source) {
    this.target = target;

    // Uses plain findViewById rather than a typed lookup, so the field is just a View and is null
    // when the layout has no such id.
    target.viewLayout = source.findViewById(R.id.list_item_user_rank_lay);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvName'", TextView.class);
    target.tvDepartment = Utils.findOptionalViewAsType(source, R.id.tv_user_department, "field 'tvDepartment'", TextView.class);
    target.tvAvgHour = Utils.findOptionalViewAsType(source, R.id.tv_avg_hour, "field 'tvAvgHour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankHoursUserIntermediary.ViewHolder target = this.target;
    // Unbinding twice is an error: the first call clears target, so the second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to views it no longer owns.
    target.viewLayout = null;
    target.indexImage = null;
    target.indexText = null;
    target.tvName = null;
    target.tvDepartment = null;
    target.tvAvgHour = null;
  }
}
