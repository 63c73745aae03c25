/*
 * Adapts a list of RankPlanItem objects to a RecyclerView: each row shows the plan's title, and
 * tapping the row posts that item on the app EventBus under the "rank_plan_item" tag for whatever
 * listens.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.RankPlanItem;

import java.util.List;

public class RankPlanListAdapter extends RecyclerView.Adapter<RankPlanListAdapter.ViewHolder> {

    private List<RankPlanItem> rankList;

    public RankPlanListAdapter(List<RankPlanItem> rankList) {
        this.rankList = rankList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards for the rows to
     * redraw.
     */
    public void setData(List<RankPlanItem> rankList) {
        this.rankList = rankList;
    }

    @Override
    public RankPlanListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_rank_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankPlanListAdapter.ViewHolder holder, int position) {
        // The item is captured as final so each row's listener posts the item bound at this
        // moment; rebinding a recycled holder installs a new listener.
        final RankPlanItem item = rankList.get(position);
        holder.planName.setText(item.getTitle());
        holder.planItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("rank_plan_item", item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, allowed by both the constructor and setData, yields no rows.
        return rankList == null ? 0 : rankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_plan_name)
        TextView planName;
        @BindView(R.id.ll_plan_item)
        LinearLayout planItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills planName and planItem from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
