/*
 * Adapts a list of department ranking entries for a RecyclerView adapter that has headers and
 * footers. getItemViewType picks the empty-row type for entries whose department ID is 0 and the
 * ranking-row type for all others, and getViewHolder inflates the layout for that type.
 * populateViewHolder fills a ranking row from the entry and from the shared RankPlanItem, whose
 * flags decide whether the exam and study rate columns are shown. setData only swaps the list
 * reference.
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
import com.nd.hy.android.educloud.model.RankPlanDepartmentItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

public class RankPlanDepartmentIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankPlanDepartmentIntermediary.ViewHolder> {
    private Context context;
    private List<RankPlanDepartmentItem> rankList;

    /**
     * View-type codes returned by getItemViewType and switched on in getViewHolder; EMPTY marks
     * entries whose department ID is 0.
     */
    private static final int EMPTY = 1;

    private static final int LIST = 2;

    /**
     * Plan whose flags control which rate columns appear in every populated row.
     */
    private RankPlanItem planItem;

    public RankPlanDepartmentIntermediary(Context context, List<RankPlanDepartmentItem> rankList, RankPlanItem planItem) {
        this.context = context;
        this.rankList = rankList;
        this.planItem = planItem;
    }

    public void setData(List<RankPlanDepartmentItem> rankList) {
        this.rankList = rankList;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_plan_department, parent, false);
                break;

            // Any other view type gets the divider layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;

        }
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        // Entries with department ID 0 use the empty layout, whose views may not exist, so nothing
        // is filled in for them.
        if (rankList.get(position).getDepartmentId() == 0) {
            return;
        }

        RankPlanDepartmentItem rankItem = rankList.get(position);
        holder.departmentName.setText(rankItem.getDepartmentName());
        // The join count is followed by a fixed text suffix; each rate is turned into a string,
        // passed through StringUtil.subZeroAndDot, then given a percent sign.
        holder.attendCount.setText(rankItem.getJoinRankCount() + "人参与考核");
        holder.examRate.setText(StringUtil.subZeroAndDot(String.valueOf(rankItem.getExamRate())) + "%");
        holder.studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(rankItem.getStudyRate())) + "%");

        if (!planItem.isHaveStudyRate()) {
            holder.studyRate.setVisibility(View.GONE);
        }

        // Without an exam column, the study rate column gets 35 pixels of right padding instead.
        if (!planItem.isHaveExamRate()) {
            holder.examRate.setVisibility(View.GONE);
            holder.studyRate.setPadding(0, 0, 35, 0);
        }

        //当前部门使用高亮背景
        if (rankItem.getDepartmentId() == Long.parseLong(UserDao.getCurUser().getDepartmentId())) {
            // The current user's department ID is stored as a string and is parsed to long to
            // compare it with the entry's numeric ID.
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Ranks above 3 show the number as text, and ranks 1 to 3 show a medal image; for example,
        // index 5 shows "5", while index 2 shows iv_rank_department_2.
        if (rankItem.getIndex() > 3) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexImage.setVisibility(View.GONE);
            holder.indexText.setText(Integer.toString(rankItem.getIndex()));

        } else {
            holder.indexText.setVisibility(View.GONE);
            holder.indexImage.setVisibility(View.VISIBLE);

            if (rankItem.getIndex() == 1) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_1);
            } else if (rankItem.getIndex() == 2) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_2);
            } else if (rankItem.getIndex() == 3) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_department_3);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The incoming position is one more than the list index, so position 1 reads rankList
        // entry 0.
        int postion = position - 1;  // 获取列表真实的位置
        if (rankList.get(postion).getDepartmentId() == 0) {
            return EMPTY;
        } else {
            return LIST;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    /**
     * Every field is Nullable because the generated binding looks the views up optionally, and the
     * empty-row layout need not contain these IDs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.rl_root_view)
        RelativeLayout rootView;

        @Nullable
        @BindView(R.id.tv_index)
        TextView indexText;

        @Nullable
        @BindView(R.id.iv_index)
        ImageView indexImage;

        @Nullable
        @BindView(R.id.tv_department_name)
        TextView departmentName;

        @Nullable
        @BindView(R.id.tv_attend_count)
        TextView attendCount;

        @Nullable
        @BindView(R.id.tv_exam_rate)
        TextView examRate;

        @Nullable
        @BindView(R.id.tv_study_rate)
        TextView studyRate;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated ViewBinding class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
