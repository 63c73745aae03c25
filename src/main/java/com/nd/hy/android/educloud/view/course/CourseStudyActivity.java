/*
 * Hosts the study screen for one course: a collapsing header with the course's title, logo and
 * hour progress, a four-tab pager (intro, catalog, quiz, note), and a player container at the top.
 * That container shows a video, a PDF or image reader, or a mini exercise fragment. Most resources
 * open through event-bus events posted by the tab fragments. Each open first empties the container
 * through closePlayer and then reveals it through showPlayer. mProvider, readerPlayer and the
 * exercise fragment tag record what is open, and mLastStudyRecord drives the continue-study bar.
 * Server actions fetch the last studied resource, the course hours and, for recommended courses,
 * fresh course details.
 */
package com.nd.hy.android.educloud.view.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCourseDetailAction;
import com.nd.hy.android.educloud.action.GetLastDocAction;
import com.nd.hy.android.educloud.action.GetLastStudyResourceAction;
import com.nd.hy.android.educloud.action.GetUserCourseHourAction;
import com.nd.hy.android.educloud.action.GetVideoPlayedInfoAction;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseHour;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.LastStudyResource;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.CourseTipRef;
import com.nd.hy.android.educloud.util.PdfRef;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.image.AsyncImgLoadThread;
import com.nd.hy.android.educloud.util.image.CourseStudyImageDisplayStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;
import com.nd.hy.android.educloud.view.course.home.Callback;
import com.nd.hy.android.educloud.view.course.home.CourseStudyHandle;
import com.nd.hy.android.educloud.view.course.module.ExercisePrepareMiniFragmentV2;
import com.nd.hy.android.educloud.view.course.util.StudyRecord;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.guide.Guide;
import com.nd.hy.android.educloud.view.guide.GuideDialogFragment;
import com.nd.hy.android.educloud.view.login.LoginActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.note.CourseNoteFragment;
import com.nd.hy.android.educloud.view.quiz.CourseQuizFragment;
import com.nd.hy.android.educloud.view.resource.module.ResourceOpenExecutor;
import com.nd.hy.android.educloud.view.resource.reader.ReaderModule;
import com.nd.hy.android.educloud.view.resource.reader.html5.DecompressListener;
import com.nd.hy.android.educloud.view.resource.reader.html5.DecompressThreadManager;
import com.nd.hy.android.educloud.view.resource.reader.html5.WebViewActivity;
import com.nd.hy.android.educloud.view.resource.reader.html5.WebViewGroupActivity;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusProvider;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.MediaProvider;
import com.nd.hy.android.educloud.view.resource.video.StudyProgressUploadTask;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;
import com.nd.hy.android.educloud.view.widget.UnderlinePageIndicator;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.app.ActivityDelegate;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.hy.car.framework.core.common.ViewUtil;
import com.nd.hy.media.IPluginAppCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Besides being a screen, it is the listener for pager scrolling, tab checks, image-group
 * decompression and video-plugin callbacks. It is also the CourseStudyHandle that catalog items
 * call to open a resource.
 */
