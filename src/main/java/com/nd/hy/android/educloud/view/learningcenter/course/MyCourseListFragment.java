/*
 * Shows the signed-in user's courses in a paged list that both fetches remote pages and reads
 * local rows. Pages are requested through LearningServiceRx, while the loader reads stored Course
 * rows filtered by user id, project id and a zero isRecommand value. Each course is wrapped in a
 * CourseBase tagged "course", and the end of the list is a "no_more" marker. The adapter picks a
 * row view from that tag.
 */
package com.nd.hy.android.educloud.view.learningcenter.course;

import android.support.annotation.NonNull;

import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.LearningServiceRx;
import com.nd.hy.android.educloud.view.learningcenter.BaseLoadAndRefreshListFragment;
import com.nd.hy.android.educloud.view.theory.item.NoMoreItem;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

public class MyCourseListFragment extends BaseLoadAndRefreshListFragment<CourseBase, Course> {

    /**
     * Fixed loader id generated once per process and returned by getStaticLoaderId.
     */
    public static final int MY_COURSE_LIST_LOADER_ID = genLoaderId();

    public static MyCourseListFragment newInstance() {
        return new MyCourseListFragment();
    }

    @Override
    protected Observable<Integer> getRequestObservable(int page, int pageSize) {
        return LearningServiceRx.getMyCourseList(page, pageSize);
    }

    @Override
    protected CourseBase genNoMoreBaseData() {
        return new CourseBase<>("no_more", null);
    }

    @Override
    protected CourseBase genBaseData(Course data) {
        return new CourseBase<>("course", data);
    }

    @Override
    protected void sortDataList(List<Course> dataList) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data each time the fragment resumes, so returning from a course shows
        // updated progress.
        remoteData();
    }

    @Override
    protected CommonRcvAdapter<CourseBase> getAdapter(List<CourseBase> dataList) {
        return new CommonRcvAdapter<CourseBase>(dataList) {

            @Override
            public Object getItemViewType(CourseBase courseBase) {
                return courseBase.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type)  {
                String strType = (String) type;

                switch (strType) {
                    case "course":
                        // The adapter passes itself so each CourseItem can inspect list size and
                        // the last row's type for its dividers.
                        return new CourseItem(this);
                    case "no_more":
                        return new NoMoreItem();
                    // Any tag other than "course" or "no_more" yields null.
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    protected BasicListLoader genLoader() {
        ProviderCriteria criteria = new ProviderCriteria();
        // Restricts the local query to the current user and project, excluding rows whose
        // isRecommand is non-zero.
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("isRecommand", 0)
                .addEq("projectId", Config.getProjectId())
        ;

        BasicListLoader loader = new BasicListLoader(Course.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());

        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return MY_COURSE_LIST_LOADER_ID;
    }
}
