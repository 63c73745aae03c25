/*
 * Backs a ViewPager whose pages show either study plan progress or the user's hours and points,
 * one page per PagerPlan. Every page view is inflated and filled up front, in the constructor or
 * in updateData(), and kept in mViews at the same index as its PagerPlan. instantiateItem() only
 * attaches the stored view, and POSITION_NONE makes the pager drop and re-attach all pages after
 * each rebuild. A page with a Plan shows required and elective hours and a task button; a page
 * without one shows scores and reads a local ProjectInfoV2 row to decide whether the icons appear.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PlanCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.PagerPlan;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.util.StringUtils;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情的滚动视图适配器
 */
public class PlanPagerAdapter extends PagerAdapter implements View.OnClickListener {


    private Context mContext;

    private List<PagerPlan> mDatas;

    /**
     * Pre-built page views, index-aligned with mDatas; stays null when the adapter starts with no
     * data.
     */
    private List<View> mViews;

    /**
     * Set from the display width only when the constructor has data; otherwise it stays 0.
     */
    private int screenWidth = 0;

    /**
     * Picks the plan title mode: one line when true, at most two lines when false.
     */
    private boolean isSingleLine = false;

    /**
     * Caches the views of one inflated page while addView() fills it.
     */
    class PagerHolder {
        public RelativeLayout mainContent;
        public RelativeLayout planContent;
        public TextView planName;
        public TextView requiredHours;
        public TextView requiredTotalHours;
        public TextView optionalHours;
        public TextView optionalTotalHours;
        public TextView myTask;
        public LinearLayout llRequired;
        public LinearLayout llElective;

        /*积分信息*/
        public RelativeLayout scoreContent;
        public TextView tvGotHours;
        public TextView tvMyPoints;
        public ImageView ivIcHours;
        public ImageView ivIcPoints;
    }


    /**
     * Null or empty data returns early, leaving mViews null and getCount() at 0. The context is
     * cast to Activity to read the display metrics, so a non-Activity context fails here once data
     * is present.
     */
    public PlanPagerAdapter(Context context, List<PagerPlan> planList, boolean isSingleLine) {
        mContext = context;
        mDatas = planList;
        this.isSingleLine = isSingleLine;
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        mViews = new ArrayList<>();
        for (PagerPlan pagerPlan : mDatas) {
            addView(pagerPlan);
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The stored view itself is the page key, which isViewFromObject() matches by identity.
        container.addView(mViews.get(position), 0);
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counts mDatas rather than mViews; the two agree because addView() appends one view per
        // PagerPlan.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //强制加载所有页面
        return POSITION_NONE;
    }

    /**
     * 更新自己的data,同时也会更新本身的做展示的view
     *
     * @param planList
     */
    public void updateData(List<PagerPlan> planList) {
        // planList must not be null. An empty list calls notifyDataSetChanged and returns before
        // the views are rebuilt.
        mDatas = planList;
        // On an empty list the old views remain in mViews, but getCount() returns 0, so none are
        // shown.
        if (mDatas.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        if (mViews == null) {
            mViews = new ArrayList<>();
        } else {
            // Clearing keeps the list index-aligned with the new data before the views are
            // rebuilt.
            mViews.clear();
        }
        for (PagerPlan pagerPlan : mDatas) {
            addView(pagerPlan);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置标题是否为单行
     */
    public void setSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
        // With data present, all pages are rebuilt so the new title mode is applied to fresh
        // views.
        if (mDatas == null) {
            notifyDataSetChanged();
        } else {
            updateData(mDatas);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Opens the learning task screen with the plan from PlanCache rather than a page's own
        // plan.
        AnalyticsAgent.onEvent(mContext, "MAIN", "TASK_LEARN");
        Bundle bundle = new Bundle();
        bundle.putSerializable("plan_info", PlanCache.getPlan());
        ContainerActivity.start(mContext, MenuFragmentTag.MyLearnTaskFragment, bundle);
    }

    private void addView(final PagerPlan plan) {
        PagerHolder holder = new PagerHolder();
        // Inflated without a parent; the view is attached to the pager later in instantiateItem().
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_item_plan, null);
        holder.mainContent = (RelativeLayout) view.findViewById(R.id.main_content);
        holder.planContent = (RelativeLayout) view.findViewById(R.id.rl_plan_content);
        holder.planName = (TextView) view.findViewById(R.id.tv_plan_name);
        holder.requiredHours = (TextView) view.findViewById(R.id.tv_required_hours);
        holder.requiredTotalHours = (TextView) view.findViewById(R.id.tv_required_total_hours);
        holder.optionalHours = (TextView) view.findViewById(R.id.tv_optional_hours);
        holder.optionalTotalHours = (TextView) view.findViewById(R.id.tv_optional_total_hours);
        holder.myTask = (TextView) view.findViewById(R.id.tv_my_task);
        holder.llRequired = (LinearLayout) view.findViewById(R.id.ll_required);
        holder.llElective = (LinearLayout) view.findViewById(R.id.ll_elective);

        holder.scoreContent = (RelativeLayout) view.findViewById(R.id.rl_user_score_content);
        holder.tvGotHours = (TextView) view.findViewById(R.id.tv_got_hours);
        holder.tvMyPoints = (TextView) view.findViewById(R.id.tv_my_points);
        // Exactly one block is shown: the plan block when mPlan is set, otherwise the score block.
        holder.planContent.setVisibility((plan.mPlan == null) ? View.GONE : View.VISIBLE);
        holder.scoreContent.setVisibility((plan.mPlan != null) ? View.GONE : View.VISIBLE);
        // Each button captures its page's own PagerPlan, so it sends that page's Plan under
        // "plan_info".
        holder.myTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsAgent.onEvent(mContext, "MAIN", "TASK_LEARN");
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_info", plan.mPlan);
                ContainerActivity.start(mContext, MenuFragmentTag.MyLearnTaskFragment, bundle);
            }
        });

        holder.ivIcHours = (ImageView) view.findViewById(R.id.iv_ic_hours);
        holder.ivIcPoints = (ImageView) view.findViewById(R.id.iv_ic_points);


        // A null mPlan marks a score page, filled from mUserScore and mUserPoints.
        if (plan.mPlan != null) {
            setPlanInfo(plan.mPlan, holder);
        } else {
            setUserScore(plan, holder);
        }
        mViews.add(view);
    }

