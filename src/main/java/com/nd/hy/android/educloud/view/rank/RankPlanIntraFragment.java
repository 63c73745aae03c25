/*
 * Shows the ranking inside one plan: a header with the current user's rank and rates, a paged list
 * of ranked users, and a footer that reports load-more state. Two local loaders read stored
 * RankPlanIntraInfoItem and RankPlanIntraItem rows. Their callbacks, this fragment's onUpdate and
 * the listener field, refill the header and the list. Remote actions fetch the user info and the
 * list pages. The list request reports the total count, which the scroll listener compares with
 * the loaded size to decide whether to request the next page. The isLoadingMore flag keeps one
 * page request in flight at a time.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetPlanRankIntraInfoAction;
import com.nd.hy.android.educloud.action.GetPlanRankIntraListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.RankPlanIntraInfoItem;
import com.nd.hy.android.educloud.model.RankPlanIntraItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.User;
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
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 课程内排名Fragment
 */
public class RankPlanIntraFragment extends BaseFragment implements IUpdateListener<RankPlanIntraInfoItem>, View.OnClickListener {

    /**
     * Each loader gets its own id from genLoaderId, so the two restartLoader calls do not replace
     * each other's loader.
     */
    private static final int RANK_PLAN_INTRA_INFO = genLoaderId();
    private static final int RANK_PLAN_INTRA_LIST = genLoaderId();
    /**
     * Page size for every list request. Together with pageIndex this selects the slice the server
     * returns.
     */
    private static final int PAGE_SIZE            = 20;
    @BindView(R.id.plv_contents)
    RecyclerView                          mRecyclerView;
    private LinearLayoutManager           layoutManager;
    private RecyclerViewHeaderFooterAdapter  mAdapter;
    private RankPlanIntraIntermediary  intermediary;
    /**
     * Set by onUpdate right before initHeader reads it. initHeader dereferences it, so it must not
     * run before the first info update.
     */
    private RankPlanIntraInfoItem infoItem;
    /**
     * Null until the first local list update. The scroll listener returns early while it is null.
     * Its size is compared with totalCount to decide whether more pages remain.
     */
    private List<RankPlanIntraItem> rankPlanIntraItemList;
    /**
     * Zero-based page to request next. It is advanced only in the success callback, so a failed
     * page is requested again on the next attempt.
     */
    private int           pageIndex          = 0;
    /**
     * Total row count reported by the last successful list request. It stays 0 until then, so no
     * load-more can start before the first response.
     */
    private int           totalCount = 0;
    /**
     * Set before loadMore and cleared in both request callbacks. This stops repeated idle scroll
     * events from starting overlapping page requests.
     */
    private boolean       isLoadingMore      = false;

    /**
     * Filled from the "rank_plan_id" argument. It must be present before afterCreate, because both
     * remote requests read its plan id and the header and rows read its study and exam flags.
     */
    @Restore("rank_plan_id")
    private RankPlanItem planItem;
    private User mCurUser;

    //header上的控件
    private View headerView;
    private RoundedImageView userLogo;
    private ImageView ruleView;
    private TextView userRank;
    private TextView studyRate;
    private TextView examRate;
    private TextView exceedRate;
    private View line1;
    private View line2;
    private LinearLayout examRootView;
    private LinearLayout studyRootView;
    private TextView examRateTip;
    private TextView studyRateTip;


    //每次下载完成后，都会做视图刷新操作
    private IUpdateListener<List<RankPlanIntraItem>> listener = new IUpdateListener<List<RankPlanIntraItem>>() {
        // Runs on every local list query result. It replaces the adapter data with the newest rows
        // and refreshes the whole list.
        @Override
        public void onUpdate(List<RankPlanIntraItem> data) {
            // A null result leaves the current list and the loading view as they are.
            if (data == null) {
                return;
            }
            rankPlanIntraItemList = data;
            // An empty result gets one placeholder with userId 0, which the intermediary renders
            // as the empty row. The placeholder counts toward size(). With totalCount 0 and size
            // 1, neither the load-more test nor the no-more test in the scroll listener is met.
            if (rankPlanIntraItemList.size() == 0) {
                RankPlanIntraItem textItem = new RankPlanIntraItem();
                textItem.setUserId(0L);
                rankPlanIntraItemList.add(textItem);
            }
            // The loading container is hidden as soon as any stored data arrives, even before the
            // remote request returns.
            loadRootView.setVisibility(View.GONE);
            intermediary.setData(rankPlanIntraItemList);
            mAdapter.notifyDataSetChanged();
        }
    };

