/*
 * Shows the learning tasks of one plan, which is taken from the hosting activity's intent, as a
 * list under a plan summary header. A local task loader delivers rows to onUpdate, which regroups
 * them into unfinished and finished sections, each led by a synthetic header row. A second loader
 * feeds rank plan items to listener, which adds a rank button when the current plan is among them.
 * The remote task request drives the spinner and the empty-view text, and its success sets
 * isServerData, which TaskHolder checks before caching progress in mMap. One view type per row
 * picks both its layout and its populateView branch.
 */
package com.nd.hy.android.educloud.view.mylearntask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetMyTaskListAction;
import com.nd.hy.android.educloud.action.GetRankPlanListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.StringUtils;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.RankActivity;
import com.nd.hy.android.educloud.view.main.TaskDetailActivity;
import com.nd.hy.android.educloud.view.widget.NewRingProgressBar;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 我的学习任务页面
 */
public class MyLearnTaskFrament extends BaseFragment implements View.OnClickListener, IUpdateListener<List<LearningTask>> {
    /**
     * These are the values getTaskType returns. getItemViewType passes them through unchanged, so
     * they serve as the list's view types and as switch labels in newView and populateView. HEADER
     * is not a task type: it is returned only for rows whose task id is 0.
     */
    private static final int REQUIRED = 0; // 必修
    private static final int EXAM = 1; // 考试
    private static final int ELECTIVE = 2; // 选修
    private static final int HEADER = 3; // 头部
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;

    /**
     * Each loader needs its own id so that restarting one through getLoaderManager does not
     * replace the other.
     */
    private static final int LEARNING_TASK_LOADER_ID = genLoaderId();
    private static final int PLAN_LIST_LOADER_ID = genLoaderId();

    /**
     * Holds the grouped rows built by transferData, including the section header rows. It stays
     * null until the first non-empty loader update, and initLocalData uses that null to decide
     * whether to start the task loader.
     */
    private List<LearningTask> mTasks;
    private BaseVHListAdapter<LearningTask> mAdapter;
    private int mIndex = 0;
    private static final int SIZE = 20;
    private Plan mCurPlan;
    /**
     * Maps each task id to its progress as a whole percent (0 to 100). The value is recorded on
     * the first bind after server data has arrived and read back as the draw percent on later
     * binds.
     */
    private Map<Integer, Integer> mMap = new HashMap<>();
    /**
     * Set only when the remote task request succeeds; until then no entries are written to mMap.
     */
    private boolean isServerData;

