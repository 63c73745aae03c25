/*
 * Shows courses as a horizontally paged strip of clickable logo images. All page views are
 * inflated up front. With n courses there are n + 2 views: a copy of the last course first, then
 * every course in order, then a copy of the first course. Tapping an image opens
 * CourseStudyActivity for the course whose data index is stored in the image's tag. updateData
 * rebuilds the views, and because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * makes the pager recreate every page.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.util.image.CourseStudyImageDisplayStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<Course> mDatas;
    private List<View> mViews;
    private Context context;

    public CoursePagerAdapter(List<Course> datas,Context ctx) {
        mDatas = datas;
        context = ctx;
        // With an empty list no views are built, and getCount returns 0.
        if(mDatas.isEmpty()) return;
        mViews = new ArrayList<>();
        // For courses A, B and C the views are C, A, B, C, A, with tags 2, 0, 1, 2, 0.
        addView(mDatas.get(mDatas.size() - 1), mDatas.size() - 1);
        int index = 0;
        for (Course data : mDatas) {
            addView(data, index++);
        }
        addView(mDatas.get(0), 0);
    }

    @Override
    public int getCount() {
        // One course gives a single page, and instantiateItem shows view 0, the leading copy of
        // that same course; two or more courses give n + 2 pages.
        return mDatas.size() < 2 ? mDatas.size() : mDatas.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as stale, so notifyDataSetChanged removes all current pages and
        // instantiates them again from the new view list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page position indexes mViews directly, so it runs from 0 to n + 1 and includes the
        // two copies.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int v, Object arg2) {
        // Removes the view that was added for this page.
        container.removeView((View) arg2);
    }

    public void updateData(List<Course> datas) {
        mDatas = datas;
        // The old view list is left as it is, but getCount now returns 0, so no page reads from
        // it.
        if(mDatas.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        mViews = new ArrayList<>();
        addView(mDatas.get(mDatas.size() - 1), mDatas.size() - 1);
        int index = 0;
        for (Course data : mDatas) {
            addView(data, index++);
        }
        addView(mDatas.get(0), 0);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.iv_image){
            Bundle bundle = new Bundle();
            // The tag holds the data index, not the page index, so a copy opens the same course as
            // its original.
            Course course = mDatas.get((Integer) v.getTag());
            bundle.putSerializable("current_course", course);
            bundle.putBoolean("from_recommend",true);
            Intent intent = new Intent(context,CourseStudyActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Each view is inflated separately and tagged with its data index; the adapter itself handles
     * every image click.
     */
    private void addView(final Course course, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_home, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        image.setOnClickListener(this);
        image.setTag(index);
        UniversalImageLoaderHelper.showImage(course.getLogoUrl(), image, CourseStudyImageDisplayStrategy.STUDY_HOME_PAGE);
        mViews.add(view);
    }
}