    //footerView上控件
    private View        footerView;
    private RelativeLayout footerRootView;
    private ProgressBar    footerProgressBar;
    private TextView       footerText;
    //loading页面的控件
    @BindView(R.id.tv_empty_view)
    TextView       loadingText;
    @BindView(R.id.pb_empty_loader)
    ProgressBar    progressBar;
    @BindView(R.id.vg_empty_container)
    RelativeLayout loadRootView;

    /**
     * Takes no arguments. planItem reaches the fragment through the restored argument instead.
     */
    public static RankPlanIntraFragment newInstance() {
        return new RankPlanIntraFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The loaders and requests start before the header, footer and adapter exist. Their
        // callbacks use intermediary, mAdapter and the header views, so they must not arrive
        // before the init calls below have finished.
        initUserInfoLocalData();
        initListLocalData();
        remoteUserInfoData();
        remoteListData();
        initListHeaderView();
        initFooterView();
        initListView();
    }

    //初始化header部分UI
    private void initListHeaderView() {
        // Inflated without a parent because the adapter attaches it as a list header.
        headerView = mInflater.inflate(R.layout.list_item_rank_plan_user_header, null);
        userLogo = (RoundedImageView) headerView.findViewById(R.id.iv_user);
        userRank = (TextView) headerView.findViewById(R.id.tv_user_rank);
        studyRate = (TextView) headerView.findViewById(R.id.tv_study_rate);
        examRate = (TextView) headerView.findViewById(R.id.tv_exam_rate);
        exceedRate = (TextView) headerView.findViewById(R.id.tv_exceed_rate);
        ruleView = (ImageView) headerView.findViewById(R.id.iv_rank_rule);
        line1 = headerView.findViewById(R.id.v_line_1);
        line2 = headerView.findViewById(R.id.v_line_2);
        examRootView = (LinearLayout) headerView.findViewById(R.id.ll_exam_rate);
        studyRootView = (LinearLayout) headerView.findViewById(R.id.ll_study_rate);
        examRateTip = (TextView) headerView.findViewById(R.id.tv_exam_rate_string);
        studyRateTip = (TextView) headerView.findViewById(R.id.tv_study_rate_string);
        ruleView.setOnClickListener(this);
    }

