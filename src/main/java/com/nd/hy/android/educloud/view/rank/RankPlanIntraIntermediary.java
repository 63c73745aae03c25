/*
 * Supplies the ranking rows to RecyclerViewHeaderFooterAdapter. It picks an empty-state, row or
 * divider layout per view type and fills a row with the user's name, rates and rank. The list
 * reference is shared with the fragment, which swaps it through setData and then refreshes the
 * adapter itself. An entry with userId 0 marks the empty placeholder and is never filled.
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
import com.nd.hy.android.educloud.model.RankPlanIntraItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

public class RankPlanIntraIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankPlanIntraIntermediary.ViewHolder> {

    /**
     * View type values. Any other value falls to the divider layout in getViewHolder.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    private Context context;
    private List<RankPlanIntraItem> rankList;
    private RankPlanItem planItem;

    /**
     * list may be null. getItemCount then reports 0.
     */
    public RankPlanIntraIntermediary(Context context,List<RankPlanIntraItem> list,RankPlanItem item) {
        this.context = context;
        this.rankList = list;
        this.planItem = item;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for the change to show.
     */
    public void setData(List<RankPlanIntraItem> list) {
        this.rankList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //root view;
        @Nullable
        @BindView(R.id.rl_root_view)
        RelativeLayout rootView;
        //rank index
        @Nullable
        @BindView(R.id.iv_index)
        ImageView indexImage;
        @Nullable
        @BindView(R.id.tv_index)
        TextView indexText;
        //user name
        @Nullable
        @BindView(R.id.tv_user_name)
        TextView userName;
        @Nullable
        @BindView(R.id.tv_exam_rate)
        TextView examRate;
        @Nullable
        @BindView(R.id.tv_study_rate)
        TextView studyRate;


        /**
         * Binds the optional fields against whichever layout getViewHolder inflated.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_plan_intra, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        // The userId 0 placeholder needs no binding, so its views keep their layout defaults.
        if (rankList.get(position).getUserId() == 0) {
            return;
        }
        RankPlanIntraItem item = rankList.get(position);
        holder.userName.setText(item.getUserName());
        holder.examRate.setText(StringUtil.subZeroAndDot(String.valueOf(item.getExamRate()))+"%");
        holder.studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(item.getStudyRate()))+"%");

        //计划不统计学习率时隐藏
        if (!planItem.isHaveStudyRate()){
            holder.studyRate.setVisibility(View.GONE);
        }
        //计划不统计考试率时隐藏
        if (!planItem.isHaveExamRate()){
            holder.examRate.setVisibility(View.GONE);
            // Without the exam column, the study rate gets a right padding of 40 pixels.
            holder.studyRate.setPadding(0,0,40,0);
        }
        //当前用户列表样式
        if (item.getUserId() == AuthProvider.INSTANCE.getUserId()) {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //前三名显示图标，其余显示名次数字
        if (item.getIndex() > 3) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexImage.setVisibility(View.GONE);
            holder.indexText.setText(Integer.toString(item.getIndex()));
        } else {
            holder.indexText.setVisibility(View.GONE);
            holder.indexImage.setVisibility(View.VISIBLE);
            if (item.getIndex() == 1) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_1);
            } else if (item.getIndex() == 2) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_2);
            } else if (item.getIndex() == 3) {
                holder.indexImage.setImageResource(R.drawable.iv_rank_person_3);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (rankList.get(position - 1).getUserId() == 0) {
            return EMPTY;
        }
        return LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields the boxed Integer 0 instead of an item.
        return rankList.size() == 0 ? 0 : rankList.get(position);
    }
}
