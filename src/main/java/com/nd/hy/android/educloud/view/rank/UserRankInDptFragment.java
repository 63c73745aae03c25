/*
 * Shows the signed-in user's rank within their department as a list header above a paged list of
 * department rankings. Two loaders read locally stored rows: the user's own row (isRank 0) goes to
 * rankInfoListener to fill the header, and the ranking rows (isRank 1) go to onUpdate to fill the
 * list. Whichever user-info callback arrives first starts the first remote page request. The list
 * request's callback receives only a total count, so rows reach the screen only through the local
 * loader. A scroll listener asks for further pages while that total exceeds the rows held, and the
 * footer shows loading or end-of-list text.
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

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetUserInDeptRankInfoAction;
import com.nd.hy.android.educloud.action.GetUserInDeptRankListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.UserInDepartmentRank;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 部门排名列表
 *
 */
public class UserRankInDptFragment extends BaseFragment implements IUpdateListener<List<UserInDepartmentRank>>, View.OnClickListener {

    /**
     * Two distinct loader ids let the list query and the user-info query run side by side under
     * one LoaderManager, since restarting one id would replace the other's loader.
     */
    private static final int USER_RANK_IN_DPT_LIST_LOADER_ID = genLoaderId();
    private static final int USER_RANK_IN_DPT_INFO_LOADER_ID = genLoaderId();
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.plv_contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RankHoursIntraIntermediary mIntermediary;
    private UserInDepartmentRank mRank;
    private View headerView;
    private RoundedImageView userLogo;
    private TextView userRank;
    private TextView getHours;
    private TextView exceedCount;
    private ImageView ruleView;
    private LinearLayoutManager mLayoutManager;
    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    private RelativeLayout footerRootView;

    /**
     * Next page to request: reset to 0 for a fresh load and advanced by one after each successful
     * response.
     */
    private int pageIndex = 0;
    /**
     * Total row count reported by the last successful list request, compared with rankList's size
     * to decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Set by the scroll listener and cleared in both request callbacks; while true it keeps
     * pageIndex from being reset and blocks a second load-more.
     */
    private boolean isLoadingMore = false;
    private List<UserInDepartmentRank> rankList;

    private AtomicBoolean remoteLoadFinish = new AtomicBoolean(false);
    /**
     * Set on the first remoteListData call so the two user-info callbacks request the first page
     * only once between them.
     */
    private boolean doRemoteListLoad;

    public static UserRankInDptFragment newInstance() {
        return new UserRankInDptFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initUserInfoLocalData();
        initListlocalData();
        // Header and footer must be inflated before initListView, which adds them to the adapter.
        initListHeaderView();
        initFooterView();
        initListView();
    }

    /**
     * 初始化列表header
     */
    private void initListHeaderView() {
        headerView = mInflater.inflate(R.layout.list_item_rank_hours_user_header, null);
        userLogo = (RoundedImageView) headerView.findViewById(R.id.iv_user);
        userRank = (TextView) headerView.findViewById(R.id.tv_rank);
        getHours = (TextView) headerView.findViewById(R.id.tv_score);
        exceedCount = (TextView) headerView.findViewById(R.id.tv_percent);
        ruleView = (ImageView) headerView.findViewById(R.id.iv_rank_rule);
        ruleView.setOnClickListener(this);
    }

