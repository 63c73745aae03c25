/*
 * Shows the user's points total and a pull-to-refresh list of point records. On creation the
 * cached total is displayed at once, a local loader is started that fills the list from stored
 * records matching the current user and project, and a first page is requested from the server.
 * The server callback only updates the total, the cached total and the loading state; list rows
 * reach the adapter through onUpdate from the loader. Pulling down reloads from page 0, reaching
 * the last row loads the next page while more records exist, and a failed request steps the page
 * index back.
 */
package com.nd.hy.android.educloud.view.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetUserPointAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.UserPointCache;
import com.nd.hy.android.educloud.model.MinePoint;
import com.nd.hy.android.educloud.model.PointItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.MinePointAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * @description:我的积分页面
 */
public class PointsFragment extends BaseFragment implements View.OnClickListener,
        IUpdateListener<List<PointItem>> {

    @BindView(R.id.simple_header)
    SimpleHeader simpleHeader;
    @BindView(R.id.tv_points)
    TextView mTvPoints;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;

    /**
     * Parts of the footer row inflated in bindListView; it shows either a loading message or a
     * no-more-data notice.
     */
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;

    private static final int GET_USER_POINT_ID = genLoaderId();

    private static final int PAGE_SIZE = 20;

    /**
     * Zero-based page sent with each request; set to 0 on pull-down, raised by one for each
     * further page and lowered again if that request fails.
     */
    private int pageIndex = 0;

    /**
     * Total record count reported by the last successful response; compared with the loaded row
     * count to decide whether more pages exist.
     */
    private int totalCount;

    /**
     * True from request start until its callback, so scrolling to the end cannot start a second
     * page request meanwhile.
     */
    private boolean isLoading;

    /**
     * Null until the loader's first onUpdate, so the adapter is built over null and the scroll
     * check treats the list as having nothing more to load.
     */
    private List<PointItem> mDatas;//积分记录

    private MinePointAdapter mAdapter;

    public static PointsFragment newInstance() {
        return new PointsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_point;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views and the adapter are set up before the loader starts, since onUpdate writes into
        // the adapter; the remote request comes last.
        initHeader();
        initPoint();
        initEmptyView();
        initTypeFace();
        bindListView();
        bindListener();
        initLocalData();
        remoteData();
    }

    /**
     * 初始化头部Header
     */
    private void initHeader() {
        simpleHeader.setCenterText(R.string.my_point);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        simpleHeader.bindRightView(R.drawable.ic_point_rule, null, this);
    }

    /**
     * 获取积分
     */
    private void initPoint() {
        // Shows the cached count before any network reply arrives.
        mTvPoints.setText(UserPointCache.getCount() + "");
    }

    /**
     * 初始化空试图
     */
    private void initEmptyView() {
        mTvEmpty.setText(R.string.no_point_info);
    }

    /**
     * 设置字体
     */
    private void initTypeFace() {
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvPoints.setTypeface(typeFace);
    }

    /**
     * 绑定ListView
     */
    private void bindListView() {
        //添加脚布局
        View mLoadFooter = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) mLoadFooter.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) mLoadFooter.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) mLoadFooter.findViewById(R.id.tv_foot_message);
        // The footer is added as a non-selectable item and is counted by getFooterViewsCount in
        // hideFooter.
        mPlvContents.getRefreshableView().addFooterView(mLoadFooter, null, false);
        // Only the pull-down gesture is enabled in this mode, so pages after the first are
        // requested from the scroll listener.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置没有数据
        mPlvContents.setEmptyView(mRlEmpty);
        mAdapter = new MinePointAdapter(getActivity(), mDatas);
        mPlvContents.setAdapter(mAdapter);
    }

    private void bindListener() {
        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                startRefresh();
            }
        });

        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    private void startRefresh() {
        // Date and time of this refresh, abbreviated, shown as the last-updated label before the
        // request goes out.
        String label = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后更新的时间
        mPlvContents.getLoadingLayoutProxy()
                .setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    private void initLocalData() {
        BasicListLoader loader = new BasicListLoader<>(PointItem.class, this);
        // Restricts the loader to records whose userId is the signed-in user and whose projectId
        // is the configured app id.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE
                .getUserId())
                .addEq("projectId", Config.APP_ID);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader replaces any earlier loader with this id, so calling this again starts the
        // query afresh.
        getLoaderManager().restartLoader(GET_USER_POINT_ID, null, loader);
    }

    /**
     * 远程拉取积分数据
     */
    private void remoteData() {
        showLoading();
        isLoading = true;
        // The request asks for PAGE_SIZE records at page pageIndex.
        postAction(new GetUserPointAction(AuthProvider.INSTANCE.getUserId(), PAGE_SIZE, pageIndex),
                new RequestCallback<MinePoint>() {

                    @Override
                    public void onSuccess(MinePoint minePoint) {
                        isLoading = false;
                        hideLoading();
                        if (minePoint != null) {
                            // A null response leaves the totals unchanged but still ends the
                            // loading state.
                            totalCount = minePoint.getTotalCount();
                            //获取用户积分成功后，缓存积分
                            UserPointCache.setCount(minePoint.getTotalPoint());
                            mTvPoints.setText(minePoint.getTotalPoint() + "");
                        }
                        //停用刷新
                        hideFooterLoading();
                        mPlvContents.onRefreshComplete();
                    }

                    @Override
                    public void onFail(ErrorType type) {
                        isLoading = false;
                        // Undoes the increment made for this request. For example, a failed fetch
                        // of page 3 leaves pageIndex at 2, so the next attempt asks for the same
                        // page; page 0 stays at 0.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        hideLoading();
                        hideFooterLoading();
                        mPlvContents.onRefreshComplete();
                        showMessage(type.getMessage());
                    }
                });
    }

    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The empty-view spinner is swapped back to the empty text after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500);
    }

    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading(){
        mFooterView.setVisibility(View.GONE);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 当不滚动时
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 如果滚动到最后一行
                    // The next page is requested only while none is loading and fewer rows are
                    // held than totalCount.
                    if (!isLoading && mDatas != null && mDatas.size() < totalCount) {
                        // Advance to the next page before requesting it; isLoading, set in
                        // remoteData, keeps further idle events from repeating this until the
                        // reply.
                        pageIndex++;
                        showFooterLoading();  //显示加载页面
                        startRefresh();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * 绑定事件
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_header_left:
                getActivity().finish();
                break;
            case R.id.tv_header_right:
                //跳转到积分规则页面
                ContainerActivity.start(getActivity(), MenuFragmentTag.PointRuleFragment, null);
                break;
        }
    }

    @Override
    public void onUpdate(List<PointItem> pointList) {
        // A null result is ignored, keeping the previous rows.
        if(pointList==null){
            return;
        }
        this.mDatas = pointList;
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
        hideFooter();
    }

    private void hideFooter(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the fragment was detached during the 200 ms delay.
                if (getActivity() == null) return;
                //隐藏脚布局
                if (mDatas.size() == totalCount && totalCount != 0) {
                    // With all records loaded, for example totalCount 45 and 45 rows, the footer
                    // stays visible without a spinner and shows no-more-data. With 40 rows, or a
                    // totalCount of 0, the else hides it.
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }

                // Counts visible data rows. For example, positions 0 to 6 visible is 7 items;
                // minus, say, 1 header and 1 footer gives 5. If that equals totalCount, every
                // record fits on screen and the footer is hidden.
                int space = (mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1)
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount());
                // 可见的条目数等于总数时，隐藏脚布局
                if (space == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }
}
