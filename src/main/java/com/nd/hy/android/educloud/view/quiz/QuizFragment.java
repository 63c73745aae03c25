/*
 * Shows a paged list of quiz entries for one discussion board and lets the user open an editor to
 * add one. Rows reach the adapter only through onUpdate, which a loader calls with local QuizInfo
 * rows for this project, board and user. remoteData posts a GetQuizListAction for page mIndex of
 * SIZE rows, but its callback only stores the server total and clears the progress views.
 * Pull-down, resume, a successful create event and scrolling to the bottom all lead to remoteData;
 * the scroll path first moves mIndex to the next page. mDiscussModule must be present before
 * afterCreate, since the header, adapter, loader query and request all read it.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetQuizListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.MessageActivity;
import com.nd.hy.android.educloud.view.note.NoteCreateOrEditFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 问答
 * 用于展现普通问答列表
 */
public class QuizFragment extends BaseFragment implements IUpdateListener<List<QuizInfo>>, PullToRefreshBase.OnRefreshListener,View.OnClickListener {

    public static QuizFragment newInstance() {
        return new QuizFragment();
    }

    /**
     * The board shown here, also passed on to the create screen under the same key it is restored
     * from.
     */
    @Restore("discuss_module")
    private DiscussModule mDiscussModule;

    private BaseVHListAdapter<QuizInfo> mAdapter;
    /**
     * Null until the first onUpdate; initLocalData reads null as "nothing loaded yet".
     */
    private List<QuizInfo> mQuizInfoList;

    /**
     * Static, so every instance of this fragment uses the same loader id.
     */
    private static final int QUIZ_LIST_LOADER_ID = genLoaderId();

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;

