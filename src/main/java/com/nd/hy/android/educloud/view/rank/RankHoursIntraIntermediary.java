/*
 * Adapts UserInDepartmentRank entries to rows of a header/footer-capable RecyclerView adapter,
 * choosing an empty, user-row or divider layout by view type. User rows show the name and hours,
 * with the department line hidden. The signed-in user's row is highlighted. Ranks 1 to 3 use a
 * person medal image and higher ranks show the number as text. An entry with user id 0 acts as an
 * empty placeholder.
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
import com.nd.hy.android.educloud.model.UserInDepartmentRank;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

/**
 * Description :个人学时适配器
 */

public class RankHoursIntraIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankHoursIntraIntermediary.ViewHolder> {

    /**
     * View type codes. Other values make getViewHolder inflate the divider layout.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    private Context context;
    private List<UserInDepartmentRank> rankList;

    public RankHoursIntraIntermediary(Context context, List<UserInDepartmentRank> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    /**
     * Only swaps the list reference. Displayed rows change when the surrounding adapter next reads
     * from this object.
     */
    public void setData(List<UserInDepartmentRank> rankList) {
        this.rankList = rankList;
    }

    @Override public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_rank, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override public void populateViewHolder(ViewHolder holder, int position) {
        // User id 0 marks the empty placeholder row, whose layout has no row views, so the method
        // returns without filling anything.
        if (rankList.get(position).getUserId() == 0) {
            return;
        }
        UserInDepartmentRank rank = rankList.get(position);

        // This text is overwritten below for ranks above 3 and hidden for ranks 3 and under.
        holder.indexText.setText(String.valueOf(rank.getIndex()));
        // 不显示部门信息
        holder.tvDepartment.setVisibility(View.GONE);
        // The index text is enabled only for ranks above 3. For example, index 4 is enabled and
        // index 2 is disabled.
        holder.indexText.setEnabled(rank.getIndex() > 3);

        holder.tvName.setText(rank.getUserName());
        holder.tvAvgHour.setText(StringUtil.subZeroAndDot(String.valueOf(rank.getUserHours())));

        // Compares with the signed-in user's id from AuthProvider. Both branches set a color, so a
        // recycled row never keeps a stale highlight.
        if (rank.getUserId() == AuthProvider.INSTANCE.getUserId()) {
            holder.viewLayout.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            holder.viewLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //index 计数
        if (rank.getIndex() > 3) {
            holder.indexText.setVisibility(View.VISIBLE);
            //icon gone
            holder.indexImage.setVisibility(View.GONE);
            //序号 text
            holder.indexText.setText(Integer.toString(rank.getIndex()));
        } else {
            //序号 text
            holder.indexText.setVisibility(View.GONE);
            //icon visible
            holder.indexImage.setVisibility(View.VISIBLE);
            //前三名
            if (rank.getIndex() == 1) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_1);
            } else if (rank.getIndex() == 2) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_2);
            } else if (rank.getIndex() == 3) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_3);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 按 position - 1 对应的数据判断类型
        if (rankList.get(position - 1).getUserId() == 0) {
            return EMPTY;
        }
        return LIST;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @Nullable @BindView(R.id.list_item_user_rank_lay)
        View viewLayout;
        @Nullable @BindView(R.id.tv_index)
        TextView indexText;
        @Nullable @BindView(R.id.iv_index)
        ImageView indexImage;
        @Nullable @BindView(R.id.tv_username)
        TextView tvName;
        @Nullable @BindView(R.id.tv_user_department)
        TextView tvDepartment;
        @Nullable @BindView(R.id.tv_avg_hour)
        TextView tvAvgHour;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
