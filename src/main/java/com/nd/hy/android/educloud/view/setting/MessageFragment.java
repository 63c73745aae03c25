/*
 * Shows a screen with a header and two swipeable tabs, where each tab is a child fragment and a
 * tab indicator is attached to the pager. afterCreate runs in a fixed order: header, then the
 * tab-title map, then the pager. This order matters because the adapter's getCount and the
 * offscreen limit both read mTabs, which must already be filled. The adapter holds the two child
 * fragments in a list whose indexes match the tab position constants, and the indicator passes
 * page changes on to this fragment.
 */
package com.nd.hy.android.educloud.view.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private static final int TAB_POSITION_SYSTEM_MSG = 0;
    private static final int TAB_POSITION_NOTICE_MSG = 1;
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.tpi_indicator)
    TabPageIndicator mTpiIndicator;
    @BindView(R.id.vp_point_container)
    ViewPager mVpPointContainer;
    private HashMap<Integer, String> mTabs;
    private PagerAdapter mAdapter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_list_common;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initContentView();
        initViewPager();
        AuthProvider.INSTANCE.setVisitor(false);
    }

    private void initHeader(){
        mSimpleHeader.setCenterText(getResources().getString(R.string.mine_train_remind));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back,  null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive after the fragment is detached, when getActivity is
                // null, and quick repeated taps as judged by FastClickUtils.
                if (getActivity() == null || FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });
    }

    private void initContentView(){
        // LinkedHashMap keeps insertion order. The keys are tab positions, so key 0 holds the
        // first tab's title.
        mTabs = new LinkedHashMap<>();
        mTabs.put(TAB_POSITION_SYSTEM_MSG, getResources().getString(R.string.system_msg));
        mTabs.put(TAB_POSITION_NOTICE_MSG, getResources().getString(R.string.system_notice));
    }

    private void initViewPager(){
        mAdapter = new PagerAdapter(getChildFragmentManager());
        mVpPointContainer.setAdapter(mAdapter);
        // With two tabs the limit is 2, so both pages are kept alive while the other one is shown.
        mVpPointContainer.setOffscreenPageLimit(mTabs.size());
        mTpiIndicator.setViewPager(mVpPointContainer);
        mTpiIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the pager to the position that was just reported. Any position other than the two
        // tab constants falls to default and is left alone.
        switch (position) {
            case TAB_POSITION_SYSTEM_MSG:
                mVpPointContainer.setCurrentItem(TAB_POSITION_SYSTEM_MSG);
                break;
            case TAB_POSITION_NOTICE_MSG:
                mVpPointContainer.setCurrentItem(TAB_POSITION_NOTICE_MSG);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled once per adapter. Index 0 must stay the system message page and index 1 the
         * notice page, so that they match the titles in mTabs.
         */
        List<BaseFragment> fragmentList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentList.add(SystemMsgFragment.newInstance());
            fragmentList.add(SystemNoticeFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from mTabs, not fragmentList, so both must hold the same number of
            // entries. If mTabs held more, getItem would read past the end of the list.
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For a position with no entry, mTabs.get also returns null, so no title is shown.
            if (mTabs != null) {
                return mTabs.get(position);
            }
            return null;
        }
    }
}
