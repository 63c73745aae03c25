/*
 * Renders one course type as a tappable label in the classification grid. onBindViews keeps the
 * context and binds the label. Each onUpdateViews sets the title and replaces the click listener,
 * so a tap opens the course list screen for the type currently shown in that recycled cell.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.sp.views.adapter.item.AdapterItem;

public class CourseSecondNameItem implements AdapterItem<CourseType> {
    private Context mContext;
    @BindView(R.id.tv_course_type_name)
    TextView mTvCourseTypeName;

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(CourseType model, int position) {
        // Also returns when the label is not bound yet, so an update before onBindViews does
        // nothing.
        if (model == null || mTvCourseTypeName == null) {
            return;
        }
        mTvCourseTypeName.setText(model.getTitle());
        mTvCourseTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type id of 0 makes the label inert: the tap is ignored and no screen opens.
                if (model.getTypeId() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseTypeInfo", model);
                ContainerActivity.start(mContext, MenuFragmentTag.CourseListFragment, bundle);

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_second_classify_name;
    }
}
