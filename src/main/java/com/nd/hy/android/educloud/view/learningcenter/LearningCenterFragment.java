/*
 * Shows the learning center screen: a header with a back button above a pager holding plan, course
 * and note list tabs, with a page indicator tied to the pager. Once the layout is bound,
 * afterCreate sets up the header first and then the pager. The tab title list is shared by the
 * fragment and its adapter, so the page count follows that list's size. The pager opens on the
 * course tab when the restored plan count is zero, and on the plan tab otherwise.
 */
package com.nd.hy.android.educloud.view.learningcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.learningcenter.course.MyCourseListFragment;
import com.nd.hy.android.educloud.view.learningcenter.note.MyNoteListFragment;
import com.nd.hy.android.educloud.view.learningcenter.plan.MyPlanListFragment;
import com.nd.hy.android.educloud.view.widget.CustomViewPager;
import com.sp.ui.material.widget.AutoExpandPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LearningCenterFragment extends BaseFragment implements View.OnClickListener {

    private PagerAdapter mPagerAdapter;

    @Restore
    private List<String> mTabs = new ArrayList<>();

    @BindView(R.id.simple_header)
    SimpleHeader simpleHeader;
    @BindView(R.id.main_tpi)
    AutoExpandPageIndicator mMainTpi;
    @BindView(R.id.rl_main_tpi)
    RelativeLayout mRlMainTpi;
    @BindView(R.id.main_vp)
    CustomViewPager mMainVp;
    /**
     * Read only when the pager is set up; with the default of 0 the pager opens on the course tab.
     */
    @Restore("plan_size")
    private int planSize;//计划数据大小

    public static Fragment newInstance() {
        return new LearningCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learning_center;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initTopIndicatorAndVP();
    }

    /**
     * 没有计划时 就默认显示 我的课程
     */
    private void initTopIndicatorAndVP() {
        // Clearing first means a restored list or a repeated setup still ends with exactly three
        // titles instead of appended duplicates.
        mTabs.clear();
        mTabs.add(getString(R.string.my_plan));
        mTabs.add(getString(R.string.my_course));
        mTabs.add(getString(R.string.my_note));
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), mTabs);
        mMainVp.setAdapter(mPagerAdapter);
        mMainTpi.setViewPager(mMainVp);
        // Example: planSize 0 selects index 1, my course; planSize 3 selects index 0, my plan.
        mMainVp.setCurrentItem(planSize == 0 ? 1 : 0);
    }


    private void initHeader() {
        simpleHeader.setCenterText(R.string.leaning_center);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot go
        // back twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_header_left:
                // The fragment may already be detached, in which case there is no activity to go
                // back in.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }


    }

    private static class PagerAdapter extends FragmentStatePagerAdapter {

        private final FragmentManager fm;
        private Fragment[] mFragments;
        private List<String> mTabs;

        public PagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            this.fm = fm;
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions must match the order in which initTopIndicatorAndVP adds the titles; any
            // position past 2 yields null.
            switch (position) {
                case 0:
                    return MyPlanListFragment.newInstance();
                case 1:
                    return MyCourseListFragment.newInstance();
                case 2:
                    return MyNoteListFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone whenever notifyDataSetChanged runs, so the
            // pager rebuilds all pages rather than keeping the old ones.
            return POSITION_NONE;
        }
    }
}
