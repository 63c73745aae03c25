/*
 * Shows the signed-in user's notes for one course in a pull-to-refresh list with page-by-page
 * loading. Rows reach the adapter only through onUpdate, the callback of a local BasicListLoader
 * that queries notes by course, user and project id. The NoteListAction callback here only records
 * the server's total count and stops the spinners. Loading starts the first time the fragment
 * becomes visible to the user, or after a visitor-login event, and visitors skip both the local
 * and the remote load. Pulling down resets the page index to 0. Scrolling to the end derives the
 * next index from the adapter count. Each row's buttons open a delete confirmation, the edit
 * dialog or the detail screen.
 */
package com.nd.hy.android.educloud.view.note;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.NoteDeleteAction;
import com.nd.hy.android.educloud.action.NoteListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.HashMap;
import java.util.List;

public class CourseNoteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, IUpdateListener<List<Note>> {

    /**
     * The loader id is generated once for the class and reused by every restartLoader call.
     */
    private static final int COURSE_NOTE_LOADER_ID = genLoaderId();
    /**
     * The page size is sent with each request and also used to turn the adapter's row count into a
     * page index.
     */
    private static final int SIZE = 20;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.iv_add_quiz)
    ImageView mIvAddQuiz;

    private BasicListLoader<Note> loader;

    private BaseVHListAdapter<Note> mAdapter;

    private List<Note> mNotes;
    /**
     * The page index passed to NoteListAction. It is reset to 0 on pull-to-refresh and after a
     * note is created.
     */
    private int mIndex = 0;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;

    /**
     * Guards setUserVisibleHint so that only the first visible moment triggers the initial load.
     */
    private boolean firstCreated = true;

    @Restore("current_course")
    private Course mCurCourse;

    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    /**
     * The total reported by the server. It stays 0 until a successful response, and compared with
     * mNotes.size() it decides whether more pages are fetched.
     */
    private int totalCount;

    /**
     * These are static and shared by every instance. Each newInstance call overwrites them, so
     * every fragment registers with the values from the latest call.
     */
    private static HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    private static int viewPagerIndex;

    public static CourseNoteFragment newInstance(Bundle bundle, HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListener, int viewPagerIndex) {

        CourseNoteFragment fragment = new CourseNoteFragment();
        CourseNoteFragment.readyForPullListeners = readyForPullListener;
        CourseNoteFragment.viewPagerIndex = viewPagerIndex;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initReadyForPullToCollapseListener();
        bindListView();
    }

    /**
     * Registers a listener that reports the readiness of this fragment's inner ListView, keyed by
     * the pager index, and replaces any earlier entry under that index. If no map was supplied,
     * nothing is registered.
     */
    private void initReadyForPullToCollapseListener() {

        PullToCollapseCourse.ListViewReadyForPullListener listViewReadyForPullListener = new PullToCollapseCourse.ListViewReadyForPullListener(mPlvContents.getRefreshableView());
        if (readyForPullListeners != null && readyForPullListeners.get(viewPagerIndex) != null) {
            readyForPullListeners.remove(viewPagerIndex);
        }

        if (readyForPullListeners != null) {
            readyForPullListeners.put(viewPagerIndex, listViewReadyForPullListener);
        }

    }

    private void bindListView() {
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footView.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footView.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footView.findViewById(R.id.tv_foot_message);
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false makes it non-selectable.
        mPlvContents.getRefreshableView().addFooterView(footView, null, false);

        mTvEmpty.setText(getResources().getString(R.string.note_empty_content));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_note_empty, 0, 0);
        // Only pull-down refresh is enabled. Loading at the bottom is handled by the scroll
        // listener instead.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPlvContents.setEmptyView(mVgEmptyContainer);
        // mNotes is still null here. Rows arrive later through setData in onUpdate.
        mAdapter = new BaseVHListAdapter<Note>(getActivity(), mNotes) {
            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_note_content, null);
            }

            @Override
            protected ViewHolder<Note> newViewHolder(int position) {
                return new NoteHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };

        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // view.getCount() includes header and footer views, so this fires only once
                // scrolling stops with the very last item, the footer, on screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 加载更多代码
                    mIndex = mAdapter.getCount() / SIZE;
                    if (mAdapter.getCount() % SIZE > 0) {
                        mIndex += 1;
                    }

                    // With totalCount still 0, or every note already loaded, nothing is requested.
                    if (mNotes.size() < totalCount) {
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

    /**
     * Visitors get no local query. restartLoader with the same id replaces the earlier loader, so
     * calling this again after login queries with the new user id.
     */
    private void initLocalData() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }

        ProviderCriteria criteria = new ProviderCriteria("courseId", mCurCourse.getCourseId())
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        loader = new BasicListLoader<>(Note.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(COURSE_NOTE_LOADER_ID, null, loader);
    }

    private void remoteData() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        showLoading();
        // The request fetches page mIndex with SIZE entries for the current course.
        postAction(new NoteListAction(mCurCourse.getCourseId(), mIndex, SIZE), new RequestCallback<NoteInfo>() {
            @Override
            public void onSuccess(NoteInfo result) {
                if (result != null) {
                    // A null result keeps the previous total.
                    totalCount = result.getTotalCount();
                }
                // Both callbacks end the pull animation and hide both spinners, so neither outcome
                // leaves the list stuck loading. A failure also shows the error text.
                mPlvContents.onRefreshComplete();
                hideLoading();
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                mPlvContents.onRefreshComplete();
                hideLoading();
                showMessage(errorType.getMessage());
                hideFooterLoading();
            }
        });
    }

    /**
     * These two switch the empty container between its progress bar and its empty text. The list
     * shows that container only when it has no rows.
     */
    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Null data is ignored. Otherwise the whole list is replaced and the footer state is
     * rechecked.
     */
    @Override
    public void onUpdate(List<Note> data) {
        if (data != null) {
            mNotes = data;
            mAdapter.setData(mNotes);
            mAdapter.notifyDataSetChanged();
            hideFooter();
        }
    }

    private void hideFooter() {

        // Runs 200 ms later, after the list has had a chance to lay out the new rows. It returns
        // if the fragment has lost its activity in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Once every note is loaded and the total is nonzero, the footer stays visible
                // with its spinner hidden and a no-more-data message.
                if (mNotes.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }
                // Counts the visible data rows: visible positions minus header and footer views.
                // Example: first 0 and last 11 give 12 positions, and with 2 header/footer views
                // that is 10 rows. If totalCount is 10, everything fits on screen and the footer
                // is hidden.
                if ((mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition()) + 1 -
                        (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount()) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull always reloads from the first page.
        mIndex = 0;
        startRefresh();
    }

    private void startRefresh() {
        // Needs the fragment to be attached, since getActivity() is dereferenced. The label shows
        // the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    /**
     * One holder per list row. Its fields are filled by the generated binding in onBindView.
     * populateView sets new click listeners on every bind, so each listener uses the note
     * currently shown in that row.
     */
    class NoteHolder implements ViewHolder<Note> {
        @BindView(R.id.front)
        View mFontView;
        @BindView(R.id.tv_note_item_course_title)
        TextView mTvCourseTitle;
        @BindView(R.id.tv_note_item_time)
        TextView mTvCreateTime;
        @BindView(R.id.tv_note_item_content)
        TextView mContent;
        @BindView(R.id.tv_course_note_item_del)
        TextView mDelete;
        @BindView(R.id.tv_course_note_item_edit)
        TextView mEdit;

        public NoteHolder() {
        }

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, final Note note) {
            String content = note.getContent();
            String createTime = note.getPubTime();
            final String noteId = note.getNoteId();
            String courseId = note.getCourseId();
            String courseTitle = note.getCourseTitle();
            mTvCourseTitle.setText(courseTitle);
            mTvCreateTime.setText(TimeFormat.format(createTime));
            mContent.setText(content);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is paused through the event bus before the confirmation appears.
                    // The note is deleted only when the dialog is confirmed.
                    EventBus.postEvent("pause_video");
                    MyConfirmDialog confirmDialog = new MyConfirmDialog(getActivity(), getResources().getString(R.string.note_delete_confirm),
                            getResources().getString(R.string.delete), new MyConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            delete(note);
                        }
                    });
                    confirmDialog.show();


                }
            });

            mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("pause_video");//编辑笔记时在此停止播放
                    editNote(note, CommonEditDialogFragment.FG_DIALOG_EDIT_NOTE);
                }
            });

            mFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeToNoteDetail(note);
                }
            });
        }

    }

    /**
     * Sends the course id as a string together with the note id. A successful deletion needs no
     * handling here, and a failure shows the server's message.
     */
    private void delete(final Note note) {
        NoteDeleteAction action = new NoteDeleteAction(String.valueOf(mCurCourse.getCourseId()), note.getNoteId());
        postAction(action, new RequestCallback<PraiseResult>() {
            @Override
            public void onSuccess(PraiseResult result) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });

    }

    private void editNote(Note note, int type) {
        FragmentManager fragmentManager = getFragmentManager();
        // Reuses a dialog already registered under TAG and shows one only if it is not yet added,
        // so a repeated tap while the dialog is open does not show it twice.
        CommonEditDialogFragment fragment = (CommonEditDialogFragment) fragmentManager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (fragment == null) {
            fragment = CommonEditDialogFragment.newInstance(note, type);
        }

        if (fragment != null && !fragment.isAdded()) {
            fragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }
    }

    private void invokeToNoteDetail(Note note) {
        Bundle bundle = new Bundle();
        // The note travels serialized under the key "content" to NoteDetailFragment, opened inside
        // ContainerActivity.
        bundle.putSerializable("content", note);
        ContainerActivity.start(getActivity(), MenuFragmentTag.NoteDetailFragment, bundle);
    }

    /**
     * 写笔记跳转到创建页面
     */
    @ReceiveEvents(name = {"writeNewNote"})
    private void writeNewNote(Object event) {
        // A blank note for the current course with catalog id 0, opened with FG_DIALOG_ADD_NOTE.
        // Existing rows are opened with FG_DIALOG_EDIT_NOTE.
        Note note = new Note();
        note.setCourseId(String.valueOf(mCurCourse.getCourseId()));
        note.setCatalogId(0);
        editNote(note, CommonEditDialogFragment.FG_DIALOG_ADD_NOTE);
    }

    /**
     * 创建笔记成功后刷新
     */
    @ReceiveEvents(name = {"createNoteSuccess"})
    private void onRecieveCreateNoteSuccess() {
        // The sticky event is cleared first so it is not handled again. The list then refreshes
        // from page 0.
        EventBus.clearStickyEvents("createNoteSuccess");
        mIndex = 0;
        startRefresh();
    }

    /**
     * 游客模式登录成功
     */
    @ReceiveEvents(name = "visitorLoginSuccessCourse")
    private void onReciveUserLogin() {
        // Re-queries local notes with the logged-in user's id, then fetches page mIndex from the
        // server.
        initLocalData();
        remoteData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz_content;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager's visibility hint triggers loading only once, the first time this page is
        // shown.
        if (isVisibleToUser && firstCreated) {
            firstCreated = false;
            initLocalData();
            remoteData();
        }
    }
}
