/*
 * Shows a paged list of home articles of one type, filtered by area, with a drop-down for picking
 * the area. afterCreate starts two database loaders and two network actions. The article loader
 * feeds onUpdate, which is the only place the adapter gets rows. remoteData records only the total
 * count and resets the loading and empty views. The area loader fills mAreaListNew, which the
 * select button needs before it can open the area pop-up. pageIndex, areaId and totalCount are
 * shared by pull-down, scroll paging and refreshData.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetHomeAreaListNewAction;
import com.nd.hy.android.educloud.action.GetHomeArticleListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.HomeAreaNew;
import com.nd.hy.android.educloud.model.HomeArticleListItem;
import com.nd.hy.android.educloud.model.HomeArticleType;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.HomeArticleListAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.HomeArticleDetailActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class HomeAriticleListFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<HomeArticleListItem>> {

    /**
     * Each loader passed to restartLoader needs its own id, so every id comes from a separate
     * genLoaderId call.
     */
    private static final int GET_HOME_ARTICLE_LIST_ID = genLoaderId();

    private static final int GET_HOME_AREA_TYPE_ID = genLoaderId();

    private static final int GET_HOME_AREA_TYPE_NEW_ID = genLoaderId();

    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;

    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;

    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_select)
    TextView mTvSelect;

    @BindView(R.id.pb_progressbar)
    ProgressBar mPbProgressbar;

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    /**
     * Footer row below the list; it shows a loading text while the next page loads and the
     * no-more-data text once everything is loaded.
     */
    private RelativeLayout mFooterView;

    private ProgressBar mLoading;

    private  TextView mFootContent;

    /**
     * Rows on screen; replaced as a whole by each onUpdate from the article loader.
     */
    private List<HomeArticleListItem> mDatas;

    /**
     * Server total from the last successful request; compared with mDatas.size() to decide whether
     * more pages exist.
     */
    private int totalCount;

    private BaseVHListAdapter<HomeArticleListItem> mAdapter;

    private HomeArticleType homeType;

    /**
     * Area filter used by both the server request and the local query; stays 0 until refreshData
     * sets another area.
     */
    private int areaId = 0;

    /**
     * Passed unchanged to the article request; nothing here changes it from -1.
     */
    private int recomFilter = -1;

    /**
     * Zero-based page for the next request. Pull-down and refreshData reset it to 0, and scrolling
     * to the end raises it; each page holds PAGE_SIZE rows.
     */
    private int pageIndex = 0;

    private int PAGE_SIZE = 20;

    /**
     * Built by initPopWindow once area data exists, then reused for every later drop-down.
     */
    private HomeAreaCatePopWindow popWindow = null;

    /**
     * First-level area items from the stored HomeAreaNew record; null until that loader reports
     * non-empty data.
     */
    private List<HomeAreaNew.ItemsBean> mAreaListNew = null;

    public static HomeAriticleListFragment newInstance() {
        return new HomeAriticleListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food;
    }

    /**
     * Views and listeners are set up before any data call, so callbacks find them ready.
     * initHeader must run first because initLocalData and remoteData read homeType.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initEmptyView();
        bindListview();
        bindListener();
        initLocalData();
        remoteData();
        initLocalTypeNew();
        remoteTypeData();
    }

    private void initHeader() {
        // The launching intent must carry a HomeArticleType under home_type, since every query and
        // request later reads its type id.
        homeType = (HomeArticleType) getActivity().getIntent().getSerializableExtra("home_type");
        mTvTitle.setText(homeType.getTitle());
        mTvCancel.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
    }

    private void initPopWindow() {
        // No window is made until area data exists, and once made it is kept.
        if (popWindow == null && mAreaListNew != null) {
            popWindow = new HomeAreaCatePopWindow(this, mAreaListNew);
        }
    }

    private void initEmptyView() {
        mTvEmpty.setText(R.string.no_home_info);
    }

    private void bindListview() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) view.findViewById(R.id.tv_foot_message);
        // Passing false for isSelectable keeps taps on the footer from reaching the item click
        // listener.
        mPlvContents.getRefreshableView().addFooterView(view, null, false);
        // Only pull-down is active, so later pages are requested by the scroll listener.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mRlEmpty);
        mAdapter = new HomeArticleListAdapter(getActivity(), mDatas);
        mPlvContents.setAdapter(mAdapter);
    }

    private void bindListener() {
        mRlEmpty.setOnClickListener(this);
        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 0 and requests again.
                pageIndex = 0;
                startRefresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++pageIndex;
                startRefresh();
            }
        });

        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position counts the pull-to-refresh header row
                bundle.putInt("article_id", mDatas.get(position - 1).getArticleId());
                HomeArticleDetailActivity.start(getActivity(), MenuFragmentTag.HomeArticleDetailFragment, bundle);
            }
        });
        mPlvContents.setOnScrollListener(mOnScrollListener);
        mTvSearch.setOnClickListener(this);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs when scrolling stops with the last adapter row, the footer, in view. pageIndex
            // advances first, and a request is sent only while mDatas holds fewer rows than
            // totalCount. For example, 20 loaded of 45 asks for page 1 when pageIndex was 0.
            if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                ++pageIndex;
                if (mDatas.size() < totalCount) {
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The 500 ms delay keeps the spinner up briefly. The activity check skips the view changes
        // if the fragment was detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
                return;
            }
        }, 500);
    }

    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    private void startRefresh() {
        // Labels the pull-to-refresh header with the current date and time as its last-updated
        // text before the request goes out.
        String update = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + update);
        remoteData();
    }

    private void remoteData() {
        showLoading();
        // Remembers the page this request was for, so a failure steps pageIndex back only if no
        // later paging has moved it since.
        final int requestedPage = pageIndex;
        postAction(new GetHomeArticleListAction(homeType.getTypeId(), areaId, recomFilter, pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count keeps the previous total.
                if (count != null) {
                    totalCount = count;
                }
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                // Restores the no-data state of the empty view, replacing any earlier
                // connection-failure text.
                mTvEmpty.setText(R.string.no_home_info);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
            }

            @Override
            public void onFail(ErrorType type) {
                // For example, page 2 fails while pageIndex is still 2, so it becomes 1 and the
                // next scroll asks for page 2 again. A failed page 0 is left at 0.
                if (requestedPage > 0 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                showMessage(type.getMessage());
                // Only connection errors show the retry text, and that text is what onClick checks
                // before retrying.
                if (type == ErrorTypeEnum.CONNECTION) {
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                } else {
                    mTvEmpty.setText(R.string.no_home_info);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
                }
            }
        });
    }

    private void initLocalData() {
        // Queries stored articles matching type, area, app project and current user; results
        // arrive in this fragment's onUpdate.
        BasicListLoader loader = new BasicListLoader<>(HomeArticleListItem.class, this);
        ProviderCriteria criteria = new ProviderCriteria("typeId", homeType.getTypeId());
        criteria.addEq("areaId", areaId).addEq("projectId", Config.APP_ID);
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader replaces any earlier query, so a new areaId takes effect when refreshData
        // calls this again.
        getLoaderManager().restartLoader(GET_HOME_ARTICLE_LIST_ID, null, loader);
    }

    private void initLocalTypeNew() {
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        BasicListLoader loader = new BasicListLoader<>(HomeAreaNew.class, new IUpdateListener<List<HomeAreaNew>>() {
            @Override
            public void onUpdate(List<HomeAreaNew> data) {
                // Only the first stored HomeAreaNew record is used. Its items become the area
                // list, and the first item's title labels the select button.
                if (data == null || data.isEmpty()) {
                    return;
                }
                HomeAreaNew han = data.get(0);
                mAreaListNew = han.getItems();
                if (mAreaListNew != null && mAreaListNew.size() > 0) {
                    setAreaText(mAreaListNew.get(0).getTitle());
                }
            }
        });
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(GET_HOME_AREA_TYPE_NEW_ID, null, loader);
    }

    private void remoteTypeData() {
        // The success result is ignored; mAreaListNew is set only by the HomeAreaNew loader
        // callback.
        postAction(new GetHomeAreaListNewAction(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(ErrorType type) {
                showMessage(type.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtils reports as a too-quick repeat are dropped.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_empty_view:
                // Retries only when the empty view shows the connection-failure text set in
                // onFail; taps on the plain no-data view do nothing.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // Passes the current type id and area to the search screen so it searches within
                // the same scope.
                bundle.putInt("home_type", homeType.getTypeId());
                bundle.putInt("home_area", areaId);
                ContainerActivity.start(getActivity(), MenuFragmentTag.HomeSearchFragment, bundle);
                break;
            case R.id.tv_select:

                // Without area data the window cannot be built, so the area list is fetched again
                // and a retry notice is shown.
                if (mAreaListNew == null) {
                    remoteTypeData();
                    showMessage("加载区域信息失败，请重试");
                    break;
                }
                initPopWindow();
                if (popWindow != null) {
                    popWindow.showAsDropDown(mRlTitle);
                }
                break;

        }
    }

    /**
     * showTypeLoading and hideTypeLoading swap the select button with a progress bar. The hide
     * waits 200 ms and does nothing once the fragment is detached.
     */
    private void showTypeLoading() {
        mPbProgressbar.setVisibility(View.VISIBLE);
        mTvSelect.setVisibility(View.GONE);
    }

    private void hideTypeLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mPbProgressbar.setVisibility(View.GONE);
                mTvSelect.setVisibility(View.VISIBLE);
                return;
            }
        }, 200);
    }

    @Override
    public void onUpdate(List<HomeArticleListItem> data) {
        // A null result keeps the current rows.
        if (data == null) {
            return;
        }
        // The adapter's list is replaced by the loader's full result each time, not appended to.
        mDatas = data;
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();

        hideFooter();

    }

    private void hideFooter() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // When every row is loaded, for example 45 of 45, the footer stays visible with
                // the no-more-data text and no spinner. A total of 0 is excluded so that an empty
                // list gets no footer text.
                if (mDatas.size() == totalCount
                        && totalCount != 0) {
                    mFooterView
                            .setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }
                // number of visible data rows, without header and footer views
                int listViewCount = (mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1)
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount()
                        + mPlvContents.getRefreshableView().getFooterViewsCount());
                // If all rows fit on screen, for example 8 visible rows with totalCount 8, the
                // footer is hidden because there is nothing further to page.
                if (listViewCount == totalCount) {
                    mFooterView
                            .setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    /**
     * Switches the area filter. It clears the shown rows, returns to page 0, and restarts both the
     * local query and the server request with the new areaId.
     */
    public void refreshData(int areaId) {
        this.areaId = areaId;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 0;
        initLocalData();
        remoteData();
    }

    public void setAreaText(String name) {
        // Skips setting the label when the select view is not bound.
        if (mTvSelect != null) {
            mTvSelect.setText(name);
        }
    }
}
