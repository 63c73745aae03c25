/*
 * Binds one course row in a recycler list: it shows the course's logo, title, new or hot badge, a
 * progress bar with percent, and a detail line whose parts depend on visitor or logged-in mode,
 * project display flags and how many people are studying. onBindViews looks up the child views
 * once, then onUpdateViews runs on every bind and fills them from the Course wrapped in a
 * CourseBase. The adapter passed to the constructor lets the item look at neighbouring rows to
 * decide which dividers to show. A static map of course ids to timestamps is shared by all
 * instances and decides whether the progress bar animates or is set directly.
 */
package com.nd.hy.android.educloud.view.learningcenter.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.util.AnimHelper;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Row view for the "course" data type; one instance may be rebound to different positions, so
 * every view state set on one path is reset on the others.
 */
public class CourseItem extends AbsAdapterItem<CourseBase> {

    TextView mTvCourseName;
    ProgressBar mProgressbar;
    TextView mTvPercent;
    RelativeLayout mRlProgress;
    TextView mTvCourseDetail;
    LinearLayout mLlDivider;
    LinearLayout mInitDivider;
    SimpleDraweeView mIvImage;
    LinearLayout mLlContent;
    ImageView mIvType;

    private Context mContext;

    /**
     * Last course bound; the click listener reads this field at click time, so a rebound row opens
     * its current course.
     */
    Course course;

    /**
     * Course id as a string, mapped to the time in milliseconds when its progress bar last started
     * animating; shared by all instances.
     */
    protected static Map<String, Long> dataLoaded = new HashMap<>();
    private final CommonRcvAdapter<CourseBase> adapter;

    /**
     * Every new CourseItem calls this, so creating a row drops the timestamps recorded by all
     * earlier rows and their next bind animates again.
     */
    protected void resetDataLoaded() {
        dataLoaded.clear();
    }

    /**
     * The adapter is kept so the divider logic can read the item count and the data type of the
     * last row.
     */
    public CourseItem(CommonRcvAdapter<CourseBase> adapter) {
        this.adapter = adapter;
        resetDataLoaded();
    }

    @Override
    public void onBindViews(final View root) {
        mTvCourseName = getViewWithoutButterKnife(root, R.id.tv_course_name);
        mProgressbar = getViewWithoutButterKnife(root, R.id.progressbar);
        mTvPercent = getViewWithoutButterKnife(root, R.id.tv_percent);
        mRlProgress = getViewWithoutButterKnife(root, R.id.rl_progress);
        mTvCourseDetail = getViewWithoutButterKnife(root, R.id.tv_course_detail);
        mLlDivider = getViewWithoutButterKnife(root, R.id.ll_divider);
        mInitDivider =  getViewWithoutButterKnife(root, R.id.ll_init_divider);
        mIvImage = getViewWithoutButterKnife(root, R.id.iv_image);
        mLlContent = getViewWithoutButterKnife(root, R.id.ll_content);
        mIvType = getViewWithoutButterKnife(root, R.id.iv_type);

        mContext = root.getContext();
    }

