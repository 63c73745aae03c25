/*
 * Shows the signed-in user's system notices in a pull-to-refresh list that is fed from two
 * sources. A loader watches the locally stored NoticeItem rows for this user and project and
 * pushes them into the adapter through onUpdate. GetNoticeAction requests pages from the server,
 * and its callback only reports the total count. afterCreate wires the header, empty view, footer
 * and listeners, then starts the local load and the first remote request. Paging state is shared
 * through pageIndex, totalCount, isLoading and mDatas: a pull-down resets to page 0, an idle
 * scroll at the bottom advances one page, and a failed request steps the page back.
 */
package com.nd.hy.android.educloud.view.setting;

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
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetNoticeAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.NoticeItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.NoticeListAdapter;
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
 *  系统通知
 */
public class SystemNoticeFragment extends BaseFragment implements View.OnClickListener
        , IUpdateListener<List<NoticeItem>> {

    // 本地通知数据加载器id
    private static final int GET_USER_POINT_ID = genLoaderId();

    // 每页最大消息数
    private static final int PAGE_SIZE = 20;

    // foot layout
    private RelativeLayout mFooterView;

    /**
     * Spinner and text inside the inflated footer; showFooterLoading turns the spinner on, while
     * hideFooter hides it and swaps the text for the no-more-data message.
     */
    private ProgressBar mLoading;

    private TextView mFootContent;

    @Restore("isShowTitle")
    private boolean isShowTitle;//是否显示标题栏

    @Restore("module_title")
    private String moduleName;// 标题栏内容

    @BindView(R.id.plv_contents)
    PullToRefreshListView   mPlvContents;   // 下拉刷新listview

    @BindView(R.id.vg_empty_container)
    RelativeLayout          mRlEmpty;       // listview空视图

    @BindView(R.id.pb_empty_loader)
    ProgressBar             mPbEmptyLoader; // 空视图进度条

    @BindView(R.id.tv_empty)
    TextView                mTvEmpty;       // 空视图文字

    /**
     * 标题
     */
    @BindView(R.id.simple_header)
    SimpleHeader            simpleHeader;

    private NoticeListAdapter mAdapter;// 消息列表适配器

    /**
     * Null until the loader's first onUpdate; the scroll listener checks for null before comparing
     * its size with totalCount.
     */
    private List<NoticeItem> mDatas; // 消息列表数据

    /**
     * Zero-based page that remoteData requests; a pull-down sets it to 0, a bottom scroll
     * increments it, and a failed request decrements it while it is above 0.
     */
    private int pageIndex = 0;// 页码，从0开始

    /**
     * Server total from the last successful request; it stays 0 until one arrives, which keeps
     * bottom-of-list paging off because no size is below 0.
     */
    private int totalCount; // 总数量

    /**
     * True from the moment remoteData posts a request until either callback runs, so another
     * bottom scroll cannot start a second page in the meantime.
     */
    private boolean isLoading;

    /**
     * 创建fragment
     */
    public static SystemNoticeFragment newInstance() {
        return new SystemNoticeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    /**
     * Views and the adapter are set up before the listeners and the loader use them, and the local
     * load is started before the remote request for page 0.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();//标题栏
        initEmptyView();
        bindListView();// 绑定listview
        bindListener();
        initLocalData();
        remoteData();
    }


    /**
     * 初始化标题栏内容
     */
    private void initHeader() {
        if (isShowTitle) {
            simpleHeader.setVisibility(View.VISIBLE);
            simpleHeader.setCenterText(moduleName);
            // The back arrow reports clicks to this fragment's onClick, which finishes the
            // activity when the clicked view has the id tv_header_left.
            simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        }
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        mTvEmpty.setText(R.string.no_message_notice);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notice, 0, 0);
    }

    /**
     * 绑定listview
     */
    private void bindListView() {

        // The footer is inflated without a parent and added to the inner ListView as a
        // non-selectable footer, so it is not one of the adapter's items.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footView.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footView.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footView.findViewById(R.id.tv_foot_message);

        //add footView
        mPlvContents.getRefreshableView().addFooterView(footView, null, false);
        // Only the pull-down gesture is enabled; further pages are loaded by the scroll listener
        // when the list reaches its bottom.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The empty container appears while the adapter has no items; it holds both the spinner
        // and the no-notice text that showLoading and hideLoading toggle.
        mPlvContents.setEmptyView(mRlEmpty);

        //设置adapter
        mAdapter = new NoticeListAdapter(getActivity(), mDatas);
        // mDatas is still null at this point, so the adapter starts without data until onUpdate
        // calls setData.
        mPlvContents.setAdapter(mAdapter);
    }

    /**
     * 绑定事件
     */
    private void bindListener() {

        //下拉上滑刷新
        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from the first page; startRefresh updates the label and
                // sends the request.
                pageIndex = 0;
                startRefresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = pageIndex + 1;
                startRefresh();
            }
        });

        mPlvContents.setOnScrollListener(mOnScrollListener);

        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The click position is reduced by one before the adapter is read, so position 1
                // opens item 0; the notice id goes to the detail screen under the key "notice_id".
                bundle.putInt("notice_id", mAdapter.getItem((position - 1)).getNoticeId());
                ContainerActivity.start(getActivity(), MenuFragmentTag.NoticeDetailFragment, bundle);
            }
        });
    }

    /**
     * 开始刷新操作
     */
    private void startRefresh() {
        // Stamps the pull header with the current date and time in abbreviated form before each
        // request.
        CharSequence charSequence = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + charSequence);

        remoteData();
    }


    /**
     * 设置listview滚动监听事件
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when scrolling settles with the list's last position, footer included, in
            // view.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                // On an idle stop at the bottom, the page index advances and a request goes out
                // only while none is running and fewer items are held than the server total.
                if (!isLoading && mDatas != null && mDatas.size() < totalCount) {
                    // Example: with 20 items held and a totalCount of 45, pageIndex moves from 0
                    // to 1, the footer spinner shows and page 1 is requested.
                    pageIndex++;
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * 从本地获得消息数据
     */
    private void initLocalData() {
        // The loader takes this fragment as its update listener, so each query result arrives in
        // onUpdate.
        BasicListLoader listLoader = new BasicListLoader(NoticeItem.class, this);
        // Selects only the notices stored for the signed-in user id and the configured project id.
        ProviderCriteria provider = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);
        listLoader.setSelection(provider.getWhereClause(), provider.getWhereParams());
        // restartLoader drops any earlier loader with this id and runs the query again with the
        // new selection.
        getLoaderManager().restartLoader(GET_USER_POINT_ID, null, listLoader);
    }

    /**
     * 远程获获取数据
     */
    private void remoteData() {

        // Used by the first load, by pull-down and by paging; pageIndex must be set before the
        // call because the action is built from its current value.
        showLoading();
        isLoading = true;
        postAction(new GetNoticeAction(pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                isLoading = false;
                if (total != null) {
                    totalCount = total;
                }

                hideLoading();
                mPlvContents.onRefreshComplete();
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                isLoading = false;
                // Stepping back lets the failed page be requested again: if a bottom scroll moved
                // the index from 1 to 2 and the request fails, the index returns to 1, so the next
                // scroll asks for page 2 again.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();

                showMessage(errorType.getMessage());
            }
        });
    }


    /**
     * 显示加载……
     */
    private void showLoading() {
        // Swaps the empty-view text for the spinner; this is only seen while the list has no
        // items, because the container is the list's empty view.
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏加载……
     */
    private void hideLoading() {
        // The reset waits 500 ms on a Handler for the calling thread's looper; the activity check
        // skips it once the fragment is no longer attached.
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

    /**
     * 显示进度栏
     */
    private void showFooterLoading() {
        // Reuses the footer to show the paging spinner with its loading text; hideFooter later
        // replaces this text once everything is loaded.
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }


    /**
     * 关闭底部刷新
     */
    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 点击事件设置
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Taps repeated too quickly, as judged by FastClickUtils, are dropped before any view id
        // is checked.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        if (view.getId() == R.id.tv_header_left) {
            getActivity().finish();
        }
    }

    /**
     * 获取消息数据
     *
     * @param data the data to update
     */
    @Override
    public void onUpdate(List<NoticeItem> data) {

        // A null result leaves the current list and footer as they are.
        if (data == null) {
            return;
        }

        // Replaces the held list with the whole loader result, so mDatas holds every matching
        // stored notice rather than only the last page.
        mDatas = data;
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
        hideFooter();
    }


    /**
     * 关闭foot
     */
    private void hideFooter() {

        // The footer update runs 200 ms later on a new Handler; the activity check skips it once
        // the fragment is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;

                // When every server item is held locally, for example 45 of 45, the footer stays
                // visible with the spinner hidden and the no-more-data text; a total of 0 takes
                // the else branch and hides it.
                if (mDatas.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }

                // Counts the visible item rows by subtracting the header and footer views from the
                // visible span; positions 0 to 6 with one header and one footer give 7 − 2 = 5.
                int currentNum = mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount()
                        + mPlvContents.getRefreshableView().getFooterViewsCount());

                // When all notices fit on screen at once, the footer is hidden even if the check
                // above has shown it.
                if (currentNum == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }


}