    //初始化footer部分UI
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    /**
     * Builds the adapter stack: the intermediary supplies the data rows, and the header/footer
     * adapter wraps them with one header and one footer.
     */
    private void initListView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        //listView的内容视图控制对象
        intermediary = new RankPlanIntraIntermediary(getContext(), rankPlanIntraItemList,planItem);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (rankPlanIntraItemList == null) {
                    return;
                }
                // itemCount covers the header and the data rows but not the footer. Example: 1
                // header and 20 rows give 21, so a last visible position of 20 or more means the
                // last row is on screen.
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int itemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // Load more only when scrolling has stopped at the end, no request is running, and
                // rows remain. Example: totalCount 45 with 20 loaded starts the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPos >= itemCount - 1
                        && !isLoadingMore && totalCount > rankPlanIntraItemList.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else if (totalCount == rankPlanIntraItemList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    //初始化header数据
    private void initHeader() {
        // The avatar is shown even when the user has no rank.
        mCurUser = UserDao.getCurUser();
        UniversalImageLoaderHelper.showImage(mCurUser.getPicUrl(), userLogo, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        //如果当前用户未参与排名，不填充排名数据
        if (infoItem.getIndex() < 0) {
            return;
        }
        userRank.setText("第 "+infoItem.getIndex()+" 名");
        // subZeroAndDot is applied to the number's string form before the percent sign is
        // appended.
        studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getStudyRate()))+"%");
        examRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExamRate()))+"%");
        exceedRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExceed()))+"%");
        // Without an exam rate, the exam column, its divider and its tip are hidden. The study tip
        // is then anchored to the right edge, vertically centred, with a right margin of 25
        // pixels.
        if (!planItem.isHaveExamRate()){
            examRootView.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            examRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = 25;
            studyRateTip.setLayoutParams(params);
        }
        // The same rearrangement for a missing study rate, moving the exam tip to the right edge.
        // If both flags are false, both columns are hidden.
        if (!planItem.isHaveStudyRate()){
            studyRootView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            studyRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = 25;
            examRateTip.setLayoutParams(params);
        }
    }

    //加载用户信息本地数据
    private void initUserInfoLocalData() {
        // Selects the info row for the signed-in user and the app's project id. Results go to this
        // fragment's onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);
        BasicDataLoader<RankPlanIntraInfoItem> userInfoLoader = new BasicDataLoader<>(RankPlanIntraInfoItem.class, this);
        userInfoLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_INTRA_INFO, null, userInfoLoader);
    }

    //加载列表本地数据
    private void initListLocalData() {
        // The selection filters only on projectId. Results go to the listener field, not to this
        // fragment's onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        BasicListLoader<RankPlanIntraItem> listItemDao = new BasicListLoader<>(RankPlanIntraItem.class, listener);
        listItemDao.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_INTRA_LIST, null, listItemDao);
    }

    //请求当前用户信息接口数据
    private void remoteUserInfoData() {
        // Both callbacks are empty, so this request changes no view by itself. The header changes
        // only when the info loader reports.
        GetPlanRankIntraInfoAction action = new GetPlanRankIntraInfoAction(AuthProvider.INSTANCE.getUserId(),planItem.getPlanId());
        postAction(action, new RequestCallback<RankPlanIntraInfoItem>() {
            @Override
            public void onSuccess(RankPlanIntraInfoItem result) {

            }

            @Override
            public void onFail(ErrorType errorType) {

            }
        });
    }

    //初始化列表接口数据
    private void remoteListData() {
        // Runs for the first page and for every later page. It toggles only the progress bar and
        // the text, not loadRootView.
        showLoadingView();
        GetPlanRankIntraListAction action = new GetPlanRankIntraListAction(AuthProvider.INSTANCE.getUserId(),planItem.getPlanId(), pageIndex, PAGE_SIZE);
        postAction(action, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // totalCount comes from the response. The rows themselves reach the list only
                // through the local list loader.
                pageIndex++;
                totalCount = count.intValue();
                hideLoadingView();
                hideFooterLoading();
                isLoadingMore = false;
            }

            @Override
            public void onFail(ErrorType errorType) {
                // On failure, the retry text and fail icon replace the spinner, and isLoadingMore
                // is cleared so a later idle scroll can try again.
                progressBar.setVisibility(View.GONE);
                hideFooterLoading();
                isLoadingMore = false;
                loadingText.setText(R.string.load_fail_and_retry);
                loadingText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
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

    /**
     * The footer spinner appears first; the page request then goes through the same path as the
     * first load.
     */
    private void loadMore() {
        showFooterLoading();
        remoteListData();
    }

    private void showFooterLoading() {
        // When all rows fit on screen, the footer is made INVISIBLE instead of GONE, so it keeps
        // its space but shows nothing.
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

    /**
     * Counts the positions from the first completely visible one to the last visible one and
     * compares that with totalCount plus the header and footer. Example: totalCount 5, one header
     * and one footer give 7. If positions 0 to 6 are all on screen, the count is also 7, so the
     * result is false.
     */
    private boolean isContentOverScreen() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
    }

    private void hideFooterLoading() {
        footerRootView.setVisibility(View.INVISIBLE);
    }

    //本地数据查询成功回调
    @Override
    public void onUpdate(RankPlanIntraInfoItem data) {
        if (data == null) {
            return;
        }
        infoItem = data;
        initHeader();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the rule icon has this listener. It opens the rule page in ContainerActivity with
        // rule type RANK_RULE_URL_4.
        if (id == R.id.iv_rank_rule){
            Bundle bundle = new Bundle();
            bundle.putSerializable("rank_rule_type", Config.RANK_RULE_URL_4);
            ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment,bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_plan_intra;
    }

}
