/*
 * Fragment that builds the study-hours ranking tabs from the current project's enabled rank types.
 * It shows one child fragment per tab in a ViewPager, with a SlidingTabLayout as the tab strip.
 * afterCreate first fills rankList and the ordered tabs map, and then creates the pager adapter,
 * which reads both. An empty filtered list posts a "rank_list_empty" event and leaves the pager
 * with no pages. A single tab hides the tab strip.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.exception.EmptyDataException;
import com.nd.hy.android.educloud.model.SubRank;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学时排行tab选项卡对应的fragment
 */
public class RankHoursFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "RankHoursFragment";
    @BindView(R.id.sl_tab) SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_point_container) ViewPager mViewPager;
    // TAB typeId 说明   1:UserRankFragment 2:UserRankInDptFragment 3:DepartmentRankFragment
    private static final int TAB_POSITION_TYPE_ID_1 = 1;
    private static final int TAB_POSITION_TYPE_ID_2 = 2;
    private static final int TAB_POSITION_TYPE_ID_3 = 3;
    private PagerAdapter mAdapter;
    /**
     * LinkedHashMap keeps insertion order. Keys are tab positions 0..n-1 and values are trimmed
     * tab titles.
     */
    private HashMap<Integer, String> tabs = new LinkedHashMap<>();
    private List<SubRank> rankList;

    public RankHoursFragment() {
    }

    public static RankHoursFragment newInstance() {
        RankHoursFragment rankHoursFragment = new RankHoursFragment();

        return rankHoursFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rank_tab_common;
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {
        // Must run before initViewPager, because the PagerAdapter constructor reads rankList and
        // getCount reads tabs.
        getRankList();
        initViewPager();
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        mAdapter = new PagerAdapter(getChildFragmentManager());
        // Sets the offscreen limit to the tab count, so every page stays alive. For example, 3
        // tabs give a limit of 3.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int i) {
        mViewPager.setCurrentItem(i);
    }

    @Override public void onPageScrollStateChanged(int i) {

    }


    /**
     * Fills rankList and tabs from the current project info. If UserService throws
     * EmptyDataException, rankList stays null and tabs stays empty.
     */
    private void getRankList() {
        try {
            rankList = filterRankList(UserService.getCurProjectInfo().getRankList());
            // An empty list returns before any tab is added, so the pager later reports zero
            // pages.
            if (rankList.size() == 0) {
                EventBus.postEvent("rank_list_empty");
                return;
            }
            if (rankList.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < rankList.size(); i++) {
                tabs.put(i, rankList.get(i).getName().trim());
            }
        } catch (EmptyDataException e) {
            Ln.d("RankFragment", "projectInfo is empty");
        }
    }


    /**
     * Keeps only entries whose isEnable() is true, in their original order, so tab i and fragment
     * i refer to the same SubRank.
     */
    private List<SubRank> filterRankList(List<SubRank> fullRankList) {
        List<SubRank> filterList = new ArrayList<>();
        for (SubRank sub : fullRankList) {
            if (sub.isEnable()) {
                filterList.add(sub);
            }
        }
        return filterList;
    }

    /**
     * viewPager 适配器
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        List<BaseFragment> mContainerFragments = new ArrayList<>();
        BaseFragment fragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // 项目信息为空时 rankList 未赋值
            if (rankList == null) {
                return;
            }
            // Adds one fragment per SubRank in list order, matching the tab keys 0..n-1.
            for (SubRank s : rankList) {
                if (s.getTypeId() == TAB_POSITION_TYPE_ID_1) {
                    fragment = UserRankFragment.newInstance();
                } else if (s.getTypeId() == TAB_POSITION_TYPE_ID_2) {
                    fragment = UserRankInDptFragment.newInstance();
                } else if (s.getTypeId() == TAB_POSITION_TYPE_ID_3) {
                    fragment = DepartmentRankFragment.newInstance();
                }
                mContainerFragments.add(fragment);
            }
        }

        @Override public Fragment getItem(int i) {
            return mContainerFragments.get(i);
        }

        @Override public int getCount() {
            // The page count comes from tabs, not mContainerFragments. Both have one entry per
            // SubRank when rankList was loaded.
            return tabs.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabs != null ? tabs.get(position) : null;
        }
    }
}
