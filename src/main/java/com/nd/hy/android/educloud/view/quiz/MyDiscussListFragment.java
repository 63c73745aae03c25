/*
 * Shows a pull-to-refresh list of the user's discussion items. There is one subclass per
 * MyDiscussType; it fills the list from a local loader while the subclass fetches remote pages.
 * afterCreate maps the type to a numeric filter, builds the list, footer and adapter, and starts a
 * loader whose results arrive in onUpdate. It then calls remoteData. Scrolling to the end stores
 * the next page index in mIndex and asks for more while fewer than totalCount items are held, and
 * pulling down resets mIndex to 0. onUpdate, the delete event and the delayed footer and error
 * runnables all share mCommentList, isDelete and the view fields.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetQuizInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.MyDiscussionItem;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

public abstract class MyDiscussListFragment extends BaseFragment implements IUpdateListener<List<MyDiscussionItem>>,
        PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    /**
     * Picks the concrete subclass for the type and stores the type under "my_discuss_type", the
     * same key the type field is restored from.
     */
    public static MyDiscussListFragment newInstance(MyDiscussType type){
        MyDiscussListFragment fragment = null;
        switch (type) {
            case RELEASE:
                fragment = MyReleaseFragment.newInstance();
                break;
            case JOINED:
                fragment = MyJoinedFragment.newInstance();
                break;
            default:
                break;
        }
        Bundle args = new Bundle();
        args.putSerializable("my_discuss_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    protected BaseVHListAdapter<MyDiscussionItem> mAdapter;
    protected List<MyDiscussionItem> mCommentList = new ArrayList<>();
    /**
     * Page size used to turn the adapter's row count into a page index.
     */
    protected static final int SIZE = 20;
    /**
     * Page index for the next request: pull-down sets it to 0, and the end-of-list scroll sets it
     * to the number of pages already shown.
     */
    protected int mIndex = 0;
    protected RelativeLayout mFooterView;
    protected ProgressBar mFooterLoading;
    protected TextView mFooterContent;
    /**
     * Filter value for the local query, set by intiData: 0 for RELEASE, 1 for JOINED.
     */
    protected int mDiscussType = 0;
    /**
     * When above zero, an empty local update shows the retry error instead of keeping the current
     * list.
     */
    protected int mReqConError = 0;

    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.plv_contents_container)
    RelativeLayout mPlvContentsContainer;
    @Restore("my_discuss_type")
    MyDiscussType type;

    /**
     * Total item count, compared with mCommentList's size to decide whether more pages exist and
     * whether the "no more data" footer applies.
     */
    int totalCount;
    /**
     * Set by the delete event, so the next empty update clears the list instead of being ignored.
     */
    boolean isDelete;

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only once scrolling stops with the last row visible, and that row is the
            // footer.
            if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Ceiling of rows over SIZE. With 45 rows, 45/20 = 2 and the remainder of 5 bumps
                // it to 3. With 40 rows the result stays exactly 2.
                mIndex = mAdapter.getCount() / SIZE;
                if (0 < (mAdapter.getCount() % SIZE)) {
                    mIndex = mIndex + 1;
                }
                // Asks for more only while fewer items are held than totalCount, so with a
                // totalCount of 0 no further page is requested.
                if (null != mCommentList && mCommentList.size() < totalCount) {
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                // Retries only when the empty text is the load-failure message set by showErr; a
                // tap on the plain empty hint does nothing.
                if (mTvEmpty.getText() != null) {
                    if (mTvEmpty.getText().toString().contains(
                            getString(R.string.load_fail_and_retry))) {
                        showLoading();
                        remoteData();
                    }
                }
                break;
            default:
                break;
        }
    }

    protected boolean iSonResume = false;

    public enum MyDiscussType {
        RELEASE, JOINED

    }

    /**
     * 加载远端数据
     */
    public abstract void remoteData();

    protected abstract BaseVHListAdapter getViewAdapter();

    /**
     * 加载本地数据
     */
    @Override
    public void onUpdate(List<MyDiscussionItem> myDiscussListItems) {
        // A null container means the views are already unbound, so the update is dropped.
        if(mVgEmptyContainer != null) {
            // An empty result clears the list only after a delete event. Otherwise it shows the
            // error when mReqConError is above zero, or else leaves the current rows in place.
            if (null == myDiscussListItems || myDiscussListItems.isEmpty()) {
                if (isDelete) {
                    mCommentList = new ArrayList<>();
                    mAdapter.setData(mCommentList);
                    mAdapter.notifyDataSetChanged();
                    setEmptyView();
                } else if (mReqConError > 0) {
                    showErr();
                }
                // The delete flag covers a single update and is reset on both branches.
                isDelete = false;
            } else {
                isDelete = false;
                mCommentList = myDiscussListItems;
                mAdapter.setData(mCommentList);
                mAdapter.notifyDataSetChanged();
                hideFooter();
            }
        }
    }

    @ReceiveEvents(name = "myDiscussNotifyByDel")
    private void onReieveNotify() {
        isDelete = true;
    }

    private void hideFooter() {
        // The Handler is tied to the calling thread's looper. The 200 ms delay lets the list lay
        // out the new rows before the visible positions are read.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The fragment may be detached during the delay, and in that case nothing is
                // touched.
                if(activity == null) {
                    return ;
                }
                // Shows "no more data" only when every item is loaded and the total is non-zero;
                // otherwise the footer is hidden.
                if (mCommentList != null && mCommentList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mFooterLoading.setVisibility(View.GONE);
                    mFooterContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
                // Counts the visible item rows. With first 0, last 12, one header and one footer,
                // this gives 12 - 0 + 1 - 2 = 11. If that equals totalCount, everything fits on
                // screen and the footer is hidden.
                int pos = mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition()
                        + 1
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView()
                        .getFooterViewsCount());
                if (pos == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from the first page.
        mIndex = 0;
        startRefresh();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters here. intiData sets mDiscussType before initLocalData uses it as a filter.
        // initView creates mAdapter, which onUpdate and the scroll listener use, before the loader
        // or the remote load starts.
        intiData();
        initView();
        bindLinster();
        initLocalData();
        remoteData();
    }

    protected void bindLinster() {
        mTvEmpty.setOnClickListener(MyDiscussListFragment.this);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mCommentList && mCommentList.size() > 0) {
                    // Position 0 is treated as the list's header row, so position 3 maps to
                    // mCommentList index 2.
                    if (position > 0) {
                        MyDiscussionItem myDiscussListItem = mCommentList.get(position - 1);
                        if (null != myDiscussListItem) {
                            doReplyJump(myDiscussListItem.getDiscussionId());
                        }
                    }
                }
            }
        });
    }

    private void doReplyJump(final int discussionId) {
        postAction(new GetQuizInfoAction(discussionId), new RequestCallback<QuizInfo>() {
            @Override
            public void onSuccess(QuizInfo quizInfo) {
                // A null body is reported as a connection error, and nothing is opened.
                if (null == quizInfo) {
                    MyDiscussListFragment.this.showMessage(ErrorTypeEnum.CONNECTION.getMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("quizInfo", quizInfo);
                ContainerActivity.start(getActivity(), MenuFragmentTag.QuizDetailFragment, bundle);
            }

            @Override
            public void onFail(ErrorType errorType) {
                // A connection failure only shows a message; any other failure still opens the
                // detail screen, but with no arguments.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    MyDiscussListFragment.this.showMessage(errorType.getMessage());
                } else {
                    ContainerActivity.start(getActivity(), MenuFragmentTag.QuizDetailFragment, null);
                }
            }
        });
    }

    public void intiData() {
        switch (type) {
            case RELEASE:
                mDiscussType = 0;
                break;
            case JOINED:
                mDiscussType = 1;
                break;
            default:break;
        }
    }

    protected void initLocalData() {
        // Selects rows for this app, the signed-in user and the current type. restartLoader drops
        // any earlier loader with the same id, so repeated calls run the query again instead of
        // reusing old results.
        ProviderCriteria mCriteria = new ProviderCriteria("projectId", Config.APP_ID);
        mCriteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        mCriteria.addEq("disType", mDiscussType);
        // The fragment is passed as the listener, so query results arrive in onUpdate.
        BasicListLoader loader = new BasicListLoader<>(MyDiscussionItem.class, this);
        loader.setSelection(mCriteria.getWhereClause(), mCriteria.getWhereParams());
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    private void initView() {
        // Inflated without a parent and attached below as a non-selectable list footer, so taps on
        // it produce no item click.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mFooterLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFooterContent = (TextView) view.findViewById(R.id.tv_foot_message);
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPlvContents.setOnRefreshListener(this);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_discuss_reply, 0, 0);
        mTvEmpty.setText("暂无评论");
        // The list shows the empty container whenever the adapter holds no rows.
        mPlvContents.setEmptyView(mVgEmptyContainer);
        mPlvContents.getRefreshableView().addFooterView(view, null, false);
        // The adapter comes from the subclass and is created once, here.
        mAdapter = getViewAdapter();
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    /**
     * 刷新事件
     */
    protected void startRefresh() {
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_discuss_list;
    }

    protected void showLoading() {
        if(mTvEmpty != null){
            mTvEmpty.setVisibility(View.GONE);
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    protected void showFooterLoading() {
        // Skipped until initView has created the footer views.
        if (mFooterContent != null) {
            mFooterContent.setText(getResources().getString(R.string.mine_pic_loading));
            mFooterLoading.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        // showLoading and hideLoading swap the empty text and the progress bar, and both are
        // skipped once the views are unbound.
        if(mTvEmpty != null) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    protected void hideFooterLoading() {
        if(mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    protected void showErr() {
        Handler handler = new Handler();
        // Posted after 350 ms; the activity and view checks skip the update if the fragment was
        // detached or unbound in between.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity =  getActivity();
                if(activity == null || mPbEmptyLoader == null) {
                    return ;
                }
                mPbEmptyLoader.setVisibility(View.INVISIBLE);
                mTvEmpty.setVisibility(View.VISIBLE);
                // This is the text that onClick checks to decide that a tap means retry.
                mTvEmpty.setText(R.string.load_fail_and_retry);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
            }
        }, 350);
    }

    protected void setEmptyView() {
        if(mVgEmptyContainer != null){
            // Moves the empty container from the loading or error state to the plain no-data
            // state.
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText("暂无信息");
            mPbEmptyLoader.setVisibility(View.INVISIBLE);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
        }
    }

    @Override
    public void onResume() {
        // The flag is set before the base class handles resume.
        iSonResume = true;
        super.onResume();
    }
}