    private void setPlanInfo(Plan plan, PagerHolder holder) {
        // setSingleLine() and setMaxLines(2) are applied on every rebuild, so setSingleLine() only
        // takes effect through updateData().
        if (isSingleLine) {
            holder.planName.setSingleLine();
        } else{
            holder.planName.setMaxLines(2);
        }
        holder.planName.setText(plan.getTitle());
        // A zero total hides the whole row. For example, a plan with 0 required and 12 elective
        // hours shows only the elective row, with the user's hours and the total formatted through
        // study_optional_hours.
        if (0 == plan.getRequireHour()) {
            holder.llRequired.setVisibility(View.GONE);
        } else {
            holder.llRequired.setVisibility(View.VISIBLE);
            holder.requiredHours.setText(StringUtils.subZeroAndDot(String.valueOf(plan.getUserRequireHour())));
            holder.requiredTotalHours.setText(String.format(mContext.getString(R.string.study_required_hours), StringUtils.subZeroAndDot(String.valueOf(plan.getRequireHour()))));
        }
        if (0 == plan.getOptionalHour()) {
            holder.llElective.setVisibility(View.GONE);
        } else {
            holder.llElective.setVisibility(View.VISIBLE);
            holder.optionalHours.setText(StringUtils.subZeroAndDot(String.valueOf(plan.getUserOptionalHour())));
            holder.optionalTotalHours.setText(String.format(mContext.getString(R.string.study_optional_hours), StringUtils.subZeroAndDot(String.valueOf(plan.getOptionalHour()))));
        }
    }


    private void setUserScore(PagerPlan plan, PagerHolder holder) {
        // Hours and points go through two different helpers, StringUtils and StringUtil, with the
        // same method name.
        holder.tvGotHours.setText(StringUtils.subZeroAndDot(String.valueOf(plan.mUserScore)));
        holder.tvMyPoints.setText(StringUtil.subZeroAndDot(String.valueOf(plan.mUserPoints)));

        Project project = ProjectCache.getProject();
        // With no cached project, the lookup falls back to Config.APP_DEFAULT_ID.
        String projectId = (project == null) ? Config.APP_DEFAULT_ID : String.valueOf(project.getProjectId());

        ProviderCriteria criteria = new ProviderCriteria("projectId", projectId);
        // Reads the first stored ProjectInfoV2 row whose projectId matches.
        ProjectInfoV2 info = new Select().
                from(ProjectInfoV2.class).
                where(criteria.getWhereClause(), criteria.getWhereParams()).
                executeSingle();

        // With no matching row, the icons keep the visibility set in the layout.
        if (info != null) {
            if (info.isShowFourWords()) {
                holder.ivIcHours.setVisibility(View.GONE);
                holder.ivIcPoints.setVisibility(View.GONE);
            } else {
                holder.ivIcHours.setVisibility(View.VISIBLE);
                holder.ivIcPoints.setVisibility(View.VISIBLE);
            }
        }
    }


}
