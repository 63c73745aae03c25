/*
 * A screen with a header and a tabbed pager of the sub-catalogs of the catalog type currently held
 * by CatalogTypeProvider. afterCreate sets up the header, builds the adapter over mTabs, and then
 * runs onCataLogTypeChanged. That same method also runs on the "catalog_type_changed" event. It
 * refreshes indicator visibility and the header title, rebuilds the tab list and hands it to the
 * adapter. The adapter reuses CommonCatalogSubFragment instances already held by the child
 * fragment manager when their tab data equals a tab.
 */
package com.nd.hy.android.educloud.view.theory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.CatalogType;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.view.theory.catalogtype.CatalogTypeProvider;
import com.nd.hy.android.educloud.view.theory.catalogtype.TabClassify;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.CustomViewPager;
import com.sp.ui.material.app.ThemeManager;
import com.sp.ui.material.widget.AutoExpandPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型分类
 */

public class TheoryFragment extends RxBaseFragment {
    public static final String TAG = "TheoryFragment";

    public static TheoryFragment newInstance() {
        return new TheoryFragment();
    }

    @BindView(R.id.main_tpi)
    AutoExpandPageIndicator mMainTpi;
    @BindView(R.id.main_vp)
    CustomViewPager mMainVp;

    @Restore
    private List<TabClassify> mTabs = new ArrayList<>();

    @BindView(R.id.tv_header_left)
    TextView mTvHeaderLeft;
    @BindView(R.id.tv_header_center)
    TextView mTvHeaderCenter;
    @BindView(R.id.tv_header_right)
    TextView mTvHeaderRight;
    @BindView(R.id.rl_header)
    RelativeLayout mRlHeader;

    private PagerAdapter mPagerAdapter;

    @Restore
    private CatalogType currCatalogType;
    @BindView(R.id.rl_main_tpi)
    RelativeLayout mRlMainTpi;

    @Restore
    private int mLmbCurrentState;


    /**
     * Must run before the rest of onCataLogTypeChanged, because it loads currCatalogType, which
     * supplies the title and tabs; the indicator row is hidden when the catalog has null or zero
     * sub-types.
     */
    private void updateIndicatorVisibility() {
        currCatalogType = CatalogTypeProvider.INSTANCE.getCurrCatalogType();
        if (currCatalogType.getTypes() == null || currCatalogType.getTypes().size() == 0) {
            mRlMainTpi.setVisibility(View.GONE);
            return;
        }
        mRlMainTpi.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "catalog_type_changed")
    private void onCataLogTypeChanged() {
        updateIndicatorVisibility();
        //刷新头部
        mTvHeaderCenter.setText(currCatalogType.getTitle());
        mTabs = genTabsFromCurrCatalog(currCatalogType);
        // A single tab, such as a catalog without recommendation and without sub-types, hides the
        // strip itself.
        if (1 == mTabs.size()) {
            mMainTpi.setVisibility(View.GONE);
        } else {
            mMainTpi.setVisibility(View.VISIBLE);
        }
        // setData runs before notify so the adapter's fragment array matches the new tabs before
        // the ViewPager asks for the count.
        mPagerAdapter.setData(mTabs);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        iniHeader();
        initTopIndicatorAndVP();
        // Fills the first layout without waiting for an event; it needs mPagerAdapter, so
        // initTopIndicatorAndVP must come first.
        onCataLogTypeChanged();
        mMainVp.setCurrentItem(0);
    }