    public static MyLearnTaskFrament newInstance() {
        return new MyLearnTaskFrament();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_learn_task;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without a plan in the intent, the page shows only the header and a load-fail message,
        // and nothing is loaded.
        mCurPlan = (Plan) getActivity().getIntent().getSerializableExtra("plan_info");
        initHeader();
        if (null == mCurPlan) {
            mPlvContents.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.article_not_exist);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
            return;
        }
        // bindListView creates mAdapter, which onUpdate needs, so it must run before the loaders
        // are started.
        bindListView();
        bindListener();
        initLocalData();
        initRankListlocalData();
        remoteRankListData();
        remoteData();
    }


    private void initHeader() {
        mSimpleHeader.setCenterText(R.string.learn_task);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void bindListView() {
        // This is the default empty state; the remote failure handler may later replace it with
        // the retry text.
        mTvEmpty.setText("暂无学习任务");
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
        mPlvContents.setEmptyView(mVgEmptyContainer);
        mPlvContents.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView contentList = mPlvContents.getRefreshableView();
        View headerView = mInflater.inflate(R.layout.list_item_learn_task_header, null);
        TextView tvIntroduce = (TextView) headerView.findViewById(R.id.tv_plan_introduce);
        tvIntroduce.setText(mCurPlan.getDescription());
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_plan_time);
        tvTime.setText(getResources().getString(R.string.plan_time) + TimeFormat.formatToYmd(TimeFormat.getTime(mCurPlan.getBeginTime())) + " 至 " + TimeFormat.formatToYmd(TimeFormat.getTime(mCurPlan.getEndTime())));
        TextView tvTip = (TextView) headerView.findViewById(R.id.tv_plan_tip);
        tvTip.setText(getResources().getString(R.string.plan_tip));
        TextView tvPlanName = (TextView) headerView.findViewById(R.id.tv_plan_name);
        tvPlanName.setText(mCurPlan.getTitle());
        // The header is added before setAdapter, as ListView requires on older Android versions.
        // Passing false for isSelectable keeps the plan summary from reacting to clicks.
        contentList.addHeaderView(headerView, null, false);
        // The adapter is built over mTasks, which is still null at this point; rows appear only
        // once onUpdate hands it a list through setData.
        mAdapter = new BaseVHListAdapter<LearningTask>(getActivity(), mTasks) {
            @Override
            protected ViewHolder<LearningTask> newViewHolder(int viewType) {
                return new TaskHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }

            @Override
            public int getItemViewType(int position) {
                // The section header rows made in transferData set no task id, so a task id of 0
                // marks them; every other row's type is its task type.
                if (mTasks.get(position).getTaskId() == 0) {
                    return HEADER;
                }
                return mTasks.get(position).getTaskType();
            }

            @Override
            public int getViewTypeCount() {
                // There is one type each for REQUIRED, EXAM, ELECTIVE and HEADER, so ListView only
                // recycles a row into a view of the same layout.
                return 4;
            }

            @Override
            protected View newView(int viewType) {
                // Maps the four row types to their layouts; any other value gives null.
                switch (getItemViewType(viewType)) {
                    case REQUIRED:
                        return mInflater.inflate(R.layout.list_item_plan_task_required, null);
                    case EXAM:
                        return mInflater.inflate(R.layout.list_item_plan_task_exam, null);
                    case ELECTIVE:
                        return mInflater.inflate(R.layout.list_item_plan_task_elective, null);
                    case HEADER:
                        return mInflater.inflate(R.layout.list_item_plan_task_header, null);
                    default:
                        return null;
                }
            }
        };
        mPlvContents.setAdapter(mAdapter);
    }

    private void bindListener() {
        mVgEmptyContainer.setOnClickListener(this);
    }

    private void initLocalData() {
        // Once onUpdate has delivered data, later calls, such as the one in the remote failure
        // path, do not restart the loader.
        if (null != mTasks) {
            return;
        }
        // Limits local rows to the signed-in user, the current plan and this app's project id.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("planId", mCurPlan.getPlanId())
                .addEq("projectId", Config.APP_ID);
        // This fragment is the update listener, so results arrive in onUpdate(List<LearningTask>).
        BasicListLoader loader = new BasicListLoader<>(LearningTask.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(LEARNING_TASK_LOADER_ID, null, loader);
    }

    private void initRankListlocalData() {
        // Unlike the task query, this one has no plan filter; listener searches the results for
        // the current plan.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);
        BasicListLoader loader = new BasicListLoader<>(RankPlanItem.class, listener);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(PLAN_LIST_LOADER_ID, null, loader);
    }

    private void remoteRankListData() {
        // Both callbacks are empty, so the outcome of this request changes nothing on this page
        // directly.
        postAction(new GetRankPlanListAction(), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer planItems) {

            }

            @Override
            public void onFail(ErrorType errorType) {

            }
        });
    }

    private void remoteData() {
        // The spinner replaces the empty text while the request runs; both callbacks hide it
        // again.
        showLoading();
        postAction(new GetMyTaskListAction(mCurPlan.getPlanId()), new RequestCallback<String>() {
            @Override
            public void onSuccess(String planItems) {
                // Success only marks that server data has arrived and hides the spinner. The rows
                // themselves change only when onUpdate runs.
                isServerData = true;
                hideLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Starts the local loader if no rows were shown yet, so cached tasks can still
                // appear after a failure.
                initLocalData();
                hideLoading();
                showMessage(errorType.getMessage());
                // Connection errors get the retry text, which onClick checks before allowing a
                // retry by tapping the empty view. Other errors fall back to the plain empty
                // message.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                } else {
                    mTvEmpty.setText("暂无学习任务");
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
                }
            }
        });
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // The request may finish after the fragment has left its activity; in that case the views
        // are left unchanged.
        if (getActivity() == null) {
            return;
        }
        mTvEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left:
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                break;
            case R.id.vg_empty_container:
                // The empty view's text doubles as the retry flag: only the connection-failure
                // text set in remoteData starts a new request.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
        }
    }

    /**
     * Receives the rank plan items from the loader started in initRankListlocalData. If any item
     * has the current plan's id, the header gets a right button that opens the rank page with the
     * plan's title and the plan itself, and the loop stops at that first match. A null list or no
     * match leaves the header unchanged.
     */
    private IUpdateListener<List<RankPlanItem>> listener = new IUpdateListener<List<RankPlanItem>>() {
        @Override
        public void onUpdate(List<RankPlanItem> studyPlanItems) {
            if (null == studyPlanItems) {
                return;
            }

            for (int i = 0; i < studyPlanItems.size(); i++) {
                if (mCurPlan.getPlanId() == studyPlanItems.get(i).getPlanId()) {
                    mSimpleHeader.bindRightView(R.drawable.ic_rank_plan, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("module_title", mCurPlan.getTitle());
                            bundle.putSerializable("study_plan_item", mCurPlan);
                            RankActivity.start(getActivity(), MenuFragmentTag.RankFragment, bundle);
                        }
                    });
                    return;

                }
            }
        }
    };

    @Override
    public void onUpdate(List<LearningTask> tasks) {
        // A null or empty result is ignored, so rows already on screen stay in place.
        if (null == tasks || tasks.isEmpty()) {
            return;
        }
        // Assigning mTasks here also stops initLocalData from starting the loader again.
        mTasks = transferData(tasks);
        mAdapter.setData(mTasks);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Splits tasks into unfinished and finished groups, keeping input order within each, and puts
     * a header row with the group title and count before each non-empty group. Non-exam tasks
     * count as finished at a percent of 1 or more; exams count as finished when their status is 3
     * or 4. Example: required at 0.5, exam with status 1 and elective at 1.0 give [learning header
     * (2), required, exam, finished header (1), elective].
     */
    private List<LearningTask> transferData(List<LearningTask> tasks) {
        List<LearningTask> newTasks = new ArrayList<>();
        List<LearningTask> NotFinishTasks = new ArrayList<>();
        List<LearningTask> FinishTasks = new ArrayList<>();
        for (LearningTask task : tasks) {
            if (task.getTaskType() != EXAM) {
                if (task.getPercent() < 1f) {
                    NotFinishTasks.add(task);
                } else {
                    FinishTasks.add(task);
                }
            } else {
                if (task.getExamStatus() == 3 || task.getExamStatus() == 4) {
                    FinishTasks.add(task);
                } else {
                    NotFinishTasks.add(task);
                }
            }
        }

        if (NotFinishTasks.size() > 0) {
            LearningTask hearder1 = new LearningTask();
            hearder1.setTitle(getResources().getString(R.string.task_learning));
            // The count is taken before the header is inserted, so it counts tasks only.
            hearder1.setCourseCount(NotFinishTasks.size());
            NotFinishTasks.add(0, hearder1);
            newTasks.addAll(NotFinishTasks);
        }
        if (FinishTasks.size() > 0) {
            LearningTask hearder2 = new LearningTask();
            hearder2.setTitle(getResources().getString(R.string.task_finished));
            hearder2.setCourseCount(FinishTasks.size());
            FinishTasks.add(0, hearder2);
            newTasks.addAll(FinishTasks);
        }
        return newTasks;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the views of one row. Every field is nullable because each of the four row layouts
     * contains only some of these ids, and the generated binding leaves an absent id null.
     * populateView touches only the fields that exist in the layout chosen for the row's type.
     */
    class TaskHolder implements ViewHolder<LearningTask> {

        @Nullable
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @Nullable
        @BindView(R.id.iv_status)
        ImageView mIvStatus;
        @Nullable
        @BindView(R.id.tv_status_str)
        TextView mTvStatusStr;
        @Nullable
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @Nullable
        @BindView(R.id.rl_parent)
        RelativeLayout mRlContent;
        @Nullable
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @Nullable
        @BindView(R.id.rp_progress)
        NewRingProgressBar mProgress;
        @Nullable
        @BindView(R.id.tv_detail)
        TextView mTvDetail;
        @Nullable
        @BindView(R.id.iv_finished)
        ImageView mIvFinished;

        @Override
        public void onBindView(View view) {
            // Runs the generated MyLearnTaskFrament$TaskHolder_ViewBinding against the row view.
            ButterKnife.bind(this, view);
        }

        /**
         * Drops the year from both times only when the begin, end and current years all match;
         * otherwise both times carry the year. For example, an exam running from December into
         * January shows the year on both ends.
         */
        private String formatExamTime(Long beginTime, Long endTime) {
            String currentYear = TimeFormat.getCurrentYear();
            String beginYear = TimeFormat.getYear(beginTime);
            String beginStr;
            String endTimeStr;
            String endYear = TimeFormat.getYear(endTime);
            if (beginYear.equals(endYear) && beginYear.equals(currentYear)) {
                beginStr = TimeFormat.formatToMdhm(beginTime);
                endTimeStr = TimeFormat.formatToMdhm(endTime);
            } else {
                beginStr = TimeFormat.formatToYMdhm(beginTime);
                endTimeStr = TimeFormat.formatToYMdhm(endTime);
            }
            return String.format("%s - %s", beginStr, endTimeStr);
        }

        @Override
        public void populateView(int position, final LearningTask task) {
            // Uses the same row type that chose the layout, so each branch reaches only views that
            // layout contains.
            switch (mAdapter.getItemViewType(position)) {
                case REQUIRED:
                    mTvTitle.setText(task.getTitle());
                    mTvDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.task_detail_msg), task.getCourseCount(), StringUtils.subZeroAndDot(task.getCourseHourCount() + ""))));
                    mProgress.setOnlyShowCurrentProgress(true);
                    // A task with no progress shows its percent text in gray; any other progress
                    // shows it in yellow.
                    int color = task.getPercent() == 0 ? R.color.gray_77 : R.color.yellow_ff9b29;
                    mProgress.setPerTextColor(getResources().getColor(color));
                    // The stored percent is read before anything is stored. The first bind after
                    // server data draws with 0 and records percent*100, and later binds draw with
                    // the recorded value. Example: task 7 at 0.45 first binds with 0 and stores
                    // 45, then binds with 45. A stored 0 is read as 0 and simply written again.
                    int drawPercent = mMap.get(task.getTaskId()) == null ? 0 : mMap.get(task.getTaskId());
                    if (drawPercent == 0 && isServerData) {
                        mMap.put(task.getTaskId(), (int) (task.getPercent() * 100));
                    }
                    mProgress.setDrawPerCent(drawPercent);
                    mProgress.setProgress(task.getPercent(), 1);
                    // The listener is set on every bind because a recycled row may now show a
                    // different task.
                    mRlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("task_info", task);
                            TaskDetailActivity.start(getActivity(), MenuFragmentTag.TaskDetailFragment, bundle);
                        }
                    });
                    // Only an exact 1f counts as done here: the ring becomes invisible but keeps
                    // its space, and the finished icon appears.
                    mProgress.setVisibility(task.getPercent() == 1f ? View.INVISIBLE : View.VISIBLE);
                    mIvFinished.setVisibility(task.getPercent() == 1f ? View.VISIBLE : View.GONE);
                    break;
                case EXAM:
                    mTvTitle.setText(task.getTitle());
                    // Exam status drives both the icon level and the lookup in examStatusStr, so
                    // it must lie in 0 to 4.
                    mIvStatus.setImageLevel(task.getExamStatus());
                    mTvStatusStr.setText(examStatusStr[task.getExamStatus()]);
                    String time = formatExamTime(TimeFormat.getTime(task.getExamBeginTime()), TimeFormat.getTime(task.getExamEndTime()));
                    mTvDetail.setText(time);
                    mRlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("task_info", task);
                            // Exams open the exam detail screen, not the task detail screen used
                            // by the other row types.
                            TaskDetailActivity.start(getActivity(), MenuFragmentTag.ExamDetailFragment, bundle);
                        }
                    });
                    break;
                case ELECTIVE:
                    mTvTitle.setText(task.getTitle());
                    // Whole hour counts use the integer format and all others the float format.
                    // For example, 3.0 fills elective_task_detail_msg with 3, while 2.5 goes
                    // through elective_task_detail_msg_float.
                    float hour = task.getCourseHourCount();
                    int intHour = (int) hour;
                    if(intHour == hour){
                        mTvDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.elective_task_detail_msg), intHour)));
                    }else{
                        mTvDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.elective_task_detail_msg_float),hour)));
                    }
                    mProgress.setOnlyShowCurrentProgress(true);
                    int color1 = task.getPercent() == 0 ? R.color.gray_77 : R.color.yellow_ff9b29;
                    mProgress.setPerTextColor(getResources().getColor(color1));
                    // Uses the same draw-percent caching as the REQUIRED branch, keyed by task id
                    // in mMap.
                    int drawPercent1 = mMap.get(task.getTaskId()) == null ? 0 : mMap.get(task.getTaskId());
                    if (drawPercent1 == 0 && isServerData) {
                        mMap.put(task.getTaskId(), (int) (task.getPercent()*100));
                    }
                    mProgress.setDrawPerCent(drawPercent1);
                    mProgress.setProgress(task.getPercent(), 1);
                    mRlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("task_info", task);
                            TaskDetailActivity.start(getActivity(), MenuFragmentTag.TaskDetailFragment, bundle);
                        }
                    });
                    mProgress.setVisibility(task.getPercent() == 1f ? View.INVISIBLE : View.VISIBLE);
                    mIvFinished.setVisibility(task.getPercent() == 1f ? View.VISIBLE : View.GONE);
                    break;
                case HEADER:
                    // Header rows reuse the title and course count fields, where transferData put
                    // the group title and the number of tasks in the group.
                    mTvStatus.setText(task.getTitle());
                    mTvCount.setText(String.format(getResources().getString(R.string.task_count), task.getCourseCount()));
                    break;
            }
        }
    }

    /**
     * String ids indexed by exam status 0 to 4; statuses 3 and 4 are the ones transferData places
     * in the finished group.
     */
    private static final int[] examStatusStr = new int[]{R.string.exam_not_beginning, R.string.exam_ongoing, R.string.exam_correcting, R.string.exam_pass_devilin, R.string.exam_failed_devilin};
}
