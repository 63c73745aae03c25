/*
 * Shows a course's catalog as a pinned-section list fed by a local Catalog loader, and keeps each
 * row's download and study status current. afterCreate starts the loaders and a remote catalog
 * fetch. Each non-empty Catalog load arrives in onUpdate, which rebuilds the wrapper rows and the
 * collected catalog ids, then asks the server for per-catalog study status while the remoteStatus
 * gate is open. Download-info and resource-status loaders feed the shared ResourceStatusProvider,
 * and while the fragment is resumed a handler reruns CatchDownloadStatusTask every two seconds.
 * Event-bus receivers reopen the gate when a resource or exercise closes, open resources for
 * playNext and PDF requests, and reload everything after a visitor logs in.
 */
package com.nd.hy.android.educloud.view.course;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCatalogAllAction;
import com.nd.hy.android.educloud.action.GetUserCatalogStatusAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.model.CheckCoursePoint;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.course.home.CatalogListAdapter;
import com.nd.hy.android.educloud.view.course.home.CourseStudyHandle;
import com.nd.hy.android.educloud.view.course.listener.OnClickDownloadListener;
import com.nd.hy.android.educloud.view.course.loader.ResourceStatusLoader;
import com.nd.hy.android.educloud.view.course.module.ExerciseCallbackEvent;
import com.nd.hy.android.educloud.view.course.util.StudyRecord;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.download.task.CatchDownloadStatusTask;
import com.nd.hy.android.educloud.view.resource.doc.PDFDownloadedOpenHelper;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusProvider;
import com.nd.hy.android.educloud.view.widget.PinnedSectionListView;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseStudyIndexFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnClickDownloadListener, IUpdateListener<List<Catalog>> {

    /**
     * Each of the four ids comes from its own genLoaderId call, and restartLoader with the same id
     * replaces the earlier loader of that kind.
     */
    private static final int CATALOG_LIST_LOADER_ID = genLoaderId();
    private static final int USER_TASK_LOADER_ID = genLoaderId();
    private static final int COURSE_DOWNLOAD_INFO_LOADER_ID = genLoaderId();
    private static final int COURSE_RES_STATUS_LOADER_ID = genLoaderId();

    @BindView(R.id.course_study_top)
    LinearLayout mCourseStudyTop;
    @BindView(R.id.lv_course_content)
    PinnedSectionListView mLvCourseContent;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.fg_course_study_v2_bottom_padding)
    TextView vBottomPadding;
    /**
     * Instance flag, so onViewCreated fires firstPageCreatedListener only on this instance's first
     * view creation, not when the view is rebuilt.
     */
    private boolean firstCreated = true;

    private LoaderManager.LoaderCallbacks<Cursor> mCatalogListLoader;
    private CatalogListAdapter mCatalogListAdapter;
    /**
     * This field is static, like viewPagerIndex and firstPageCreatedListener, and newInstance
     * overwrites all three. Every live instance therefore sees the values from the most recent
     * newInstance call.
     */
    private static HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    private static int viewPagerIndex;
    private CourseStudyHandle courseStudyHandle;
    private LoaderManager.LoaderCallbacks<Cursor> mCourseDownloadInfoLoader;
    private LoaderManager.LoaderCallbacks<Cursor> mResourceStatusLoader;
    /**
     * 用来存储缓存查询的任务
     */
    private CatchDownloadStatusTask catchDownloadStatusTask;

    /**
     * Last study record for this user and course. resetLastStudyRecord reloads it, and so does a
     * successful resource open; scrollToLastStudyRecord scrolls to its resource.
     */
    @Restore("laset_study_record")
    private StudyRecord mLastStudyRecord;

    /**
     * Must be present before afterCreate, because the loaders, actions and adapter all read its
     * course id without a null check.
     */
    @Restore("current_course")
    Course mCourse;
    /**
     * Set by resetLastStudyRecord and cleared the first time noticeGetLastResource actually
     * scrolls, so the automatic scroll happens at most once per reset.
     */
    private boolean firstScrollTo = false;

    /**
     * Adapter index of the last opened item; -1 means none, so the first playNext starts scanning
     * at index 0.
     */
    private int openResourceIndex = -1;

    private static FirstPageCreatedListener firstPageCreatedListener;
    private static boolean firstResume;
    private static final long REFRESH_TIME_DURATION = 2000;
    /**
     * Drives the two-second download-status polling loop with message what 0, which onPause
     * removes.
     */
    private final UpdateHandler mUpdateHandler = new UpdateHandler();

    /**
     * Uses the looper of the thread that constructs the fragment; each message reruns
     * updateDownloadStatus, which queues the next message.
     */
    private class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateDownloadStatus();
        }

    }

    /**
     * Keeps the host only when it implements CourseStudyHandle; otherwise courseStudyHandle stays
     * null and openResource does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentActivity homeActivity = getActivity();
        if (homeActivity != null && homeActivity instanceof CourseStudyHandle) {
            courseStudyHandle = (CourseStudyHandle) homeActivity;
        }
    }

    /**
     * Visitors get the login dialog and no download. For a logged-in user, the list is refreshed
     * only when the executor reports that it accepted the catalog.
     */
    @Override
    public void onClickDownload(final CatalogWrapper catalog) {

        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();

            return;
        }
        AnalyticsAgent.onEvent(getActivity(), "STUDY", "DOWNLOAD");
        final boolean execute = ResourceDownloadExecutor.getInstance().execute(mCourse.getCourseId() + "", catalog);
        if (execute) {
            mCatalogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives DownloadInfo rows from the download-info loader and keeps only those for the
     * current user with a non-blank projectId. It then stores them in ResourceStatusProvider and
     * reruns the status task.
     */
    private IUpdateListener<List<DownloadInfo>> downloadInfoListener = new IUpdateListener<List<DownloadInfo>>() {
        @Override
        public void onUpdate(List<DownloadInfo> infos) {

            if (infos != null && !infos.isEmpty()) {
                // Walks backwards so removing entry i does not shift the entries still to be
                // checked. Example: with three entries where index 1 belongs to another user,
                // index 1 is removed and index 0 is then checked unchanged.
                for (int i = infos.size() - 1; i >= 0; i--) {
                    DownloadInfo downloadInfo = infos.get(i);
                    // User ids are compared as strings, ignoring case, against the current user
                    // id.
                    if (StringUtils.isBlank(downloadInfo.getProjectId()) || !downloadInfo.getUserId()
                                                                                         .equalsIgnoreCase(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                        infos.remove(i);
                    }
                }
            }
            ResourceStatusProvider.INSTANCE.putDownloadInfoList(infos);
            catchDownloadStatusTask.execute();
        }
    };

    /**
     * The status rows are not read here; the event makes onCatalogStatusChanged redraw the list.
     */
    private IUpdateListener<List<UserResourceStatus>> resourceStatusListener = new IUpdateListener<List<UserResourceStatus>>() {
        @Override
        public void onUpdate(List<UserResourceStatus> object) {
            EventBus.postEvent("onCatalogStatusChanged");
        }
    };

    @Override
    public void onResume() {

        // Polling starts here and stops in onPause. It needs catchDownloadStatusTask, which
        // loadResourceAndDownloadStatus creates during afterCreate.
        PDFDownloadedOpenHelper.INSTANCE.onStart(AppContextUtil.getContext());
        updateDownloadStatus();
        super.onResume();
    }

    @Override
    public void onPause() {
        PDFDownloadedOpenHelper.INSTANCE.onLeave(AppContextUtil.getContext());
        super.onPause();
        // Removing message 0 breaks the polling loop; without it the handler would keep polling
        // after the fragment pauses.
        mUpdateHandler.removeMessages(0);
    }

    /**
     * Runs the status task now and queues the next run REFRESH_TIME_DURATION (2000 ms) later.
     * UpdateHandler calls back here, so the task repeats every two seconds until message 0 is
     * removed.
     */
    private void updateDownloadStatus() {
        catchDownloadStatusTask.execute();

        mUpdateHandler.sendEmptyMessageDelayed(0, REFRESH_TIME_DURATION);
    }

    /**
     * Only arguments travel with the new instance. The listener map, pager index and first-page
     * listener go into static fields that every instance shares and each call replaces.
     */
    public static CourseStudyIndexFrag newInstance(Bundle arguments,
                                                   HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListener,
                                                   int viewpagerIndex, FirstPageCreatedListener FirstPageCreatedListener) {
        CourseStudyIndexFrag courseStudyIndexFrag = new CourseStudyIndexFrag();
        courseStudyIndexFrag.setArguments(arguments);
        CourseStudyIndexFrag.readyForPullListeners = readyForPullListener;
        CourseStudyIndexFrag.viewPagerIndex = viewpagerIndex;
        CourseStudyIndexFrag.firstPageCreatedListener = FirstPageCreatedListener;
        firstResume = true;
        return courseStudyIndexFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_study_v2;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pull listener wraps mLvCourseContent, so it is registered only after the base class
        // has built the view.
        final View view = super.createView(inflater, container, savedInstanceState);
        initReadyForPullToCollapseListerner();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (firstCreated) {
            firstCreated = false;

            if (firstPageCreatedListener != null) {
                firstPageCreatedListener.onFirstPageCreated();
            }
        }
    }

    // 是否重新取服务端数据
    private boolean remoteStatus;

    /**
     * Train id sent with the user catalog status request.
     */
    @Restore("trainId")
    private String mTrainId;
    @Restore("RESOURCE_ID")
    private String resourceId;

    /**
     * The adapter and list are set up before the loaders start. remoteStatus is set here so that
     * the first catalog update also requests study status.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // ids starts empty; converToWrapper replaces it with the ids of each delivery.
        ids = new ArrayList<String>();
        showLoading();
        loadCatalogList();
        remoteStatus = true;
        remoteCatalogList(mCourse.getCourseId() + "");
        resetCoursePlayerSize();

        loadResourceAndDownloadStatus();
    }

    /**
     * Clears the shared provider before the new loaders refill it, and builds the status task with
     * the provider in both of its roles.
     */
    private void loadResourceAndDownloadStatus() {
        ResourceStatusProvider.INSTANCE.clearAll();
        catchDownloadStatusTask = new CatchDownloadStatusTask(ResourceStatusProvider.INSTANCE, ResourceStatusProvider.INSTANCE);
        loadDownloadInfo();
        loadResourceStatus();
    }

    /**
     * Arguments for the download-info loader: the given train id, and Config.APP_ID as projectId.
     */
    public static Bundle generateDownloadInfoArguments(String trainId) {
        Bundle args = new Bundle();
        args.putString("trainId", trainId);
        args.putString("projectId", Config.APP_ID);
        return args;
    }

    private void loadDownloadInfo() {
        mCourseDownloadInfoLoader = new BasicListLoader<>(DownloadInfo.class, downloadInfoListener);
        // restartLoader with the fixed id drops any earlier download-info loader, so a second
        // call, as the visitor-login handler makes, reloads rather than duplicates.
        getLoaderManager().restartLoader(COURSE_DOWNLOAD_INFO_LOADER_ID, generateDownloadInfoArguments(getTrainId()), mCourseDownloadInfoLoader);
    }

    private void loadResourceStatus() {
        mResourceStatusLoader = new ResourceStatusLoader(UserResourceStatus.class, resourceStatusListener, ResourceStatusProvider.INSTANCE);
        // The filter is the train id plus projectId = Config.APP_ID. It is set on the loader
        // itself, which is why restartLoader below gets null arguments.
        ProviderCriteria criteria = ResourceStatusLoader.generateArguments(getTrainId())
                                                        .addEq("projectId", Config.APP_ID);
        ((BasicListLoader) mResourceStatusLoader).setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(COURSE_RES_STATUS_LOADER_ID, null, mResourceStatusLoader);
    }

    private void resetCoursePlayerSize() {
        EventBus.postEvent("resetCoursePlayerSize");
    }

    /**
     * The adapter starts with no data. Until rows arrive, the list shows vg_empty_container, which
     * showLoading and showEmptyTip fill.
     */
    private void loadCatalogList() {
        mCatalogListAdapter = new CatalogListAdapter(getActivity(), null, mCourse.getCourseId() + "", ResourceStatusProvider.INSTANCE, this);
        mLvCourseContent.setEmptyView(mVgEmptyContainer);
        mLvCourseContent.setAdapter(mCatalogListAdapter);
        mLvCourseContent.setOnItemClickListener(this);
        mLvCourseContent.setShadowVisible(false);

        loadData();
    }

    private void loadData() {
        // When the verify code is in error, rows are queried for user id "0" instead of the
        // current user.
        final String userId = AuthProvider.INSTANCE.isVerifyCodeError() ? "0" : String.valueOf(AuthProvider.INSTANCE.getUserId());
        final String columns = SelectionUtil.getSelectionByColumns("userId", "courseId", "projectId");
        // The argument order must match the selection columns: userId, courseId, projectId.
        final String[] args = {userId, mCourse.getCourseId() + "", Config.APP_ID};
        // Each call uses the same loader id, so it replaces the previous loader.
        getLoaderManager().restartLoader(CATALOG_LIST_LOADER_ID, null, new BasicListLoader<Catalog>(Catalog.class, this)
                .setSelection(columns, args));
    }

    @ReceiveEvents(name = "continueStudyView")
    private void continueViewShow(Integer height) {
        // Only positive heights show the padding; zero or a negative height leaves it as it was.
        if (height > 0) {
            vBottomPadding.setVisibility(View.VISIBLE);
            vBottomPadding.setHeight(height);
        }
    }

    @Override
    public void onUpdate(List<Catalog> catalogs) {
        // Null and empty lists return before noticeGetLastResource, so they do not count toward
        // its trigger and they leave the current rows in place.
        if (catalogs == null) {
            return;
        }

        if (catalogs.size() <= 0) {
            return;
        }

        // converToWrapper also rebuilds ids, which remoteCatalogStatus below depends on.
        final List<CatalogWrapper> catalogWrappers = converToWrapper(catalogs);
        for (CatalogWrapper catalogWrapper: catalogWrappers) {
            catalogWrapper.setCourseTitle(mCourse.getTitle());
        }
        mCatalogListAdapter.setData(catalogWrappers);
        // Other subscribers receive the same wrapper list through the catalog_list_data event.
        EventBus.postEvent("catalog_list_data", catalogWrappers);
        mCatalogListAdapter.notifyDataSetChanged();

        noticeGetLastResource();
        // Asks the server for status only while remoteStatus is true; the request clears it, so
        // later loader updates do not resend.
        remoteCatalogStatus(ids);
    }

    /**
     * Flattens each top-level catalog through CatalogWrapper.convertCatalogForShow, with no parent
     * and level 1. Sections are numbered by top-level order: the first catalog is section 0, the
     * second is 1, and so on.
     */
    private List<CatalogWrapper> converToWrapper(final List<Catalog> catalogs) {
        final List<CatalogWrapper> catalogWrappers = new ArrayList<CatalogWrapper>();
        ids = new ArrayList<String>();
        int sectionPosition = 0;
        for (Catalog catalog : catalogs) {
            ids.add(String.valueOf(catalog.getCatalogId()));
            // Each catalog's own id goes in first, followed by the ids appendCatalogIds adds to
            // the same list.
            catalog.appendCatalogIds(ids);
            catalogWrappers.addAll(CatalogWrapper.convertCatalogForShow(null, catalog, 1, sectionPosition).values());
            sectionPosition++;
        }
        return catalogWrappers;
    }

    /**
     * Catalog ids from the latest converToWrapper call, which remoteCatalogStatus sends to the
     * server.
     */
    private ArrayList<String> ids;

    private void remoteCatalogList() {
        remoteCatalogList(mCourse.getCourseId() + "");
    }

    /**
     * The callback only receives a count; the list rows arrive through the Catalog loader.
     */
    private void remoteCatalogList(final String courseId) {
        final GetCatalogAllAction getCatalogAllAction = new GetCatalogAllAction(courseId);
        postAction(getCatalogAllAction, new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer sumCount) {
                // A null count is ignored; only an explicit zero shows the empty tip, without the
                // refresh link.
                if (sumCount != null && sumCount == 0) {
                    showEmptyTip();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                // Only a connection error makes the empty text clickable for a retry; other errors
                // show the plain empty tip.
                showEmptyTip(errorType == ErrorTypeEnum.CONNECTION);
            }
        });
    }

    /**
     * Checks three gates in order: remoteStatus, a non-empty ids list, and a logged-in user.
     * updateCourseHour is posted as soon as ids is non-empty, even for a visitor, who then returns
     * with remoteStatus still true.
     */
    private void remoteCatalogStatus(ArrayList<String> ids) {
        if (!remoteStatus) {
            return;
        }
        if (ids != null && !ids.isEmpty()) {
            EventBus.postEvent("updateCourseHour");
        } else {
            return;
        }
        final long userId = AuthProvider.INSTANCE.isVisitor() ? 0L : AuthProvider.INSTANCE.getUserId();
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        final GetUserCatalogStatusAction getUserCatalogStatusAction = new GetUserCatalogStatusAction(userId, mTrainId, mCourse.getCourseId() + "", ids);
        postAction(getUserCatalogStatusAction, new RequestCallback<String>() {

            @Override
            public void onSuccess(String ret) {
                mCatalogListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                showEmptyTip(errorType == ErrorTypeEnum.CONNECTION);
            }
        });

        // Cleared when the request is posted, not when it finishes, so updates arriving meanwhile
        // do not repeat it. After a failure it stays false until a resource closes or a visitor
        // logs in.
        remoteStatus = false;
    }

    /**
     * Reopens the gate and requests status again for the current ids, so the list reflects study
     * done in the closed resource.
     */
    @ReceiveEvents(name = "studyResourceClose")
    private void onResourceClose(String resourceId) {
        remoteStatus = true;
        remoteCatalogStatus(ids);
        checkUserPoint();
    }

    @ReceiveEvents(name = "studyExerciseCallback")
    private void onExerciseCallback(ExerciseCallbackEvent event) {
        // Clears the sticky event so it is not delivered again, then runs the same refresh as
        // closing a resource.
        EventBus.clearStickyEvents("studyExerciseCallback");
        onResourceClose(null);
    }

    /**
     * Returns the index of the first row whose resource id equals taskId, or 0 if none does.
     * Example: rows with resource ids [null, "a", "b"] and taskId "b" give 2; taskId "c" gives 0.
     */
    private int getTaskPosition(String taskId, List<CatalogWrapper> data) {
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            CatalogWrapper catalogWrapper = data.get(i);
            String task = catalogWrapper.getResourceId();
            if (!TextUtils.isEmpty(task) && task.equals(taskId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Does nothing when there is no record or when the record's resource is not in the adapter.
     */
    private void scrollToLastStudyRecord() {
        List<CatalogWrapper> data = mCatalogListAdapter.getData();
        if (mLastStudyRecord != null) {

            CatalogWrapper catalogWrapper = mCatalogListAdapter.findDataById(mLastStudyRecord.getResourceId());
            if (catalogWrapper == null) {
                return;
            }
            int position = getTaskPosition(catalogWrapper.getResourceId(), data);
            smoothScrollToPosition(position);
        }
    }

    /**
     * On API 11 and up, a 400 ms smooth scroll places the row fg_catalog_part_height pixels below
     * the top, and the listener repeats the scroll until hasReachPosition holds. Older versions
     * jump straight there.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void smoothScrollToPosition(int position) {
        OnSmoothScrollToListener onSmoothScrollToListener = new OnSmoothScrollToListener(position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLvCourseContent.setOnScrollListener(onSmoothScrollToListener);
            mLvCourseContent.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height), 400);
        } else {
            mLvCourseContent.setSelectionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class OnSmoothScrollToListener implements AbsListView.OnScrollListener {
        private boolean autoScrollFinished = false;
        private SmoothScrollToRunnable smoothScrollToRunnable;
        private int position;

        public OnSmoothScrollToListener(int position) {
            this.position = position;
            this.smoothScrollToRunnable = new SmoothScrollToRunnable(position);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (!autoScrollFinished && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new Handler().post(smoothScrollToRunnable);
                } else {
                    view.setOnScrollListener(null);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /**
         * True when the last row is visible, or when the target sits where the scroll places it.
         * Example: for target 10 with first visible row 9, child 1 (row 10) must have its top at
         * exactly fg_catalog_part_height. With first visible row 8, child 1 is row 9 and its top
         * must be within 1 pixel of 0.
         */
        private boolean hasReachPosition() {
            //说明已经滚到底部了
            if (mLvCourseContent.getLastVisiblePosition() == mLvCourseContent.getCount() - 1) {
                return true;
            }

            if (mLvCourseContent.getFirstVisiblePosition() == this.position - 1) {
                View childAt = mLvCourseContent.getChildAt(1);

                if (childAt != null) {
                    return childAt.getTop() == getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height);
                }
            }

            if (mLvCourseContent.getFirstVisiblePosition() == this.position - 2) {
                View childAt = mLvCourseContent.getChildAt(1);
                if (childAt != null) {
                    return childAt.getTop() == 0 || childAt.getTop() == 1 || childAt.getTop() == -1;
                }
            }
            return false;
        }

        private class SmoothScrollToRunnable implements Runnable {

            private int position;

            public SmoothScrollToRunnable(int position) {
                this.position = position;
            }

            @Override
            public void run() {
                // When the target is not yet reached, scrolls again over a short 50 ms; the next
                // idle state posts this check again.
                if (!hasReachPosition()) {
                    mLvCourseContent.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height), 50);
                    autoScrollFinished = false;
                } else {
                    autoScrollFinished = true;
                }
            }
        }
    }

    /**
     * Counts noticeGetLastResource calls, and only the call that brings it to exactly 2 reloads
     * the record and may scroll. Example: the first non-empty catalog update makes it 1, the
     * second makes it 2 and triggers, and later calls do nothing.
     */
    private int getLastResourceCondition = 0;

    /**
     * Arms the one-time scroll and reloads the record for the current user and course.
     */
    private void resetLastStudyRecord() {
        firstScrollTo = true;
        mLastStudyRecord = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), mCourse.getCourseId() + "");
    }

    /**
     * Also clears the icon that showEmptyTip sets.
     */
    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showEmptyTip() {
        showEmptyTip(false);
    }

    /**
     * Hides the spinner and shows the empty text. With error, it also toasts no_connection,
     * replaces the text with the failure message plus a refresh label at 80% size, and makes the
     * text clickable so onClick can retry. Without error, any earlier click handler is removed.
     * The icon is set in both cases.
     */
    private void showEmptyTip(boolean error) {
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(R.string.course_study_list_empty);

        if (error) {
            showMessage(getResources().getString(R.string.no_connection));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getActivity().getResources()
                                                                                                    .getString(R.string.course_catalog_failed));
            SpannableString show_refresh_button = new SpannableString(getActivity().getResources()
                                                                                   .getString(R.string.course_catalog_refresh));
            show_refresh_button.setSpan(new RelativeSizeSpan(0.8f), 0, show_refresh_button.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(show_refresh_button);
            mTvEmpty.setText(spannableStringBuilder);
            mTvEmpty.setOnClickListener(this);
        } else {
            mTvEmpty.setOnClickListener(null);
        }

        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
    }

    @ReceiveEvents(name = "onRefreshList")
    private void onRefreshList(int position) {
        // The position is ignored; the whole list redraws.
        mCatalogListAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "playNext")
    public void playNext() {
        if (openResourceIndex == mCatalogListAdapter.getCount() - 1) {
            ToastUtil.toast(R.string.dialog_video_finish_is_last);
        } else {
            openResourceIndex = openResourceIndex + 1;
            final CatalogWrapper item = mCatalogListAdapter.getItem(openResourceIndex);
            if (item.getResource() != null) {
                openResource(item);
            } else {
                playNext();
            }
        }
    }

    @ReceiveEvents(name = "onCatalogStatusChanged")
    private void onCatalogStatusChanged() {
        mCatalogListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only showEmptyTip(true) wires the empty text to this listener; a click shows the spinner
        // and refetches the catalog.
        if (id == R.id.tv_empty) {
            showLoading();
            remoteCatalogList();
        }
    }

    /**
     * Puts a listener for this fragment's list into the shared map under viewPagerIndex, replacing
     * any earlier one; when the map is null, nothing is registered.
     */
    private void initReadyForPullToCollapseListerner() {
        final PullToCollapseCourse.ListViewReadyForPullListener listViewReadyForPullListener = new PullToCollapseCourse.ListViewReadyForPullListener(mLvCourseContent);
        if (readyForPullListeners != null && readyForPullListeners.get(viewPagerIndex) != null) {
            readyForPullListeners.remove(viewPagerIndex);
        }
        if (readyForPullListeners != null) {
            readyForPullListeners.put(viewPagerIndex, listViewReadyForPullListener);
        }
    }

    /**
     * 打开指定课程中的资源
     *
     * @param extraMessage 课程id和资源id
     */
    @ReceiveEvents(name = "studyCourseOpenPDF")
    private void openPdfDelay(String[] extraMessage) {
        // extraMessage must hold at least two entries, and requests for another course are
        // ignored. A resource id that is not in the adapter passes null to openResource, which
        // ignores it.
        final String courseId = extraMessage[0];
        final String resourceId = extraMessage[1];
        if (courseId.equals(String.valueOf(mCourse.getCourseId()))) {
            openResource(mCatalogListAdapter.findDataById(resourceId));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id, not the position, as the adapter index, and stores it so playNext
        // continues from this row.
        openResourceIndex = ((int) id);
        openResource(mCatalogListAdapter.getItem(openResourceIndex));
    }

    private void openResource(CatalogWrapper item) {
        // Rows without a resource open nothing.
        if (item == null || item.getResource() == null) {
            return;
        }
        if (courseStudyHandle != null) {
            // The host does the opening. When it reports success for a logged-in user, the last
            // study record is reloaded and the list redrawn.
            courseStudyHandle.openResource(mCourse.getCourseId() + "", item, new com.nd.hy.android.educloud.view.course.home.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean data) {
                    if (data && !AuthProvider.INSTANCE.isVisitor()) {
                        final String studyRecord = String.valueOf(AuthProvider.INSTANCE.getUserId());
                        mLastStudyRecord = StudyRecord.loadRecord(studyRecord, mCourse.getCourseId() + "");
                        mCatalogListAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @ReceiveEvents(name = "visitorLoginSuccessCourse")
    private void onReceiveVisitorLogin() {
        loadData();
        remoteStatus = true;
        remoteCatalogList(mCourse.getCourseId() + "");
        loadDownloadInfo();
        loadResourceStatus();
    }

    public void noticeGetLastResource() {
        getLastResourceCondition++;
        if (2 == getLastResourceCondition) {
            resetLastStudyRecord();
            // Scrolls at most once per reset, and only when the list already has rows; with an
            // empty list the record is loaded but no scroll happens.
            if (firstScrollTo && mLvCourseContent.getCount() > 0) {
                firstScrollTo = false;
                scrollToLastStudyRecord();
            }
        }
    }

    private void checkUserPoint() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
    }

    private void checkCoursePoint() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
    }

    /**
     * 作用：显示积分dialog,提示积分不足
     */
    private void showPointDialog(final CheckCoursePoint checkCoursePoint) {
        final FragmentManager fragmentManager = getFragmentManager();
        // Reuses a dialog already registered under RequirePointsDialog.TAG, so a repeat call does
        // not stack a second one.
        RequirePointsDialog requirePointsDialog = (RequirePointsDialog) fragmentManager.findFragmentByTag(RequirePointsDialog.TAG);
        if (requirePointsDialog == null) {
            requirePointsDialog = RequirePointsDialog.newInstance(checkCoursePoint.getPoint());
        }

        if (!requirePointsDialog.isAdded()) {
            requirePointsDialog.show(fragmentManager, RequirePointsDialog.TAG);
            // 删除数据库中的数据，防止重复出现
            checkCoursePoint.delete();
        }

    }

    /**
     * Always returns null, so both the download-info arguments and the resource-status filter are
     * built with a null train id.
     */
    private String getTrainId() {
        return null;
    }

    /**
     * Called from onViewCreated the first time an instance's view is created.
     */
    public interface FirstPageCreatedListener {
        void onFirstPageCreated();
    }
}
