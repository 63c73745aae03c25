/*
 * Shows a plan's department ranking. A header holds the current user's department stats, below it
 * is a paged list of departments, and a footer shows loading or end-of-list. Two local loaders
 * push stored data into onUpdate (the header) and listener (the list). The remote actions only
 * update the paging counters and the loading views, so list contents reach the screen through the
 * loader listener. afterCreate starts the loaders and requests before the header, footer and
 * adapter are built. Scrolling to the end of the list calls loadMore while totalCount exceeds the
 * rows held, and isRequesting keeps that to one request at a time.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetPlanRankDepartInfoAction;
import com.nd.hy.android.educloud.action.GetPlanRankDepartListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.RankPlanDepartmentInfoItem;
import com.nd.hy.android.educloud.model.RankPlanDepartmentItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class RankPlanDepartmentFragment extends BaseFragment implements IUpdateListener<RankPlanDepartmentInfoItem>, View.OnClickListener {

    private RankPlanDepartmentIntermediary intermediary;

    private RecyclerViewHeaderFooterAdapter mAdapter;

    /**
     * Rows requested per page and passed to every list action.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Separate ids keep the list and info loaders from replacing each other in the LoaderManager.
     */
    private static final int RANK_PLAN_DEPART_LIST = genLoaderId();

    private static final int RANK_PLAN_DEPART_INFO = genLoaderId();

    private LinearLayoutManager layoutManager;
    private View headerView;
    private View footerView;

    // headerView
    private TextView userRank;
    private TextView departmentName;
    private TextView studyRate;
    private TextView examRate;
    private TextView exceedDepartment;
    private ImageView ruleView;

    private View line1;
    private View line2;
    private LinearLayout examRootView;
    private LinearLayout studyRootView;
    private TextView examRateTip;
    private TextView studyRateTip;
    // footerView
    private RelativeLayout footerRootView;
    private ProgressBar footerProgressBar;
    private TextView footerText;

    /**
     * Zero-based page to request next; it advances only after a page succeeds, so a failed page is
     * asked for again.
     */
    private int pageIndex = 0;
    /**
     * Total department count reported by the server. Paging continues while this exceeds
     * rankList.size().
     */
    private int totalCount = 0;
    private boolean isRequesting = false;
    private List<RankPlanDepartmentItem> rankList;
    /**
     * Filled from the saved key "rank_plan_id". The remote calls, the adapter and the header all
     * read it, so a null plan throws in afterCreate.
     */
    @Restore("rank_plan_id")
    private RankPlanItem planItem;
    private User mCurUser;
    private RankPlanDepartmentInfoItem infoItem;

    @BindView(R.id.plv_contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_empty_loader)
    ProgressBar progressBar;
    @BindView(R.id.tv_empty_view)
    TextView loadingText;
    @BindView(R.id.vg_empty_container)
    RelativeLayout loadRootView;

    public static RankPlanDepartmentFragment newInstance() {
        return new RankPlanDepartmentFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Loaders and requests start first and the views are built afterwards; listener and
        // onUpdate rely on the views and adapter existing by the time they are called.
        initUserInfoLocalData();
        initListLocalData();
        remoteUserInfoData();
        remoteListData();
        initListHeaderView();
        initFooterView();
        initListView();

    }

    private void initListHeaderView() {
        // Inflated with no parent, because the adapter adds it as a header row rather than placing
        // it in a layout.
        headerView = mInflater.inflate(R.layout.list_item_rank_plan_department_header, null);
        userRank = (TextView) headerView.findViewById(R.id.tv_user_rank);
        departmentName = (TextView) headerView.findViewById(R.id.tv_department_name);
        studyRate = (TextView) headerView.findViewById(R.id.tv_study_rate);
        examRate = (TextView) headerView.findViewById(R.id.tv_exam_rate);
        exceedDepartment = (TextView) headerView.findViewById(R.id.tv_exceed_rate);
        ruleView = (ImageView) headerView.findViewById(R.id.iv_rank_rule);
        line1 = headerView.findViewById(R.id.v_line_1);
        line2 = headerView.findViewById(R.id.v_line_2);
        examRootView = (LinearLayout) headerView.findViewById(R.id.ll_exam_rate);
        studyRootView = (LinearLayout) headerView.findViewById(R.id.ll_study_rate);
        examRateTip = (TextView) headerView.findViewById(R.id.tv_exam_rate_string);
        studyRateTip = (TextView) headerView.findViewById(R.id.tv_study_rate_string);

        ruleView.setOnClickListener(this);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    private void initHeaderView() {
        // A negative index or a non-positive department id means no valid ranking, so the header
        // keeps its layout defaults.
        if (infoItem.getIndex() < 0 || infoItem.getDepartmentId() <= 0) {
            return;
        }
        userRank.setText(Integer.toString(infoItem.getIndex()));
        departmentName.setText(infoItem.getDepartmentName());
        studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getStudyRate())) + "%");
        examRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExamRate())) + "%");
        exceedDepartment.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExceed())) + "%");

        // When the plan has no exam rate, the exam column, its divider and its tip are hidden. The
        // study tip is then pinned right and vertically centred with a 25-pixel right margin. The
        // check below can hide the study column as well.
        if (!planItem.isHaveExamRate()) {
            examRootView.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            examRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = 25;
            studyRateTip.setLayoutParams(lp);
        }
        if (!planItem.isHaveStudyRate()) {
            studyRootView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            studyRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = 25;
            examRateTip.setLayoutParams(lp);
        }
    }

    private void initListView() {

        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        intermediary = new RankPlanDepartmentIntermediary(getContext(), rankList, planItem);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Scroll events arriving before the list loader has delivered anything are
                // ignored.
                if (rankList == null) {
                    return;
                }
                int tempPosition = layoutManager.findLastVisibleItemPosition();
                // Adapter position of the last list row. With 1 header and 20 rows this is 20. If
                // the last visible position reaches 20 while idle and totalCount is 45, the next
                // page loads; if totalCount equals the 20 rows held, the end-of-list footer is
                // shown instead.
                int lastPosition = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount() - 1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && tempPosition >= lastPosition && totalCount > rankList.size()) {
                    loadMore();
                } else if (totalCount == rankList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    private void initUserInfoLocalData() {
        // Selects the stored department info for this app and the signed-in user; results arrive
        // in onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());

        BasicDataLoader<RankPlanDepartmentInfoItem> dataLoader = new BasicDataLoader<>(RankPlanDepartmentInfoItem.class, this);
        dataLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_DEPART_INFO, null, dataLoader);
    }

    private void initListLocalData() {
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        // Stored department rows for this app arrive in listener, not in this fragment's onUpdate.
        BasicListLoader<RankPlanDepartmentItem> listLoader = new BasicListLoader<>(RankPlanDepartmentItem.class, listener);
        listLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_DEPART_LIST, null, listLoader);
    }

    private IUpdateListener<List<RankPlanDepartmentItem>> listener = new IUpdateListener<List<RankPlanDepartmentItem>>() {
        @Override
        public void onUpdate(List<RankPlanDepartmentItem> departmentItems) {
            if (departmentItems == null) {
                return;
            }
            rankList = departmentItems;
            // An empty result gets one item with department id 0, so the list shows a single
            // placeholder row instead of nothing. Note that the list's size becomes 1, which the
            // paging comparisons then count.
            if (rankList.size() == 0) {
                RankPlanDepartmentItem item = new RankPlanDepartmentItem();
                item.setDepartmentId(0);
                rankList.add(item);
            }

            // Any delivery, including the placeholder, ends the initial loading state.
            loadRootView.setVisibility(View.GONE);
            intermediary.setData(rankList);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void remoteListData() {

        // The full-screen loading view is shown for every page, not just the first.
        showLoadingView();
        isRequesting = true;
        postAction(new GetPlanRankDepartListAction(planItem.getPlanId(), pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer departCount) {
                // Each success refreshes the total and moves to the next page. The rows themselves
                // come back through the list loader.
                totalCount = departCount;
                isRequesting = false;
                hideLoadingView();
                hideFooterLoading();
                pageIndex++;
            }

            @Override
            public void onFail(ErrorType errorType) {
                isRequesting = false;
                hideLoadingView();
                // On failure pageIndex stays the same, so the next loadMore asks for the same
                // page.
                hideFooterLoading();
            }
        });
    }

    private void remoteUserInfoData() {
        mCurUser = UserDao.getCurUser();
        // Both callbacks are empty; the header is refreshed only when the info loader reports
        // through onUpdate.
        postAction(new GetPlanRankDepartInfoAction(Integer.valueOf(mCurUser.getDepartmentId()), planItem.getPlanId()),
                new RequestCallback<RankPlanDepartmentInfoItem>() {
            @Override
            public void onSuccess(RankPlanDepartmentInfoItem rankHoursUserItem) {
            }

            @Override
            public void onFail(ErrorType errorType) {
            }
        });
    }

    private void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void loadMore() {
        // Ignored while a page is in flight, so repeated idle scroll events cannot request the
        // same page twice.
        if (isRequesting) {
            return;
        }
        showFooterLoading();
        remoteListData();
    }

    private void showFooterLoading() {
        // The footer is VISIBLE only when the content overflows the screen. Otherwise it is
        // INVISIBLE, keeping its space without showing a message under a short list.
        if (isContentOverScreen()) {
            footerRootView.setVisibility(View.VISIBLE);
        } else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerText.setText(R.string.loading);
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {

        if (isContentOverScreen()) {
            footerRootView.setVisibility(View.VISIBLE);
        } else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerProgressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(R.string.no_more_data);
    }

    private boolean isContentOverScreen() {
        // Compares the rows on screen with all rows: the header, totalCount items and the footer.
        // For example, with 1 header, 20 items and 1 footer, positions 0 to 21 visible give 22,
        // which equals 22, so the content fits and the result is false.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount()) ? true : false;
    }

    private void hideFooterLoading() {
        // INVISIBLE rather than GONE keeps the footer row's height, so the list does not jump when
        // loading ends.
        footerRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_plan_department;
    }

    @Override
    public void onUpdate(RankPlanDepartmentInfoItem planDepartmentItem) {
        if (planDepartmentItem == null) {
            return;
        }
        infoItem = planDepartmentItem;
        initHeaderView();
    }

    @Override
    public void onClick(View v) {
        // Opens the rules page, selecting which rules to show through the "rank_rule_type"
        // argument.
        if (v.getId() == R.id.iv_rank_rule) {
            Bundle args = new Bundle();
            args.putSerializable("rank_rule_type", Config.RANK_RULE_URL_5);
            ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, args);
        }
    }
}
