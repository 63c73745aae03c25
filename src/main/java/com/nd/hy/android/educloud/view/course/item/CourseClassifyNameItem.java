/*
 * Renders one course-classification header row: ButterKnife binds the title TextView when the row
 * view is created, and each update writes the wrapper's title into it.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.CourseClassifyWrapper;
import com.sp.views.adapter.item.AdapterItem;

public class CourseClassifyNameItem implements AdapterItem<CourseClassifyWrapper> {
    @BindView(R.id.tv_course_type_name)
    TextView mTvCourseTypeName;

    @Override
    public void onUpdateViews(CourseClassifyWrapper model, int position) {
        // A null model leaves whatever title the recycled row last showed.
        if (model != null) {
            mTvCourseTypeName.setText(model.getTitle());
        }
    }

    @Override
    public void onBindViews(View root) {
        // Must run before onUpdateViews, since the TextView field stays null until this bind fills
        // it.
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_course_classify_name;
    }
}
