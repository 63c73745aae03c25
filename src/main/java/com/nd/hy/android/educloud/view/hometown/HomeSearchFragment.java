/*
 * Search screen with two panels: a history panel listing earlier keywords, filtered as the user
 * types, and a results panel listing articles fetched page by page. A keyword is sent when it is
 * typed and submitted from the keyboard or picked from history. In either case it is stored in
 * HomeSearchCache, the results are cleared, pageIndex is reset to 0 and remoteData() is called.
 * remoteData() switches to the results panel. The shared fields mHomeDatas, totalCount, pageIndex
 * and mRequesting tie the request callbacks to the paging done by pull-to-refresh and the scroll
 * listener. Giving the search box focus again switches back to the history panel.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.SearchHomeArticleListAction;
import com.nd.hy.android.educloud.cache.HomeSearchCache;
import com.nd.hy.android.educloud.model.HomeArticleList;
import com.nd.hy.android.educloud.model.HomeArticleListItem;
import com.nd.hy.android.educloud.view.adapter.HomeArticleListAdapter;
import com.nd.hy.android.educloud.view.adapter.SearchAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.HomeArticleDetailActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 美丽家乡-主页-搜索
 */
public class HomeSearchFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_clear_text)
    TextView mTvClear;
    @BindView(R.id.actv_search)
    EditText mActvSearch;
    @BindView(R.id.tv_back)
    TextView mTvCancel;
    @BindView(R.id.plv_search_contents)
    PullToRefreshListView mPlvSearchContents;
    @BindView(R.id.ll_search_content)
    LinearLayout mLlSearch;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.et_empty)
    EditText mEtEmpty;

    /**
     * Loads the next page when the result list comes to rest at its end. It is created in the
     * constructor but attached to the result list only in bindListener().
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * The footer row of the result list and its spinner and message. Together they show either
     * "loading" or "no more data".
     */
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    private ListView listView;
    private SearchAdapter mAdapter;
    /**
     * History entries: mOriginDatas holds the full cached list, and mDatas is passed to the
     * adapter next to it.
     */
    private List<String> mDatas;
    private List<String> mOriginDatas;
    /**
     * The keyword of the current search. It is sent with every page request, so later pages and
     * pull-to-refresh reuse it until a new search replaces it.
     */
    private String key;
    private List<HomeArticleListItem> mHomeDatas;
    private HomeArticleListAdapter mHomeAdapter;
    /**
     * Type and area filters come from the host activity's intent and default to 0. recomFilter
     * stays -1 and is passed as is with each request.
     */
    private int typeId = 0;
    private int areaId = 0;
    private int recomFilter = -1;
    /**
     * Zero-based page number. It rises by one for each further page and falls back on a failed
     * request, so a retry asks for the same page.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    /**
     * Total result count reported by the last successful response. Paging stops once mHomeDatas
     * holds this many items.
     */
    private int totalCount;
    /**
     * True while a request is pending. It keeps the scroll listener from sending a second request
     * for the same page.
     */
    private boolean mRequesting;

    public HomeSearchFragment() {
        mOnScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row, footer included, on screen. A
                // request goes out only while none is pending and fewer items are held than the
                // server reported.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // For example, with 20 items loaded and totalCount 45, pageIndex goes from 0
                    // to 1 and page 1 is requested. With 40 loaded and totalCount 40, nothing is
                    // sent.
                    if (!mRequesting && mHomeDatas.size() < totalCount) {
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
    }

    public static HomeSearchFragment newInstance() {
        return new HomeSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * The order matters: the history list must be loaded before the history adapter is built, and
     * both adapters must exist before bindListener() registers the callbacks that use them.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initBundle();
        initEmptyText();
        initSearchHistory();
        bindSearchListview();
        bindListView();
        bindListener();
        showSoftInput();
        AnalyticsAgent.onEvent(getActivity(), "SEARCH","BEAUTIFUL_HOME");
    }


    private void initHeader() {
        mTvCancel.setOnClickListener(this);
    }

    private void initBundle() {
        typeId = getActivity().getIntent().getIntExtra("home_type", 0);
        areaId = getActivity().getIntent().getIntExtra("home_area", 0);
    }

    private void initEmptyText() {
        mTvEmpty.setText(R.string.no_search_result);
    }

    /**
     * 初始化搜索历史
     */
    private void initSearchHistory() {
        // The fetched list becomes the adapter's source list, which later updates replace through
        // setmOriginalValues.
        mOriginDatas = HomeSearchCache.getList();
    }

    /**
     * 绑定历史搜索数据
     */
    private void bindSearchListview() {
        mPlvSearchContents.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPlvSearchContents.getRefreshableView();

        // The click handler below counts this header as one of the two rows before the first
        // history entry. It is added as not selectable.
        listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_header, null), null, false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_footer, null);
        listView.addFooterView(view);
        mPlvSearchContents.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.list_item_search_empty, null));
        mAdapter = new SearchAdapter(getActivity(), mOriginDatas, mDatas);
        mPlvSearchContents.setAdapter(mAdapter);
        // Filtering on empty text fills the list as it looks before anything is typed.
        mAdapter.getFilter().filter("");

        mPlvSearchContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 清除记录
                if (position == mAdapter.getData().size() + 2) {
                    HomeSearchCache.clearHistory();
                    // The cache, the adapter's source list and its filtered list are all emptied,
                    // so the history cannot reappear on the next filter pass.
                    mAdapter.getmOriginalValues().clear();
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    key = mAdapter.getData().get(position - 2);
                    mActvSearch.setText(key);
                    HomeSearchCache.updateData(key);
                    // After updateData the cache holds the chosen keyword, and the adapter is
                    // given the refreshed list.
                    mAdapter.setmOriginalValues(HomeSearchCache.getList());
                    mHomeDatas.clear();
                    mHomeAdapter.notifyDataSetChanged();
                    pageIndex = 0;
                    remoteData();
                }
            }
        });
    }

    /**
     * 绑定搜索结果数据
     */
    private void bindListView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) view.findViewById(R.id.tv_foot_message);
        // The footer is added as not selectable, and the item click handler below assumes one row
        // before the first result.
        mPlvContents.getRefreshableView().addFooterView(view, null, false);

        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The empty panel with its spinner and "no result" text shows only while the result list
        // has no items.
        mPlvContents.setEmptyView(mRlEmpty);
        mHomeDatas = new ArrayList<>();
        mHomeAdapter = new HomeArticleListAdapter(getActivity(), mHomeDatas);
        mPlvContents.setAdapter(mHomeAdapter);
    }

    private void bindListener() {
        mActvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the clear button and drops the history filter. Any other
                // text filters the history by what was typed.
                if (s.length() == 0) {
                    mTvClear.setVisibility(View.GONE);
                    mAdapter.getFilter().filter("");
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                    mAdapter.getFilter().filter(s);
                }
            }
        });
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String search = v.getText().toString().trim();
                        // Whitespace is trimmed first, so a keyword of only spaces is rejected
                        // with a message and no request is sent.
                        if (TextUtils.isEmpty(search)) {
                            showMessage("搜索关键字不能为空");
                        } else {
                            key = search;
                            HomeSearchCache.updateData(search);
                            mAdapter.setmOriginalValues(HomeSearchCache.getList());
                            mHomeDatas.clear();
                            mHomeAdapter.notifyDataSetChanged();
                            pageIndex = 0;
                            remoteData();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the search action to the default editor handling after
                // the request has been started.
                return false;
            }
        });

        mActvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus returns to the search box only after showData() moved it to mEtEmpty. So
                // tapping the box after a search brings the history panel back.
                if (hasFocus) {
                    hideData();
                }
            }
        });

        mTvClear.setOnClickListener(this);

        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page 0 with an empty list, keeping the current
                // keyword and filters.
                pageIndex = 0;
                mHomeDatas.clear();
                mHomeAdapter.notifyDataSetChanged();
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page without the mRequesting or totalCount checks that
                // the scroll listener makes.
                pageIndex++;
                startRefresh();
            }
        });
        mPlvContents.setOnScrollListener(mOnScrollListener);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // One row precedes the first result in the positions this list reports, so result
                // i is at position i + 1.
                bundle.putInt("article_id", mHomeDatas.get(position - 1).getArticleId());
                HomeArticleDetailActivity.start(getActivity(), MenuFragmentTag.HomeArticleDetailFragment, bundle);
            }
        });

    }

    private void startRefresh() {
        // The last-updated label shown in the pull-to-refresh header is set to the current date
        // and time before each refreshing request.
        String label = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }


    /**
     * 获取远程数据
     */
    private void remoteData() {
        // Before the request, the keyboard is closed, the loading spinner is shown and the view
        // switches to the results panel.
        hideSoftInput();
        showLoading();
        showData();
        mRequesting = true;
        postAction(new SearchHomeArticleListAction(typeId, areaId, recomFilter, pageIndex, PAGE_SIZE, key), new RequestCallback<HomeArticleList>() {
            @Override
            public void onSuccess(HomeArticleList data) {
                mRequesting = false;
                // totalCount is updated only on a non-null response. Loading and refresh
                // indicators are stopped either way, before the early return.
                if (data != null) {
                    totalCount = data.getTotalCount();
                }
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                if (data == null) return;
                // The new page is appended to the list already shown, so results pile up across
                // pages until a new search or pull-down clears them.
                mHomeDatas.addAll(data.getList());
                mHomeAdapter.setData(mHomeDatas);
                mHomeAdapter.notifyDataSetChanged();
                hideFooter();
            }

            @Override
            public void onFail(ErrorType errorType) {
                mRequesting = false;
                // The decrement undoes the increment made before the request. Page 0 is never
                // taken below zero.
                if (pageIndex > 0) pageIndex--;
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * footerview消失
     */
    private void hideFooter() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed body can run after the fragment has left its activity, and then it
                // does nothing.
                if (getActivity() == null) return;
                // When every reported item is loaded, the footer stays visible with its spinner
                // hidden and shows the "no more data" text.
                if (mHomeDatas.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    // 内容信息
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }
                // Counts the result rows on screen: visible rows minus header and footer rows. For
                // example, with rows 0 to 12 visible, one header and one footer, 13 - 2 = 11. If
                // totalCount is 11, every result fits on screen and the footer is hidden.
                int mData = mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount());
                if (mData == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    /**
     * 显示加载圈
     */
    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载圈
     */
    private void hideLoading() {
        // The 300 ms delay keeps the spinner on screen briefly even for fast responses. After that
        // the "no result" text is shown again in its place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 300);

    }

    /**
     * 显示底部加载圈
     */
    private void showFooterLoading() {
        // 内容信息
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部加载圈
     */
    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 显示搜索内容
     */
    private void showData() {
        mLlSearch.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        // Moving focus to a hidden-purpose field takes it off the search box, so a later tap on
        // the box fires its focus listener again.
        mEtEmpty.requestFocus();
    }

    /**
     * 隐藏搜索内容
     */
    private void hideData() {
        mLlSearch.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        // Switching back refilters the history with the box's current text, so the list matches
        // what is shown there.
        mAdapter.getFilter().filter(mActvSearch.getText());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_text:
                // Setting empty text triggers the text watcher, which hides this button and resets
                // the history filter.
                mActvSearch.setText("");
                mActvSearch.requestFocus();
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
        }

    }

    /**
     * 弹出软键盘
     */
    private void showSoftInput() {
        // The keyboard is requested 300 ms after creation rather than at once. The body returns
        // early if the fragment has left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                //得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mActvSearch, 0);
            }
        }, 300);

    }


    /**
     * 关闭键盘事件
     */
    private void hideSoftInput() {
        // peekDecorView() may return null before the window has a view, and in that case the
        // keyboard is left as it is.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