    @Override
    public void onUpdateViews(CourseBase courseBase, int position) {
        final Course course = (Course) courseBase.getData();
        this.course = course;
        if (!TextUtils.isEmpty(course.getLogoUrl())) {
            mIvImage.setImageURI(Uri.parse(course.getLogoUrl()));
        } else {
            mIvImage.setImageURI((Uri) null);
        }
        mTvCourseName.setText(course.getTitle());

        int percent;
        // A course with zero required hours counts as complete at 100 percent instead of dividing
        // by zero.
        if (course.getCourseHour() == 0) {
            percent = 100;
        } else {
            percent = (int) ((course.getUserHour() / course.getCourseHour()) * 100);
        }
        // INVISIBLE rather than GONE keeps the row height the same whether or not the bar is
        // shown.
        mRlProgress.setVisibility(percent == 0? View.INVISIBLE: View.VISIBLE);

        animCourseProgress(percent, course);

        mTvPercent.setText(percent + "%");

        ProjectInfoV2 projectInfo = ProjectInfoV2Provider.INSTANCE.getProjectInfo();

        // Courses with fewer than 20 learners never show the learner count in the detail line
        // below.
        int stuCount = course.getStuCount();
        // The new badge wins over hot when both flags are set; GONE in the last branch clears a
        // badge left by an earlier bind.
        if(course.isNewCourseFlag()){
            mIvType.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.iv_new);
        }else if(course.isHotCourseFlag()) {
            mIvType.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.iv_hot);
        }else{
            mIvType.setVisibility(View.GONE);
        }
        //未登的用户模式
        if (AuthProvider.INSTANCE.isVisitor()) {
            // Visitors never see progress, overriding the visibility set from the percent above.
            mRlProgress.setVisibility(View.INVISIBLE);
            // Visitor with under 20 learners: the detail line holds only the course hours, and
            // only when the project shows hours, so it may be empty.
            if (stuCount < 20) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                if(projectInfo.isShowCourseHours()){
                    // The hours value, with trailing zeros and dot removed by subZeroAndDot, is
                    // placed into a format string resource and parsed as HTML before the hours
                    // label is appended.
                    sb.append(Html.fromHtml(String.format(mContext.getResources()
                            .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                            StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                            .append("学时");
                }
                mTvCourseDetail.setText(sb);
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                if(projectInfo.isShowCourseHours()){
                    sb.append(Html.fromHtml(String.format(mContext.getResources()
                            .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                            StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                            .append("学时");
                }
                if(projectInfo.isShowCourseStudyCount()){
                    // The " / " separator goes in only when something already precedes it, so a
                    // hidden first segment leaves no leading slash.
                    if(!TextUtils.isEmpty(sb)){
                        sb.append(" / ");
                    }
                    sb.append(Html.fromHtml(String.format(mContext.getResources()
                            .getString(R.string.hy_course_list_item_format_color_red_e23e2b), "" + stuCount)))
                            .append("人在学");
                }
                mTvCourseDetail.setText(sb);
            }
        } else {//登录用户模式
            // Logged-in mode: the line is built from a required or elective label, the hours and,
            // at 20 or more learners, the learner count, each shown only if its project flag is
            // on, joined by " / ".
            if (stuCount < 20) {
                if (course.isRequred()) {//必修课
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if(projectInfo.isShowCourseRequireAndOptions()){
                        sb.append("必修课");
                    }
                    if(projectInfo.isShowCourseHours()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                                .append("学时");
                    }
                    mTvCourseDetail.setText(sb);
                } else {//选修课
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if(projectInfo.isShowCourseRequireAndOptions()){
                        sb.append("选修课");
                    }

                    if(projectInfo.isShowCourseHours()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                                .append("学时");
                    }
                    mTvCourseDetail.setText(sb);
                }
            }else{
                if(course.isRequred()){
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if(projectInfo.isShowCourseRequireAndOptions()){
                        sb.append("必修课");
                    }
                    if(projectInfo.isShowCourseHours()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                                .append("学时");
                    }
                    if(projectInfo.isShowCourseStudyCount()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b), "" + stuCount)))
                                .append("人在学");
                    }
                    mTvCourseDetail.setText(sb);
                }else{
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if(projectInfo.isShowCourseRequireAndOptions()){
                        sb.append("选修课");
                    }
                    if(projectInfo.isShowCourseHours()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                StringUtil.subZeroAndDot(String.valueOf(course.getCourseHour())))))
                                .append("学时");
                    }
                    if(projectInfo.isShowCourseStudyCount()){
                        if(!TextUtils.isEmpty(sb)){
                            sb.append(" / ");
                        }
                        sb.append(Html.fromHtml(String.format(mContext.getResources()
                                .getString(R.string.hy_course_list_item_format_color_red_e23e2b), "" + stuCount)))
                                .append("人在学");
                    }

                    mTvCourseDetail.setText(sb);
                }
            }
        }

        // Both divider checks depend on the position and list size, so they run on every bind.
        hideDividerWhenLast(position);
        showDividerWhenFirst(position);


        // A new listener is set on each bind; it starts CourseStudyActivity with the course as the
        // serializable extra "current_course".
        mLlContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseStudyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_course", CourseItem.this.course);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_my_course;
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Animates only when the course has no timestamp or was animated within the last second;
     * otherwise the value is set directly. For example, the first bind animates and stores a time,
     * a rebind 500 ms later animates again and refreshes it, and a rebind 5 s later just sets the
     * progress.
     */
    private void animCourseProgress(int percent, Course course) {
        // Cancels a running animation first so it cannot overwrite the value set for this bind.
        if (mProgressbar.getAnimation() != null) {
            mProgressbar.getAnimation().cancel();
        }
        long lastLoaded;
        if (dataLoaded.get("" + course.getCourseId()) == null) {
            lastLoaded = 0;

        } else {
            lastLoaded = dataLoaded.get("" + course.getCourseId());
        }
        long cur = System.currentTimeMillis();
        if (lastLoaded != 0 && cur - lastLoaded > 1000) {
            mProgressbar.setProgress(percent);
        } else {
            AnimHelper.animProgress(mProgressbar, percent);
            dataLoaded.put("" + course.getCourseId(), System.currentTimeMillis());
        }
    }


    /**
     * True for the final course row: either the last row, or the second-to-last when the last row
     * is the "no_more" marker.
     */
    private boolean isLastItem(int position) {
        return position >= getCount() - 2 &&
                (((position == getCount() - 2 && getItem(getCount() - 1).getDataType().equals("no_more")) ||
                        ((position == getCount() - 1 && getItem(position).getDataType().equals("course")))));
    }

    /**
     * Shows the top divider only on the row at position 0.
     */
    private void showDividerWhenFirst(int position) {
        if (adapter.getItemCount() >= 0 && position == 0) {
            mInitDivider.setVisibility(View.VISIBLE);
        } else {
            mInitDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the bottom divider on the last row and on the row just above a trailing "no_more" row.
     * With five rows ending in "no_more", positions 3 and 4 hide it and 0 to 2 show it.
     */
    private void hideDividerWhenLast(int position) {
        if (position != (adapter.getItemCount() - 1) && !(position == (adapter.getItemCount() - 2) && adapter.getDataList().get(adapter.getItemCount() - 1).getDataType().equals("no_more"))) {
            mLlDivider.setVisibility(View.VISIBLE);
        } else {
            mLlDivider.setVisibility(View.GONE);
        }
    }

    private CourseBase getItem(int position) {
        return adapter.getDataList().get(position);
    }

    private int getCount() {
        return adapter.getItemCount();
    }
}