public class CourseStudyActivity extends PushOpenBaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, DecompressListener, IPluginAppCallBack,
        CourseStudyHandle {

    /**
     * Built once in setupViewPager; it holds the four tab fragments for the life of the activity.
     */
    private CourseStudyVPAdapter mAdpater;
    /**
     * Kept separately from the adapter list so remoteLastResource can tell the catalog page when
     * the last studied resource is known.
     */
    private CourseStudyIndexFrag courseStudyIndexFrag;
    /**
     * Filled by the "catalog_list_data" event and null until then; the continue-study click
     * returns early while it is null.
     */
    private List<CatalogWrapper> currentCatalogList;
    /**
     * Pull listeners keyed by pager position 0 to 3; the fragments register themselves here, and
     * onPageSelected installs the one for the visible page on the collapsing view.
     */
    private HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> listeners;

    /**
     * Non-null exactly while a PDF or image reader sits in the container; closeReaderPlayer stops
     * it and sets it back to null.
     */
    private ReaderPlayer readerPlayer;
    /**
     * Built once in initConfiguration and shared by the PDF reader and the image-group reader.
     */
    private ReaderConfiguration mConfiguration;
    /**
     * The catalog page can be created after its page is first selected, so this hook installs
     * position 1's pull listener and icons once that page exists.
     */
    private CourseStudyIndexFrag.FirstPageCreatedListener firstPageCreatedListener;
    /**
     * Non-null while a video is open; pause, play, back handling and closeVideoPlayer all test it
     * first.
     */
    private MediaProvider mProvider;
    private Context mContext;
    /**
     * Base resource id of the most recently opened video; pauseVideoWhileOtherTerminalPlay ignores
     * events for any other id.
     */
    private int videoId;
    /**
     * Bundle saved by openImageGroup and read later in onComplete, because decompression finishes
     * asynchronously.
     */
    private Bundle imageGroupData;
    /**
     * Tab count; also used as the adapter count, the offscreen page limit plus one, and the number
     * of radio buttons created.
     */
    public static final int VIEW_PAGER_SIZE = 4;
    @BindView(R.id.ptc_view_pager)
    PullToCollapseCourse mPtcViewPager;
    /**
     * This and the untagged views below are looked up in bindView from the pull-to-collapse
     * widget's sub-layouts, not by annotation.
     */
    ViewPager mViewPager;
    @BindView(R.id.rg_tab_courseinfo_multi)
    RadioGroup mRgTabs;
    ImageButton mHeaderLeft;
    TextView mHeaderRight;
    TextView mHeaderCenter;
    FrameLayout mVgCoursePlayer;
    UnderlinePageIndicator mViewPagerIndicator;
    TextView mTvCourseNameInImg;
    ImageView mIvBtnFloating;
    ContinueStudyLayout mLoContinue;
    TextView mTvContinueName;
    ImageView mIvCourseImg;
    ProgressBar mPbCourseStudyProgress;
    TextView mTvBtnContinue;
    ViewGroup mLlTop;
    String mCurrentTrainId;
    @Restore("current_course")
    Course mCurrentCourse;
    @Restore("from_recommend")
    boolean isFromRecommend;
    /**
     * Loaded from the StudyRecord cache by resetLastStudyRecord; null hides the continue bar and
     * removes its click listener.
     */
    StudyRecord mLastStudyRecord;
    ImageView mIvCourseType;
    /**
     * Reader full-screen flag, set by the reader delegates and by setSize; onBackPressed and
     * onConfigurationChanged read it.
     */
    private boolean mFullScreen = false;
    /**
     * Container height captured the first time setSize runs, so leaving full screen can restore
     * it; 0 means not captured yet.
     */
    private int mPlayerHeight;

    /**
     * Written by both onPageSelected and onCheckedChanged; the floating button and
     * toggleContinueBtn read it.
     */
    private int mCurPagerPostion = 0;//当前所在的viewPager位置,主要是index, quiz, note的位置
    /**
     * Cleared by afterOpenResource whenever another resource opens.
     */
    private boolean isLastVideoPlayError = false;

    @Override
    protected int getLayoutId() {
        // Sets the slide-in transition as a side effect before handing back the layout id.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        return R.layout.activity_course_study_v2;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit transition replaces the default one for this
        // close.
        overridePendingTransition(R.anim.slide_in_1, R.anim.slide_out_1);
    }

    private void initConfiguration() {
        // Points the reader at its plugin configuration XML; both reader builds reuse the result.
        String pageTurnConfig = "reader_configuration.xml";
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath(pageTurnConfig).build();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Stored so anonymous dialog listeners can start activities with this context.
        mContext = this;

        // Must exist before setupViewPager, because the adapter hands this same map to every tab
        // fragment.
        listeners = new HashMap<>();
        firstPageCreatedListener = new CourseStudyIndexFrag.FirstPageCreatedListener() {

            @Override
            public void onFirstPageCreated() {
                // Only position 1 is handled here; other pages get their listener through
                // onPageSelected.
                if (listeners != null && listeners.get(1) != null) {
                    mPtcViewPager.setIsReadyForPullListener(listeners.get(1));
                    changeFloatingIcon(1);
                }
            }
        };
        // Runs before any reader is built, since both reader paths pass mConfiguration to their
        // builders.
        initConfiguration();
        resetAuthProvider();
        // bindView must run before initHeader, setupViewPager and showCurrCourseInfo, which all
        // use the views it assigns.
        bindView();
        initHeader();
        setupViewPager();
        showCurrCourseInfo(mCurrentCourse);
        // A course opened from a recommendation is refreshed from the server; the restored copy is
        // still shown first.
        if (isFromRecommend) {
            getCoueseInfo();
        }

        // Visitors skip this request; for others it fills the continue-study bar once the server
        // answers.
        remoteLastResource();
        // 获取云课堂活动的个数。
        initTaskInfo();
        savePushType();
    }

    /**
     * Records type id "5" with this course id in PushTypeCache; onResume writes it again and
     * onBackPressed clears it when leaving.
     */
    protected void savePushType() {
        if (mCurrentCourse != null) {
            PushTypeCache.saveNoticeTypeIdAndObjectId("5",
                    String.valueOf(mCurrentCourse.getCourseId()));
        }
    }

    @Override
    protected void onResume() {
        // Re-saves the pair, so it holds again after another screen has changed the cache.
        super.onResume();
        if (mCurrentCourse != null) {
            PushTypeCache.saveNoticeTypeIdAndObjectId("5",
                    String.valueOf(mCurrentCourse.getCourseId()));
        }
    }

    protected void resetAuthProvider() {
        // Only clears the visitor flag for logged-in users; a visitor's flag is left as it is.
        if (AuthProvider.INSTANCE.isUserLogin()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
    }

    private void showCurrCourseInfo(Course course) {
        // Catches exceptions from the title lines only, so the icon and progress below still run;
        // the header shows 26 characters and the image caption 52.
        try {
            mHeaderCenter.setText(StringUtil.getLimitLengthString(course.getTitle(), 26, "..."));
            mTvCourseNameInImg.setText(StringUtil.getLimitLengthString(course.getTitle(), 52, "..."));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recommended courses never show the type icon here; otherwise it hides for visitors and
        // pushed courses.
        if (isFromRecommend) {
            mIvCourseType.setVisibility(View.GONE);
        } else {
            mIvCourseType.setVisibility(AuthProvider.INSTANCE.isVisitor() || mCurrentCourse.isPush()
                    ? View.GONE : View.VISIBLE);
        }
        // Image level 0 marks a required course and level 1 any other course.
        mIvCourseType.setImageLevel(course.isRequred() ? 0 : 1);
        // Integer percentage of hours done; for example 3 user hours of 12 gives 300 / 12 = 25. A
        // course with 0 hours shows 100 and avoids dividing by zero.
        int progress = course.getCourseHour() == 0 ? 100 : (int) ((course.getUserHour() * 100) / course
                .getCourseHour());
        mPbCourseStudyProgress.setProgress(progress);
        // The logo is only requested when a URL exists, so the image view keeps its default
        // otherwise.
        if (course.getLogoUrl() != null) {
            UniversalImageLoaderHelper.showImage(course.getLogoUrl(), mIvCourseImg,
                    CourseStudyImageDisplayStrategy.STUDY_HOME_PAGE);
        }
    }

    private void bindView() {
        // Header controls live in the widget's collapsed title view, the player and floating
        // controls in its top layer, and the course summary in its collapsing view.
        mHeaderLeft = (ImageButton) mPtcViewPager.getCollapsedTittleView().findViewById(R.id.iv_header_left);
        mHeaderCenter = (TextView) mPtcViewPager.getCollapsedTittleView().findViewById(R.id.tv_tittle);
        mHeaderRight = (TextView) mPtcViewPager.getCollapsedTittleView().findViewById(R.id.tv_header_right);
        mVgCoursePlayer = (FrameLayout) mPtcViewPager.topLayer.findViewById(R.id.vg_course_player);
        mLoContinue = (ContinueStudyLayout) mPtcViewPager.topLayer.findViewById(R.id.lo_continue_study);
        mTvContinueName = (TextView) mPtcViewPager.topLayer.findViewById(R.id.tv_tittle_in_continue);
        mTvBtnContinue = (TextView) mPtcViewPager.topLayer.findViewById(R.id.tv_continue);
        mIvBtnFloating = (ImageView) mPtcViewPager.topLayer.findViewById(R.id.iv_floating);
        mLlTop = (ViewGroup) mPtcViewPager.getToCollapseView();
        // The continue bar reports clicks to onClick, where its id selects the continue-study
        // branch.
        mLoContinue.setOnContinueListener(this);
        mTvCourseNameInImg = (TextView) mPtcViewPager.getToCollapseView().findViewById(R.id.tv_course_name_in_img);
        mIvCourseType = (ImageView) mPtcViewPager.getToCollapseView().findViewById(R.id.iv_course_type);
        // Same visibility rule as showCurrCourseInfo, applied early so the icon is right before
        // the course info is drawn.
        if (isFromRecommend) {
            mIvCourseType.setVisibility(View.GONE);
        } else {
            mIvCourseType.setVisibility(AuthProvider.INSTANCE.isVisitor() || mCurrentCourse.isPush()
                    ? View.GONE : View.VISIBLE);
        }

        mIvCourseImg = (ImageView) mPtcViewPager.getToCollapseView().findViewById(R.id.iv_course_img);
        mPbCourseStudyProgress = (ProgressBar) mPtcViewPager.getToCollapseView().findViewById(R.id
                .pb_course_study_progress);
        mViewPagerIndicator = mPtcViewPager.getVpIndicator();
        // The pager comes from the widget rather than from the layout, so setupViewPager depends
        // on this assignment.
        mViewPager = mPtcViewPager.getViewPager();
        // Full title with no length limit; showCurrCourseInfo later replaces it with the
        // 26-character version.
        mHeaderCenter.setText(mCurrentCourse.getTitle());

    }

    private void initHeader() {
        mHeaderRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_train_course_tip_selector, 0, 0, 0);
        mHeaderRight.setOnClickListener(this);
        mHeaderLeft.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the tip button keeps its space in the title bar.
        mHeaderRight.setVisibility(View.INVISIBLE);

    }

    private void setupViewPager() {
        // Fragments are created inside the adapter constructor, so listeners and
        // firstPageCreatedListener must already be set.
        mAdpater = new CourseStudyVPAdapter(getSupportFragmentManager(), listeners);
        // A limit of 3 with 4 pages keeps every tab fragment alive while switching tabs.
        mViewPager.setOffscreenPageLimit(VIEW_PAGER_SIZE - 1);
        mViewPager.setAdapter(mAdpater);
        mViewPagerIndicator.setViewPager(mViewPager);
        mViewPagerIndicator.setOnPageChangeListener(this);
        // Each tab underline is 44 dp wide, converted to pixels for this screen; for example 44 dp
        // at density 3.0 is 132 px.
        int dp = ResourceUtils.dpToPx(this, 44);
        int[] titleWidthArray = {dp, dp, dp, dp};
        mViewPagerIndicator.setmTitleWidthArray(titleWidthArray);
        initTab();
        // Opens on the catalog tab; the intro tab sits to its left.
        mViewPager.setCurrentItem(1);
    }

    private void initTab() {
        // Inflates one radio button per tab into the group and takes the newest child as the one
        // just added.
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < VIEW_PAGER_SIZE; i++) {
            inflater.inflate(R.layout.rb_tab_item, mRgTabs);
            RadioButton rb = (RadioButton) mRgTabs.getChildAt(mRgTabs.getChildCount() - 1);
            switch (i) {
                case 0:
                    rb.setText(getResources().getString(R.string.course_study_intro));
                    break;
                case 1:
                    rb.setText(getResources().getString(R.string.course_study_index));
                    break;
                case 2:
                    rb.setText(getResources().getString(R.string.course_study_que));
                    break;
                case 3:
                    rb.setText(getResources().getString(R.string.course_study_note));
                    break;
            }
            // The id equals the pager position, so onCheckedChanged can pass checkedId straight to
            // setCurrentItem.
            rb.setId(i);

        }

        mRgTabs.setOnCheckedChangeListener(this);
    }

    /**
     * Fixed order: 0 intro, 1 catalog, 2 quiz, 3 note. Each fragment gets the shared course
     * bundle, the listener map and its own position, so it can register under the right key.
     */
    class CourseStudyVPAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mLvFramgments;
        private final HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> listeners;

        public CourseStudyVPAdapter(FragmentManager supportFragmentManager, HashMap<Integer, PullToCollapseCourse
                .IReadyForPullListener> listeners) {
            super(supportFragmentManager);
            this.listeners = listeners;
            // One bundle holds the current course for all four fragments.
            final Bundle bundle = new Bundle();
            bundle.putSerializable("current_course", mCurrentCourse);
            mLvFramgments = new ArrayList<>();

            // Created first because it alone receives firstPageCreatedListener; it is still added
            // second, so list order alone sets its position.
            courseStudyIndexFrag = CourseStudyIndexFrag.newInstance(bundle, this.listeners, 1,
                    firstPageCreatedListener);
            mLvFramgments.add(CourseStudyIntroFrag.newInstance(bundle, this.listeners, 0));
            mLvFramgments.add(courseStudyIndexFrag);
            mLvFramgments.add(CourseQuizFragment.newInstance(bundle, this.listeners, 2));
            mLvFramgments.add(CourseNoteFragment.newInstance(bundle, this.listeners, 3));
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the instance built in the constructor rather than making a new one.
            return mLvFramgments.get(position);
        }

        @Override
        public int getCount() {
            return VIEW_PAGER_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No text titles; the radio buttons built in initTab serve as labels.
            return null;
        }
    }

    @ReceiveEvents(name = {"updateCourseHour"})
    public void updateCourseHour() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        postAction(new GetUserCourseHourAction(mCurrentCourse.getCourseId()), new RequestCallback<CourseHour>() {
            @Override
            public void onSuccess(CourseHour courseHour) {
                if (courseHour != null) {
                    int progress = courseHour.getCourseHour() == 0 ? 100 : (int) ((courseHour.getUserHour() * 100) /
                            courseHour.getCourseHour());
                    mPbCourseStudyProgress.setProgress(progress);
                    Ln.d("------------------>update course hour");
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
            }
        });

    }

    /*
    课程目录数据
    */
    @ReceiveEvents(name = {"catalog_list_data"})
    private void getCatalogData(List<CatalogWrapper> currentCatalogList) {
        // Replaces the list each time the event arrives; findDataById searches whichever list came
        // last.
        this.currentCatalogList = currentCatalogList;
    }

    @Override
    public void onClick(View v) {
        // The ids come from the header buttons, the continue bar and the floating button.
        switch (v.getId()) {
            case R.id.iv_header_left:
                onBackPressed();
                break;
            case R.id.tv_header_right:
                CourseTipRef.setCourseTipState(this, true);
                break;
            case R.id.lo_continue_study:
                // continue study
                if (mLastStudyRecord == null || currentCatalogList == null) {
                    return;
                }
                // The bar hides only when the record's resource is still in the catalog.
                CatalogWrapper destData = findDataById(mLastStudyRecord.getResourceId());
                if (destData != null) {
                    openResource("" + mCurrentCourse.getCourseId(), destData, null);
                    mLoContinue.hide();
                }
                break;
            case R.id.iv_floating:
                // Visitors get a login prompt and nothing is posted or paused.
                if (AuthProvider.INSTANCE.isVisitor()) {
                    showLoginDialog();
                    return;
                }
                // 跳转到添加笔记页面/试题
                if (2 == mCurPagerPostion) {
                    EventBus.postEvent("writeNewQuiz");
                } else if (3 == mCurPagerPostion) {
                    EventBus.postEvent("writeNewNote");
                }

                pauseVideo();
                break;
        }
    }

    private void showLoginDialog() {
        // Confirming opens login with an isFromCourse flag and then asks PageManager to destroy
        // every page except LoginActivity.
        new MyConfirmDialog(mContext, getResources().getString(R.string.visitor_login_msg), getResources().getString
                (R.string.login), new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isFromCourse", true);
                startActivity(intent);
                PageManager.INSTANCE.destroyExcept(LoginActivity.class);
            }
        }).show();
    }

    public CatalogWrapper findDataById(String resId) {

        // Linear scan returning the first match or null; it needs a non-null list and a non-null
        // resId, since resId.equals is called.
        for (CatalogWrapper catalogData : currentCatalogList) {
            if (resId.equals(catalogData.getResourceId())) {
                return catalogData;
            }
        }
        return null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // check fires onCheckedChanged, which sets the pager to the same page it already shows.
        mRgTabs.check(i);
        mCurPagerPostion = i;

        // Pages whose fragment has not registered yet keep the previous listener and icons until
        // it registers.
        if (listeners != null && listeners.get(i) != null) {
            mPtcViewPager.setIsReadyForPullListener(listeners.get(i));
            changeFloatingIcon(i);
        }
    }

    private void changeFloatingIcon(final int index) {
        // Each page sets the floating button and continue bar; for example page 2 shows the button
        // at image level 1 and page 3 at level 2.
        switch (index) {
            case 0:
                mIvBtnFloating.setVisibility(View.INVISIBLE);
                mLoContinue.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // The continue bar appears on the catalog page only when a record exists and the
                // player container is empty.
                if (mLastStudyRecord != null && !isVgOpen()) {
                    mLoContinue.setVisibility(View.VISIBLE);
                }
                mIvBtnFloating.setVisibility(View.INVISIBLE);
                break;
            // 当position为2或3时 显示浮标
            default:
                mIvBtnFloating.setVisibility(View.VISIBLE);
                mIvBtnFloating.setImageLevel(index - 1);
                // A fresh listener replaces the previous one on every call and captures this page
                // index.
                mIvBtnFloating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (index) {
                            case 2:
                                if (AuthProvider.INSTANCE.isVisitor()) {
                                    showLoginDialog();
                                    return;
                                }
                                // Logs an analytics event before asking the quiz page for a new
                                // question.
                                AnalyticsAgent.onEvent(CourseStudyActivity.this, "STUDY", "SWITCH_TO_QUIZ");
                                EventBus.postEvent("writeNewQuiz");
                                break;
                            case 3:
                                if (AuthProvider.INSTANCE.isVisitor()) {
                                    showLoginDialog();
                                    return;
                                }
                                AnalyticsAgent.onEvent(CourseStudyActivity.this, "STUDY", "SWITCH_TO_NOTE");
                                EventBus.postEvent("writeNewNote");
                                break;
                        }
                        // Runs after either branch, so starting a question or note also pauses the
                        // video.
                        pauseVideo();
                    }
                });
                // The bar's entry animation is cleared before it is hidden on the quiz and note
                // pages.
                mLoContinue.clearInAnimation();
                mLoContinue.setVisibility(View.INVISIBLE);
        }

    }

    private boolean isVgOpen() {

        // Any child counts as open, whether video, reader or exercise.
        return mVgCoursePlayer.getChildCount() > 0;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Works because initTab gave each radio button its position as id.
        mViewPager.setCurrentItem(checkedId);
        mCurPagerPostion = checkedId;
    }

    @Override
    public void onBackPressed() {
        // 竖屏处理视频全屏播放
        if (mProvider != null && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mProvider.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            return;
        }
        // 阅读器全屏
        if (readerPlayer != null && mFullScreen) {
            setSize(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return;
        }

        // True when something was closed; the container is then removed from layout and the
        // activity stays open.
        if (closePlayer(true)) {
            mVgCoursePlayer.setVisibility(View.GONE);
        } else {
            // Only when nothing was open does back clear the push cache and leave the screen.
            PushTypeCache.clearTypeIdAndObjectId();
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video pauses whenever the screen leaves the foreground.
        pauseVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size changes with rotation, so the reader's size is recomputed from the new
        // display metrics.
        if (readerPlayer != null) {
            // 强制设置
            setSize(mFullScreen);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @ReceiveEvents(name = {"pause_video"})
    public void pauseVideo() {
        // Safe with no video open; the provider is checked before pausing.
        if (mProvider != null) {
            mProvider.pause();
        }
    }

    @ReceiveEvents(name = {"play_video"})
    public void playVideo() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Looks for the other-terminal dialog by tag; a new instance is never added, so it only
        // blocks playback when one is already showing.
        PauseVideoWhileOtherTerminalPlayDialog mDialog = (PauseVideoWhileOtherTerminalPlayDialog) fragmentManager
                .findFragmentByTag(PauseVideoWhileOtherTerminalPlayDialog.TAG);
        if (mDialog == null) {
            mDialog = PauseVideoWhileOtherTerminalPlayDialog.newInstance();
        }
        if (mDialog.isAdded()) {
            return;
        }

        if (mProvider != null) {
            mProvider.play();
        }
    }

    @ReceiveEvents(name = {"continue_play_video"})
    public void continuePlayVideo() {
        // Unlike playVideo, this resumes even while the other-terminal dialog is showing.
        if (mProvider != null) {
            mProvider.play();
        }
    }

    /**
     * 视频是否在打开状态
     */
    private boolean isVgOpened() {
        // Any child counts as open, including a reader or exercise.
        return mVgCoursePlayer.getChildCount() > 0;
    }


    @ReceiveEvents(name = {"studyCourseOpenVideo"})
    private void openVideo(MediaData data) {
        // Reopening the same media is ignored, so the current playback is not restarted.
        if (mProvider != null && mProvider.isSameMedia(data)) {
            return;
        }
        // Remembered so other-terminal pause events can be matched to this video.
        videoId = data.baseResourceId;

        // Visitors skip the request for the played interval.
        if (!AuthProvider.INSTANCE.isVisitor()) {
            remoteVideoInterval(mCurrentCourse.getCourseId(), data.baseResourceId);
        }

        //关闭所有的pdf阅读
        PdfRef.setCurrPdf(this, null);
        // Closes whatever was open without refreshing the continue bar; showPlayer then reveals
        // the container if it was hidden.
        closePlayer(false);
        showPlayer();
        startVideoPlayer(data);
        afterOpenResource();
    }

    /**
     * 获取视区间
     *
     * @param courseId 课程id
     * @param resId    资源Id
     */
    private void remoteVideoInterval(int courseId, int resId) {
        postAction(new GetVideoPlayedInfoAction(courseId, resId), new RequestCallback<VideoLength>() {
            @Override
            public void onSuccess(VideoLength videoLength) {
            }

            @Override
            public void onFail(ErrorType errorType) {
            }
        });
    }

    @ReceiveEvents(name = {"studyExerciseMini"})
    private void openExerciseMini(Bundle data) {
        //关闭所有的pdf阅读
        PdfRef.setCurrPdf(this, null);
        showPlayer();
        closePlayer(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Snapshots the header into a bitmap under "blurView" for the exercise fragment's
        // background; the copy is made so the drawing cache can change.
        mLlTop.setDrawingCacheEnabled(true);
        mLlTop.buildDrawingCache();
        data.putParcelable("blurView", Bitmap.createBitmap(mLlTop.getDrawingCache()));

        transaction.replace(R.id.vg_course_player, ExercisePrepareMiniFragmentV2.newInstance(data),
                ExercisePrepareMiniFragmentV2.TAG);
        // Allows state loss so an event arriving after the state is saved does not throw.
        transaction.commitAllowingStateLoss();

        afterOpenResource();
    }

    private void afterOpenResource() {
        // Any resource opening clears the earlier video error flag.
        if (isLastVideoPlayError) {
            isLastVideoPlayError = false;
        }
    }


    /**
     * studyCourseOpenReaderMini
     */
    @ReceiveEvents(name = {"studyCourseOpenReaderMini"})
    private void openPDFMini(String tag, final Bundle data) {
        if (CourseTipRef.isCourseTipVisible(this)) {
            return;
        }

        ReaderModule.ReaderInfoDTO pdfInfo = (ReaderModule.ReaderInfoDTO) data.getSerializable("pdf");
        if (PdfRef.isSamePdf(this, pdfInfo)) {
            return;
        }
        closePlayer(false);
        showPlayer();

        // Marks this PDF as current so a repeat open is ignored by isSamePdf above.
        PdfRef.setCurrPdf(this, pdfInfo);


        // Every new reader starts inline; the delegate flips the flag when the user goes full
        // screen.
        mFullScreen = false;
        readerPlayer = new ReaderPlayer.Builder()
                .setContainerId(R.id.vg_course_player)
                .setAppDelegate(new ActivityDelegate(this) {

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // The reader's own close only shuts the mini view when not full screen.
                        if (!mFullScreen) {
                            onMiniCloseBtnClick(null);
                        }
                    }

                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        // Resizes first, then lets the sensor rotate in full screen or locks to
                        // sensor portrait when inline.
                        setSize(isFullScreen);
                        mFullScreen = isFullScreen;
                        if (mFullScreen) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mFullScreen;
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(true)
                .build();
        readerPlayer.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer application) {
                // Supplies a PDF document titled from "resourceTitle" with its location from
                // "Uri".
                application.open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {

                        Document document = new Document(data.getString("resourceTitle"));
                        document.setDocType(Document.Type.PDF);
                        document.setDocUri(data.getString("Uri"));

                        onDocLoadingListener.onDocLoadingComplete(document);
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer application) {

            }
        });

        // The arguments and the start listener are set before start.
        readerPlayer.setArguments(data);
        readerPlayer.start();


        StudyProgress studyProgress = new StudyProgress(String.valueOf(AuthProvider.INSTANCE.getUserId()), data
                .getString("courseId"), data.getInt("resourceId"), ResourceType.DOCUMENT.getCode(), 0);


        afterOpenResource();
        // Shows the reader's mini guide through the fragment manager.
        GuideDialogFragment.showMiniGuide(getSupportFragmentManager(), Guide.Reader);
    }

    /**
     * studyCourseOpenHtml5
     */
    @ReceiveEvents(name = {"studyCourseOpenHtml5"})
    private void openHtml5(String tag, Bundle args) {

        closePlayer(false);
        showPlayer();

        Document document = new Document(args.getString("resourceTitle"));
        document.setDocUri(args.getString("Uri"));

        args.putBoolean("from_course_study", true);
        WebViewActivity.start(mContext, document, args);
        StudyProgress studyProgress = new StudyProgress(String.valueOf(AuthProvider.INSTANCE.getUserId()), args
                .getString("courseId"), args.getInt("resourceId"), ResourceType.DOCUMENT.getCode(), 0);
        uploadStudyProgress(studyProgress);
        afterOpenResource();
    }

    @ReceiveEvents(name = "closeHtml5")
    private void closeHtml5(String tag) {
        // 清理通过Sticky通道发送的消息
        EventBus.clearStickyEvents("closeHtml5");

        // Posts studyResourceClose before hiding the player container.
        EventBus.postEvent("studyResourceClose");
        onMiniCloseBtnClick(null);
    }

    @ReceiveEvents(name = {"studyCourseOpenHtml"})
    private void openHtml(Bundle args) {
        // Group HTML goes straight to its own activity; the player container is left alone.
        WebViewGroupActivity.start(this, args);
    }

    /**
     * studyCourseOpenReaderImage
     */
    @ReceiveEvents(name = {"studyCourseOpenReaderImage"})
    private void openImageGroup(final String tag, final Bundle data) {
        // Same guards as the PDF path: the course tip or the same document blocks the open.
        if (CourseTipRef.isCourseTipVisible(this)) {
            return;
        }

        ReaderModule.ReaderInfoDTO pdfInfo = (ReaderModule.ReaderInfoDTO) data.getSerializable("pdf");
        if (PdfRef.isSamePdf(this, pdfInfo)) {
            return;
        }

        closePlayer(false);
        showPlayer();

        PdfRef.setCurrPdf(this, pdfInfo);

        // Saved for onComplete, which runs once decompression of "Uri" finishes and builds the
        // pages.
        imageGroupData = data;
        String fileUri = data.getString("Uri");
        mFullScreen = false;
        // This activity is the decompress listener; onComplete or onError continues the flow.
        DecompressThreadManager.getInstance().addTask(fileUri, this);
    }

    /**
     * 开始播放视频
     */
    private void startVideoPlayer(MediaData data) {

        // The header snapshot becomes the video's background bitmap.
        mLlTop.setDrawingCacheEnabled(true);
        mLlTop.buildDrawingCache();
        Bitmap blurView = Bitmap.createBitmap(mLlTop.getDrawingCache());

        // The player is built into the course container using the media plugin XML and started
        // with no extra arguments.
        mProvider = new MediaProvider.Builder(getSupportFragmentManager())
                .setMediaData(data)
                .setResourceId(R.id.vg_course_player)
                .setPluginPath("widgets_media.xml")
                .build();
        mProvider.setBackGround(blurView);
        mProvider.start(null);

    }

    private boolean closeVideoPlayer() {
        // Returns true only when a video was open; the provider is stopped and dropped.
        if (mProvider != null) {
            mProvider.stop();
            mProvider = null;
            return true;
        } else {
            return false;
        }
    }

    private boolean closeReaderPlayer() {
        // Same contract as closeVideoPlayer, for the reader.
        if (readerPlayer != null) {
            readerPlayer.stop();
            readerPlayer = null;
            return true;
        } else {
            return false;
        }
    }

    public void onMiniCloseBtnClick(View v) {
        closePlayer(true);
        // INVISIBLE keeps the container's space, unlike the GONE used by onBackPressed.
        mVgCoursePlayer.setVisibility(View.INVISIBLE);
    }


    /**
     * 开始下载视频内容的图片
     */
    @ReceiveEvents(name = {"downalodCourseImg"})
    private void downloadVideoImgDodument(AsyncImgLoadThread thread) {
        // Starts the thread carried by the event; a thread that was already started would throw
        // IllegalThreadStateException.
        thread.start();
    }

     /*下面是关闭播放器相关*/

    /**
     * @param refreshViews 是否要立即刷新底部的小图标
     */
    private boolean closePlayer(Boolean refreshViews) {

        // The PDF marker is always cleared, so the same PDF can be reopened later.
        PdfRef.setCurrPdf(this, null);

        if (refreshViews) {
            resetLastStudyRecord();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Closes at most one thing, checked in order video, reader, exercise; for example with a
        // video open only the video is closed and true is returned.
        if (closeVideoPlayer()) {
            return true;
        }

        if (closeReaderPlayer()) {
            return true;
        }

        // close exercise mini
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);

            transaction.commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    @ReceiveEvents(name = {"closeMiniExercise"})
    private void closeMiniExercise() {
        resetLastStudyRecord();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // close exercise mini
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);

            transaction.commitAllowingStateLoss();
        }
    }

    private void resetLastStudyRecord() {
        // Visitors keep no record; for others the cached record is reloaded and its title set at
        // up to 26 characters.
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        if (mCurrentCourse != null) {
            if (!AuthProvider.INSTANCE.isVisitor()) {
                mLastStudyRecord = StudyRecord.loadRecord(userId, "" + mCurrentCourse.getCourseId());
            }
            if (mLastStudyRecord != null) {
                try {
                    mTvContinueName.setText(StringUtil.getLimitLengthString(mLastStudyRecord.getTitle(), 26, "..."));
                    // Reapplies the current page's icons, since the bar's visibility depends on
                    // the record.
                    changeFloatingIcon(mViewPager.getCurrentItem());
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        }
        // Runs even when the course is null, so the bar state matches the current record.
        toggleContinueBtn();
    }

    private void toggleContinueBtn() {
        // The listener is removed whenever there is no record.
        mLoContinue.setOnClickListener(mLastStudyRecord == null ? null : this);
        // Visibility only changes on the catalog page; other pages keep the state set by
        // changeFloatingIcon.
        if (mCurPagerPostion != 1) {
            return;
        }
        if (mLastStudyRecord == null) {
            mLoContinue.hide();
        } else {
            mLoContinue.show();
        }
    }

    private void showPlayer() {
        // Only when hidden: reveal, slide in from the top and clear leftover views; an already
        // visible container is left alone.
        if (mVgCoursePlayer.getVisibility() != View.VISIBLE) {
            mVgCoursePlayer.setVisibility(View.VISIBLE);
            mVgCoursePlayer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
            mVgCoursePlayer.removeAllViews();
        }
    }

    @ReceiveEvents(name = {"resetCoursePlayerSize"})
    private void resetCoursePlayerSize() {
        // The height is reset to 185 dp in pixels; the width is not applied.
        final int width = AndroidUtil.getScreenDimention(this)[0];
        final int height = ResourceUtils.dpToPx(this, 185);
        resetViewSize(mVgCoursePlayer, height);
    }

    private void resetViewSize(View view, int height) {
        // Assigns the params back so the view lays out again with the new height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 切换resource
     *
     * @param currentCourseId 课程id
     * @param itemToStart     选中的data
     * @param callback        回调
     */
    @Override
    public void openResource(String currentCourseId, CatalogWrapper itemToStart, final Callback<Boolean> callback) {
        // Visitors may only open items marked guest-visible; others get the login prompt.
        if (AuthProvider.INSTANCE.isVisitor()) {
            if (!itemToStart.getResource().isGuestCansee()) {
                showLoginDialog();
                return;
            }
        }
        // Documents also report the last opened document to the server before opening.
        if (ResourceType.DOCUMENT == itemToStart.getResource().getResourceType()) {
            postAction(new GetLastDocAction(currentCourseId, itemToStart.getResourceId()), new RequestCallback<String>
                    () {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFail(ErrorType errorType) {

                }
            });
        }

        // callback may be null; the overload below handles that.
        openResource(itemToStart, callback);
    }

    private void openResource(final CatalogWrapper catalogWrapper, final Callback<Boolean> callback) {
        // With a video open, an exam or paper opened in landscape first asks the provider for the
        // landscape orientation, then waits 500 ms before opening.
        if (mProvider != null && (catalogWrapper.getResource().getResourceType() == ResourceType.EXAM || catalogWrapper.getResource().getResourceType() == ResourceType.PAPER)) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mProvider.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openStudyResource(catalogWrapper, callback);
                    }
                }, 500);
            } else {
                openStudyResource(catalogWrapper, callback);
            }
        } else {
            openStudyResource(catalogWrapper, callback);
        }
    }

    private void openStudyResource(final CatalogWrapper catalogWrapper, Callback<Boolean> callback) {
        // Hides the continue bar and looks up the item's download info by course id, resource type
        // and resource id.
        mLoContinue.hide();
        String courseId = "" + mCurrentCourse.getCourseId();
        final DownloadInfo downloadInfo = ResourceStatusProvider.INSTANCE.getDownloadInfo(courseId, catalogWrapper.getResource()
                .getResourceType(), catalogWrapper.getResourceId());
        ResourceOpenExecutor executor = new ResourceOpenExecutor(this, "" + mCurrentCourse.getCourseId(), catalogWrapper, downloadInfo, mCurrentCourse).setOffline(false);
        mLlTop.setDrawingCacheEnabled(true);
        mLlTop.buildDrawingCache();
        Bitmap blurView = Bitmap.createBitmap(mLlTop.getDrawingCache());
        // Opens online through the executor; its boolean result is passed to the callback when one
        // is given.
        boolean result = executor.open();
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    @Override
    public void finish(int width) {
        // Both branches return to sensor portrait and the inline height; a width of 0 also closes
        // the player and refreshes the continue bar.
        if (width == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            resetCoursePlayerSize();
            closePlayer(true);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            resetCoursePlayerSize();
        }
    }

    @ReceiveEvents(name = {"pause_video_while_other_terminal_play"})
    public void pauseVideoWhileOtherTerminalPlay(String event, int videoId) {
        // Events for another video are ignored.
        if (videoId != this.videoId) {
            return;
        }
        if (mProvider != null) {
            mProvider.pause();

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Pauses and shows the other-terminal dialog once; an already added dialog is not
            // shown again.
            PauseVideoWhileOtherTerminalPlayDialog mDialog = (PauseVideoWhileOtherTerminalPlayDialog) fragmentManager
                    .findFragmentByTag(PauseVideoWhileOtherTerminalPlayDialog.TAG);
            if (mDialog == null) {
                mDialog = PauseVideoWhileOtherTerminalPlayDialog.newInstance();
            }
            if (!mDialog.isAdded()) {
                mDialog.show(fragmentManager, PauseVideoWhileOtherTerminalPlayDialog.TAG);
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mVgCoursePlayer.getLayoutParams();
        // Landscape stretches the container to the full display size; portrait goes back to the
        // 185 dp height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = ViewUtil.getDisplayMetrics(getApplicationContext());
            mLayoutParams.width = dm.widthPixels;
            mLayoutParams.height = dm.heightPixels;
        } else {
            resetCoursePlayerSize();
        }
        mVgCoursePlayer.setLayoutParams(mLayoutParams);
    }

    @Override
    public void onComplete(String s) {
        // Builds the page list from the decompressed folder. A missing path or a file gives no
        // pages, and an empty folder shows a toast; the reader still opens in those cases.
        final List<String> fileUri = new ArrayList<>();
        File file = new File(s);
        if (file.exists() && file.isDirectory()) {

            if (file.listFiles().length == 0) {
                ToastUtil.toast("文件下载解压出错");
            } else {
                File[] files = file.listFiles();
                // Files sort by path name, so "page_01" comes before "page_02"; only regular files
                // other than the "ok" marker become pages.
                Arrays.sort(files);
                int length = file.listFiles().length;
                for (int i = 0; i < length; i++) {
                    if (files[i].isFile() && !"ok".equals(files[i].getName())) {
                        fileUri.add(files[i].getAbsolutePath());
                    }
                }
            }
        }

        // Same reader setup and delegate as the PDF path, using the data saved in imageGroupData.
        readerPlayer = new ReaderPlayer.Builder()
                .setContainerId(R.id.vg_course_player)
                .setAppDelegate(new ActivityDelegate(this) {

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        if (!mFullScreen) {
                            onMiniCloseBtnClick(null);
                        }
                    }

                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        setSize(isFullScreen);
                        mFullScreen = isFullScreen;
                        if (mFullScreen) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mFullScreen;
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(true)
                .build();
        readerPlayer.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer application) {
                application.open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {

                        // Builds an image document with one page per file, numbered from 1 in
                        // sorted order.
                        Document document = new Document(imageGroupData.getString("resourceTitle"));
                        document.setDocType(Document.Type.IMAGE);

                        for (int i = 0; i < fileUri.size(); i++) {
                            Page page = new Page();
                            page.setNumber(i + 1);
                            page.setPageUrl(fileUri.get(i));
                            document.addPage(page);
                        }
                        onDocLoadingListener.onDocLoadingComplete(document);
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer application) {

            }
        });

        // The image group's bundle becomes the reader's arguments.
        readerPlayer.setArguments(imageGroupData);
        readerPlayer.start();
        GuideDialogFragment.showMiniGuide(getSupportFragmentManager(), Guide.Reader);
        StudyProgress studyProgress = new StudyProgress(String.valueOf(AuthProvider.INSTANCE.getUserId()),
                imageGroupData.getString("courseId"), imageGroupData.getInt("resourceId"), ResourceType
                .DOCUMENT.getCode(), 0);
    }

    @Override
    public void onError(Throwable e) {
        // Failed decompression just closes the mini player.
        onMiniCloseBtnClick(null);
    }

    @Override
    public void initTaskInfo() {
        super.initTaskInfo();
        // With at most one task counted by the base class, back goes to MainActivity with
        // CLEAR_TOP and this screen finishes; otherwise no dispatch fragment is set.
        if (mTaskNum <= 1) {
            mUmengDispatchFragment = new PushDispatchFragment() {
                @Override
                public boolean handlerBackPressed() {
                    Intent intent = new Intent(CourseStudyActivity.this.getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CourseStudyActivity.this.startActivity(intent);
                    CourseStudyActivity.this.finish();
                    return true;
                }
            };
        } else {
            mUmengDispatchFragment = null;
        }
    }

    @ReceiveEvents(name = "visitorLoginSuccess")
    private void onReceiveVisitorLogin() {
        // The sticky login event is cleared, the type icon is recomputed for the now logged-in
        // user, and a course-level sticky event is posted for the tab fragments.
        EventBus.clearStickyEvents("visitorLoginSuccess");
        mIvCourseType.setVisibility(View.VISIBLE);
        mIvCourseType.setVisibility(AuthProvider.INSTANCE.isVisitor() || mCurrentCourse.isPush()
                ? View.GONE : View.VISIBLE);
        mIvCourseType.setImageLevel(mCurrentCourse.isRequred() ? 0 : 1);
        EventBus.postEventSticky("visitorLoginSuccessCourse");
    }

    /**
     * 获取最近学习的资源
     */
    private void remoteLastResource() {
        // Visitors skip the request. A resource id of "0" clears the record cache; any other id is
        // saved and shown. The id must parse as an integer, or Integer.valueOf throws.
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        postAction(new GetLastStudyResourceAction(mCurrentCourse.getCourseId()),
                new RequestCallback<LastStudyResource>() {
                    @Override
                    public void onSuccess(LastStudyResource lastStudyResource) {
                        if (lastStudyResource == null) {
                            return;
                        }

                        if (Integer.valueOf(lastStudyResource.getResourceId()) == 0) {
                            StudyRecord.clearCache();
                        } else {
                            StudyRecord.saveRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                    String.valueOf(mCurrentCourse.getCourseId()), new StudyRecord(lastStudyResource
                                            .getTitle(), lastStudyResource.getResourceId()));

                            resetLastStudyRecord();
                            // 更新左下角继续阅读
                            courseStudyIndexFrag.noticeGetLastResource();
                        }
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        // On failure the bar still refreshes from the local cache and the catalog
                        // page is told.
                        resetLastStudyRecord();
                        // 更新左下角继续阅读
                        courseStudyIndexFrag.noticeGetLastResource();
                    }
                });
    }

    /**
     * @param isFullScreen 是否全屏
     */
    private void setSize(boolean isFullScreen) {
        // For example, on a 1080x1920 screen with a 555 px container, the first call saves 555;
        // full screen sets 1080x1920 and inline sets 1080x555.
        mFullScreen = isFullScreen;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams vgPlayerParams = mVgCoursePlayer.getLayoutParams();
        if (mPlayerHeight == 0) {
            mPlayerHeight = vgPlayerParams.height;
        }
        if (isFullScreen) {
            vgPlayerParams.width = screenWidth;
            vgPlayerParams.height = screenHeight;
        } else {
            vgPlayerParams.width = screenWidth;
            vgPlayerParams.height = mPlayerHeight;
        }
        mVgCoursePlayer.setLayoutParams(vgPlayerParams);
    }

    /**
     * 更新资源学习进度
     */
    private void uploadStudyProgress(StudyProgress entity) {
        // Visitors have no server progress; others upload in a background task with no callback.
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        StudyProgressUploadTask uploadTask = new StudyProgressUploadTask(entity, null);
        uploadTask.execute();
    }

    private void getCoueseInfo() {
        // Replaces the restored course with the server copy and recomputes the type icon from it;
        // failures leave the restored course in place.
        postAction(new GetCourseDetailAction(mCurrentCourse.getCourseId()), new RequestCallback<Course>() {
            @Override
            public void onSuccess(Course course) {
                mCurrentCourse = course;
                mIvCourseType.setVisibility(AuthProvider.INSTANCE.isVisitor() || mCurrentCourse
                        .isPush() ? View.GONE : View.VISIBLE);
                mIvCourseType.setImageLevel(course.isRequred() ? 0 : 1);
            }

            @Override
            public void onFail(ErrorType errorType) {
            }
        });
    }
}