    /**
     * 初始化列表footer
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view,null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // rankList may still be null here; onUpdate later hands the real list to the intermediary
        // through setData.
        mIntermediary = new RankHoursIntraIntermediary(getContext(), rankList);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Until the local list arrives there is nothing to page through.
                if (rankList == null) {
                    return;
                }
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Counts header plus list rows but not the footer, so reaching the last list row
                // is enough. With one header and 20 rows, totalItemCount is 21 and the test passes
                // once position 20, the last row, is visible.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // A page loads only when scrolling has stopped at the end, no load is in flight
                // and the server total exceeds the rows held. For example, with totalCount 45 and
                // 40 rows after two pages, page index 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1  & !isLoadingMore && totalCount > rankList.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else if (totalCount == rankList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        // With no local row, or a department id of 0, the header is left untouched.
        if (mRank == null || mRank.getDepartmentId() == 0) {
            return;
        }
        //头像
        UniversalImageLoaderHelper.showImage(mRank.getUserLogo(), userLogo, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        // A negative index still shows the avatar but leaves rank, hours and percentage unchanged.
        if (mRank.getIndex() < 0) {
            return;
        }
        //排名
        userRank.setText(String.valueOf("第 " + mRank.getIndex() + " 名"));
        //学时数
        getHours.setText(StringUtil.subZeroAndDot(String.valueOf(mRank.getUserHours())));
        //超越百分比
        float exceedFloat = mRank.getExceed() * 100;
        DecimalFormat df = new DecimalFormat("0.0");
        String exceedCountStr = StringUtil.subZeroAndDot(df.format(exceedFloat)) + "%";
        exceedCount.setText(exceedCountStr);
    }

    /**
     * 获取用户信息（学习时间，超越百分比，排名）
     */
    private void initUserInfoLocalData() {
        // Local query for the current user's own row in this project. Its results go to
        // rankInfoListener, not to this fragment's onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("isRank", 0).addEq("projectId", Config.APP_ID);
        BasicListLoader basicListLoader = new BasicListLoader<>(UserInDepartmentRank.class, rankInfoListener);
        basicListLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(USER_RANK_IN_DPT_INFO_LOADER_ID, null, basicListLoader);
        // The header is filled from the loader, not from this response; success only starts the
        // first page request if it has not started yet.
        postAction(new GetUserInDeptRankInfoAction(AuthProvider.INSTANCE.getUserId()), new RequestCallback<UserInDepartmentRank>() {
            @Override
            public void onSuccess(UserInDepartmentRank data) {
                if (!doRemoteListLoad) {
                    remoteListData();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * 获取用户信息监听器
     */
    private IUpdateListener<List<UserInDepartmentRank>> rankInfoListener = new IUpdateListener<List<UserInDepartmentRank>>() {
        @Override
        public void onUpdate(List<UserInDepartmentRank> newData) {
            if (newData == null || newData.isEmpty()) {
                return;
            }
            // Only the first matching row is used.
            mRank = newData.get(0);
            if (mRank == null || mRank.getDepartmentId() == 0) {
                return;
            }
            // The first page is requested once a local user row with a department exists.
            if (!doRemoteListLoad) {
                remoteListData();
            }
            initHeader();
        }
    };

    /**
     * 获取本地列表数据
     */
    private void initListlocalData() {
        // Ranking rows of this project, delivered to this fragment's onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("isRank", 1).addEq("projectId", Config.APP_ID);
        BasicListLoader basicListLoader = new BasicListLoader<>(UserInDepartmentRank.class, this);
        basicListLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(USER_RANK_IN_DPT_LIST_LOADER_ID, null, basicListLoader);
    }


    /**
     * 加载列表数据
     */
    private void remoteListData() {
        // Set before posting so that a later user-info callback does not request the first page
        // again.
        doRemoteListLoad = true;
        showLoading();
        // A fresh load restarts at page 0, while load-more keeps the current page index.
        if (!isLoadingMore) {
            pageIndex = 0;
        }
        postAction(new GetUserInDeptRankListAction(AuthProvider.INSTANCE.getUserId(), pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The response carries only the total count; the rows themselves arrive through
                // the local list loader.
                remoteLoadFinish.compareAndSet(false, true);
                isLoadingMore = false;
                totalCount = data;
                // The page advances only on success, so after a failure the next scroll asks for
                // the same page again.
                ++pageIndex;
                hideLoading();
                hideFooterLoading();

            }

            @Override
            public void onFail(ErrorType errorType) {
                // On failure pageIndex and totalCount stay unchanged, and only the loading flags
                // and views are reset.
                remoteLoadFinish.compareAndSet(false, true);
                hideLoading();
                hideFooterLoading();
                isLoadingMore = false;
                showMessage(errorType.getMessage());
            }
        });
    }


    /**
     * 显示加载中
     */
    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        mPbEmptyLoader.setVisibility(View.GONE);
        // Ending the load shows the empty-state text view again.
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The footer spinner is shown before the request is posted.
        showFooterLoading();
        remoteListData();
    }

    /**
     * 显示加载中footer
     */
    private void showFooterLoading() {
        // The footer is visible only when the list overflows the screen; otherwise it is
        // INVISIBLE, so it keeps its space.
        if (isContentOverScreen()) {
            footerRootView.setVisibility(View.VISIBLE);
        } else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerText.setText(R.string.loading);
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示到底footer
     */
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

    /**
     * 内容是否超出屏幕
     */
    private boolean isContentOverScreen() {
       // Compares the on-screen span of positions with every expected item: server total plus
       // header and footer. With a header, 20 of 20 rows and the footer all visible, 21 - 0 + 1 =
       // 22 equals 20 + 1 + 1, so the result is false.
       return mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
    }

    /**
     * 隐藏加载中footer
     */
    private void hideFooterLoading() {
        footerRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUpdate(List<UserInDepartmentRank> data) {
        // A null result is ignored. An empty list receives one placeholder row with user id 0
        // added into the delivered list itself.
        if (data == null) {
            return;
        }
        rankList = data;
        if (rankList.size() == 0) {
            UserInDepartmentRank userRank = new UserInDepartmentRank();
            userRank.setUserId(0);
            rankList.add(userRank);
        }
        // The empty-state spinner is hidden as soon as local data exists.
        mPbEmptyLoader.setVisibility(View.GONE);
        mIntermediary.setData(rankList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The rule icon in the header is the only view given this listener; it opens the rank-rule
        // page with RANK_RULE_URL_1 under "rank_rule_type".
        if (v.getId() == R.id.iv_rank_rule) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("rank_rule_type", Config.RANK_RULE_URL_1);
            ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the four ids bound in UserRankInDptFragment_ViewBinding.
        return R.layout.fragment_user_rank_in_dept;
    }
}
