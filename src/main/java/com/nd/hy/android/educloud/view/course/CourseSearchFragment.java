/*
 * Implements a course keyword search screen with two states: a history panel that is filtered as
 * the user types, and a paged result list loaded from the server. A search starts from the
 * keyboard's search action or from a history row. Both store the keyword in the cache, reset the
 * results to page 0 and call remoteData, which switches to the result panel and posts
 * GetCourseListAction. Further pages load when the list is scrolled to its footer or pulled. A
 * sequence number shared by the request callbacks drops replies to requests that a newer one has
 * replaced, and focusing the search box switches back to the history panel.
 */
package com.nd.hy.android.educloud.view.course;

import android.content.Context;
import android.content.Intent;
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
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCourseListAction;
import com.nd.hy.android.educloud.cache.CourseSearchCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.view.adapter.CourseAdapter;
import com.nd.hy.android.educloud.view.adapter.SearchAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_clear_text)
    TextView mTvClear;//搜索框X按钮
    @BindView(R.id.actv_search)
    EditText mActvSearch;//搜索框
    @BindView(R.id.tv_back)
    TextView mTvCancel;//取消按钮
    @BindView(R.id.plv_search_contents)
    PullToRefreshListView mPlvSearchContents;//搜索历史
    @BindView(R.id.ll_search_content)
    LinearLayout mLlSearch;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;//搜索结果列表
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.et_empty)
    EditText mEtEmpty;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    private SearchAdapter mAdapter;//搜索历史适配器
    private CourseAdapter mCourseAdapter;//搜索结果适配器
    private List<String> mDatas;
    /**
     * Full history list from CourseSearchCache; the adapter filters it against the typed text, and
     * it is replaced from the cache after every search.
     */
    private List<String> mOriginDatas;
    private List<Course> mCourseDatas;
    /**
     * Keyword of the current search, reused by pull-to-refresh and scroll paging so that later
     * pages query the same term.
     */
    private String key;
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    /**
     * Result count from the last non-null reply; scroll paging stops once mCourseDatas reaches it,
     * and it is 0 until the first reply.
     */
    private int totalCount;
    /**
     * Incremented by each remoteData call; a callback whose captured value differs belongs to an
     * older request and is ignored.
     */
    private int requestSeq;
    /**
     * True from remoteData until the latest request's callback runs, which blocks scroll paging
     * while a request is pending.
     */
    private boolean mRequesting;

    private ListView listView;//搜索历史的ListView

    @Restore("course_first_level_id")
    private int typeId;

    public static CourseSearchFragment newInstance() {
        return new CourseSearchFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initEmptyText();
        initSearchHistory();
        bindSearchListview();
        bindListView();
        bindListener();
        showSoftInput();
        AnalyticsAgent.onEvent(getActivity(), "SEARCH", "COURSE");
    }

    /**
     * 初始化头部取消按钮
     */
    private void initHeader() {
        mTvCancel.setOnClickListener(this);
    }

    /**
     * 初始化无内容提示语
     */
    private void initEmptyText() {
        mTvEmpty.setText(R.string.no_search_result);

    }

    /**
     * 初始化搜索历史缓存
     */
    private void initSearchHistory() {
        mOriginDatas = CourseSearchCache.getList();
    }

    /**
     * 装配搜索历史
     */
    private void bindSearchListview() {
        mPlvSearchContents.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPlvSearchContents.getRefreshableView();
        //加入header
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_header, null);
        // Passing false makes the header row unclickable, but it still takes a list position, and
        // the item click offsets below account for it.
        listView.addHeaderView(header, null, false);
        //加入footer
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_footer, null);
        listView.addFooterView(footer);

        mPlvSearchContents.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.list_item_search_empty, null));
        mAdapter = new SearchAdapter(getActivity(), mOriginDatas, mDatas);
        mPlvSearchContents.setAdapter(mAdapter);
        // Applies an empty filter at start, the same call afterTextChanged makes when the box is
        // cleared.
        mAdapter.getFilter().filter("");
        mPlvSearchContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicked positions count two rows before the first history entry, so entry n sits
                // at n + 2 and the clear-all footer comes right after the last entry; with 3
                // entries they sit at 2, 3 and 4, and clear-all is at 5.
                if (i == mAdapter.getData().size() + 2) {
                    //点击清除全部，清空缓存、清空适配器的历史数据源
                    CourseSearchCache.clearHistory();
                    mAdapter.getmOriginalValues().clear();
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Subtracting the two leading rows maps the clicked position to its index in
                    // the filtered history.
                    key = mAdapter.getData().get(i - 2);
                    mActvSearch.setText(key);
                    //修改缓存、更新适配器数据、完成搜索请求
                    CourseSearchCache.updateData(key);
                    mAdapter.setmOriginalValues(CourseSearchCache.getList());

                    // Old results are cleared and pageIndex is reset before remoteData, so the
                    // first page for the new keyword is not appended to rows from the previous
                    // keyword.
                    mCourseDatas.clear();
                    mCourseAdapter.notifyDataSetChanged();
                    pageIndex = 0;
                    remoteData();
                }
            }
        });
    }

    private void bindListView() {
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mRlEmpty);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footerView.findViewById(R.id.tv_foot_message);
        // The footer carries the loading text for scroll paging and the no-more-data message that
        // hideFooter sets.
        mPlvContents.getRefreshableView().addFooterView(footerView, null, false);
        mCourseDatas = new ArrayList<>();
        mCourseAdapter = new CourseAdapter(getActivity(), mCourseDatas);
        mPlvContents.setAdapter(mCourseAdapter);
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
            public void afterTextChanged(Editable editable) {
                // Clearing the box hides the X button and resets the history filter; any other
                // text filters the history by that text.
                if (editable.length() == 0) {
                    mTvClear.setVisibility(View.GONE);
                    mAdapter.getFilter().filter("");
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                    mAdapter.getFilter().filter(editable);
                }
            }
        });
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request, and the keyword is trimmed, so input
                // made only of spaces is rejected with a message.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showMessage("搜索关键字不能为空");
                    } else {
                        CourseSearchFragment.this.key = key;
                        //修改缓存、更新适配器数据、完成搜索请求
                        CourseSearchCache.updateData(key);
                        mAdapter.setmOriginalValues(CourseSearchCache.getList());

                        mCourseDatas.clear();
                        mCourseAdapter.notifyDataSetChanged();
                        pageIndex = 0;
                        remoteData();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        //搜索获得焦点时隐藏结果列表
        mActvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing here; the results come back only through a new search,
                // because remoteData calls showData.
                if (hasFocus) {
                    hideData();
                }
            }
        });

        mTvClear.setOnClickListener(this);

        /**
         * 下拉更新
         */
        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top reloads from page 0 with the current keyword and discards
                // the loaded rows first.
                pageIndex = 0;
                mCourseDatas.clear();
                mCourseAdapter.notifyDataSetChanged();
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                startRefresh();
            }
        });

        mPlvContents.setOnScrollListener(mOnScrollListener);

        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data rows start at position 1, so the clicked result is at position - 1.
                Course course = mCourseDatas.get(position - 1);
                Intent intent = new Intent(getActivity(), CourseStudyActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("current_course", course);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // getCount includes the footer row, so the last position is reached when the footer
            // becomes visible. A fetch happens only while fewer than totalCount results are
            // loaded and no request is pending.
            if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && !mRequesting) {
                if (mCourseDatas.size() < totalCount) {
                    // The page number comes from the rows already loaded: with 40 results and
                    // PAGE_SIZE 20, the next request asks for pageIndex 2, which is the third
                    // page.
                    pageIndex = mCourseDatas.size() / PAGE_SIZE;
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // Sets the adapter's scroll flag on the first scroll event; later events skip the call
            // because the flag is already true.
            if (null != mCourseAdapter && !mCourseAdapter.isScroll()) {
                mCourseAdapter.setScroll(true);
            }
        }
    };

    /**
     * 修改刷新时间，发起网络请求
     */
    private void startRefresh() {
        String label = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    /**
     * 根据搜索关键字开始网络请求
     */
    private void remoteData() {
        // The keyboard is hidden and the loader and result panel are shown before the request, so
        // the panel is visible even while it is still empty.
        hideSoftInput();
        showLoading();
        showData();
        // The captured seq lets each callback tell whether a newer request was sent after it.
        final int seq = ++requestSeq;
        mRequesting = true;
        postAction(new GetCourseListAction(typeId, key, pageIndex, PAGE_SIZE), new RequestCallback<CourseEntity>() {
            @Override
            public void onSuccess(CourseEntity courseEntity) {
                // A stale reply returns before it touches mRequesting or the list, so an older
                // page cannot be appended after a new search has cleared the rows.
                if (seq != requestSeq) {
                    return;
                }
                mRequesting = false;
                hideFooterLoading();
                // A null reply still ends the loading and refresh states, but it leaves totalCount
                // and the rows unchanged.
                if (courseEntity != null) {
                    totalCount = courseEntity.getTotalCount();
                }
                hideLoading();
                mPlvContents.onRefreshComplete();
                if (courseEntity == null) {
                    return;
                }
                // Rows are appended, so a page 0 request needs mCourseDatas cleared first, and
                // each caller that sets pageIndex to 0 does clear it.
                mCourseDatas.addAll(courseEntity.getCourseList());
                mCourseAdapter.setData(mCourseDatas);
                mCourseAdapter.notifyDataSetChanged();
                hideFooter();
            }

            @Override
            public void onFail(ErrorType errorType) {
                if (seq != requestSeq) {
                    return;
                }
                mRequesting = false;
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                // On failure the loaded rows and totalCount are kept, so a later scroll to the
                // footer requests the same page again.
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * 没有更多数据时显示提示，全部结果可见时隐藏footer
     */
    private void hideFooter() {
        // Runs 200 ms later, after the list has had time to lay out the new rows, before the
        // visible positions are read; the getActivity check skips the work if the fragment was
        // detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Once every result is loaded, the footer shows the no-more-data text with no
                // spinner; a totalCount of 0 is excluded, so an empty search shows no such
                // message.
                if (mCourseDatas.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }
                // The visible rows minus the header and footer rows give the data rows on screen,
                // and if that equals totalCount every result fits on one screen and the footer is
                // hidden; for example, positions 0 to 6 with one header and one footer give 7 - 2
                // = 5, which hides the footer when totalCount is 5.
                if ((mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount())) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    /**
     * 显示加载图标，隐藏提示文字
     */
    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    /**
     * 显示提示文字，去除加载图标
     */
    private void hideLoading() {
        // The spinner is swapped back to the no-result text 300 ms after the reply, and the swap
        // is skipped if the fragment has lost its activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 300);

    }

    /**
     * 滚动加载图文字显示
     */
    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * 滚动加载文字隐藏
     */
    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * 显示搜索结果页面(隐藏历史页面)
     */
    private void showData() {
        mLlSearch.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        // Moving focus to mEtEmpty takes it off the search box, so the next tap on the box is a
        // focus change and hideData brings the history back.
        mEtEmpty.requestFocus();
    }

    /**
     * 显示输入关键字页面(显示历史数据，隐藏结果界面)
     */
    private void hideData() {
        mLlSearch.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        // Filters the history again with the current text, because the result panel may have been
        // shown since the last filter ran.
        mAdapter.getFilter().filter(mActvSearch.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_clear_text:
                // Setting empty text triggers afterTextChanged, which hides this button and resets
                // the filter; requesting focus brings the history panel back if the box had lost
                // focus.
                mActvSearch.setText("");
                mActvSearch.requestFocus();
                break;
        }
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // The keyboard is shown 300 ms after creation, and the call is skipped if the fragment has
        // been detached by then.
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
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // peekDecorView returns null if the window has no decor view yet, and in that case no
        // token is available and nothing is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
