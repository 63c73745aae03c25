/*
 * Supplies the rows of a plan-ranking list shown through RecyclerViewHeaderFooterAdapter.
 * getItemViewType picks a layout type for a position, and getViewHolder inflates that layout and
 * binds its views by id. populateViewHolder then fills a user row from the shared rankList and
 * planItem. setData only replaces the list reference and notifies nothing. An entry whose userId
 * is 0 gets the empty layout and no data.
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
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.RankPlanStudyItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.List;

public class RankPlanUserStudyIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankPlanUserStudyIntermediary.ViewHolder> {
    private Context context;
    /**
     * EMPTY and LIST are the two view types that getItemViewType returns; any other value passed
     * to getViewHolder gets the divider layout.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    /**
     * The list is held by reference, not copied, and it may be null, in which case getItemCount
     * reports 0.
     */
    private List<RankPlanStudyItem> rankList;
    /**
     * This decides which rate columns every row shows.
     */
    private RankPlanItem planItem;

    public RankPlanUserStudyIntermediary(Context context, List<RankPlanStudyItem> rankList, RankPlanItem planItem) {
        this.context = context;
        this.rankList = rankList;
        this.planItem = planItem;
    }

    public void setData(List<RankPlanStudyItem> rankList) {
        this.rankList = rankList;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        switch (viewType) {
            case EMPTY:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_empty, parent, false);
                break;
            case LIST:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rank_plan_user_study, parent, false);
                break;
            default:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
                break;
        }
        return new ViewHolder(rootView);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        // Entries with userId 0 get no text at all, so their row keeps the layout as it was
        // inflated.
        if (rankList.get(position).getUserId() == 0) {
            return;
        }
        RankPlanStudyItem rankItem = rankList.get(position);
        viewHolder.indexText.setText(Integer.toString(rankItem.getIndex()));
        viewHolder.userName.setText(rankItem.getUserName());
        viewHolder.userDepartment.setText(rankItem.getDepartmentName());
        // Each rate is turned into text, passed through StringUtil.subZeroAndDot, and then given a
        // percent sign.
        viewHolder.examRate.setText(StringUtil.subZeroAndDot(String.valueOf(rankItem.getExamRate())) + "%");
        viewHolder.studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(rankItem.getStudyRate())) + "%");

        // Rate columns follow planItem, so every row of one list hides the same columns. When the
        // exam column is hidden, the study column gets 40 px of right padding in its place.
        if (!planItem.isHaveStudyRate()) {
            viewHolder.studyRate.setVisibility(View.GONE);
        }
        if (!planItem.isHaveExamRate()) {
            viewHolder.examRate.setVisibility(View.GONE);
            viewHolder.studyRate.setPadding(0, 0, 40, 0);
        }
        // The signed-in user's own row gets the highlight colour, and every other row gets white.
        if (rankItem.getUserId() == AuthProvider.INSTANCE.getUserId()) {
            viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.rank_current_bg));
        } else {
            viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Ranks above 3 are shown as text, and ranks 1 to 3 replace the text with an image. For
        // example, index 7 shows "7", while index 2 hides tv_index and shows iv_rank_person_2.
        if (rankItem.getIndex() > 3) {
            viewHolder.indexText.setVisibility(View.VISIBLE);
            viewHolder.indexImage.setVisibility(View.GONE);
            viewHolder.indexText.setText(Integer.toString(rankItem.getIndex()));
        } else {
            viewHolder.indexText.setVisibility(View.GONE);
            viewHolder.indexImage.setVisibility(View.VISIBLE);
            if (rankItem.getIndex() == 1) {
                viewHolder.indexImage.setImageResource(R.drawable.iv_rank_person_1);
            } else if (rankItem.getIndex() == 2) {
                viewHolder.indexImage.setImageResource(R.drawable.iv_rank_person_2);
            } else if (rankItem.getIndex() == 3) {
                viewHolder.indexImage.setImageResource(R.drawable.iv_rank_person_3);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (rankList.get(position - 1).getUserId() == 0) {
            return EMPTY;
        } else {
            return LIST;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tv_index)
        TextView indexText;

        @Nullable
        @BindView(R.id.iv_index)
        ImageView indexImage;

        @Nullable
        @BindView(R.id.tv_user_name)
        TextView userName;

        @Nullable
        @BindView(R.id.tv_user_department)
        TextView userDepartment;

        @Nullable
        @BindView(R.id.tv_exam_rate)
        TextView examRate;

        @Nullable
        @BindView(R.id.tv_study_rate)
        TextView studyRate;

        @Nullable
        @BindView(R.id.rl_root_view)
        RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
