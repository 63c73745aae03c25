/*
 * Runs a keyword search over party articles with two panes: a history list filtered as the user
 * types, and a paged result list fetched from the server. Picking a history entry or pressing the
 * keyboard's search action stores the keyword in PartySearchCache, clears the results, resets
 * pageIndex to 0 and calls remoteData. remoteData swaps the history pane for the result pane and
 * posts SearchPartyArticleAction with typeId, pageIndex, PAGE_SIZE and key. Each response appends
 * to mPartyDatas, which the result adapter shares, and its totalCount decides whether scrolling to
 * the bottom loads another page. Focusing the search box brings the history pane back.
 */
package com.nd.hy.android.educloud.view.party;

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
import com.nd.hy.android.educloud.action.SearchPartyArticleAction;
import com.nd.hy.android.educloud.cache.PartySearchCache;
import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.model.PartyWorkItem;
import com.nd.hy.android.educloud.view.adapter.PartyArticleListAdatper;
import com.nd.hy.android.educloud.view.adapter.SearchAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PartyWorkDetailActivity;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 微党课模块-搜索 Fragment
 */
public class PartySearchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_clear_text)
    TextView mTvClear;                              // 清空按钮
    @BindView(R.id.actv_search)
    EditText mActvSearch;                           // 搜索框
    @BindView(R.id.tv_back)
    TextView mTvCancel;                             // 取消按钮
    /**
     * Filters the history entries shown in mPlvSearchContents; its filtered list is read back
     * through getData() when an entry is clicked.
     */
    private SearchAdapter mAdapter;                 // 关键字搜索Adapter;
    private List<String> mDatas;
    @BindView(R.id.plv_search_contents)
    PullToRefreshListView mPlvSearchContents;       // 搜索列表
    @BindView(R.id.ll_search_content)
    LinearLayout mLlSearch;                         // 搜索记录布局
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;             // 数据列表
    @BindView(R.id.rl_empty_view)                   // 空布局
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
     * Holds every page loaded so far for the current key; the same list object is handed to
     * mPartyAdapter, so clearing it and calling notifyDataSetChanged empties the result list.
     */
    private List<PartyWorkItem> mPartyDatas;                // 关键字搜索结果
    private List<String> mOriginDatas;                       // 搜索记录List
    private PartyArticleListAdatper mPartyAdapter;
    /**
     * Zero-based page to request; reset to 0 for a new key or a pull-down, stepped up when more
     * pages are needed and stepped back when a request fails.
     */
    private int pageIndex = 0;                              // 当前页
    /**
     * Server-reported total for the current key, compared with mPartyDatas.size() to tell whether
     * more pages exist; it keeps its last value until a non-null response arrives.
     */
    private int totalCount;                                 // 总条数
    private String key;                                     // 关键字
    /**
     * Read from the launching Intent's "party_type" extra, defaulting to 0, and sent with every
     * search request.
     */
    private int typeId = 0;                                 // 分类ID
    private static final int PAGE_SIZE = 20;
    private ProgressBar mLoading;
    private TextView mFootContent;
    private RelativeLayout mFooterView;
    private ListView listView;

    public static PartySearchFragment newInstance() {
        return new PartySearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();                   // 初始化头部
        initTypeId();                   // 初始化typeID
        initEmptyText();                // 初始化空布局
        // Must run before bindSearchListview, which builds the history adapter from mOriginDatas.
        initSearchHistory();            // 初始化搜索记录
        bindSearchListview();           // 绑定搜索列表
        // Creates mPartyDatas and mPartyAdapter, which the listeners bound next read when they
        // fire.
        bindListView();                 // 加载数据列表
        bindListener();                 // 绑定事件
        showSoftInput();                // 显示输入法
        AnalyticsAgent.onEvent(getActivity(), "SEARCH", "PART");
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        mTvCancel.setOnClickListener(this);
    }

    /**
     * 初始化typeID
     */
    private void initTypeId() {
        typeId = getActivity().getIntent().getIntExtra("party_type", 0);
    }

    /**
     * 初始化空布局文字
     */
    private void initEmptyText() {
        mTvEmpty.setText(R.string.no_search_result);
    }

    /**
     * 初始化搜索历史
     */
    private void initSearchHistory() {
        mOriginDatas = PartySearchCache.getList();
    }

    /**
     * 绑定搜索列表
     */
    private void bindSearchListview() {
        mPlvSearchContents.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = this.mPlvSearchContents.getRefreshableView();
        // The header is added as not selectable; the click handler below treats history entries as
        // starting at position 2, after the leading header rows, and the footer added next as
        // position size + 2.
        listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_header, null), null, false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_footer, null);
        listView.addFooterView(view);
        mPlvSearchContents.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.list_item_search_empty, null));
        mAdapter = new SearchAdapter(getActivity(), mOriginDatas, mDatas);
        mPlvSearchContents.setAdapter(mAdapter);
        // An empty filter shows the whole history when the screen opens.
        mAdapter.getFilter().filter("");
        mPlvSearchContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 3 filtered entries, positions 2, 3 and 4 pick entries 0, 1 and 2,
                // and position 5 is the footer, which wipes both the cache and the adapter's
                // lists.
                if (position == mAdapter.getData().size() + 2) {
                    PartySearchCache.clearHistory();
                    mAdapter.getmOriginalValues().clear();
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    key = mAdapter.getData().get(position - 2);
                    mActvSearch.setText(key);
                    PartySearchCache.updateData(key);
                    // Re-reads the cache after updateData so the history adapter holds the list as
                    // updateData left it.
                    mAdapter.setmOriginalValues(PartySearchCache.getList());
                    // Old results are cleared before pageIndex is reset so page 0 of the new
                    // keyword replaces them instead of being appended.
                    mPartyDatas.clear();
                    mPartyAdapter.notifyDataSetChanged();
                    pageIndex = 0;
                    remoteData();
                }
            }
        });
    }

    /**
     * 绑定列表
     */
    private void bindListView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) view.findViewById(R.id.tv_foot_message);
        // Added as not selectable, so tapping the footer does nothing.
        mPlvContents.getRefreshableView().addFooterView(view, null, false);
        // Only pull-down refresh is enabled; further pages come from mOnScrollListener.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mRlEmpty);
        mPartyDatas = new ArrayList<>();
        mPartyAdapter = new PartyArticleListAdatper(getActivity(), mPartyDatas);
        mPlvContents.setAdapter(mPartyAdapter);
    }

    /**
     * 绑定事件
     */
    private void bindListener() {
        //当搜索框内容发生变化时监听
        mActvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button and shows the full history; any other text
                // filters the history by what was typed.
                if (s.length() == 0) {
                    mTvClear.setVisibility(View.GONE);
                    mAdapter.getFilter().filter("");
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                    mAdapter.getFilter().filter(s);
                }
            }
        });

        //当搜索框输入完毕 点击搜索时 按关键字搜索
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request; returning false leaves the event
                // unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Input is trimmed, so whitespace-only text counts as empty and shows a
                    // message instead of searching.
                    String content = v.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showMessage("搜索关键字不能为空");
                    } else {
                        key = content;
                        PartySearchCache.updateData(content);
                        mAdapter.setmOriginalValues(PartySearchCache.getList());
                        mPartyDatas.clear();
                        mPartyAdapter.notifyDataSetChanged();
                        pageIndex = 0;
                        remoteData();
                    }
                }
                return false;
            }
        });

        // 搜索框获取焦点隐藏数据显示搜索记录
        mActvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取焦点显示搜索记录
                if (hasFocus) {
                    // showData moves focus to mEtEmpty, so tapping the box again fires this and
                    // returns to the history pane filtered by the current text.
                    hideData();
                }
            }
        });

        mTvClear.setOnClickListener(this);

        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 0 with an empty list so the refreshed first page replaces the
                // old results instead of duplicating them.
                pageIndex = 0;
                mPartyDatas.clear();
                mPartyAdapter.notifyDataSetChanged();
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex += 1;
                startRefresh();
            }
        });

        mPlvContents.setOnScrollListener(mOnScrollListener);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the leading header row of the result list.
                PartyWorkItem data = mPartyAdapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putInt("article_id", data.getMeetingId());
                PartyWorkDetailActivity.start(getActivity(), MenuFragmentTag.PartyWorkDetailFragment, bundle);
            }
        });
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // view.getCount includes header and footer rows. Example with PAGE_SIZE 20 and
            // totalCount 45: reaching the bottom after 20 items asks for page 1, after 40 asks for
            // page 2, and at 45 the size check stops further requests.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                if (mPartyDatas.size() < totalCount) {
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
     * 刷新数据
     */
    private void startRefresh() {
        // Stamps the pull header's last-updated label with the current date and time before
        // fetching.
        String formatDateTime = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + formatDateTime);
        remoteData();
    }

    /**
     * 网络获取数据
     */
    private void remoteData() {
        // Hides the keyboard, shows the loader in the empty view and switches to the result pane
        // before the request is posted.
        hideSoftInput();
        showLoading();
        showData();
        postAction(new SearchPartyArticleAction(typeId, pageIndex, PAGE_SIZE, key), new RequestCallback<PartyWork>() {
            @Override
            public void onSuccess(PartyWork data) {
                if (data != null) {
                    totalCount = data.getTotalCount();
                }
                // Loading indicators and refresh state are reset whether or not data arrived; a
                // null response leaves the list unchanged.
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                if (data == null) {
                    return;
                }
                mPartyDatas.addAll(data.getItems());
                // setData hands back the same list the adapter already holds, now with the new
                // page appended.
                mPartyAdapter.setData(mPartyDatas);
                mPartyAdapter.notifyDataSetChanged();
                // Decides, once the list has updated, whether the footer shows the end-of-list
                // text or is hidden.
                hideFooter();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Rolls back the page step taken before the request, so the next scroll or pull
                // asks for the same page again; page 0 stays 0.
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

    private void hideFooter() {
        // Runs after 200 ms, reading visible positions once the list has had time to update; exits
        // if the fragment has left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // When every item is loaded and the search found something, the footer stays
                // visible with the no-more-data text.
                if (mPartyDatas.size() == totalCount && totalCount != 0) {            // 加载数据全部加载完毕
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }

                // 总数不等于显示条数 不处理
                if ((mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount())) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }
    
    /**
     * 显示加载数据loading
     */
    private void showLoading() {
        // Hides the no-result text so the empty view shows only the progress bar while a request
        // is in flight.
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载数据loading
     */
    private void hideLoading() {
        // The no-result text comes back only after 300 ms, so it does not show while results are
        // still being drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Shown while the next page loads; hideFooterLoading hides the whole footer, and hideFooter
     * may show it again with the end-of-list text.
     */
    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }


    /**
     * 显示数据列表，隐藏搜索记录
     */
    private void showData() {
        mLlSearch.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        // Moving focus onto mEtEmpty takes it off the search box, so that box's focus listener can
        // fire again on the next tap.
        mEtEmpty.requestFocus();
    }

    /**
     * 隐藏数据列表，显示搜索记录
     */
    private void hideData() {
        mLlSearch.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        // Refilters the history with the current text, since the text may have changed while the
        // results were shown.
        mAdapter.getFilter().filter(mActvSearch.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:                          // 点击取消按钮/点击返回按钮
                getActivity().finish();
                break;
            case R.id.tv_clear_text:                    // 点击删除按钮
                // Clearing the text fires afterTextChanged, which hides this button and shows the
                // whole history; requestFocus brings back the history pane through the focus
                // listener.
                mActvSearch.setText("");
                mActvSearch.requestFocus();
                break;
        }
    }

    /**
     * 弹出输入法
     */
    private void showSoftInput() {
        // Asks for the keyboard on the search box 300 ms after creation, and skips it if the
        // fragment has left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mActvSearch, 0);
            }
        }, 300);
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet; there is then no
        // window token and nothing to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
