/*
 * Hosts two ranking tabs in a ViewPager driven by a TabPageIndicator: a plan ranking page and a
 * study-hours ranking page. afterCreate wires the back arrow, builds the ordered tab-title map,
 * clears the visitor flag for a logged-in user, then creates the pager adapter, whose constructor
 * creates both child fragments. The page count comes from the tabs map while the pages come from
 * mContainerFragments, so the two must stay the same length and order. A "rank_list_empty" event
 * replaces the tabs and pager with a plain title and an empty message.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.SubRank;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 排名
 */
public class RankFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = "RankFragment";

    /**
     * Tab positions serve both as keys in tabs and as indices into mContainerFragments.
     */
    private static final int TAB_POSITION_RANK_PLAN = 0;

    private static final int TAB_POSITION_RANK_STUDY = 1;

    @BindView(R.id.arrow_icon)
    TextView backIcon;

    @BindView(R.id.tpi_indicator)
    TabPageIndicator mViewPagerIndicator;

    @BindView(R.id.vp_point_container)
    ViewPager mVpPointContainer;

    @BindView(R.id.tv_title)
    TextView titleText;

    @BindView(R.id.tv_empty)
    TextView emptyView;

    /**
     * Filled only by the PagerAdapter constructor, with each index matching a tab position.
     * getItem returns these same instances rather than new ones.
     */
    private List<BaseFragment> mContainerFragments = new ArrayList<>();

    private PagerAdapter mAdapter;

    private HashMap<Integer, String> tabs;

    private List<SubRank> mDatas = new ArrayList<>();

    @Restore("study_plan_item")
    private Plan planItem;

    @Restore("module_title")
    private String moduleName;

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initContentView();
        resetAuthProvider();
        initViewPager();
    }

    protected void resetAuthProvider() {
        // Only a logged-in user has the visitor flag cleared; otherwise the flag is left
        // unchanged.
        if (AuthProvider.INSTANCE.isUserLogin()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
    }

    private void initHeader() {
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }

        });
    }

    private void initContentView() {
        // The empty text stays hidden until the rank_list_empty event shows it.
        emptyView.setVisibility(View.GONE);
        tabs = new LinkedHashMap<>();
        tabs.put(TAB_POSITION_RANK_PLAN, getResources().getString(R.string.rank_plan_title));
        tabs.put(TAB_POSITION_RANK_STUDY, getResources().getString(R.string.rank_hours_title));
    }

    private void initViewPager() {
        mAdapter = new PagerAdapter(getChildFragmentManager());
        // The limit is larger than the two pages, so both pages stay in memory once created.
        mVpPointContainer.setOffscreenPageLimit(3);
        mVpPointContainer.setAdapter(mAdapter);
        mViewPagerIndicator.setViewPager(mVpPointContainer);
        mViewPagerIndicator.setOnPageChangeListener(this);
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        BaseFragment fragment = RankPlanFragment.newInstance();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // A set planItem is passed to the plan page as its "study_plan_item" argument.
            if (planItem != null) {
                Bundle args = new Bundle();
                args.putSerializable("study_plan_item", planItem);
                fragment.setArguments(args);
            }
            mContainerFragments.add(fragment);
            mContainerFragments.add(RankHoursFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return mContainerFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from tabs, which holds two titles, matching the two fragments added
            // in the constructor.
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs != null ? tabs.get(position) : null;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Moves the pager to the selected tab; any other position is ignored.
        switch (position) {
            case TAB_POSITION_RANK_PLAN:
                mVpPointContainer.setCurrentItem(TAB_POSITION_RANK_PLAN);
                break;
            case TAB_POSITION_RANK_STUDY:
                mVpPointContainer.setCurrentItem(TAB_POSITION_RANK_STUDY);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_list_rank;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tv_header_right is handled; it opens the rule page with no arguments.
            case R.id.tv_header_right:
                ContainerActivity.start(getActivity(), MenuFragmentTag.RankRuleFragment, null);
                break;
        }
    }

    /**
     * Runs on the "rank_list_empty" event and swaps the tab UI for the rank title and the empty
     * message.
     */
    @ReceiveEvents(name = "rank_list_empty")
    private void hideTab() {
        mViewPagerIndicator.setVisibility(View.GONE);
        mVpPointContainer.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.rank_title));
        emptyView.setVisibility(View.VISIBLE);
    }

}
