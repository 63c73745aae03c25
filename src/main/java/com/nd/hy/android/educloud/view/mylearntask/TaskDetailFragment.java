/*
 * Shows one learning task (its title, description and courses grouped under course-type headers)
 * and opens a course when one is tapped. On creation it reads the task from the host activity's
 * intent and fills the header and description. It then starts a local loader, whose results arrive
 * in onUpdate and are flattened into the adapter. A remote GetTaskDetailAction also runs, but its
 * callbacks only toggle the loading indicator and report errors. mTask must be read first, because
 * every later init step dereferences it.
 */
package com.nd.hy.android.educloud.view.mylearntask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetTaskDetailAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.TaskDetail;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.CourseAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailFragment extends BaseFragment implements IUpdateListener<List<TaskDetail>> {

    /**
     * One loader id per fragment class, so restartLoader in initLocalData replaces this fragment's
     * earlier query instead of starting a second one.
     */
    private static final int TASK_COURSE_LOADER_ID = genLoaderId();
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.lv_course_content)
    ListView mListView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    private BaseVHListAdapter<Course> mAdapter;

    private LearningTask mTask;

    /**
     * Flattened rows shown by the adapter, with header entries mixed in; stays null until the
     * first onUpdate.
     */
    private List<Course> courseList;

    public static TaskDetailFragment newInstance() {
        return new TaskDetailFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTask = (LearningTask) getActivity().getIntent().getSerializableExtra("task_info");
        // The "more" link is shown only for task type 2 and hidden (taking no space) for every
        // other type.
        mTvMore.setVisibility(mTask.getTaskType() == 2 ? View.VISIBLE : View.GONE);
        initHeader();
        initData();
        bindListView();
        initLocalData();
        remoteData();
        savePushType();
        bindListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved again on resume because the back button clears the cache, and returning to this
        // screen must restore it.
        savePushType();
    }

    private void bindListener() {
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(getActivity(), MenuFragmentTag.CourseTypeFragment, null);
            }
        });
    }

    protected void savePushType() {
        if (mTask != null) {
            // Records notice type "3" with this task's id as the current object; initHeader's back
            // handler clears it.
            PushTypeCache.saveNoticeTypeIdAndObjectId("3", String.valueOf(mTask.getTaskId()));
        }
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(mTask.getTitle());
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when the fragment is detached or on a fast double tap, so a double tap
                // cannot clear the cache and pop twice.
                if (getActivity() != null && !FastClickUtils.isFastDoubleClick()) {
                    PushTypeCache.clearTypeIdAndObjectId();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void initData() {
        AuthProvider.INSTANCE.setVisitor(false);
        mTvEmpty.setText(getResources().getString(R.string.my_learn_task_course_empty));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
        mTvDescription.setText(mTask.getDecription());
    }

    private void bindListView() {
        // courseList may still be null here; rows appear only after onUpdate passes a list through
        // setData.
        mAdapter = new CourseAdapter(getActivity(), courseList);
        // While the adapter is empty the list shows the container that holds the empty text and
        // progress bar.
        mListView.setEmptyView(mVgEmptyContainer);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the flattened list, so header rows are hit too; for two types
                // holding 2 and 1 courses, positions 0 and 3 are headers.
                Course course = courseList.get(position);
                // 跳过分类标题项
                if (course.getCourseId() == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CourseStudyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_course", course);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initLocalData() {
        // If onUpdate has already built a list, no new query is started.
        if (courseList != null) {
            return;
        }
        // Selects stored task details for the signed-in user, this task and this app's project id.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("taskId", mTask.getTaskId()).addEq("projectId", Config.APP_ID);
        BasicListLoader loader = new BasicListLoader<>(TaskDetail.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(TASK_COURSE_LOADER_ID, null, loader);
    }

    private void remoteData() {
        showLoading();
        // The success callback never touches the list; visible rows change only through onUpdate
        // from the loader.
        postAction(new GetTaskDetailAction(mTask.getTaskId()), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
            }

            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
                hideLoading();
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * Both views sit in the empty container, so the spinner replaces the empty message while a
     * request is pending.
     */
    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(List<TaskDetail> taskDetaillist) {
        // A null result leaves the current rows as they are; a non-null but empty one clears them.
        if (taskDetaillist != null) {
            courseList = transferCourse(taskDetaillist);
            mAdapter.setData(courseList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each task detail it emits one header Course that has only its title set, followed by
     * that detail's courses. The click handler skips headers by their course id of 0.
     */
    private List<Course> transferCourse(List<TaskDetail> taskDetailList) {
        List<Course> courseList = new ArrayList<>();
        for (TaskDetail taskDetail : taskDetailList) {
            Course header = new Course();
            header.setTitle(taskDetail.getCourseTypeName());
            courseList.add(header);
            courseList.addAll(taskDetail.getCourseList());
        }
        return courseList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_detail;
    }
}
