/*
 * Shows the current user's study record: a header with study-day and study-hour totals, and a
 * pinned-header expandable list with up to three groups for completed courses, exams and plans. A
 * loader watches stored StudyPortfolio rows filtered by user and project, and its callback is the
 * only path that rebuilds the groups and refills the adapter. The remote action started alongside
 * it only drives the loading and empty-state text. mGroupTitle and mChildData are parallel lists
 * indexed by list group position, read by the pinned header, the expand listeners and the child
 * click handler. The empty view's text doubles as state: a tap retries only while it shows the
 * retry message.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetStudyPortfolioAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.StudyPortfolio;
import com.nd.hy.android.educloud.model.StudyPortfolioChild;
import com.nd.hy.android.educloud.model.StudyPortfolioCourseItem;
import com.nd.hy.android.educloud.model.StudyPortfolioExamItem;
import com.nd.hy.android.educloud.model.StudyPortfolioGroupTitle;
import com.nd.hy.android.educloud.model.StudyPortfolioPlanItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.StudyPortforlioAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.TaskDetailActivity;
import com.nd.hy.android.educloud.view.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习档案
 */
public class StudyPortfolioFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.simple_header)
    SimpleHeader simpleHeader;
    @BindView(R.id.listview)
    PinnedHeaderExpandableListView listView;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_study_days)
    TextView tvStudyDays;
    @BindView(R.id.tv_study_hours)
    TextView tvStudyHours;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.ll_study_hours)
    LinearLayout llStudyHours;

    /**
     * Fixed once per class load. restartLoader with the same ID replaces any earlier loader
     * instead of adding a second one.
     */
    private static final int LOADER_ID = genLoaderId();
    /**
     * Created in initListView before any data exists; the loader callback later hands it fresh
     * lists through setDatas.
     */
    private StudyPortforlioAdapter mAdapter;

    //学习档案数据
    private StudyPortfolio mData;
    //分组数据
    private List<StudyPortfolioGroupTitle> mGroupTitle;
    //孩子数据
    private List<StudyPortfolioChild> mChildData;
    /**
     * Inflated on first request and reused for every pinned-header update after that.
     */
    private View pinnedHeaderView;

    public static StudyPortfolioFragment newInstance() {
        return new StudyPortfolioFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_portfolio;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the adapter and listeners must exist before initLocalData, because the
        // loader callback calls mAdapter and expandGroup. remoteData runs last and sets the
        // loading text.
        initHeader();
        initFont();
        initListView();
        bindListener();
        initLocalData();
        remoteData();
    }

    private void initHeader() {
        simpleHeader.setCenterText(R.string.study_portfolio);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void initFont() {
        tvStudyHours.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        tvStudyDays.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
    }

    private void initListView() {
        // mData, mGroupTitle and mChildData are still null here, so the adapter is built with
        // nulls and filled later through setDatas.
        mAdapter = new StudyPortforlioAdapter(mData, mGroupTitle, mChildData);
        listView.setAdapter(mAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setEmptyView(mRlEmpty);
    }

    private void bindListener() {
        mTvEmpty.setOnClickListener(this);
        listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // The header is inflated without a parent, so it has no layout params of its own
                // and is given full width and wrap-content height here.
                if (pinnedHeaderView == null) {
                    pinnedHeaderView = getActivity().getLayoutInflater().inflate(R.layout.list_item_study_portfolio_group, null);
                    pinnedHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                }
                return pinnedHeaderView;
            }

            @Override
            public void updatePinnedHeader(View header, int firstVisibleGroupPos) {
                // This runs before data arrives, or after an empty update, when mGroupTitle is
                // null. Out-of-range positions, such as a negative value, are ignored too.
                if (mGroupTitle == null) {
                    return;
                }
                if (firstVisibleGroupPos >= mGroupTitle.size() || firstVisibleGroupPos < 0)
                    return;

                SpannableStringBuilder mGroupName = mGroupTitle.get(firstVisibleGroupPos).getTitleBuilder();

                TextView tvGroup = (TextView) header.findViewById(R.id.tv_group);
                tvGroup.setText(mGroupName);
                ImageView ivArrow = (ImageView) header.findViewById(R.id.iv_arrow);
                // The arrow follows the isExpanded flag kept by the expand and collapse listeners
                // below.
                if (mGroupTitle.get(firstVisibleGroupPos).isExpanded()) {
                    ivArrow.setImageResource(R.drawable.ic_study_portfolio_arrow_up);
                } else {
                    ivArrow.setImageResource(R.drawable.ic_study_portfolio_arrow_down);
                }
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps the group's flag in step so the pinned header draws the right arrow.
                mGroupTitle.get(groupPosition).setExpanded(true);
            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mGroupTitle.get(groupPosition).setExpanded(false);
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // group types: 0 course, 1 exam, 2 plan
                switch (mGroupTitle.get(groupPosition).getType()) {
                    // The switch uses the stored type and not groupPosition because groups with a
                    // zero count are skipped. For example, with no courses but some exams, group 0
                    // has type 1.
                    case 0:
                        // The cast relies on updateData pairing each type with its matching item
                        // list. A Course is rebuilt from the item and passed under the
                        // current_course key.
                        StudyPortfolioCourseItem courseItem = (StudyPortfolioCourseItem) mAdapter.getChild(groupPosition, childPosition);
                        Course course = new Course();
                        course.setCourseId(courseItem.getCourseId());
                        course.setTitle(courseItem.getCourseTitle());
                        course.setCourseHour(courseItem.getCourseHour());
                        course.setIsRequred(courseItem.isRequire());
                        course.setUserHour(courseItem.getCourseHour());
                        course.setLogoUrl(courseItem.getCoverUrl());

                        Intent intent = new Intent(getActivity(), CourseStudyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("current_course", course);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        // Only the exam ID and title are carried over, and the detail screen is
                        // opened with the ExamDetailFragment tag.
                        StudyPortfolioExamItem examItem = (StudyPortfolioExamItem) mAdapter.getChild(groupPosition, childPosition);
                        LearningTask task = new LearningTask();
                        task.setExamId(examItem.getExamId());
                        task.setTitle(examItem.getExamTitle());

                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("task_info", task);
                        TaskDetailActivity.start(getActivity(), MenuFragmentTag.ExamDetailFragment, bundle1);
                        break;
                    case 2:
                        // The plan's ID, title, time span and description are copied into a Plan,
                        // which the container opens with the MyLearnTaskFragment tag.
                        StudyPortfolioPlanItem planItem = (StudyPortfolioPlanItem) mAdapter.getChild(groupPosition, childPosition);
                        Plan plan = new Plan();
                        plan.setPlanId(planItem.getPlanId());
                        plan.setTitle(planItem.getPlanTitle());
                        plan.setBeginTime(planItem.getBeginTime());
                        plan.setEndTime(planItem.getEndTime());
                        plan.setDescription(planItem.getDescription());

                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("plan_info", plan);
                        ContainerActivity.start(StudyPortfolioFragment.this.getActivity(), MenuFragmentTag.MyLearnTaskFragment, bundle2);
                        break;
                }
                // Returning true marks every child click as handled, including types outside 0 to
                // 2, which open nothing.
                return true;
            }
        });
    }

    private void initLocalData() {
        // Rows must match both the signed-in user's ID and the app's project ID, so another user's
        // stored portfolio is not shown.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        BasicListLoader<StudyPortfolio> loader = new BasicListLoader<StudyPortfolio>(StudyPortfolio.class,
                new IUpdateListener<List<StudyPortfolio>>() {
                    @Override
                    public void onUpdate(List<StudyPortfolio> datas) {
                        // A null list leaves the current data and views untouched.
                        if (datas == null) {
                            return;
                        }

                        // An empty result clears the portfolio and the group titles.
                        if (datas.isEmpty()) {
                            mData = null;
                            mGroupTitle = null;
                        } else {
                            // Only the first row is used. Groups and header are rebuilt before the
                            // adapter is refreshed below.
                            mData = datas.get(0);
                            updateData();
                            updateHeaderView();
                        }
                        mAdapter.setDatas(mData, mGroupTitle, mChildData);
                        mAdapter.notifyDataSetChanged();
                        // The first group opens by default, which also fires the expand listener
                        // and marks that group expanded.
                        if (mGroupTitle != null && !mGroupTitle.isEmpty()) {
                            listView.expandGroup(0);
                        }
                    }
                });
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // Restarting rather than initialising discards any earlier loader under the same ID, so
        // the criteria set above take effect.
        getLoaderManager().restartLoader(LOADER_ID, null, loader);
    }

    private void updateData() {
        // New lists replace the old ones on each update, so groups from an earlier portfolio are
        // not kept.
        mGroupTitle = new ArrayList<>();
        mChildData = new ArrayList<>();
        // A group is added only when its count is non-zero, and its title and children are
        // appended together so index i in both lists is the same group. Example: counts 0, 3 and 2
        // give two groups, exam at position 0 and plan at position 1.
        if (mData.getCourseCount() != 0) {
            mGroupTitle.add(new StudyPortfolioGroupTitle(getStringBuilder(0, mData.getCourseCount()),
                    0));
            mChildData.add(new StudyPortfolioChild(0, mData.getCourseItems()));
        }
        if (mData.getExamCount() != 0) {
            mGroupTitle.add(new StudyPortfolioGroupTitle(getStringBuilder(1, mData.getExamCount()),
                    1));
            mChildData.add(new StudyPortfolioChild(1, mData.getExamItems()));
        }
        if (mData.getPlanCount() != 0) {
            mGroupTitle.add(new StudyPortfolioGroupTitle(getStringBuilder(2, mData.getPlanCount()),
                    2));
            mChildData.add(new StudyPortfolioChild(2, mData.getPlanItems()));
        }
    }

    private SpannableStringBuilder getStringBuilder(int type, int count) {
        String str = null;
        switch (type) {
            case 0:
                str = String.format(getString(R.string.course_had_completed_x), count);
                break;
            case 1:
                str = String.format(getString(R.string.exam_had_completed_x), count);
                break;
            case 2:
                str = String.format(getString(R.string.plan_had_completed_x), count);
                break;
        }
        SpannableStringBuilder mBuilder = new SpannableStringBuilder(str);
        // The span starts at the fixed index 4, so each format string must place the count there.
        // The end grows with the number of digits: count 12 colours indexes 4 and 5 (end 6).
        mBuilder.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.colorPrimary)),
                4, 4 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mBuilder;
    }

    private void updateHeaderView() {
        tvStudyDays.setText(String.valueOf(mData.getUserStudyDayCount()));
        tvStudyHours.setText(String.valueOf(mData.getUserStudyHour()));
        // The divider and the hours block are shown or hidden together, as the portfolio's own
        // flag decides.
        if (mData.isShowCourseHours()) {
            viewDivider.setVisibility(View.VISIBLE);
            llStudyHours.setVisibility(View.VISIBLE);
        } else {
            viewDivider.setVisibility(View.GONE);
            llStudyHours.setVisibility(View.GONE);
        }
    }

    private void remoteData() {
        // The list is filled by the loader, so on success only the loading state ends.
        showLoading();
        postAction(new GetStudyPortfolioAction(), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                hideLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // There is no delay here so that the retry text set next is not overwritten later
                // by a delayed setEmptyView.
                hideLoadingWithoutDelay();
                showMessage(errorType.getMessage());
                // Only connection failures turn the empty text into the retry message. Other
                // errors leave the no-portfolio text, so a tap then does nothing.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when FastClickUtils reports a fast double click, so one burst of taps
        // starts at most one retry.
        if (FastClickUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            // This is the header's back view, registered with this listener in initHeader.
            case R.id.tv_header_left:
                // getActivity returns null once the fragment is detached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_empty:
                String failAndRetry = getString(R.string.load_fail_and_retry);
                String current = mTvEmpty.getText().toString();
                // Comparing the shown text with the retry string is how the failed state is
                // detected; any other text makes the tap do nothing.
                if (current.equals(failAndRetry)) {
                    remoteData();
                }
                break;
        }
    }

    private void showLoading() {
        // Clears any failure icon left from a previous attempt.
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The 300 ms delay keeps the loader visible briefly after a fast success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // By the time this runs the view may be gone and its bound fields cleared, so the
                // run stops here instead of touching null views.
                if (mTvEmpty == null)
                    return;
                setEmptyView();
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void hideLoadingWithoutDelay() {
        setEmptyView();
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        mTvEmpty.setText(R.string.no_study_portfolio);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_study_portfolio, 0, 0);
    }

}
