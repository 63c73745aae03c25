/*
 * Shows the plan ranking screen: a selectable training plan above a tabbed pager, with one child
 * ranking page for each enabled ranking type. afterCreate first builds the tab titles from the
 * current project's enabled rankings, then starts a local loader for the user's RankPlanItem rows
 * and posts a remote fetch action. Each loader result arrives in onUpdate, which picks the current
 * plan, switches between the content and the empty view, and rebuilds the pager. Choosing another
 * plan through the rank_plan_item event rebuilds the pager again. The pager adapter reads
 * rankList, tabs and planItem when it is built, so these must be set before initViewPager runs.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetRankPlanListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.EmptyDataException;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.SubRank;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 排行榜之开班排行榜
 */
public class RankPlanFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IUpdateListener<List<RankPlanItem>>, View.OnClickListener {

    public static final String TAG = "RankPlanFragment";
    private static final int TAB_POSITION_TYPE_ID_1 = 1;
    private static final int TAB_POSITION_TYPE_ID_2 = 2;
    private static final int TAB_POSITION_TYPE_ID_3 = 3;
    /**
     * Loader ID used to restart the local plan query.
     */
    private static final int RANK_PLAN_LIST = genLoaderId();
    /**
     * Tab titles keyed by tab position, kept in insertion order; its size is the pager's page
     * count.
     */
    private HashMap<Integer, String> tabs = new LinkedHashMap<>();

    /**
     * Whether the plan drop-down list is currently shown; the arrow toggles it, and picking a plan
     * resets it.
     */
    private boolean isOpen = false;
    /**
     * Last selected page, reapplied when the pager is rebuilt so that a plan change keeps the same
     * tab.
     */
    private int pageIndex = 0;
    /**
     * Filled through the Restore annotation under the key study_plan_item; when it is present,
     * onUpdate tries to preselect the plan with the same ID.
     */
    @Restore("study_plan_item")
    private Plan studyPlanItem;

    /**
     * Plan currently shown, passed to every child page.
     */
    private RankPlanItem planItem;

    @BindView(R.id.rl_plan_list)
    RelativeLayout planView;

    @BindView(R.id.tv_plan_name)
    TextView planName;

    @BindView(R.id.iv_arrow)
    ImageView planArrow;

    @BindView(R.id.plv_contents)
    RecyclerView planListView;

    @BindView(R.id.rl_list_view)
    RelativeLayout listView;

