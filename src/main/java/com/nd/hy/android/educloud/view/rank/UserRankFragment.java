/*
 * Shows the study-hours leaderboard: a header with the signed-in user's rank, a paged list of
 * ranked users, and a footer with loading or end messages. Two local loaders feed the screen:
 * rankInfoListener receives the user's own row, and this.onUpdate receives the ranked rows. Two
 * remote actions fetch the user's info and pages of 20 ranks. The list request callbacks advance
 * pageIndex, totalCount and isLoadingMore. The scroll listener reads them and calls loadMore when
 * the last data row comes into view.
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
import com.nd.hy.android.educloud.action.GetUserRankInfo;
import com.nd.hy.android.educloud.action.GetUserRankListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.UserRank;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *   学时排行榜
 */
public class UserRankFragment extends BaseFragment implements IUpdateListener<List<UserRank>> , View.OnClickListener {

    @BindView(R.id.plv_contents)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;

    private static final int PAGE_SIZE = 20;
    /**
     * Each loader has its own id, so both can run at once under one LoaderManager.
     */
    private static final int USER_RANK_INFO_LOADER_ID = genLoaderId();
    private static final int USER_RANK_LIST_LOADER_ID = genLoaderId();

    private View headerView, footerView;
    private ImageView ruleView;
    private RoundedImageView userLogo;
    private TextView userRank, getHours, exceedCount;
    private ProgressBar footerProgressBar;
    private RelativeLayout footerRootView;
    private TextView footerText;

    /**
     * This counts the pages fetched so far. Each request asks for this index, so the first request
     * asks for page 0.
     */
    private int pageIndex;
    private List<UserRank> rankList;
    private RankHoursUserIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private UserRank mRank;
    /**
     * This is the total rank count from the last successful list request. More pages exist while
     * it exceeds pageIndex * PAGE_SIZE.
     */
    private int totalCount = 0;
    private boolean isLoadingMore = false;
    /**
     * The first list request to end sets this flag, whether it succeeds or fails. Until then,
     * onUpdate drops null or empty results.
     */
    private AtomicBoolean remoteLoadFinish = new AtomicBoolean(false);

    public static UserRankFragment newInstance() {
        return new UserRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initLocalData();
        remoteData();
        remoteListData();
        // The header and footer must exist before initListView, because it adds them to the
        // adapter.
        initListHeaderView();
        initFooterView();
        initListView();
    }

