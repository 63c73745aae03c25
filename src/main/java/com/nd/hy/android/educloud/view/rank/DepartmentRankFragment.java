/*
 * Shows a department ranking screen with a header card holding the current user's department
 * statistics and a paged RecyclerView of ranked departments, both filled from the local
 * ActiveAndroid database through loaders. afterCreate starts the two local loaders, sends the
 * remote requests for the department's own record and the first list page, then builds the header,
 * the footer and the list. The rows shown come from the loaders' database queries, because the
 * remote success callbacks never set row data themselves. Paging state (pageIndex, totalCount,
 * isLoadingMore) is shared between the scroll listener and the list request callbacks.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetDepartmentRankAction;
import com.nd.hy.android.educloud.action.GetDepartmentRankListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.DepartmentRank;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习时长-排名
 */
public class DepartmentRankFragment extends BaseFragment implements IUpdateListener<List<DepartmentRank>>, View.OnClickListener {

    /**
     * Rows requested per page from GetDepartmentRankListAction.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Each query gets its own loader id, so restarting the header query never restarts the list
     * query in the same LoaderManager.
     */
    private static final int DEPARTMENT_RANK_INFO_LOADER_ID = genLoaderId();

    private static final int DEPARTMENT_RANK_LIST_LOADER_ID = genLoaderId();

    private View headerView;

    private View footerView;

    @BindView(R.id.plv_contents)
    RecyclerView mRecyclerView;

    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;

    private RecyclerViewHeaderFooterAdapter mAdapter;

    private RankHoursDepartmentIntermediary mIntermediary;

    private LinearLayoutManager mLayoutManager;

    private User curUser;

    private TextView departmentName;

    private TextView userRank;

    private TextView attendCount;

    private TextView getHours;

    private TextView exceedCount;

    private RelativeLayout footerRootView;

    private ProgressBar footerProgressBar;

    private TextView footerText;

    private ImageView ruleView;

    /**
     * The header's department record, taken from the first row the rank-info loader returns and
     * read only by initRankInfo.
     */
    private DepartmentRank mRank;

    /**
     * Rows currently given to the intermediary. It stays null until the list loader first reports,
     * and the scroll listener ignores scrolling until then.
     */
    private List<DepartmentRank> rankList;

    /**
     * Page number sent with the next list request. It starts at 0 and goes up by one only after a
     * successful response.
     */
    private int pageIndex;

    /**
     * Total row count from the last successful page response. Comparing it with rankList.size()
     * tells whether more pages remain.
     */
    private int totalCount = 0;

    /**
     * Stops a second page request from starting while one is in flight. It is set before loadMore
     * and cleared in both request callbacks.
     */
    private boolean isLoadingMore = false;

    public static DepartmentRankFragment newInstance() {
        return new DepartmentRankFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initLocalData must run first because it sets curUser, which remoteData needs; with no
        // local user no department request is sent. The header and footer views must exist before
        // initListView adds them to the adapter.
        initLocalData();
        remoteData();
        remoteListData();
        initHeaderView();
        initFooterView();
        initListView();
    }

    private void initHeaderView() {
        // Keeps references to the statistic TextViews so initRankInfo can fill them later. The
        // rule icon routes taps to onClick.
        headerView = mInflater.inflate(R.layout.list_item_rank_hours_department_header, null);
        userRank = (TextView) headerView.findViewById(R.id.tv_user_rank);
        departmentName = (TextView) headerView.findViewById(R.id.tv_department_name);
        attendCount = (TextView) headerView.findViewById(R.id.tv_total_count);
        getHours = (TextView) headerView.findViewById(R.id.tv_hours_average);
        exceedCount = (TextView) headerView.findViewById(R.id.tv_exceed_rate);
        ruleView = (ImageView) headerView.findViewById(R.id.iv_rank_rule);
        ruleView.setOnClickListener(this);
    }

