/*
 * Builds a home screen with two parts: a recommendation carousel (ViewPager, dot indicators, and
 * area/title/season labels) and a grid of article types. afterCreate first creates both adapters.
 * It then restarts local loaders filtered by project and user id, and posts remote actions.
 * Recommendation rows come back through onUpdate, while type rows go straight to the grid adapter.
 * mDatas, mPageIndex, mPreviousIndex and mIsChanged are shared by onUpdate, the page-change
 * callbacks and TaggleHandler. The empty view's text doubles as retry state for onClick.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetHomeRecomListAction;
import com.nd.hy.android.educloud.action.GetHomeTypeAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.HomeArticleType;
import com.nd.hy.android.educloud.model.HomeRecommendationItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.HomeTypeGridViewAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeautifulHometownFragment extends BaseFragment implements IUpdateListener<List<HomeRecommendationItem>>,View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Each id comes from its own genLoaderId call, so the two restartLoader calls keep separate
     * loaders instead of replacing one another.
     */
    private static final int GET_RECOMM_ARTICLE_ID = genLoaderId();
    private static final int GET_HOME_TYPE_ID = genLoaderId();
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ll_points)
    LinearLayout mLlPoints;
    @BindView(R.id.tv_title)
    TextView mTvTile;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_cur_season)
    TextView mTvCurSeason;
    @BindView(R.id.rl_image)
    RelativeLayout mRlViewpager;
    @BindView(R.id.gv_home) //等效于 mHomeGridview = (GridView) view.findViewById(R.id.gv_home);
    GridView mHomeGridview;
    /** mHomeTypeAdapter大休息类型的gridView */
    private HomeTypeGridViewAdapter mHomeTypeAdapter;

    private HomeViewPagerAdapter mAdapter;
    private List<HomeArticleType> mTypeDatas;
    /**
     * Zero-based index of the dot that is currently checked; setCurrItem uses it to uncheck the
     * old dot.
     */
    private int mPreviousIndex = 0;
    /** mDatas ViewPager的数据 */
    private List<HomeRecommendationItem> mDatas;
    /**
     * pageIndex (0) and PAGE_SIZE (5) are passed as is to GetHomeRecomListAction and nothing here
     * changes them.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 5;
    /**
     * Filled under the key module_title and shown as the header's centre text.
     */
    @Restore("module_title")
    private String moduleName;

    /**
     * One-based carousel position, kept in 1..mDatas.size() by the wrap logic in TaggleHandler and
     * onPageSelected.
     */
    private int mPageIndex = 1;
    /**
     * Set by onPageSelected and consumed in onPageScrollStateChanged once scrolling is idle, so
     * the repositioning jump happens at most once per selection.
     */
    private boolean mIsChanged = false;
    /**
     * Each message advances the carousel by one page and then queues the next message.
     */
    private TaggleHandler taggletHandler = new TaggleHandler();
    class TaggleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            mPageIndex++;
            // Wraps past the end, e.g. with 3 items, 3 becomes 4, which is greater than 3, so it
            // resets to 1.
            if (mPageIndex > mDatas.size()) {
                mPageIndex = 1;
            } else if (mPageIndex < 1) {
                mPageIndex = mDatas.size();
            }
            mViewPager.setCurrentItem(mPageIndex, false);
            // Rescheduling itself keeps the carousel advancing every 3000 ms.
            taggletHandler.sleep(3000);
        }
        public void sleep(long mil) {
            // Removing pending what=0 messages first keeps at most one tick queued, however often
            // sleep is called.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), mil);
        }
    }

    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;


    public static BeautifulHometownFragment newInstance() {
        return new BeautifulHometownFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beautiful_hometown;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The ViewPager and grid setup must run before the loaders, because initTypeLocalData
        // passes mHomeTypeAdapter as the listener and it is created in initHomeGridview.
        initHeader();
        initViewPager();
        initHomeGridview();
        bindListener();
        initRecommLocalData();
        remoteRcommData();
        initTypeLocalData();
        remoteTypeData();
        initVisitor();
    }
    /**
     * 已登录用户不再视为游客
     */
    protected void initVisitor() {
        if (AuthProvider.INSTANCE.isUserLogin()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
    }

    private void initHeader(){
        mSimpleHeader.setCenterText(moduleName);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        mSimpleHeader.bindRightView(R.drawable.ic_search_white, null, this);
    }
    private void bindListener() {
        mRlEmpty.setOnClickListener(this);
    }
    // ---------------------神圣的分割线 (ViewPager推荐图片相关) ---------------------------------------

    /**
     * 获取本地存储的推荐数据
     */
    private void initRecommLocalData(){
        // Passing this as the listener routes the queried recommendation rows into onUpdate.
        BasicListLoader loader = new BasicListLoader<>(HomeRecommendationItem.class, this);
        //查询语句,通过projectId、userid等，区分数据
        ProviderCriteria criteria = new ProviderCriteria("isRecommend","true").addEq("projectId", Config.APP_ID).addEq("userId", AuthProvider.INSTANCE.getUserId());
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader drops any earlier loader under this id, so calling this again re-runs the
        // query.
        getLoaderManager().restartLoader(GET_RECOMM_ARTICLE_ID, null, loader);
    }

    /**
     * 加载远程的推荐数据
     */
    private void remoteRcommData() {
        final GetHomeRecomListAction getRecomListAction = new GetHomeRecomListAction(1,this.pageIndex,this.PAGE_SIZE);
        // onSuccess does nothing here; only a failure produces visible output, as a message.
        postAction(getRecomListAction, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }
    private void showLoading(){
        // Hides the empty text and shows the progress bar until hideLoading runs.
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }
    /**
     * 延迟0.5秒关闭
     */
    private void hideLoading(){

        // Restores the text after 500 ms. The getActivity check skips view changes if the fragment
        // was detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500);

    }



    // ---------------------神圣的分割线 (ViewPager推荐图片相关结束) ---------------------------------------



    // ---------------------神圣的分割线 (大休闲分类相关) ---------------------------------------
    /**
     * 本地HomeArticleType数据，并更新UI
     */
    private void initTypeLocalData(){
        final ProviderCriteria criteria = new ProviderCriteria("projectId",Config.APP_ID);
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        // The grid adapter is the listener, so type rows update the grid directly; the adapter
        // must be non-null here.
        BasicListLoader loader = new BasicListLoader<>(HomeArticleType.class, mHomeTypeAdapter);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(GET_HOME_TYPE_ID, null, loader);
    }
    /**
     * 远程获取大休闲类型
     */
    private void remoteTypeData(){
        showLoading();
        final GetHomeTypeAction getHomeTypeAction = new GetHomeTypeAction();
        postAction(getHomeTypeAction, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideLoading();

                // Once loading succeeds, the empty view shows "no info", so it only appears if the
                // grid stays empty.
                mTvEmpty.setText(R.string.no_home_info);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_no_info,0,0);
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoading();
                showMessage(errorType.getMessage());
                // Only CONNECTION errors set the retry text. onClick compares against that exact
                // string to decide whether tapping the empty view reloads.
                if(errorType == ErrorTypeEnum.CONNECTION){
                    mTvEmpty.setText(R.string.load_fail_and_retry);

                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_load_fail,0,0);
                }else{
                    mTvEmpty.setText(R.string.no_home_info);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_no_info,0,0);
                }
            }
        });

    }
    // ---------------------神圣的分割线 (大休闲分类相关结束) ---------------------------------------

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mDatas = new ArrayList<>();
        mAdapter = new HomeViewPagerAdapter(mDatas, getActivity());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = mRlViewpager.getLayoutParams();
        params.width = width;
        // Gives the banner a 16:9 ratio with integer division, e.g. width 1080 gives 1080*9/16 =
        // 607.
        params.height = width * 9 / 16;
        mRlViewpager.setLayoutParams(params);
    }
    /**
     * 初始化网格布局
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initHomeGridview() {
        mTypeDatas = new ArrayList<>();
        mHomeTypeAdapter = new HomeTypeGridViewAdapter(getActivity(),mTypeDatas);
        mHomeGridview.setAdapter(mHomeTypeAdapter);
        mHomeGridview.setOnItemClickListener(this);
        // The grid is hidden and mRlEmpty shown while the type adapter has no items.
        mHomeGridview.setEmptyView(mRlEmpty);
    }
    //-----------------viewPager 和 小圆点相关 -------------------------------------
    /**
     * 切换当前的页面
     */
    private void setCurrItem(int index) {
        // Converts the one-based page index to a zero-based list index. With 3 items, an input of
        // 4 becomes 3, which is out of range, so nothing changes.
        index = index - 1;
        if (index < 0 || index > mDatas.size() - 1) {
            return;
        } else {
            ((ImageView) mLlPoints.getChildAt(index)).setImageResource(R.drawable.ic_point_checked);
            // updateLlPoints must already have created one dot per item. Skipping when the index
            // is unchanged avoids unchecking the dot just checked.
            if (index != mPreviousIndex) {
                ((ImageView) mLlPoints.getChildAt(mPreviousIndex)).setImageResource(R.drawable.ic_point_normal);
            }
            mPreviousIndex = index;
            mTvArea.setText(mDatas.get(index).getAreaTitle());
            mTvTile.setText(mDatas.get(index).getTitle());
            if(mDatas.get(index).isCurrentSeason()){
                mTvCurSeason.setVisibility(View.VISIBLE);
            }else{
                mTvCurSeason.setVisibility(View.GONE);
            }
        }
    }
    //-----------------viewPager 和 小圆点相关结束 -------------------------------------
    @Override
    public void onClick(View v) {
        boolean isDoubleClick;
        switch (v.getId()) {
            case R.id.tv_header_left:  //返回健
                // Fast repeated taps are ignored so one gesture cannot trigger back or open search
                // twice.
                isDoubleClick = FastClickUtils.isFastDoubleClick();
                if (isDoubleClick) {
                    return;
                }
                getActivity().onBackPressed();
                break;
            case R.id.tv_header_right: //侧边的搜索键
                isDoubleClick = FastClickUtils.isFastDoubleClick();
                if (isDoubleClick) {
                    return;
                }
                ContainerActivity.start(getActivity(), MenuFragmentTag.HomeSearchFragment, null);
                break;
            case R.id.rl_empty_view:
                // Retries both remote loads only when the empty view is showing the
                // connection-failure text.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteRcommData();
                    remoteTypeData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A single item has no wrapped positions to map, so selection handling stops here.
        if (1 == mDatas.size()) {
            return;
        }
        mIsChanged = true;
        // Maps positions outside 1..size onto the other end, e.g. with 3 items position 4 gives 1
        // and position 0 gives 3.
        if (position > mDatas.size()) {
            mPageIndex = 1;
        } else if (position < 1) {
            mPageIndex = mDatas.size();
        } else {
            mPageIndex = position;
        }
        setCurrItem(mPageIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (1 == mDatas.size()) {
            return;
        }
        // The jump waits for the idle state so the visible swipe finishes first; passing false
        // makes the jump without animation.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            mViewPager.setCurrentItem(mPageIndex, false);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // 到大休闲列表界面
        Bundle bundle = new Bundle();
        // The position indexes the adapter's current list, and the item is passed on as a
        // Serializable under home_type.
        bundle.putSerializable("home_type",(Serializable)mHomeTypeAdapter.getDatas().get(position));
        ContainerActivity.start(getActivity(), MenuFragmentTag.FoodFragment, bundle);
    }


    /**
     * Rebuilds one dot per item with a 10-pixel left margin, all unchecked, then checks the first.
     */
    private void updateLlPoints(int count) {
        mLlPoints.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getActivity());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.leftMargin = 10;
            point.setLayoutParams(linearParams);
            point.setImageResource(R.drawable.ic_point_normal);
            mLlPoints.addView(point);
        }
        // With count 0 there is no child 0 to check.
        if (count != 0) {
            ((ImageView) mLlPoints.getChildAt(0)).setImageResource(R.drawable.ic_point_checked);
        }
    }

    @Override
    public void onUpdate(List<HomeRecommendationItem> item) {
        // A null result is ignored and the carousel keeps showing its current data.
        if(item == null){
            return;
        }
        mDatas = item;
        mViewPager.removeAllViews();
        mLlPoints.removeAllViews();
        mTvArea.setText("");
        mTvTile.setText("");
        // A new adapter is created because the old one was built on the previous list.
        mAdapter = new HomeViewPagerAdapter(mDatas, getActivity());
        mViewPager.setAdapter(mAdapter);
        // With no items the labels stay blank and no dots are created.
        if(mDatas.size() == 0){
            return;
        }
        // Resets shared carousel state so setCurrItem(1) starts from dot 0 and no stale jump is
        // pending.
        mPreviousIndex = 0;
        mPageIndex = 1;
        mIsChanged = false;
        updateLlPoints(mDatas.size());
        setCurrItem(1);
        // With several items the pager starts at position 1, which onPageSelected maps to the
        // first item; a single item uses position 0.
        if(1 != mDatas.size()){
            mViewPager.setCurrentItem(1, false);
        }else {
            mViewPager.setCurrentItem(0);
        }

    }
}
