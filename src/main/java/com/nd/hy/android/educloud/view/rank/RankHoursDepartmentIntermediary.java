/*
 * Adapts a list of DepartmentRank entries to rows of a header/footer-capable RecyclerView adapter.
 * It inflates one of three layouts per view type and fills department rows with name, participant
 * count, average hours and rank. A row whose department id is 0 is treated as an empty
 * placeholder. The row of the current user's department gets a highlight background. Ranks 1 to 3
 * show a medal image and higher ranks show the number as text.
 */
package com.nd.hy.android.educloud.view.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.DepartmentRank;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

/**
 * Description :部门学时适配器
 */

public class RankHoursDepartmentIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankHoursDepartmentIntermediary.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Any other value reaching getViewHolder inflates
     * the divider layout.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    private Context context;
    private List<DepartmentRank> rankList;

    public RankHoursDepartmentIntermediary(Context context, List<DepartmentRank> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    /**
     * Only replaces the stored reference. Rows change only when the surrounding adapter queries
     * this object again.
     */
    public void setData(List<DepartmentRank> rankList) {
        this.rankList = rankList;
    }

    @Override public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_hours_department, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override public void populateViewHolder(ViewHolder holder, int position) {
        // Department id 0 marks the empty placeholder. Its holder was built from the empty layout,
        // whose row fields are null, so nothing is filled.
        if (rankList.get(position).getDepartmentId() == 0) {
            return;
        }
        DepartmentRank rank = rankList.get(position);
        holder.departmentName.setText(rank.getDepartmentName());
        // The participant count is followed by a fixed suffix. For example, a count of 12 shows
        // "12人参与考核".
        holder.attendCount.setText(rank.getJoinRankCount() + "人参与考核");

        // The average hours are turned into a string with String.valueOf and passed through
        // StringUtil.subZeroAndDot before display.
        holder.hoursAverage.setText(StringUtil.subZeroAndDot(String.valueOf(rank.getAvgUserHour())));

        // The current user's department id is stored as a string and parsed here. Long.parseLong
        // throws NumberFormatException if it is not numeric. A matching row gets rank_current_bg
        // and every other row gets white, which also resets recycled rows.
        if (rank.getDepartmentId() == Long.parseLong(UserDao.getCurUser().getDepartmentId())) {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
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
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_1);
            } else if (rank.getIndex() == 2) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_2);
            } else if (rank.getIndex() == 3) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_3);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 按 position - 1 对应的数据判断类型
        if (rankList.get(position - 1).getDepartmentId() == 0) {
            return EMPTY;
        }
        return LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable @BindView(R.id.rl_root_view)
        RelativeLayout rootView;
        @Nullable @BindView(R.id.tv_index)
        TextView indexText;
        @Nullable @BindView(R.id.iv_index)
        ImageView indexImage;
        @Nullable @BindView(R.id.tv_department_name)
        TextView departmentName;
        @Nullable @BindView(R.id.tv_attend_count)
        TextView attendCount;
        @Nullable @BindView(R.id.tv_hours_average)
        TextView hoursAverage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
