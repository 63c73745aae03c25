/*
 * Shows the user's own discussions in two tabs over a swipeable pager: page 0 lists posts the user
 * released and page 1 those the user joined. The tab bar and the pager follow each other, so
 * picking a tab moves the pager and a swipe moves the highlighted tab.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseFragment;

/**
 * 我的讨论：“我发表的”和“我参与的”两个标签页
 */
public class MyDiscussFragment extends BaseFragment {

    /**
     * Tab labels; the number of labels is also the pager's page count.
     */
    private static final String[] TITLES = {"我发表的", "我参与的"};

    SimpleHeader mFrgHeader;
    SegmentTabLayout mTlTab;
    ViewPager mMainVp;

    public static MyDiscussFragment newInstance() {
        return new MyDiscussFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_discuss;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mFrgHeader.setCenterText(R.string.my_disscuss);
        mFrgHeader.bindBackAction(getActivity(), R.drawable.ic_header_back);
        // Uses the child fragment manager because the pages live inside this fragment;
        // FragmentPagerAdapter calls getItem only for a page it does not already hold.
        mMainVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 maps to the joined list.
                return MyDiscussListFragment.newInstance(position == 0
                        ? MyDiscussListFragment.MyDiscussType.RELEASE : MyDiscussListFragment.MyDiscussType.JOINED);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        mTlTab.setTabData(TITLES);
        mTlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mMainVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mMainVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTlTab.setCurrentTab(position);
            }
        });
    }
}
