/*
 * Runs the article search screen, which has two modes that replace each other on screen. The
 * history list (rcvSearch) is filtered live as the user types into mActvSearch. The results list
 * (rcvResult) is paged from ArticleServiceRx. A search starts from the keyboard's search action or
 * from a "clickHistoryItemSearch" bus event. Either path resets the paging state and calls
 * remoteData, which shows a loader in the empty container and appends each page's results to
 * mArticleDatas. Scrolling to the end loads further pages until totalCount is reached, then adds a
 * single "no_more" row. A sequence counter, searchSeq, makes responses from superseded requests be
 * ignored.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.SearchCache;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.CommonArticleEntity;
import com.nd.hy.android.educloud.model.CommonArticleNew;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.theory.item.ArticleBase;
import com.nd.hy.android.educloud.view.theory.item.CommonArticleItem;
import com.nd.hy.android.educloud.view.theory.item.NoMoreItem;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchBase;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchHistoryAdapter;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SearchFragment extends RxBaseFragment implements View.OnClickListener, ContainerActivity.DispatchFragment {

    @BindView(R.id.tv_clear_text)
    TextView mTvClear;
    @BindView(R.id.actv_search)
    EditText mActvSearch;
    @BindView(R.id.tv_back)
    TextView mTvCancel;
    @BindView(R.id.rcv_result)
    RecyclerView             rcvResult;
    @BindView(R.id.rcv_search)
    RecyclerView             rcvSearch;
    @BindView(R.id.ll_content)
    LinearLayout             llContent;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar    mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView       mTvEmpty;
    @BindView(R.id.et_empty)
    EditText       mEtEmpty;

    /**
     * Built from both history lists: mSearchOriginDatas holds every stored keyword and
     * mSearchDatas holds the rows currently shown after filtering.
     */
    private SearchHistoryAdapter  mSearchAdapter;
    private CommonRcvAdapter      mAdapter;
    private LinearLayoutManager   searchLayoutManager;
    private LinearLayoutManager   resultLayoutManager;
    /**
     * Set to true before a next-page request and cleared by both the success and the error
     * callback, so scroll events cannot start a second page request while one is running.
     */
    private boolean               isLoadingMore    = false;
    /**
     * Makes sure the "no_more" row is appended only once per search; each new search resets it to
     * false.
     */
    private boolean               hasMoreViewAdded = false;
    private List<SearchBase> mSearchOriginDatas = new ArrayList<>();
    private List<SearchBase> mSearchDatas = new ArrayList<>();
    private List<ArticleBase> mArticleDatas = new ArrayList<>();
    private       int     pageIndex  = 0;
    /**
     * Used both as the request page size and as the divisor that turns the loaded item count into
     * the next page index.
     */
    private       int     PAGE_SIZE  = 20;
    /**
     * Total number of matches reported by the last response; the scroll listener compares it with
     * the adapter's item count.
     */
    private       int     totalCount;
    @Restore(FIRST_CLASSIFY)
    private       int     firstClassifyId;
    @Restore(SECOND_CALSSIFY)
    private       int     secondClassifyId;
    private       String  keyStr;
    /**
     * Incremented for each request; a callback whose captured number no longer matches belongs to
     * an older request and is dropped.
     */
    private       int     searchSeq;
    public static final String FIRST_CLASSIFY = "first_classify";
    public static final String SECOND_CALSSIFY = "secnond_classify";

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_v2;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: the layout managers must exist before either RecyclerView is set up,
        // and the history list must be loaded before the history adapter is built, because the
        // adapter receives the mSearchOriginDatas reference. Listeners come last because they use
        // both adapters.
        initHeader();
        initLayoutManager();
        initSearchHistory();
        initSearchView();
        initRecyclerView();
        bindListener();
        showSoftInput();
    }

    private void initHeader() {
        mTvCancel.setOnClickListener(this);
    }

    private void setEmptyView() {
        mTvEmpty.setText(R.string.no_search_result);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
    }

    private void initLayoutManager() {
        searchLayoutManager = new LinearLayoutManager(getActivity());
        resultLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initSearchHistory() {
        mSearchOriginDatas = transferSearchData(SearchCache.getList());
    }

    /**
     * Wraps each cached keyword as a "search_item" row. A null cache list gives null rather than
     * an empty list.
     */
    private List<SearchBase> transferSearchData(List<String> list) {
        if (list == null) {
            return null;
        }
        List<SearchBase> results = new ArrayList<>();
        for (String s : list) {
            results.add(new SearchBase("search_item", s));
        }
        return results;
    }

    private void initSearchView() {
        mSearchAdapter = new SearchHistoryAdapter(mSearchOriginDatas, mSearchDatas);
        rcvSearch.setLayoutManager(searchLayoutManager);
        rcvSearch.setAdapter(mSearchAdapter);
        // Requests a filter pass with an empty constraint, the same one afterTextChanged makes for
        // empty text, so the displayed list is filled from the full history at start.
        mSearchAdapter.getFilter().filter("");
    }

    private void initRecyclerView() {
        mAdapter = new CommonRcvAdapter<ArticleBase>(mArticleDatas) {
            @Override
            public Object getItemViewType(ArticleBase data) {
                return data.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                // Maps each row's data type to its item view: "common_article" rows get
                // CommonArticleItem and "no_more" gets NoMoreItem. Any other type returns null.
                switch ((String) type) {
                    case "common_article":
                        return new CommonArticleItem(this);
                    case "no_more":
                        return new NoMoreItem();
                    default:
                        return null;
                }
            }
        };
        rcvResult.setLayoutManager(resultLayoutManager);
        rcvResult.setAdapter(mAdapter);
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
                // The clear button is shown only while there is text, and the history list is
                // filtered again against the current text on every edit.
                if (s.length() == 0) {
                    mTvClear.setVisibility(View.GONE);
                    mSearchAdapter.getFilter().filter("");
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                    mSearchAdapter.getFilter().filter(s);
                }
            }
        });
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search. The keyword is trimmed, so
                // input made only of spaces counts as empty and shows a message.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = textView.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showMessage("搜索关键字不能为空");
                    } else {
                        // Saves the keyword to the cache, reloads the adapter's history from the
                        // cache, then clears the old results, the "no_more" flag and the page
                        // index before fetching page 0.
                        keyStr = key;
                        SearchCache.updateData(keyStr);
                        mSearchAdapter.setOriginalData(transferSearchData(SearchCache.getList()));
                        mArticleDatas.clear();
                        hasMoreViewAdded = false;
                        pageIndex = 0;
                        remoteData();
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        mActvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field switches back to the history list, which showData
                // makes possible by moving focus to mEtEmpty.
                if (hasFocus) {
                    hideData();
                }
            }
        });
        mTvClear.setOnClickListener(this);
        mRlEmpty.setOnClickListener(this);

        rcvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging, so upward scrolls and zero-distance
                // callbacks are ignored.
                if (dy <= 0) {
                    return;
                }

                int position = resultLayoutManager.findLastVisibleItemPosition();
                int itemCount = mAdapter.getItemCount();

                //加载更多
                if (position >= itemCount - 1 && !isLoadingMore && totalCount > itemCount) {
                    isLoadingMore = true;
                    loadMore();
                } else if (!isLoadingMore && totalCount == itemCount && !hasMoreViewAdded) {       //没有更多
                    hasMoreViewAdded = true;
                    ArticleBase moreData = new ArticleBase("no_more", null);
                    mArticleDatas.add(moreData);
                    mAdapter.updateData(mArticleDatas);
                }
            }
        });
    }

    private void loadMore() {
        // The page index is derived from the rows already loaded, zero-based. For example, 40
        // loaded items give 40 / 20 = page 2.
        pageIndex = mAdapter.getItemCount() / PAGE_SIZE;
        remoteData();
    }

    private void showData() {
        rcvSearch.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        // Moves focus off the search field, so that tapping the field again fires its focus
        // listener and brings back the history.
        mEtEmpty.requestFocus();
    }

    private void hideData() {
        rcvSearch.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        // Filters the history again with whatever text the field holds, so the restored list
        // matches the current input.
        mSearchAdapter.getFilter().filter(mActvSearch.getText());
    }

    private void showEmpty() {
        mRlEmpty.setVisibility(View.VISIBLE);
        rcvResult.setVisibility(View.GONE);
    }

    private void hideEmpty() {
        mRlEmpty.setVisibility(View.GONE);
        rcvResult.setVisibility(View.VISIBLE);
    }

    private void remoteData() {
        // Hides the keyboard and puts the empty container, with its loader, in place of the
        // results list until a response decides what to show.
        hideSoftInput();
        showLoading();
        showData();
        showEmpty();
        // Captured in a final local so that both callbacks can check whether a newer request has
        // started since.
        final int seq = ++searchSeq;
        bindLifecycle(ArticleServiceRx.searchArticleList(firstClassifyId, secondClassifyId, keyStr, pageIndex, PAGE_SIZE)).subscribe(new Action1<CommonArticleEntity>() {
            @Override
            public void call(CommonArticleEntity entity) {
                if (seq != searchSeq) {
                    return;
                }
                // Appends rather than replaces, because pages accumulate in mArticleDatas. The
                // empty container is shown again only if nothing has been loaded at all.
                totalCount = entity.getTotalCount();
                isLoadingMore = false;
                hideLoading();
                mArticleDatas.addAll(transferResultData(entity.getCommonArticles()));
                mAdapter.updateData(mArticleDatas);
                if (mArticleDatas.isEmpty()) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (seq != searchSeq) {
                    return;
                }
                // Clearing the flag lets a later scroll retry the page. When the BizException code
                // is 0, the retry text is set after hideLoading has restored the no-result text,
                // and that retry text is what onClick checks. If results already exist, the list
                // stays visible.
                isLoadingMore = false;
                hideLoading();
                showMessage(throwable.getMessage());
                if (throwable instanceof BizException) {
                    if (((BizException)throwable).getCode() == 0) {
                        mTvEmpty.setText(R.string.load_fail_and_retry);
                        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                    }
                }
                if (!mArticleDatas.isEmpty()) {
                    hideEmpty();
                }
            }
        });
    }

    private List<ArticleBase> transferResultData(List<CommonArticleNew> list) {
        List<ArticleBase> results = new ArrayList<>();
        // Wraps each fetched article as a "common_article" row for the results adapter.
        for (CommonArticleNew can : list) {
            results.add(new ArticleBase("common_article", can));
        }
        return results;
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        // The loading text also replaces any retry text, so the empty container cannot start a
        // second retry while this request is running.
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void hideLoading() {
        // Does nothing once the fragment is no longer attached to an activity, for example when a
        // response arrives after the user has left.
        if (getActivity() == null) {
            return;
        }
        mPbEmptyLoader.setVisibility(View.GONE);
        setEmptyView();
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly are dropped before any action runs.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_clear_text:
                // Clearing the text triggers afterTextChanged, which hides this button and shows
                // the full history again.
                mActvSearch.setText("");
                mActvSearch.requestFocus();
                break;
            case R.id.tv_back:
                hideSoftInput();
                getActivity().onBackPressed();
                break;
            case R.id.vg_empty_container:
                // A retry happens only when the empty text reads as the load-failure message. It
                // reuses the current keyStr and pageIndex.
                if (mTvEmpty.getText().toString().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
            default:
                //do-nothing
        }
    }

    private void showSoftInput() {
        // Shows the keyboard 300 ms later, and skips it if the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(mActvSearch, 0);
            }
        }, 300);
    }

    private void hideSoftInput() {
        // peekDecorView can return null when the window has no decor view yet; in that case
        // nothing is hidden.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @ReceiveEvents(name = "clickHistoryItemSearch")
    protected void doSearch(String event, String str) {
        keyStr = str;
        mActvSearch.setText(str);
        SearchCache.updateData(str);
        mSearchAdapter.setOriginalData(transferSearchData(SearchCache.getList()));
        mArticleDatas.clear();
        hasMoreViewAdded = false;
        pageIndex = 0;
        remoteData();
    }

    @Override
    public boolean handlerBackPressed() {
        // While the history list is on screen, back returns to the results view and is consumed.
        // Otherwise returning false leaves the back press to the caller.
        if (rcvSearch.getVisibility() == View.VISIBLE) {
            showData();
            return true;
        }
        return false;
    }
}
