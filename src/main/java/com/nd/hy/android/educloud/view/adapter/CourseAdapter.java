/*
 * Adapts a list of Course items into two kinds of rows. Entries whose course id is 0 render as
 * section titles. All others render as course cards with a logo, a study-progress bar, a new/hot
 * badge and a detail line. newView picks the layout from getItemViewType, newViewHolder supplies a
 * CourseHolder, and CourseHolder.populateView fills the row. populateView also uses adapter state:
 * per-position flags that make the progress animation play only on the first bind of each
 * position, and a map of logo URLs by course id. Replace the data through setData so the flag
 * array is resized to the new list.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.image.CourseStudyImageDisplayStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.util.AnimHelper;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseAdapter extends BaseVHListAdapter<Course> implements View.OnClickListener {

    /**
     * Set to seven sixteenths of the screen width in integer arithmetic; a 1080-pixel-wide screen
     * gives 7560 / 16 = 472.
     */
    private int mMinHeight = 0;

    /**
     * Indexed by the value of getItemViewType: 0 gives the title row layout and 1 gives the course
     * card layout.
     */
    private static int[] TYPE_LAYOUTS = new int[] {
            R.layout.list_item_course_type, R.layout.list_item_course
    };

    private Context mContext;
    private List<Course> courseList;
    private boolean isScroll = false;
    /** 动画是否播放过 */
    private boolean[] dataLoaded;
    private String lastCourseId;
    //保存课程的Url
    private HashMap<Integer,String> courseUrlMap = new HashMap<>();

    /**
     * Takes the device width from the first element of the screen dimension array and sizes the
     * animation flags to the initial list, or to 0 when the list is null.
     */
    public CourseAdapter(Context ctx, List<Course> data) {
        super(ctx, data);
        this.mContext = ctx;
        courseList = data;
        int deviceWidth = AndroidUtil.getScreenDimention(ctx)[0];
        resetDataLoaded(data != null ? data.size() : 0);
        mMinHeight = deviceWidth * 7 / 16;
    }

    /**
     * 是否正在滚动赋值
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * 是否正在滚动判断
     */
    public boolean isScroll() {
        return isScroll;
    }

    /**
     * The new array starts all false, so after any reset every position plays its progress
     * animation again on its next bind.
     */
    private void resetDataLoaded(int size){
        dataLoaded = new boolean[size];
    }

    /**
     * 设置课程ID
     */
    public void setLastCourseId(String lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    /**
     * index must be below the size passed to the last resetDataLoaded call; otherwise an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private boolean isDataLoaded(int index) {
        return dataLoaded[index];
    }

    private void setDataLoaded(int index, boolean isDataLoaded) {
         dataLoaded[index] = isDataLoaded;
    }

    @Override
    public void setData(List<Course> data) {
        // The base class replaces the data first, and then the flags are sized to the new list; a
        // null list gives an empty array.
        super.setData(data);
        resetDataLoaded(data == null ? 0 : data.size());
    }

    @Override
    protected View newView(int position) {
        int type = getItemViewType(position);
        int currentLayout = TYPE_LAYOUTS[type];
        // The layout is inflated without a parent, so no container layout params are applied to
        // the row root.
        return mInflater.inflate(currentLayout, null);
    }

    @Override
    protected ViewHolder<Course> newViewHolder(int position) {
        return new CourseHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Course id 0 marks a section title (type 0) and any other id marks a course (type 1). The
        // result must stay in 0..1 because it indexes TYPE_LAYOUTS and must be below
        // getViewTypeCount.
        Course course = this.getItem(position);
        if (0 == course.getCourseId()) {
            return 0;
        }
        return 1;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, which matches the two entries of TYPE_LAYOUTS and the two values
        // getItemViewType can return.
        return 2;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Fields are nullable because both layouts bind into this one class. Title rows use
     * mTvCatalogTitle, and course rows use the remaining fields.
     */
    class CourseHolder implements ViewHolder<Course> {

        @Nullable
        @BindView(R.id.iv_image)
        RoundedImageView mIvCourse;
        @Nullable
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @Nullable
        @BindView(R.id.ll_progress)
        RelativeLayout mRlProgress;
        @Nullable
        @BindView(R.id.progressbar)
        ProgressBar mPercent;
        @Nullable
        @BindView(R.id.tv_percent)
        TextView mTvPercent;
        @Nullable
        @BindView(R.id.tv_course_detail)
        TextView mTvCourseDetail;
        @Nullable
        @BindView(R.id.tv_catalog_title)
        TextView mTvCatalogTitle;
        @Nullable
        @BindView(R.id.ll_divider)
        LinearLayout mLlDivider;
        @Nullable
        @BindView(R.id.iv_type)
        ImageView mIvType;

        @Override
        public void onBindView(View view) {
            //ui 赋值与事件
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(final int position, final Course data) {
            // Recomputes the row kind with the same id-0 rule as getItemViewType, so the branch
            // taken matches the layout that was inflated.
            int type = (data.getCourseId() == 0 ? 0 : 1);
            switch (type) {
                case 0:
                    setCatalogTitle(type, data);
                    break;
                case 1:
                    int progress;
                    // Reads the URL stored earlier for this course id before the put below records
                    // the current logo URL under the same id.
                    String imageUrl = courseUrlMap.get(data.getCourseId());
                    courseUrlMap.put(data.getCourseId(),data.getLogoUrl());
                    // Visitors and courses with zero total hours get progress 0, which also avoids
                    // dividing by zero. Otherwise the percentage is truncated: for example, 3 of 8
                    // hours gives 0.375 * 100 = 37.5, which becomes 37.
                    if (AuthProvider.INSTANCE.isVisitor()
                            || 0.0f == data.getCourseHour()) {
                        progress = 0;
                    } else {
                        progress = (int) (data.getUserHour() / data.getCourseHour() * 100);
                    }
                    UniversalImageLoaderHelper.showImage(data.getLogoUrl(), mIvCourse, CourseStudyImageDisplayStrategy.STUDY_HOME_PAGE);
                    mTvCourseName.setText(data.getTitle());
                    // An empty progress bar is hidden but keeps its space, because INVISIBLE is
                    // used rather than GONE.
                    mRlProgress.setVisibility(progress == 0 ? View.INVISIBLE : View.VISIBLE);
                    mPercent.setProgress(progress);
                    mTvPercent.setText(progress + "%");
                    // Project-level switches read here decide which parts of the detail line
                    // appear: the required/elective label, the hours and the learner count.
                    ProjectInfoV2 pInfo = ProjectInfoV2Provider.INSTANCE.getProjectInfo();
                    int estimate = data.getStuCount();
                    // When a course is flagged both new and hot, the new badge wins because it is
                    // checked first.
                    if (data.isNewCourseFlag()) {
                        mIvType.setVisibility(View.VISIBLE);
                        mIvType.setImageResource(R.drawable.iv_new);
                    } else if (data.isHotCourseFlag()) {
                        mIvType.setVisibility(View.VISIBLE);
                        mIvType.setImageResource(R.drawable.iv_hot);
                    } else {
                        mIvType.setVisibility(View.GONE);
                    }
                    // 未登录
                    if (AuthProvider.INSTANCE.isVisitor()) {
                        // Visitors never see the progress area, whatever the value of progress.
                        mRlProgress.setVisibility(View.INVISIBLE);
                        // With fewer than 20 learners the count segment is left out and only the
                        // hours may appear, so the detail text can be empty when hours are
                        // switched off.
                        if (estimate < 20 ) {
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            if (pInfo.isShowCourseHours()){
                                // The hour value goes through StringUtil.subZeroAndDot, is placed
                                // into a string resource template, and is turned into styled text
                                // by Html.fromHtml before the unit is appended.
                                sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                        StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                sb.append("学时");
                            }
                            mTvCourseDetail.setText(sb);
                        } else {
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            if (pInfo.isShowCourseHours()){
                                sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                        StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                sb.append("学时");
                            }
                            if (pInfo.isShowCourseStudyCount()){
                                // A separator is added only after an earlier segment; with both
                                // switches on the line reads "<hours>学时 / <count>人在学", and with
                                // hours off it starts directly with the count.
                                if (!TextUtils.isEmpty(sb)) {
                                    sb.append(" / ");
                                }
                                sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b), String.valueOf(estimate))));
                                sb.append("人在学");
                            }
                            mTvCourseDetail.setText(sb);
                        }
                    } else {
                        // Logged-in users get a required or elective label first, then hours, and
                        // the learner count only when at least 20 are studying.
                        if (estimate < 20) {
                            if (data.isRequred()){
                                SpannableStringBuilder sb = new SpannableStringBuilder();
                                if (pInfo.isShowCourseRequireAndOptions()){
                                    sb.append("必修课");
                                }
                                if (pInfo.isShowCourseHours()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                            StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                    sb.append("学时");

                                }
                                mTvCourseDetail.setText(sb);
                            } else {
                                SpannableStringBuilder sb = new SpannableStringBuilder();
                                if (pInfo.isShowCourseRequireAndOptions()){
                                    sb.append("选修课");
                                }
                                if (pInfo.isShowCourseHours()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                            StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                    sb.append("学时");
                                }
                                mTvCourseDetail.setText(sb);
                            }
                        } else {
                            if (data.isRequred() ){
                                SpannableStringBuilder sb = new SpannableStringBuilder();
                                if (pInfo.isShowCourseRequireAndOptions()){
                                    sb.append("必修课");
                                }
                                if (pInfo.isShowCourseHours()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                            StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                    sb.append("学时");
                                }
                                if (pInfo.isShowCourseStudyCount()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b), estimate + "")));
                                    sb.append("人在学");
                                }
                                mTvCourseDetail.setText(sb);
                            } else {
                                SpannableStringBuilder sb = new SpannableStringBuilder();
                                if (pInfo.isShowCourseRequireAndOptions()){
                                    sb.append("选修课");
                                }
                                if (pInfo.isShowCourseHours()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b),
                                            StringUtil.subZeroAndDot(String.valueOf(data.getCourseHour())))));
                                    sb.append("学时");
                                }
                                if (pInfo.isShowCourseStudyCount()){
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(" / ");
                                    }
                                    sb.append(Html.fromHtml(String.format(mContext.getResources().getString(R.string.hy_course_list_item_format_color_red_e23e2b), estimate + "")));
                                    sb.append("人在学");
                                }
                                mTvCourseDetail.setText(sb);
                            }
                        }
                    }
                    // Runs after the text is set, so the bar either animates to the value or jumps
                    // to it, depending on this position's flag.
                    animCourseProgress(position, progress);
                    // The divider is hidden on the last card of a section, meaning the end of the
                    // list or a row followed by a title row.
                    mLlDivider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        private void setCatalogTitle(int type, Course data) {
            if (type == 0) {
                // Title rows show only the course title in the section header view.
                mTvCatalogTitle.setText(data.getTitle());
            }
        }

        /**
         * 判断是否是最后一条课程
         */
        private boolean isLastItem(int position) {
            // The first test short-circuits, so getItem(position + 1) is called only when a next
            // item exists. For example, with 5 items, position 4 returns true without looking
            // further.
            return position >= getCount() - 1 || getItem(position + 1).getCourseId() == 0;

        }
        /**
         * 是否需要播放进度条动画
         */
        private void animCourseProgress(int position, int progress) {
            // A recycled row view may still be running an animation from an earlier bind, so that
            // animation is cancelled before a new value is applied.
            if (null != mPercent.getAnimation()) {
                mPercent.getAnimation().cancel();
            }
            if (isDataLoaded(position)) {//第一次只播放一次
                mPercent.setProgress(progress);
            } else {
                // The flag is set only after the animation starts, so scrolling back to this
                // position later sets the progress directly instead.
                AnimHelper.animProgress(mPercent, progress);
                setDataLoaded(position, true);
            }
        }
    }

}
