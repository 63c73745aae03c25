/*
 * Shows the second-level course types of one classification as a three-column grid nested inside a
 * list row. The host calls onBindViews first, which keeps the context and binds the RecyclerView.
 * It then calls onSetViews, which installs the grid layout and an adapter over a shared list, and
 * only after that onUpdateViews, which swaps the adapter's data for the classification's
 * CourseType list. Each type becomes a CourseSecondNameItem cell.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.CourseClassifyWrapper;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.view.widget.WrappableGridLayoutManager;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseClassifySecondItem implements AdapterItem<CourseClassifyWrapper> {

    @BindView(R.id.rv_course_type)
    RecyclerView mRvCourseType;
    private Context mContext;
    CommonRcvAdapter mCouresTypeAdapter;
    private List<CourseType> mCourseTypes = new ArrayList<>();

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {
        // Uses the context saved in onBindViews. With 3 columns, seven types fill rows of 3, 3 and
        // 1.
        mRvCourseType.setLayoutManager(new WrappableGridLayoutManager(mContext, 3));

        mCouresTypeAdapter = new CommonRcvAdapter<CourseType>(mCourseTypes) {
            @NonNull
            @Override
            public AdapterItem<CourseType> getItemView(Object o) {
                return new CourseSecondNameItem();
            }
        };

        mRvCourseType.setAdapter(mCouresTypeAdapter);
    }

    @Override
    public void onUpdateViews(CourseClassifyWrapper model, int position) {
        // A missing wrapper or classification clears the grid with an empty list, so a recycled
        // row shows no stale types.
        if (model == null || model.getCourseClassify() == null) {
            mCouresTypeAdapter.updateData(new ArrayList<>());
        } else {
            System.out.println("courseClassifyWrapper.getCourseClassify().getCourseTypes():" + model.getCourseClassify().getCourseTypes().size());
            mCouresTypeAdapter.updateData(model.getCourseClassify().getCourseTypes());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_course_second_view;
    }
}