    private void initListHeaderView() {
        headerView = mInflater.inflate(R.layout.list_item_rank_hours_user_header, null);
        userLogo = (RoundedImageView) headerView.findViewById(R.id.iv_user);
        userRank = (TextView) headerView.findViewById(R.id.tv_rank);
        getHours = (TextView) headerView.findViewById(R.id.tv_score);
        exceedCount = (TextView) headerView.findViewById(R.id.tv_percent);
        ruleView = (ImageView) headerView.findViewById(R.id.iv_rank_rule);
        ruleView.setOnClickListener(this);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    private void initListView() {
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new RankHoursUserIntermediary(getContext(), rankList);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int pos = mLayoutManager.findLastVisibleItemPosition();
                // This counts the header plus the data rows, but not the footer, so totalItemCount
                // - 1 is the position of the last data row. With one header and 20 rows the count
                // is 21, so pos 20 or more means the last row is visible. With totalCount 45 and
                // pageIndex 1, 45 > 20 allows loadMore. Once pageIndex reaches 3, 45 <= 60, and
                // the footer shows no more data.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                //最后一个可见的ITEM是倒数第二个
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && pos >= totalItemCount - 1 && !isLoadingMore && totalCount > pageIndex * PAGE_SIZE) {
                    // The flag is set before the request so that further idle scrolls cannot start
                    // a second one; both callbacks clear it.
                    isLoadingMore = true;
                    loadMore();
                } else if (pageIndex > 0 && totalCount <= pageIndex * PAGE_SIZE) {
                    showNoMoreView();
                }
            }
        });
    }

    private void initLocalData() {
        // The user's own row is selected by userId with isRank 0, and the ranked rows by isRank 1.
        // Both are limited to Config.APP_ID.
        ProviderCriteria userInfoCriteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("isRank", 0)
                .addEq("projectId", Config.APP_ID);
        ProviderCriteria rankCriteria = new ProviderCriteria("isRank", 1)
                .addEq("projectId", Config.APP_ID);
        BasicListLoader<UserRank> userInfoLoader = new BasicListLoader<>(UserRank.class, rankInfoListener);
        userInfoLoader.setSelection(userInfoCriteria.getWhereClause(), userInfoCriteria.getWhereParams());
        BasicListLoader<UserRank> rankLoader = new BasicListLoader<>(UserRank.class, this);
        rankLoader.setSelection(rankCriteria.getWhereClause(), rankCriteria.getWhereParams());
        // restartLoader replaces any loader under the same id, so running this again starts the
        // queries afresh.
        getLoaderManager().restartLoader(USER_RANK_INFO_LOADER_ID, null, userInfoLoader);
        getLoaderManager().restartLoader(USER_RANK_LIST_LOADER_ID, null, rankLoader);
    }

    private void remoteData() {
        postAction(new GetUserRankInfo(AuthProvider.INSTANCE.getUserId()), new RequestCallback<UserRank>() {
            // Success shows nothing here, because the header is filled from the local loader
            // through rankInfoListener.
            @Override
            public void onSuccess(UserRank data) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    private void remoteListData() {
        showLoading();
        postAction(new GetUserRankListAction(pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer totalCount) {
                remoteLoadFinish.compareAndSet(false, true);
                hideLoading();
                // pageIndex advances only on success, so after a failure the same page is
                // requested again on the next trigger.
                pageIndex++;
                UserRankFragment.this.totalCount = totalCount;
                isLoadingMore = false;
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                remoteLoadFinish.compareAndSet(false, true);
                hideLoading();
                hideFooterLoading();
                isLoadingMore = false;
                showMessage(errorType.getMessage());
            }
        });
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    private void loadMore() {
        showFooterLoading();
        remoteListData();
    }

    private void showFooterLoading() {
        // The footer becomes visible only when the content does not fit on screen; otherwise it is
        // kept INVISIBLE.
        boolean isOverScreen = isContentOverScreen();
        if (isOverScreen) {
            footerRootView.setVisibility(View.VISIBLE);
        } else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerText.setText(R.string.loading);
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {
        boolean isOverScreen = isContentOverScreen();
        if (isOverScreen) {
            footerRootView.setVisibility(View.VISIBLE);
        } else {
            footerRootView.setVisibility(View.INVISIBLE);
        }
        footerProgressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(R.string.no_more_data);
    }

    private boolean isContentOverScreen() {
        int endItem = mLayoutManager.findLastVisibleItemPosition();
        int startItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        // For example, if the first fully visible position is 0 and the last visible is 10, the
        // screen holds 11 items. With totalCount 9 plus one header and one footer, the adapter
        // also has 11, so everything fits and this returns false.
        int screenItemCount = endItem - startItem + 1;
        int adapterItemCount = totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
        return screenItemCount != adapterItemCount;
    }

    private void hideFooterLoading() {
        footerRootView.setVisibility(View.INVISIBLE);
    }

    private void initRankInfo() {
        if (mRank == null) {
            return;
        }
        UniversalImageLoaderHelper.showImage(mRank.getUserLogo(), userLogo, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        // A negative index still shows the avatar but leaves the rank, hours and percent text
        // untouched.
        if (mRank.getIndex() < 0) {
            return;
        }
        userRank.setText(String.valueOf("第 " + mRank.getIndex()) + " 名");
        getHours.setText(StringUtil.subZeroAndDot(String.valueOf( mRank.getUserHours())));
        // For example, an exceed of 0.8567 becomes 85.67, which the "0.0" pattern formats as
        // "85.7". That text then goes through subZeroAndDot and gets a "%".
        float exceedRate = mRank.getExceed() * 100;
        DecimalFormat df = new DecimalFormat("0.0");
        exceedCount.setText(StringUtil.subZeroAndDot(df.format(exceedRate)) + "%");
    }

    private IUpdateListener<List<UserRank>> rankInfoListener = new IUpdateListener<List<UserRank>>() {
        @Override
        public void onUpdate(List<UserRank> rankList) {
            // Empty results are ignored, and only the first row is used as the user's own entry.
            if (rankList == null || rankList.isEmpty()) {
                return;
            }
            mRank = rankList.get(0);
            initRankInfo();
        }
    };

    @Override
    public void onUpdate(List<UserRank> rankList) {

        // Until a list request ends, a null or empty result is dropped. After that, an empty
        // result passes through and reaches the branch below.
        if ((rankList == null || rankList.isEmpty()) && !remoteLoadFinish.get()) {
            return;
        }
        if (rankList != null){
            this.rankList = transferData(rankList);
            // When filtering leaves nothing, one UserRank with uid 0 is added so that the list
            // still has a single row.
            if (this.rankList.size() == 0){
                UserRank userRank = new UserRank();
                userRank.setUid(0);
                this.rankList.add( userRank);
            }
            mIntermediary.setData(this.rankList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private List<UserRank> transferData(List<UserRank> rankList){
        List<UserRank>  rankResponseList = new ArrayList<UserRank>();
        // Only users with more than zero hours are kept, in their original order. For example,
        // hours 3.5, 0 and 1.2 give two rows.
        for (UserRank userRank:rankList){
            if (userRank.getUserHours() > 0){
                rankResponseList.add(userRank);
            }
        }
        return rankResponseList;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_rank_rule:
                Bundle bundle = new Bundle();
                // The URL goes under the key that RankRuleFragment reads into its @Restore field.
                bundle.putSerializable("rank_rule_type", Config.RANK_RULE_URL_3);
                ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, bundle);
                break;
            default:
                break;
        }
    }
}