    private void initFooterView() {
        // The footer holds a progress bar and a message that switch between the loading state and
        // the no-more-data state.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    private void initListView() {
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // rankList may still be null here; onUpdate supplies the rows later through setData.
        mIntermediary = new RankHoursDepartmentIntermediary(getContext(), rankList);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // itemCount counts the header plus the data rows but not the footer. With 1 header
                // and 20 rows, itemCount is 21, so the bottom test passes once position 20, the
                // last data row, is visible.
                int itemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                if (rankList == null) {
                    return;
                }
                // 判断是否滚动到底部，并且滚动已停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= ((itemCount - 1)) && isLoadingMore
                        == false && totalCount > rankList.size()) {
                    isLoadingMore = true;
                    loadMore();
                }
                else if (totalCount == rankList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    private void initLocalData() {
        // Finds the current user by the id from AuthProvider. The header loader selects this
        // user's department row with isRankDep 0 and the app's projectId. The list loader selects
        // every isRankDep 1 row for the project and reports to this fragment's onUpdate.
        // restartLoader replaces any earlier loader with the same id, so the queries run again.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
        curUser = new Select().from(User.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
        if (curUser != null) {
            ProviderCriteria criteria3 = new ProviderCriteria("DepartmentId", curUser.getDepartmentId()).addEq("isRankDep", 0).addEq("projectId", Config.APP_ID);
            BasicListLoader<DepartmentRank> loader = new BasicListLoader<DepartmentRank>(DepartmentRank.class, rankInfoListener);
            loader.setSelection(criteria3.getWhereClause(), criteria3.getWhereParams());
            getLoaderManager().restartLoader(DEPARTMENT_RANK_INFO_LOADER_ID, null, loader);
        }
        ProviderCriteria criteria2 = new ProviderCriteria("isRankDep", 1).addEq("projectId", Config.APP_ID);
        BasicListLoader<DepartmentRank> loader2 = new BasicListLoader<DepartmentRank>(DepartmentRank.class, this);
        loader2.setSelection(criteria2.getWhereClause(), criteria2.getWhereParams());
        getLoaderManager().restartLoader(DEPARTMENT_RANK_LIST_LOADER_ID, null, loader2);
    }

    private void remoteData() {
        if (curUser != null) {
            // Asks for the user's department record. The success result is ignored here, and
            // failures are shown as a message.
            postAction(new GetDepartmentRankAction(curUser.getDepartmentId()), new RequestCallback<DepartmentRank>() {

                @Override
                public void onSuccess(DepartmentRank departmentRank) {}

                @Override
                public void onFail(ErrorType error) {
                    showMessage(error.getMessage());
                }

            });
        }
    }

    private void remoteListData() {
        // The result Integer is the server's total count. Both callbacks clear isLoadingMore and
        // hide the footer spinner, so the next qualifying scroll can request again. Only success
        // advances pageIndex, so a failed page is asked for again on the next try.
        showLoading();
        postAction(new GetDepartmentRankListAction(pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer count) {
                hideLoading();
                pageIndex++;
                totalCount = count;
                isLoadingMore = false;
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType error) {
                hideLoading();
                hideFooterLoading();
                isLoadingMore = false;
                showMessage(error.getMessage());
            }

        });
    }

    private void showLoading() {
        // Shows the spinner in the empty area in place of the empty text; hideLoading reverses
        // this.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    private void loadMore() {
        // The footer is updated first so its spinner shows while the request runs.
        showFooterLoading();
        remoteListData();
    }

    private void showFooterLoading() {
        // The footer is shown only when the list overflows the screen. Otherwise it is kept
        // INVISIBLE, still taking space, so a short list shows no loading bar.
        if (isContentOverScreen()) {
            footerRootView.setVisibility(View.VISIBLE);
        }
        else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerText.setText(R.string.loading);
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {
        if (isContentOverScreen()) {
            footerRootView.setVisibility(View.VISIBLE);
        }
        else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerProgressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(R.string.no_more_data);
    }

    private boolean isContentOverScreen() {
        // Counts the positions from the first completely visible item to the last visible one and
        // compares that with totalCount plus the header and footer. With 1 header, 5 rows, 1
        // footer and totalCount 5, positions 0 to 6 give 7, which equals 5 + 1 + 1, so the result
        // is false because everything fits.
        int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int currentChildCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        return currentChildCount == totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount() ? false : true;
    }

    private void hideFooterLoading() {
        // INVISIBLE rather than GONE keeps the footer's height in the layout.
        footerRootView.setVisibility(View.INVISIBLE);
    }

    private void initRankInfo() {
        // Fills the header only for a record with a non-negative index and a positive department
        // id; otherwise the header text is left as it was. For exceed 0.125, rate is 12.5, which
        // formats as "12.5" and goes through subZeroAndDot before "%" is appended.
        if (!(mRank.getIndex() < 0 || mRank.getDepartmentId() <= 0)) {
            departmentName.setText(mRank.getDepartmentName());
            userRank.setText(String.valueOf(mRank.getIndex()));
            attendCount.setText(String.valueOf(mRank.getStudyCount()));
            getHours.setText(StringUtil.subZeroAndDot(String.valueOf(mRank.getAvgUserHour())));
            float rate = mRank.getExceed() * 100.f;
            DecimalFormat df = new DecimalFormat("0.0");
            exceedCount.setText(StringUtil.subZeroAndDot(df.format(rate)) + "%");
        }
    }

    /**
     * Header loader listener. It uses only the first row, and null or empty results leave the
     * header unchanged.
     */
    private IUpdateListener<List<DepartmentRank>> rankInfoListener = new IUpdateListener<List<DepartmentRank>>() {

        @Override
        public void onUpdate(List<DepartmentRank> rankResult) {
            if (rankResult != null) {
                if (!rankResult.isEmpty()) {
                    mRank = rankResult.get(0);
                    initRankInfo();
                }
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_department_rank;
    }

    @Override
    public void onUpdate(List<DepartmentRank> rankResult) {
        if (rankResult != null) {
            rankList = rankResult;
            if (rankList.size() == 0) {
                DepartmentRank department = new DepartmentRank();
                department.setDepartmentId(0);
                rankList.add(department);
            }
            mIntermediary.setData(rankList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private List<DepartmentRank> transferData(List<DepartmentRank> resultList) {
        List<DepartmentRank> dataList = new ArrayList<>();
        for (DepartmentRank result : resultList) {
            if (result.getAvgUserHour() > 0.f) {
                dataList.add(result);
            }
        }
        return dataList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rank_rule:
                Bundle args = new Bundle();
                args.putSerializable("rank_rule_type", Config.RANK_RULE_URL_2);
                ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, args);
                break;
            default:
                break;
        }
    }
}
