/*
 * Supplies the rows of a user ranking by hours to the shared header/footer RecyclerView adapter,
 * reading from a list the caller owns and can replace. getItemViewType picks the empty-placeholder
 * or normal layout, getViewHolder inflates it, and populateViewHolder fills the text, the medal
 * image and the highlight. A placeholder is any entry whose uid is 0; it gets the empty layout and
 * is left unfilled.
 */
package com.nd.hy.android.educloud.view.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.UserRank;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

public class RankHoursUserIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankHoursUserIntermediary.ViewHolder> {

    private Context context;
    private List<UserRank> rankList;
    /**
     * View-type codes returned by getItemViewType and switched on in getViewHolder; any other code
     * falls back to the divider layout.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    public RankHoursUserIntermediary(Context context, List<UserRank> list) {
        this.context = context;
        this.rankList = list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setData(List<UserRank> list) {
        rankList = list;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case EMPTY:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_rank, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        // 空占位项，不做处理
        if (rankList.get(position).getUid() == 0) {
            return;
        }

        UserRank rankItem = rankList.get(position);

        holder.indexText.setText(String.valueOf(rankItem.getIndex()));
        // Index text is enabled only from rank 4 on, letting the layout style top-three numbers
        // differently.
        holder.indexText.setEnabled(rankItem.getIndex() > 3);
        holder.tvName.setText(rankItem.getUsername());
        holder.tvDepartment.setText(rankItem.getDepartmentName());
        holder.tvAvgHour.setText(StringUtil.subZeroAndDot(String.valueOf(rankItem.getUserHours())));

        // The signed-in user's own row is tinted; every other row is reset to white, because
        // recycled holders keep the colour of the row they showed before.
        if (rankItem.getUid() == AuthProvider.INSTANCE.getUserId()) {
            holder.viewLayout.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            holder.viewLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Ranks 1 to 3 show a medal image and hide the number, and higher ranks do the reverse.
        // For example, index 2 gives iv_rank_person_2, while index 7 shows the text "7". An index
        // of 3 or less that is not 1, 2 or 3 keeps whatever image the recycled holder already had.
        if (rankItem.getIndex() > 3) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexImage.setVisibility(View.GONE);
            holder.indexText.setText(Integer.toString(rankItem.getIndex()));
        } else {
            holder.indexText.setVisibility(View.GONE);
            holder.indexImage.setVisibility(View.VISIBLE);
            if (rankItem.getIndex() == 1) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_1);
            } else if (rankItem.getIndex() == 2) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_2);
            } else if (rankItem.getIndex() == 3) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_3);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (rankList.get(position - 1).getUid() == 0) {
            return EMPTY;
        }
        return LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before data arrives.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.list_item_user_rank_lay)
        View viewLayout;
        @Nullable
        @BindView(R.id.iv_index)
        ImageView indexImage;
        @Nullable
        @BindView(R.id.tv_index)
        TextView indexText;
        @Nullable
        @BindView(R.id.tv_username)
        TextView tvName;
        @Nullable
        @BindView(R.id.tv_user_department)
        TextView tvDepartment;
        @Nullable
        @BindView(R.id.tv_avg_hour)
        TextView tvAvgHour;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
