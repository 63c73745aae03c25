/*
 * Shows the course center screen: a swipeable carousel of recommended courses on top and, below
 * it, either a grid of course types for one first-level category or, when firstLevelId is 0, a
 * list of course classifications. afterCreate wires the header and carousel, fills both from the
 * local database first, and then posts remote actions. The remote callbacks only manage the
 * loading indicator; list rows reach the screen through the loader listeners, onUpdate for types
 * and mCourseClassifysList for classifications. The carousel treats pager positions 1..N as the N
 * courses and wraps positions outside that range, keeping a row of dots and the title and detail
 * text in step with the selected course. Header and search clicks open other screens through
 * ContainerActivity.
 */
package com.nd.hy.android.educloud.view.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCourseClassifysAction;
import com.nd.hy.android.educloud.action.GetCourseRecommandListAction;
import com.nd.hy.android.educloud.action.GetCourseTypeListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseClassifyWrapper;
import com.nd.hy.android.educloud.model.CourseClassifys;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.StringUtils;
import com.nd.hy.android.educloud.view.adapter.CoursePagerAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.course.item.CourseClassifyNameItem;
import com.nd.hy.android.educloud.view.course.item.CourseClassifySecondItem;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程中心界面
 */
public class CourseTypeFragment extends BaseFragment implements IUpdateListener<List<CourseType>>, View.OnClickListener, ViewPager.OnPageChangeListener {
    private List<CourseClassifyWrapper> mCourseClassifyWrapper = new ArrayList<>();
    /**
     * Restored argument that picks the screen mode: 0 shows the classification list, and any other
     * value shows the type grid filtered by this id; it also filters the recommended courses.
     */
    @Restore("course_first_level_id")
    private int firstLevelId;
    /**
     * Grid rows after padding by transferData; it stays unassigned until the first loader result
     * arrives.
     */
    private List<CourseType> mCourseTypes;
    /**
     * 1-based: pager position 1 is the first course, the same numbering setCurrItem expects.
     */
    private int mPageIndex = 1;          // viewpager的当前页面index
    /**
     * Set by onPageSelected and consumed by onPageScrollStateChanged once scrolling stops, so the
     * wrap-around jump happens only after a real page change.
     */
    private boolean mIsChanged = false;
    /**
     * A 0-based dot index, unlike mPageIndex.
     */
    private int mPreviousIndex = 0;      // 轮播的上一个index
    /**
     * Replaced as a whole by initLocalCourse and by the remote result; each new list reaches the
     * pager adapter through resetData.
     */
    private List<Course> mCourseRecommands; // 推荐课程
    private CoursePagerAdapter mPagerAdapter;
    private ImageView[] mTips;           // viewpager标记栏小点

    public static CourseTypeFragment newInstance() {
        return new CourseTypeFragment();
    }