    @BindView(R.id.sl_tab)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.vp_point_container)
    ViewPager mViewPager;

    private PagerAdapter mAdapter;

    @BindView(R.id.ll_empty_view)
    LinearLayout emptyRootView;
    TextView emptyText;
    View emptyView;

    @BindView(R.id.rl_list_root_view)
    RelativeLayout rootView;

    /**
     * Latest plans from the loader, listed in the drop-down.
     */
    private List<RankPlanItem> rankPlanItemList;
    /**
     * Enabled ranking types, with one tab and one child page for each entry.
     */
    private List<SubRank> rankList = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private RankPlanListAdapter planAdapter;

    public static RankPlanFragment newInstance() {
        return new RankPlanFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_tab_common;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //获取可用的排行榜列表
        getRankList();
        // getRankList runs before the loader starts, so tabs and rankList are ready when onUpdate
        // builds the pager.
        initLocalData();
        remoteData();
    }

    /**
     * 初始化开班排行榜选择列表
     */
    private void initListView() {

        // Each arrow click flips the drop-down between shown, with the arrow pointing up, and
        // hidden, with the arrow pointing down.
        if (!isOpen) {
            listView.setVisibility(View.VISIBLE);
            planArrow.setImageResource(R.drawable.ic_arrow_up);
            isOpen = true;
        } else {
            listView.setVisibility(View.GONE);
            planArrow.setImageResource(R.drawable.ic_arrow_down);
            isOpen = false;
        }

        // The listener consumes every touch on the drop-down area, so touches do not reach the
        // views beneath it.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A new layout manager and adapter are created on each toggle and given the latest plan
        // list.
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        planAdapter = new RankPlanListAdapter(rankPlanItemList);
        planListView.setAdapter(planAdapter);
        planListView.setLayoutManager(layoutManager);

        planAdapter.setData(rankPlanItemList);
    }

    private void addEmptyView() {
        // Removes the previously inflated empty view so that repeated calls leave only one.
        if (emptyView != null) {
            emptyRootView.removeView(emptyView);
        }
        // Inflated without a parent, then added to emptyRootView by hand below.
        emptyView = mInflater.inflate(R.layout.include_empty_view, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("暂无排行信息");
        emptyRootView.setVisibility(View.VISIBLE);
        emptyRootView.addView(emptyView);
    }

    private void initViewPager() {
        mAdapter = new PagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the tab count, so every ranking page stays alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(this);
        // Reopens the last selected tab on the new adapter.
        mViewPager.setCurrentItem(pageIndex);
    }

    /**
     * 初始化加载本地RankPlan数据信息
     */
    private void initLocalData() {

        // Selects the stored plans of the current user within this app's project.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);

        BasicListLoader loader = new BasicListLoader<>(RankPlanItem.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader replaces any earlier query under the same ID, and its results arrive in
        // onUpdate.
        getLoaderManager().restartLoader(RANK_PLAN_LIST, null, loader);
    }

    //获取最新的rankPlan数据
    private void remoteData() {
        // Both callbacks ignore the result; this call only triggers the fetch.
        postAction(new GetRankPlanListAction(), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that initViewPager can reopen the same page after a rebuild.
        this.pageIndex = position;
        mViewPager.setCurrentItem(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void getRankList() {

        try {
            // Only enabled rankings are kept, and their order sets the tab order.
            rankList = filterRankList(UserService.getCurProjectInfo().getRankList());

            // With no ranking, a rank_list_empty event is posted and tabs stays empty.
            if (rankList.size() == 0) {
                EventBus.postEvent("rank_list_empty");
                return;
            }

            // A single ranking needs no tab strip.
            if (rankList.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
            }

            for (int i = 0; i < rankList.size(); i++) {
                // Key i is the ranking's position in rankList, which matches the page order of the
                // pager adapter.
                tabs.put(i, rankList.get(i).getName().trim());
            }

        } catch (EmptyDataException e) {
            // When project info is missing, rankList and tabs keep their earlier contents, which
            // are empty on the first run.
            Ln.d("RankFragment", "projectInfo is empty");
        }

    }

    /**
     * Returns a new list of the enabled entries in input order, leaving the input list as it was.
     */
    private List<SubRank> filterRankList(List<SubRank> rankList) {
        List<SubRank> newList = new ArrayList<>();

        //过滤掉不可用的榜单
        for (SubRank subRank : rankList) {
            if (subRank.isEnable()) {
                newList.add(subRank);
            }
        }
        return newList;
    }

    @Override
    public void onUpdate(List<RankPlanItem> planItemList) {

        // A null result leaves the screen untouched.
        if (planItemList == null) {
            return;
        }

        this.rankPlanItemList = planItemList;

        //设置默认开班计划
        RankPlanItem restoredItem = null;
        if (studyPlanItem != null) {
            // The restored plan is matched by planId. If none matches, the first plan is used.
            for (int i = 0; i < rankPlanItemList.size(); i++) {
                // For example, if studyPlanItem has planId 7 and the third loaded plan has planId
                // 7, that plan becomes current; with no match, the first plan is used.
                if (rankPlanItemList.get(i).getPlanId() == studyPlanItem.getPlanId()) {
                    restoredItem = rankPlanItemList.get(i);
                    break;
                }
            }
        }
        if (restoredItem != null) {
            planItem = restoredItem;
            // The title comes from the restored plan, not from the matched list entry.
            planName.setText(studyPlanItem.getTitle());
        } else if (planItemList.size() > 0) {
            planItem = planItemList.get(0);
            planName.setText(planItem.getTitle());
        }

        // An empty plan list hides the plan header, the tabs and the content and shows the empty
        // view, while planItem keeps any earlier value.
        if (rankPlanItemList.size() != 0) {
            planView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            // The tab strip is shown again unless there is exactly one ranking, which matches the
            // rule in getRankList.
            mTabLayout.setVisibility(rankList.size() == 1 ? View.GONE : View.VISIBLE);
            emptyRootView.setVisibility(View.GONE);

            planArrow.setOnClickListener(this);
            // The pager is built after planItem is set, because the adapter copies planItem into
            // the page arguments.
            initViewPager();
        } else {
            mTabLayout.setVisibility(View.GONE);
            planView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            addEmptyView();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the arrow registers this listener; a click toggles the plan list.
            case R.id.iv_arrow:
                initListView();
                break;
        }
    }

    /**
     * Handles the rank_plan_item event: it makes the given plan current, closes the drop-down and
     * rebuilds the pager so every page receives the new plan.
     */
    @ReceiveEvents(name = "rank_plan_item")
    private void changePlanId(RankPlanItem planItem) {
        this.planItem = planItem;
        planName.setText(planItem.getTitle());

        isOpen = false;
        listView.setVisibility(View.GONE);
        planArrow.setImageResource(R.drawable.ic_arrow_down);
        initViewPager();
    }

    /**
     * Builds one child page for each ranking at construction and picks the page class by type ID:
     * 1 for user study, 2 for intra, 3 for department. All pages share one Bundle that holds
     * planItem under rank_plan_id.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        List<BaseFragment> mContainerFragments = new ArrayList<>();
        BaseFragment fragment;

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            //设置开班排行榜id
            Bundle bundle = new Bundle();
            // planItem is read at this point, so a later plan change needs a new adapter.
            bundle.putSerializable("rank_plan_id", planItem);

            for (SubRank rank : rankList) {
                if (rank.getTypeId() == TAB_POSITION_TYPE_ID_1) {
                    fragment = RankPlanUserStudyFragment.newInstance();
                } else if (rank.getTypeId() == TAB_POSITION_TYPE_ID_2) {
                    fragment = RankPlanIntraFragment.newInstance();
                } else if (rank.getTypeId() == TAB_POSITION_TYPE_ID_3) {
                    fragment = RankPlanDepartmentFragment.newInstance();
                }

                fragment.setArguments(bundle);
                mContainerFragments.add(fragment);
            }

        }

        @Override
        public Fragment getItem(int position) {
            return mContainerFragments.get(position);
        }

        @Override
        public int getCount() {
            // tabs and mContainerFragments are both built from rankList, so their sizes are equal.
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs != null) {
                // Titles are looked up by position, which are the keys set in getRankList.
                return tabs.get(position);
            }
            return null;
        }

    }


}