    /**
     * Rows per request, and the divisor used to work out the next page index.
     */
    private static final int SIZE = 20;
    /**
     * Stays 0 until a request succeeds with a non-null result; while it is 0, loading more never
     * fires and the "no more data" footer never shows.
     */
    private int totalCount;//服务器上的总数
    /**
     * Set back to 0 by pull-down and by the create event, and moved forward by the scroll
     * listener.
     */
    private int mIndex = 0;//加载的页码--服务器从0开始
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    private ProgressBar mLoading;
    private TextView mFootContent;
    private RelativeLayout mFooterView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the adapter must exist before the loader starts, because onUpdate calls
        // mAdapter.setData.
        initHeader();
        initListView();
        bindListener();
        initLocalData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // mIndex is not reset here, so after a load-more, resuming asks for that same page again
        // instead of page 0.
        remoteData();
    }

    private void initHeader(){
        mSimpleHeader.setCenterText(mDiscussModule.getTitile());
        if(mDiscussModule.isCreateEnable()){//有新增权限
            // Clicks on this view are handled by this fragment's onClick.
            mSimpleHeader.bindRightView(R.drawable.ic_disabus_create,null,this);
        }
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too quickly after the first.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
    }

    private void initListView(){
        mTvEmpty.setText(getResources().getString(R.string.quiz_empty1));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
        // Only pull-down refresh is enabled; more pages are loaded by mOnScrollListener when the
        // list reaches its end.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view,null);
        mFooterView = (RelativeLayout) v.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) v.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) v.findViewById(R.id.tv_foot_message);
        // The footer stays in the list and is never selectable; only its visibility and text
        // change later.
        mPlvContents.getRefreshableView().addFooterView(v, null, false);
        // mQuizInfoList is usually still null here; onUpdate fills the adapter later.
        mAdapter = new QuizAdapter(getActivity(),
                mQuizInfoList,false,mDiscussModule.isOpenReply());
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setEmptyView(mVgEmptyContainer);
    }

    /**
     * 绑定事件
     */
    private void bindListener(){
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnScrollListener(mOnScrollListener);

    }

    private void initLocalData(){
        // Skips starting the loader again when a list from an earlier load is still held.
        if (mQuizInfoList != null) {
            return;
        }
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        criteria.addEq("boardId", mDiscussModule.getModuleId());
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        BasicListLoader loader = new BasicListLoader<>(QuizInfo.class, this);
        // The loader is restarted with a where clause on projectId, boardId and userId, and it
        // sends its results to onUpdate.
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(QUIZ_LIST_LOADER_ID, null, loader);
    }

    /**
     * 加载网络数据
     */
    private void remoteData() {
        // The empty-area spinner shows only while the list has no rows, because the empty
        // container is the list's empty view.
        showLoading();
        // Arguments are the board id, two zeros, page mIndex and page size SIZE.
        postAction(new GetQuizListAction(mDiscussModule.getModuleId(), 0, 0, mIndex, SIZE),
                new RequestCallback<QuizInfo>() {
                    @Override
                    public void onSuccess(QuizInfo quizInfo) {
                        //获取总条数
                        if (quizInfo != null) {
                            // If the result is null, the previous total is kept.
                            totalCount = quizInfo.getTotalCount();
                        }
                        // The refresh animation and both loading indicators are ended on success
                        // and on failure alike.
                        mPlvContents.onRefreshComplete();
                        hideLoading();
                        hidFooterLoading();

                    }

                    @Override
                    public void onFail(ErrorType error) {
                        mPlvContents.onRefreshComplete();
                        hidFooterLoading();
                        hideLoading();
                        showMessage(error.getMessage());
                    }
                });
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // Swaps the spinner back to the empty text after 500 ms; the getActivity check skips this
        // if the fragment has been detached in the meantime.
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

    private void showFooterLoading() {
        // Footer shows a loading text and spinner; hideFooter later hides the spinner and changes
        // the text.
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);

    }

    private void hidFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(List<QuizInfo> data) {
        // A null result keeps the current list.
        if (data == null) {
            return;
        }
        mQuizInfoList = data;
        mAdapter.setData(mQuizInfoList);
        mAdapter.notifyDataSetChanged();

        hideFooter();
    }

    private void hideFooter() {
        // After 200 ms, if every row the server counts has been loaded (list 45, total 45), the
        // footer shows "no more data" with no spinner; otherwise (list 40, total 45) it is hidden.
        // A total of 0 always hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (mQuizInfoList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
                // Counts visible data rows as last minus first plus one, minus header and footer
                // views; with first 0, last 6, one header and one footer that is 5, and if the
                // total is 5 the whole list fits on screen, so the footer is hidden.
                if (mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount()) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads from the first page.
        mIndex = 0;
        startRefresh();
    }

    /**
     * 开始刷新  并且刷新最后的刷新时间
     */
    private void startRefresh() {
        //刷新时间
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // Stamps the pull header with the current date and time before fetching.
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    /**
     * 加载 加载更多页 监听
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when scrolling stops with the last position visible; the count includes
            // the footer.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The next page is the row count divided by SIZE, rounded up: 40 rows gives 2
                    // and 50 rows gives 3.
                    mIndex = mAdapter.getCount() / SIZE;
                    if (mAdapter.getCount() % SIZE > 0) {
                        mIndex++;
                    }
                    // Requests more only while fewer rows are held than the server total.
                    if (mQuizInfoList.size() < totalCount) {
                        showFooterLoading();
                        startRefresh();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too quickly after the first.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_header_left:
                //返回
                getActivity().finish();

                break;
            case R.id.tv_header_right:
                writeQuiz();
                break;
        }

    }

    /**
     * Opens the edit screen in add-quiz-for-board mode with an empty QuizInfo whose course id is
     * "0", along with the current board.
     */
    private void writeQuiz(){
		QuizInfo quizInfo = new QuizInfo();
		quizInfo.setCourseId("0");
		Bundle bd = new Bundle();
		bd.putSerializable("discuss_module", mDiscussModule);
		bd.putSerializable("quizInfo", quizInfo);
		bd.putInt("code", NoteCreateOrEditFragment.FG_ADD_QUIZ_FOR_DISCUSS);
		MessageActivity.start(getContext(), MenuFragmentTag.NoteCreateOrEditFragment, bd);
    }

	/**
	 * Runs after a create succeeds; it clears the sticky copy of the event so it is not delivered
	 * again, then reloads from page 0.
	 */
	@ReceiveEvents(name = "createDisCussSuccess")
	private void createDiscussSuccess(Object s) {
		EventBus.clearStickyEvents("createDisCussSuccess");
		mIndex = 0;
		startRefresh();
	}

}
