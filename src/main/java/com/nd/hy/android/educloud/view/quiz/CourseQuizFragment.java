/*
 * Shows one course's quiz list as a page in a pager, with pull-down refresh, loading more pages
 * when scrolled to the bottom, and opening a quiz on tap. Rows reach the adapter only through the
 * local loader's onUpdate callback; the remote request in remoteData only records totalCount and
 * closes the loading indicators. Both loads start once, the first time the page is visible after
 * its views exist, guarded by firstCreate. Paging state is mIndex plus totalCount, and the
 * writeNewQuiz and createDisCussSuccess events open the editor or reload from page 0.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetQuizListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.HashMap;
import java.util.List;

/**
 * Des : 试题首页
 */
public class CourseQuizFragment extends BaseFragment implements IUpdateListener<List<QuizInfo>>,
        PullToRefreshBase.OnRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * The loader id stays fixed, so each initLocalData call replaces the earlier query instead of
     * adding another loader.
     */
    private static final int QUIZ_INFO_LOADER_ID = genLoaderId();

    /**
     * Its course id filters both the local query and the remote request, so it must be set before
     * the first load.
     */
    @Restore("current_course")
    private Course                   mCurCourse;

    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.pb_empty_loader)
    ProgressBar           mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView              mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout        mVgEmptyContainer;
    @BindView(R.id.iv_add_quiz)
    ImageView             mIvAddQuiz;

    /**
     * 当前first创建的标识符，用于进入页面第一次创建时的initLocalData
     */
    private boolean firstCreate = true;
    /**
     * Last list delivered by the loader; it is null until the first onUpdate, and once set,
     * initLocalData no longer queries.
     */
    private List<QuizInfo>       mQuizInfoList;
    /**
     * 页码
     */
    private int                  mIndex;
    /**
     * Used both as the request size and as the divisor when deriving mIndex from the row count.
     */
    private static final int SIZE = 20;
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    private BaseVHListAdapter<QuizInfo> mAdapter;
    /**
     * These are static, so every instance shares them and sees the values from the most recent
     * newInstance call.
     */
    private static HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    private static int viewPagerIndex;
    /**
     * Total count from the last non-null response, 0 before any; paging stops once mQuizInfoList
     * reaches it.
     */
    private int totalCount;

    public static CourseQuizFragment newInstance(Bundle bundle,
                                                 HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListeners,
                                                 int viewPagerIndex ) {
        // The listener map and pager index go into static fields, and the bundle becomes the
        // fragment's arguments.
        CourseQuizFragment quizContentFragment = new CourseQuizFragment();
        CourseQuizFragment.readyForPullListeners = readyForPullListeners;
        CourseQuizFragment.viewPagerIndex = viewPagerIndex;
        quizContentFragment.setArguments(bundle);
        return quizContentFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz_content;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Listener registration and list binding run on every view creation; loading runs here
        // only if the page is already visible and has not loaded yet.
        initReadyForPullToCollapseListener();
        bindListView();
        if (getUserVisibleHint() && firstCreate) {
            firstCreate = false;
            initLocalData();
            remoteData();
        }
    }

    /**
     * 将每一个Fragment中的 listview 交给 收放的headerLayout管理
     */
    private void initReadyForPullToCollapseListener() {
        PullToCollapseCourse.ListViewReadyForPullListener listViewReadyForPullListener =
                new PullToCollapseCourse.ListViewReadyForPullListener(mPlvContents.getRefreshableView());
        // Replaces any listener stored under this pager index with one wrapping this list view, so
        // the collapsing header tracks this page's list; without a map nothing is registered.
        if ((readyForPullListeners != null) && (readyForPullListeners.get(viewPagerIndex) != null)) {
            readyForPullListeners.remove(viewPagerIndex);
        }
        if (readyForPullListeners != null) {
            readyForPullListeners.put(viewPagerIndex, listViewReadyForPullListener);
        }
    }

    private void bindListView() {
        // The footer row serves both as the "loading more" indicator and as the "no more data"
        // label; it is added as non-selectable, so it is not an item to pick.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) view.findViewById(R.id.tv_foot_message);
        mPlvContents.getRefreshableView().addFooterView(view, null, false);
        mTvEmpty.setText(getResources().getString(R.string.quiz_empty));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_discuss_empty, 0, 0);
        // Only pull-down refresh is enabled; further pages are driven by the scroll listener
        // instead.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mVgEmptyContainer);
        // The adapter starts from whatever mQuizInfoList holds at this point, and onUpdate
        // supplies the real data later.
        mAdapter = new QuizAdapter(getActivity(), mQuizInfoList, true, true);
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnItemClickListener(this);
        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    private void initLocalData() {
        if (mQuizInfoList != null) {
            return;
        }
        // The local query selects quizzes with this course id, the app's project id and boardId 0,
        // and results arrive in onUpdate.
        ProviderCriteria criteria = new ProviderCriteria("courseId", mCurCourse.getCourseId())
                .addEq("projectId", Config.APP_ID)
                .addEq("boardId", 0);
        BasicListLoader loader = new BasicListLoader(QuizInfo.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(QUIZ_INFO_LOADER_ID, null, loader);
    }

    private void startRefresh() {
        //更新PulltorefreshListView
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The pull header is stamped with the current date and time before each request.
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    /**
     * 去服务端取贴子
     */
    private void remoteData() {
        showLoading();
        // Requests page mIndex of SIZE quizzes; neither callback touches the adapter.
        postAction(new GetQuizListAction(0, mCurCourse.getCourseId(),0, mIndex, SIZE), new RequestCallback<QuizInfo>() {
            @Override
            public void onSuccess(QuizInfo response) {
                //服务端返回有问题的数据时候，直接跳出去
                if (response == null) {
                    mPlvContents.onRefreshComplete();
                    hideLoading();
                    hideFooterLoading();
                    return;
                }
                // An empty page after the first steps mIndex back by one, while page 0 stays as it
                // is.
                if(response.getQuizInfos() == null || response.getQuizInfos().size() == 0){
                    if(mIndex != 0 ){
                        mIndex--;
                    }
                }

                if (response != null) {
                    totalCount = response.getTotalCount();
                }

                // All three callback paths end by stopping the pull animation and hiding both
                // indicators, so the list never stays in a loading state.
                mPlvContents.onRefreshComplete();
                hideLoading();
                hideFooterLoading();

            }

            @Override
            public void onFail(ErrorType type) {
                mPlvContents.onRefreshComplete();
                hideLoading();
                hideFooterLoading();
                showMessage(type.getMessage());
            }

        });
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * 当取完网络数据手把中间那个加载圈设为不可见，然后展示空布局
     */
    private void hideLoading() {
        // The views switch after 500 ms, and the null activity check skips the change once the
        // fragment is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null){
                    return;
                }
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


    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }


    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //对listview的滾動状态做判断,滑动到底部更新新的数据
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Rounds the row count up to pages: 45 rows give 45/20 = 2 plus 1 for the
                // remainder, so 3; 40 rows give exactly 2.
                mIndex = mAdapter.getCount() / SIZE;
                if (mAdapter.getCount() % SIZE > 0) {
                    mIndex = mIndex + 1;
                }
                // More is requested only while the loaded list is shorter than totalCount.
                if(mQuizInfoList.size() < totalCount){
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void editQuiz(QuizInfo quizInfo,int contentType) {
        FragmentManager fragmentManager = getFragmentManager();
        // An editor dialog already registered under its tag is reused and shown only when not yet
        // added, so repeated calls don't stack dialogs.
        CommonEditDialogFragment editDialogFragment = (CommonEditDialogFragment) fragmentManager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (editDialogFragment == null) {
            editDialogFragment = CommonEditDialogFragment.newInstance(quizInfo,contentType);
        }
        if (editDialogFragment != null && !editDialogFragment.isAdded()) {
            editDialogFragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }
    }

    /**
     * 打开编辑框新建提问
     */
    @ReceiveEvents(name = "writeNewQuiz")
    private void writeNewQuiz(Object params) {
        // The new quiz carries only the course id, as a string, and the course title; the editor
        // opens in add-quiz mode.
        QuizInfo quizInfo = new QuizInfo();
        quizInfo.setCourseId(String.valueOf(mCurCourse.getCourseId()));
        quizInfo.setCourseTitle(mCurCourse.getTitle());
        editQuiz(quizInfo,CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ);
    }

    @ReceiveEvents(name = "createDisCussSuccess")
    private void createDiscussSuccess() {
        // The sticky event is cleared so it is not delivered again, then the list reloads from
        // page 0.
        EventBus.clearStickyEvents("createDisCussSuccess");
        mIndex = 0;
        startRefresh();
    }

    @Override
    public void onUpdate(List<QuizInfo> data) {
        // Null deliveries are ignored, so the previous list stays shown.
        if (data != null) {
            mQuizInfoList = data;
            mAdapter.setData(mQuizInfoList);
            mAdapter.notifyDataSetChanged();
            hideFooter();
        }
    }

    /**
     * 切换到这个framgent才初始化网络数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads only the first time this page becomes visible in the pager, not when it is
        // created. A page marked visible before its views exist loads in afterCreate.
        if (isVisibleToUser && firstCreate && mPlvContents != null) {
            firstCreate = false;
            initLocalData();
            remoteData();
        }
    }

    //当本地数据有变化时，把mFooterView 隐藏防止出现空现象
    private void hideFooter() {
        // After 200 ms, and only while the fragment is attached, the footer is adjusted to the
        // current row count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null){
                    return;
                }
                // When every quiz is loaded and the total is not zero, the footer becomes a "no
                // more data" label with no spinner.
                if(mQuizInfoList.size() == totalCount && totalCount !=0){
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }
                // If all rows fit on screen, the footer is hidden instead: for example, rows 0 to
                // 12 visible gives 13, minus 1 header and 1 footer leaves 11, so with totalCount
                // 11 it is hidden.
                if((mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() +1)
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount()+mPlvContents.getRefreshableView().getFooterViewsCount())
                        == totalCount
                        ){
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before the adapter lookup, treating row 0 as a
        // header; the quiz goes to the detail screen serialized under "quizInfo".
        QuizInfo quizInfo = mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizInfo",quizInfo);
        ContainerActivity.start(getActivity(), MenuFragmentTag.QuizDetailFragment, bundle);
    }



    // 执行下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from page 0.
        mIndex = 0;
        startRefresh();
    }

}