    private static final int COURSE_TYPE_LOADER_ID = genLoaderId();
    private static final int COURSE_LOADER_ID = genLoaderId();
    private static final int COURSE_NEW_TYPE_LOADER_ID = genLoaderId();

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.vp_course_recommand)
    ViewPager mVpRecommand;
    @BindView(R.id.rl_course_container)
    RelativeLayout mCourseContainer;
    @BindView(R.id.gl_course_type)
    PullToRefreshGridView mGlCourseType;
    @BindView(R.id.rv_course_list)
    RecyclerView mRvCourseList;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.tv_course_detail)
    TextView mTvCourseDetail;
    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.view_group)
    LinearLayout mViewGroup;
    @BindView(R.id.actv_search)
    TextView mActvSearch;
    /**
     * Restored title shown in the center of the header.
     */
    @Restore("module_title")
    private String moduleTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_type;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initViewPager must run before initLocalCourse and remoteRecommandCourse, because
        // resetData calls into mPagerAdapter, which is created there.
        initHeader();
        initViewPager();
        initLocalCourse();
        remoteRecommandCourse();
        // firstLevelId 0 selects the classification RecyclerView; otherwise the grid is set up and
        // loaded for that category. In both cases remoteCourseType then shows the progress bar and
        // requests fresh data.
        if (firstLevelId == 0){
            initCoureClassify();
            initLocalCourseNewTypeData();
        } else {
            bindGridView();
            bindListener();
            initLocalData();
        }
        remoteCourseType();
    }

    private void initHeader(){
        mSimpleHeader.setCenterText(moduleTitle);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        mSimpleHeader.bindRightView(0, this.getString(R.string.leaning_center), this);
        mActvSearch.setOnClickListener(this);
    }

    private void initViewPager(){
        mCourseRecommands = new ArrayList<>();
        // The adapter starts with an empty list; real data comes later through updateData in
        // resetData.
        mPagerAdapter = new CoursePagerAdapter(mCourseRecommands, getActivity());
        mVpRecommand.setAdapter(mPagerAdapter);
        mVpRecommand.setOnPageChangeListener(this);
        // The container is sized to the full display width at a 16:9 ratio. With integer math, a
        // 1080 px width gives 1080 * 9 / 16 = 607 px of height.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        ViewGroup.LayoutParams params = mCourseContainer.getLayoutParams();
        params.width = width;
        params.height = width * 9/16;
        mCourseContainer.setLayoutParams(params);
    }

    /**
     * 最新课程分类
     */
    public void initCoureClassify(){
        mTvEmpty.setText(this.getResources().getString(R.string.course_type_empty));
        // Children are recycled when the RecyclerView detaches from its window, so their views
        // return to the shared pool.
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setRecycleChildrenOnDetach(true);
        mRvCourseList.setLayoutManager(manager);
        // The row type is the wrapper's level: FIRST renders as a name row and SECOND as a
        // second-level row.
        mAdapterCourseType = new CommonRcvAdapter<CourseClassifyWrapper> (mCourseClassifyWrapper){
            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                switch ((int)type){
                    case CourseClassifyWrapper.FIRST:
                        return new CourseClassifyNameItem();
                    case CourseClassifyWrapper.SECOND:
                        return new CourseClassifySecondItem();
                }
                return null;
            }

            @Override
            public Object getItemViewType(CourseClassifyWrapper c) {
                return c.getLevel();
            }
        };
        mRvCourseList.setAdapter(mAdapterCourseType);
    }

    /**
     * 设置gradview
     */
    private void bindGridView(){
        // Only this mode shows the grid; pull-to-refresh is turned off, so new data comes only
        // from the loader and the remote action.
        mGlCourseType.setVisibility(View.VISIBLE);
        mGlCourseType.setMode(PullToRefreshBase.Mode.DISABLED);
        // Built with mCourseTypes before any loader result exists; rows are supplied later by
        // setData in onUpdate.
        mAdapter = new BaseVHListAdapter<CourseType>(getActivity(), mCourseTypes) {
            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_course_center, null);
            }

            @Override
            protected ViewHolder<CourseType> newViewHolder(int position) {
                return new TypeHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
        mTvEmpty.setText(this.getResources().getString(R.string.course_type_empty));
        // The empty container stands in for the grid while the adapter has no rows.
        mGlCourseType.setEmptyView(mVgEmptyContainer);
        mGlCourseType.setAdapter(mAdapter);
    }

    private void bindListener()
    {
        mGlCourseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries whose typeId is 0 ignore clicks. Any other entry is passed whole, as a
                // Serializable under courseTypeInfo, to the course list screen.
                if (mCourseTypes.get(position).getTypeId() == 0){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseTypeInfo", (Serializable) mCourseTypes.get(position));
                ContainerActivity.start(CourseTypeFragment.this.getActivity(), MenuFragmentTag.CourseListFragment, bundle);
            }
        });
    }

    /**
     * Grid cell holder: onBindView attaches the ButterKnife bindings once per inflated cell, and
     * populateView fills in the name for each position.
     */
    class TypeHolder implements ViewHolder<CourseType> {
        @BindView(R.id.tv_type_name)
        TextView mTvName;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, CourseType type) {
            // The title is written only for entries with a nonzero typeId.
            if (type.getTypeId() != 0){
                mTvName.setText(type.getTitle());
            }
        }
    }

    /**
     * Queries local CourseType rows for this project and first-level id. Each call restarts the
     * loader, so its results go to onUpdate afresh.
     */
    private void initLocalData(){
        // A logged-in user is marked as not a visitor before loading.
        if(AuthProvider.INSTANCE.isUserLogin())
        {
            AuthProvider.INSTANCE.setVisitor(false);
        }
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID).addEq("firstLevelId", firstLevelId);
        BasicListLoader loader = new BasicListLoader<>(CourseType.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(COURSE_TYPE_LOADER_ID, null, loader);
    }

    /**
     * Reads recommended courses synchronously from the local database, filtered by recommend flag,
     * project and first-level id, so the carousel can show cached data before the remote request
     * returns; with no rows the whole carousel is hidden.
     */
    private void initLocalCourse(){
        ProviderCriteria criteria = new ProviderCriteria("isRecommand", 1)
                .addEq("projectId", Config.APP_ID)
                .addEq("firstLevelId", firstLevelId);
        mCourseRecommands = new Select().from(Course.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
        if(mCourseRecommands != null && !mCourseRecommands.isEmpty()){
            //有数据则更新数据和显示
            resetData();
        }
        else{//否则藏起来
            mCourseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads all classifications for this project and sends the results to mCourseClassifysList
     * rather than to onUpdate.
     */
    private void initLocalCourseNewTypeData() {
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
        BasicListLoader loader = new BasicListLoader<>(CourseClassifys.class, mCourseClassifysList);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(COURSE_NEW_TYPE_LOADER_ID, null, loader);
    }

    // 最新课程分类逻辑数据
    IUpdateListener<List<CourseClassifys>> mCourseClassifysList = new IUpdateListener<List<CourseClassifys>>() {
        @Override
        public void onUpdate(List<CourseClassifys> classifys) {
            List<CourseClassifyWrapper> classify = new ArrayList<>();
            // Each classify expands into several rows, starting at level 1. A null or empty result
            // hides the list, shows the empty text in its place, and still hands the adapter an
            // empty list.
            if (classifys != null && classifys.size() > 0) {
                for (CourseClassifys classify1 : classifys) {
                    classify.addAll(CourseClassifyWrapper.convertCourseClassifyForShow(classify1,CourseClassifyWrapper.FIRST));
                }
                mRvCourseList.setVisibility(View.VISIBLE);
            }else{
                mRvCourseList.setVisibility(View.GONE);
            }
            // The empty view follows the flattened list, so a non-empty result that expands to no
            // rows still shows the empty view.
            mVgEmptyContainer.setVisibility(classify.isEmpty() ? View.VISIBLE : View.GONE);
            mCourseClassifyWrapper = classify;
            mAdapterCourseType.updateData(mCourseClassifyWrapper);
        }
    };

    /**
     * Pushes mCourseRecommands into the pager. When there is at least one course, it resets the
     * carousel state: the dots are rebuilt, the first dot and its text are selected, and the pager
     * moves to position 1 without animation.
     */
    private void resetData(){
        mCourseContainer.setVisibility(mCourseRecommands.size() > 0 ? View.VISIBLE : View.GONE);
        mPagerAdapter.updateData(mCourseRecommands);
        if(mCourseRecommands.size() != 0){
            mPreviousIndex = 0;
            mPageIndex = 1;
            mIsChanged = false;
            updateLlPoints(mCourseRecommands.size());
            // updateLlPoints has to run first, because setCurrItem reads the dot views by index;
            // this call also fills in the title and detail for the first course.
            setCurrItem(1);
            mVpRecommand.setCurrentItem(1, false);
        }
    }

    /**
     * Rebuilds one dot per course, each with a 10 px left margin, all unchecked except the first;
     * a size of 0 leaves the row empty.
     */
    private void updateLlPoints(int size) {
        mViewGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.ic_point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            imageView.setLayoutParams(layoutParams);
            imageView.setEnabled(false);
            mViewGroup.addView(imageView);
        }

        if (size != 0) {
            ImageView image = (ImageView) mViewGroup.getChildAt(0);
            image.setImageResource(R.drawable.ic_point_checked);
        }
    }

    /**
     * Takes a 1-based pager position: it checks dot pos - 1, unchecks the previous dot and fills
     * the name and detail text. For 3 courses, pos 2 gives index 1 with previous 0; pos 0 or 4
     * falls outside 0..2 and changes nothing.
     */
    private void setCurrItem(int pos) {
        int index = pos - 1;
        if (index < 0 || index > mCourseRecommands.size() - 1) {
            return;
        }
        ((ImageView) mViewGroup.getChildAt(index)).setImageResource(R.drawable.ic_point_checked);
        if (index != mPreviousIndex) {
            ((ImageView) mViewGroup.getChildAt(mPreviousIndex)).setImageResource(R.drawable.ic_point_normal);
        }
        mPreviousIndex = index;

        Course info = mCourseRecommands.get(index);
        int stuNumber = info.getStuCount();
        // Under 20 students the detail uses the hours-only string; from 20 up, the student count
        // is added as a second argument. Both strings go through Html.fromHtml, so the resources
        // may hold markup.
        if(stuNumber < 20){
            mTvCourseDetail.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.course_type_detail1), StringUtils.subZeroAndDot(String.valueOf(info.getCourseHour())))));
        } else {
            mTvCourseDetail.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.course_type_detail), StringUtils.subZeroAndDot(String.valueOf(info.getCourseHour())), stuNumber)));
        }
        mTvCourseName.setText(info.getTitle());
    }

    private void remoteRecommandCourse(){
        // Fetches recommended courses for this category. A non-null result replaces the local list
        // and resets the carousel; a failure only shows the error message.
        postAction(new GetCourseRecommandListAction(firstLevelId), new RequestCallback<CourseEntity>()
        {
            @Override
            public void onSuccess(CourseEntity result) {
                if(result != null){
                    mCourseRecommands = result.getCourseList();
                    resetData();
                }
            }
            @Override
            public void onFail(ErrorType error) {
                showMessage(error.getMessage());
            }
        });
    }
    private CommonRcvAdapter mAdapterCourseType;

    /**
     * Shows the progress bar and requests fresh types or classifications for the current mode;
     * both callbacks only hide the progress bar and, on failure, show the message.
     */
    private void remoteCourseType(){
        showLoading();
        if (firstLevelId == 0) {
            postAction(new GetCourseClassifysAction(), new RequestCallback<String>(){
                @Override
                public void onSuccess(String s) {
                    hideLoading();
                }

                @Override
                public void onFail(ErrorType errorType) {
                    hideLoading();
                    showMessage(errorType.getMessage());
                }
            });
        } else {
            postAction(new GetCourseTypeListAction(firstLevelId), new RequestCallback<String>(){
                @Override
                public void onSuccess(String s) {
                    hideLoading();
                }

                @Override
                public void onFail(ErrorType errorType) {
                    hideLoading();
                    showMessage(errorType.getMessage());
                }
            });
        }

    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * Swaps the progress bar for the empty text after 500 ms. The runnable returns early when the
     * fragment is no longer attached to an activity.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500);
    }

    private BaseVHListAdapter<CourseType> mAdapter;

    @Override
    public void onUpdate(List<CourseType> data) {
        // A null result leaves the grid unchanged; otherwise the padded list becomes both the
        // adapter data and the list used for click lookups.
        if (data != null){
            mCourseTypes = transferData(data);
            mAdapter.setData(mCourseTypes);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pads the given list in place with blank CourseType entries up to a multiple of 3. For
     * example, 7 items leave remainder 1, so 2 are added for 9; 6 items are returned unchanged.
     */
    private List<CourseType> transferData(List<CourseType> data){
        int remainder = data.size() % 3;                   //数据余数部分
        if (remainder != 0){
            for (int i = 0; i < 3 - remainder; i++){        //余数够3长度用空白type补充
                data.add(new CourseType());
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any navigation.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_header_left: //返回
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_header_right: //学习中心
                // The learning center receives plan_size, the count of local Plan rows for this
                // user and project, or 0 when there are none; guests get the login dialog instead.
                if(AuthProvider.INSTANCE.isUserLogin())
                    {
                        ProviderCriteria criteria = new ProviderCriteria();
                        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                                .addEq("projectId", Config.getProjectId());
                        List<Plan> list = new Select().from(Plan.class)
                                .where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
                        int planSize = 0;
                        if(list != null && list.size() > 0)
                        {
                            planSize = list.size();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("plan_size", planSize);
                        ContainerActivity.start(getActivity(), MenuFragmentTag.LearningCenterFragment, bundle);
                    }
                    else
                    {
                        showLoginDialog();
                    }
                break;
            case R.id.actv_search:
                ContainerActivity.start(getActivity(), MenuFragmentTag.CourseSearchFragment, null);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     * @param position    page index
     */
    @Override
    public void onPageSelected(int position) {
        mIsChanged = true;
        if (position > mCourseRecommands.size()) {
            mPageIndex = 1;
        } else if (position < 1) {
            mPageIndex = mCourseRecommands.size();
        } else {
            mPageIndex = position;
        }
        setCurrItem(mPageIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only when scrolling settles after a selection does the pager jump to mPageIndex without
        // animation, so landing on a wrap position snaps to the matching course; clearing the flag
        // first stops repeated jumps.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (mIsChanged) {
                mIsChanged = false;
                mVpRecommand.setCurrentItem(mPageIndex, false);
            }
        }
    }
}