    private void initTopIndicatorAndVP() {

        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), mTabs);
        mMainVp.setAdapter(mPagerAdapter);
        mMainTpi.setViewPager(mMainVp);
    }

    private List<TabClassify> mockTab() {
        List<TabClassify> tabs = new ArrayList<>();
        String[] classifies = {"调查研究", "国家治理", "学术前沿"};
        for (int i = 0; i < classifies.length; i++) {
            tabs.add(new TabClassify("A", classifies[i]));
        }
        return tabs;
    }

    /**
     * For null it returns an empty list; with no recommendation and no sub-types it returns one
     * tab for the catalog itself. Otherwise it returns an optional leading recommend tab, then one
     * tab per sub-type. For example, recommendation with 3 sub-types gives 4 tabs, and
     * recommendation with no sub-types gives an empty list.
     */
    private List<TabClassify> genTabsFromCurrCatalog(CatalogType currCatalog) {
        List<TabClassify> data = new ArrayList<>();
        data.clear();
        if (currCatalog == null) {
            return data;
        }
        //没有二级目录
        if (currCatalog != null && !currCatalog.isHasRecommend() && (currCatalog.getTypes() == null || currCatalog.getTypes().size() == 0)) {
            TabClassify classify = new TabClassify(currCatalog.getClassifyId(), currCatalog.getTitle());
            classify.setHasRecommend(false);
            data.add(classify);
            return data;
        }

        // The recommend tab is added only when there is more than one sub-type, so recommendation
        // with 1 sub-type yields just that one tab.
        if ((currCatalog.getTypes() != null && currCatalog.getTypes().size() > 1 && currCatalog.isHasRecommend())) {
            //添加一个"推荐"到topindicator
            TabClassify recommendClassify = new TabClassify(currCatalog.getClassifyId(), getContext().getString(R.string.string_recommend));
            recommendClassify.setSecondClassify(getContext().getString(R.string.string_recommend));
            // Second-level id 0 marks the recommend tab.
            recommendClassify.setSecondClassifyId(0);
            recommendClassify.setHasRecommend(true);
            data.add(recommendClassify);
        }
        if (currCatalog.getTypes() != null) {
            //有二级目录添加二级目录
            for (int i = 0; i < currCatalog.getTypes().size(); i++) {
                TabClassify classify = new TabClassify(currCatalog.getClassifyId(), currCatalog.getTitle(), currCatalog.getTypes().get(i).getClassifyId(), currCatalog.getTypes().get(i).getTitle());
                data.add(classify);
            }
        }

        return data;
    }

    private void iniHeader() {
        // A placeholder shown until onCataLogTypeChanged sets the catalog title.
        mTvHeaderCenter.setText("--");
        mTvHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_theory;
    }


    /**
     * Static nested, so it holds no reference to the fragment; all its state comes from the
     * FragmentManager and tab list passed in.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter implements ThemeManager.OnThemeChangedListener {
        private final FragmentManager fm;

        private Fragment[] mFragments;
        private List<TabClassify> mTabs;

        public PagerAdapter(FragmentManager fm, List<TabClassify> tabClassifyList) {
            super(fm);
            this.fm = fm;
            // A failed theme registration is only logged, and the adapter still works without
            // theme refreshes.
            try {
                ThemeManager.getInstance().registerOnThemeChangedListener(this);
            } catch (Exception e) {
                Ln.e(e.getMessage());
            }
            this.mTabs = tabClassifyList;
            findUsedSameFragments(this.mTabs);
        }

        /**
         * Sizes the array to the tab list, then fills only the slots whose tab equals an existing
         * fragment's tab data; other slots stay null, and any exception stops the scan early.
         */
        private void findUsedSameFragments(List<TabClassify> tabClassifyList) {
            mFragments = new Fragment[tabClassifyList.size()];
            List<Fragment> list = fm.getFragments();
            if (list == null) return;
            try {
                for (Fragment fragment : list) {
                    if (fragment instanceof CommonCatalogSubFragment) {
                        TabClassify classify = ((CommonCatalogSubFragment) fragment).getTabClassifyData();
                        if (classify == null) continue;
                        setFragment(classify, fragment);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

        public void setData(List<TabClassify> tabClassifyList) {
            mTabs = tabClassifyList;
            findUsedSameFragments(tabClassifyList);
        }

        /**
         * Every tab equal to classify gets this fragment, and mTabs and mFragments share indices
         * because setData assigns mTabs before calling the finder.
         */
        private void setFragment(TabClassify classify, Fragment fragment) {
            int index = 0;
            for (TabClassify tab : mTabs) {
                if (tab.equals(classify)) {
                    mFragments[index] = fragment;
                }
                index++;
            }
        }

        @Override
        public Fragment getItem(int position) {

            // Reuses a surviving fragment when one was matched and otherwise creates a new one for
            // that tab.
            if ((mFragments[position]) == null) {
                return CommonCatalogSubFragment.newInstance(mTabs.get(position));
            } else {
                return mFragments[position];
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every data change, including theme changes, rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Shortens the title through StringUtil with 16 and "..."; if that throws, the
                // full second-level name is used.
                return StringUtil.getLimitLengthString(mTabs.get(position).getSecondClassify(), 16, "...");
            } catch (Exception e) {
                e.printStackTrace();
                return mTabs.get(position).getSecondClassify();
            }
        }

        @Override
        public void onThemeChanged(ThemeManager.OnThemeChangedEvent event) {
            this.notifyDataSetChanged();
        }
    }
}
