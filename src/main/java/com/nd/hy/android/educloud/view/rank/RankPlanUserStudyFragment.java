/*
 * Shows the current user's standing in a rank plan: a header with avatar, position and study, exam
 * and exceed percentages, above a paged RecyclerView of per-user study results with a loading
 * footer. Two loaders read stored rows, one feeding the header through onUpdate and one feeding
 * the list through listener, while two remote actions are posted for the plan. Only the list
 * action's callback does any work, and only on paging and loading state; pageIndex, totalCount and
 * isLoadingMore are shared between it and the scroll listener, which requests the next page once
 * the last row shows.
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
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetRankPlanUserStudyInfoAction;
import com.nd.hy.android.educloud.action.GetRankPlanUserStudyListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.RankPlanStudyInfoItem;
import com.nd.hy.android.educloud.model.RankPlanStudyItem;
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

public class RankPlanUserStudyFragment extends BaseFragment implements IUpdateListener<RankPlanStudyInfoItem>, View.OnClickListener {

    /**
     * Two distinct ids let the header and list loaders live side by side in one LoaderManager;
     * restarting one id replaces only that loader.
     */
    private static final int RANK_PLAN_STUDY_INFO = genLoaderId();
    private static final int RANK_PLAN_STUDY_LIST = genLoaderId();
    /**
     * Rows requested per page; pageIndex starts at 0 and rises by one after each successful page.
     */
    private static final int PAGE_SIZE = 20;

    @Restore("rank_plan_id")
    private RankPlanItem planItem;

    @BindView(R.id.plv_contents)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_empty_loader)
    ProgressBar progressBar;

    @BindView(R.id.tv_empty_view)
    TextView loadingText;

    @BindView(R.id.vg_empty_container)
    RelativeLayout loadRootView;

    private View headerView;
    private View footerView;
    private RoundedImageView userLogo;

    private LinearLayout examRootView; //考试成绩布局

    private LinearLayout studyRootView;//学习成绩布局

    private TextView userRank;
    private TextView studyRateTip;
    private TextView examRateTip;
    private TextView studyRate;
    private TextView examRate;
    private TextView exceedRate;

    private ImageView ruleView;

    private View line1;
    private View line2;

    private TextView footerText;
    private ProgressBar footerProgressBar;
    private RelativeLayout footerRootView;

    private LinearLayoutManager layoutManager;
    private RankPlanUserStudyIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    /**
     * Stays null until the list loader first delivers; the scroll listener does nothing while it
     * is null.
     */
    private List<RankPlanStudyItem> rankList;
    private RankPlanStudyInfoItem infoItem;

    private int pageIndex = 0;
    /**
     * Taken from the list action's success result and compared against rankList.size() to decide
     * whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Set before a load-more request and cleared in both callbacks, so idle scroll events cannot
     * stack duplicate page requests.
     */
    private boolean isLoadingMore = false;
    private User mCurUser;

    public static RankPlanUserStudyFragment newInstance() {
        return new RankPlanUserStudyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_plan_user_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initUserLocalData(); //获取头部的成绩数据
        initListLocalData(); //获取列表的成绩数据
        remoteUserInfoData(); //远程头部成绩数据
        remoteListData(); //更新远程列表的成绩数据
        initListHeaderView();
        initFooterView();
        initListView();
    }

    private void initListHeaderView() {
        headerView  = mInflater.inflate(R.layout.list_item_rank_plan_user_header, null);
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

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
    }

    /**
     * Runs on every header loader delivery; the avatar is always refreshed, but a negative index
     * means no ranking, so position and rates stay as laid out.
     */
    private void initHeader() {
        mCurUser = UserDao.getCurUser();
        UniversalImageLoaderHelper.showImage(mCurUser.getPicUrl(), userLogo, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        if (infoItem.getIndex() < 0) {
            return;
        }
        // An index of 3 shows as "第 3 名".
        userRank.setText("第 " + infoItem.getIndex() + " 名");

        studyRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getStudyRate())) + "%");
        examRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExamRate())) + "%");
        exceedRate.setText(StringUtil.subZeroAndDot(String.valueOf(infoItem.getExceed())) + "%");

        // Without an exam rate, the exam block, its divider and its tip are hidden and the study
        // tip is re-anchored to the parent's right edge, vertically centred, with a 25-pixel right
        // margin; nothing here restores visibility on a later call.
        if (!planItem.isHaveExamRate()) {
            examRootView.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            examRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.rightMargin = 25;
            studyRateTip.setLayoutParams(layoutParams);
        }

        // Mirror of the case above for a plan without a study rate; when both flags are false both
        // tips end up hidden.
        if (!planItem.isHaveStudyRate()) {
            studyRootView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            studyRateTip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.rightMargin = 25;
            examRateTip.setLayoutParams(layoutParams);
        }
    }

    private void initListView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // The intermediary starts with whatever rankList holds now, null before the list loader's
        // first delivery, and gets rows later through setData in listener.
        intermediary = new RankPlanUserStudyIntermediary(getContext(), rankList, planItem);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (rankList == null) {
                    return;
                }
                // orginalCount counts header and data positions, so orginalCount - 1 is the last
                // of them: with 1 header and 20 rows it is 21, and once position 20 or later is
                // visible at idle with totalCount 45 > 20, the next page is requested.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int orginalCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition >= orginalCount - 1) && !isLoadingMore && totalCount > rankList.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else {
                    // Runs for any other state change too, including non-idle ones, and shows the
                    // no-more footer once the loaded count equals totalCount.
                    if (totalCount == rankList.size()) {
                        showNoMoreView();
                    }
                }
            }

        });
    }

    private void initUserLocalData() {
        // The header loader filters stored items by current user id and project id and delivers to
        // this fragment's onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        BasicDataLoader<RankPlanStudyInfoItem> loader = new BasicDataLoader<>(RankPlanStudyInfoItem.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_STUDY_INFO, null, loader);
    }

    private void initListLocalData() {
        // The list loader filters by project id only and delivers to listener.
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        BasicListLoader<RankPlanStudyItem> loader = new BasicListLoader<>(RankPlanStudyItem.class, listener);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(RANK_PLAN_STUDY_LIST, null, loader);
    }

    private void remoteUserInfoData(){
        // Both callbacks are empty; the header changes only through the header loader's onUpdate.
        postAction(new GetRankPlanUserStudyInfoAction(AuthProvider.INSTANCE.getUserId(), planItem.getPlanId()), new RequestCallback<RankPlanStudyInfoItem>(){

            @Override
            public void onSuccess(RankPlanStudyInfoItem data) {
            }

            @Override
            public void onFail(ErrorType errorType) {
            }
        });
    }

    private void remoteListData() {
        // Shows the full-screen loading view on every call, load-more included; on failure
        // pageIndex is left as is, so the next attempt requests the same page again.
        showLoadingView();
        postAction(new GetRankPlanUserStudyListAction(planItem.getPlanId(), pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                pageIndex++;
                // The Integer result becomes totalCount, the bound the scroll listener compares
                // rankList.size() against.
                totalCount = data;
                hideLoadingView();
                hideFooterLoading();
                isLoadingMore = false;
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoadingView();
                hideFooterLoading();
                isLoadingMore = false;
            }
        });
    }

    /**
     * Receives the list loader's rows; a null result is ignored and keeps the current list.
     */
    private IUpdateListener<List<RankPlanStudyItem>> listener = new IUpdateListener<List<RankPlanStudyItem>>() {
        @Override
        public void onUpdate(List<RankPlanStudyItem> data) {
            if (data == null) {
                return;
            }
            rankList = data;
            //服务返回空，data也要拿一条空的RankPlanStudyItem表示没有成绩
            if (rankList.size() == 0) {
                // The placeholder has userId 0 and is added to the delivered list itself, so the
                // list shows one row instead of none.
                RankPlanStudyItem item = new RankPlanStudyItem();
                item.setUserId(0L);
                rankList.add(item);
            }
            // Hides the empty-state container once any rows, placeholder included, are available.
            loadRootView.setVisibility(View.GONE);
            intermediary.setData(rankList);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void loadMore() {
        showFooterLoading();
        remoteListData();
    }

    private void showFooterLoading() {
        // The footer becomes VISIBLE only when the list overflows the screen; otherwise INVISIBLE
        // keeps its space but hides it.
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

    // 判断列表内容是否超过屏幕，未超过时footer不显示
    private boolean isContentOverScreen() {
        // Counts on-screen rows from the first fully visible one to the last visible one and
        // compares with all rows: with 1 header, 1 footer and totalCount 5, positions 0 to 6 all
        // showing give 6 - 0 + 1 = 7 = 5 + 1 + 1, so false.
        int lastVisible = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return lastVisible != totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
    }

    private void hideFooterLoading() {
        // INVISIBLE rather than GONE keeps the footer's height in the list.
        footerRootView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onUpdate(RankPlanStudyInfoItem data) {
        if (data == null) {
            return;
        }
        infoItem = data;
        initHeader();
    }

    @Override
    public void onClick(View v) {
        // Only the rule icon registers this listener; it opens RankRuleFragment in a
        // ContainerActivity with Config.RANK_RULE_URL_6 passed under "rank_rule_type".
        if (v.getId() == R.id.iv_rank_rule) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("rank_rule_type", Config.RANK_RULE_URL_6);
            ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, bundle);
        }
    }
}
