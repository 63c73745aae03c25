package com.nd.hy.android.educloud.view.learningcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.Observable;
import rx.functions.Action1;

/**
 * A list of the learning center (my courses, notes, plans). The rows come from the local table
 * through the subclass's loader; the requests only fetch pages from the server, store them and
 * answer the total count. Pulling down reloads the first page; scrolling to the end fetches the
 * next page while fewer than the total are stored. When all are shown, a "no more" row ends the
 * list. An empty list shows the subclass's empty picture and text; a failed request on an empty
 * list offers a retry.
 *
 * @param <T> the row type the adapter shows (a type and its data)
 * @param <D> the stored item type the loader delivers
 */
public abstract class BaseLoadAndRefreshListFragment<T, D> extends RxBaseFragment
        implements IUpdateListener<List<D>>, SwipeRefreshLayout.OnRefreshListener {

    protected static final int PAGE_SIZE = 20;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;

    private final List<T> mDataList = new ArrayList<>();
    private CommonRcvAdapter<T> mAdapter;
    /** The server's total, -1 until a request has answered. */
    private int mTotalCount = -1;
    private List<D> mItems = new ArrayList<>();
    private int mPageIndex;
    private boolean mRequesting;
    private boolean mLocalLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_load_and_refresh_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = getAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setEnabled(isEnableRefresh());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (isEnableLoadMore()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                        loadMore();
                    }
                }
            });
        }
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                remoteData();
            }
        });
        mTvEmpty.setClickable(false);
        showLoading();
        getLoaderManager().restartLoader(getStaticLoaderId(), null, genLoader());
        remoteData();
    }

    /** Fetches the first page again. */
    protected void remoteData() {
        request(0);
    }

    private void loadMore() {
        if (mRequesting || mTotalCount < 0 || mItems.size() >= mTotalCount) {
            return;
        }
        request(mPageIndex + 1);
    }

    private void request(final int page) {
        mRequesting = true;
        bindLifecycle(getRequestObservable(page, PAGE_SIZE)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer total) {
                mRequesting = false;
                mPageIndex = page;
                mTotalCount = total == null ? 0 : total;
                stopRefreshing();
                refreshList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mRequesting = false;
                stopRefreshing();
                if (mDataList.isEmpty()) {
                    showRetry();
                } else if (throwable != null) {
                    showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @Override
    public void onUpdate(List<D> data) {
        if (data == null) {
            return;
        }
        mLocalLoaded = true;
        mItems = new ArrayList<>(data);
        sortDataList(mItems);
        refreshList();
    }

    /** Shows the stored rows, ending them with "no more" once all the server has are stored. */
    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        mDataList.clear();
        for (D item : mItems) {
            mDataList.add(genBaseData(item));
        }
        if (!mItems.isEmpty() && mTotalCount >= 0 && mItems.size() >= mTotalCount) {
            mDataList.add(genNoMoreBaseData());
        }
        mAdapter.updateData(mDataList);
        if (!mDataList.isEmpty()) {
            mVgEmptyContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (mLocalLoaded && mTotalCount >= 0) {
            showEmpty();
        }
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvEmpty.setClickable(false);
    }

    private void showEmpty() {
        if (mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(getEmptyStringId());
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyDrawableId(), 0, 0);
        mTvEmpty.setClickable(false);
    }

    private void showRetry() {
        if (mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(R.string.load_fail_and_retry);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
        mTvEmpty.setClickable(true);
    }

    protected int getEmptyDrawableId() {
        return R.drawable.ic_course_empty;
    }

    protected int getEmptyStringId() {
        return R.string.course_list_empty;
    }

    public boolean isEnableLoadMore() {
        return true;
    }

    public boolean isEnableRefresh() {
        return true;
    }

    /** The request for one page (from 0); it stores the page and answers the server's total. */
    protected abstract Observable<Integer> getRequestObservable(int page, int pageSize);

    /** The loader of the stored items, telling this fragment. */
    protected abstract BasicListLoader genLoader();

    protected abstract int getStaticLoaderId();

    protected abstract CommonRcvAdapter<T> getAdapter(List<T> dataList);

    protected abstract T genBaseData(D data);

    protected abstract T genNoMoreBaseData();

    /** Puts the stored items in the order shown. */
    protected abstract void sortDataList(List<D> dataList);
}
