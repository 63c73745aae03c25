/*
 * Drives the app's home screen. It sizes the collapsing header, builds the module tile grid from
 * cached project info, and shows either a recommended-article carousel or a swipeable plan pager
 * depending on project settings. Remote requests sent through postAction refresh the data. Plan
 * pages are redrawn only from the local BasicListLoader callback onUpdate; the plan request's own
 * success callback just ends the pull-to-refresh. Visitor versus logged-in status gates most
 * branches, and restricted tiles open a login dialog for visitors. Start-up chains an optional
 * guide, then an advertisement, then a profile-completeness check, while push alias and tag
 * registration retries through a Handler.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetAdsAction;
import com.nd.hy.android.educloud.action.GetMsgUnreadAction;
import com.nd.hy.android.educloud.action.GetPlanListAction;
import com.nd.hy.android.educloud.action.GetProjectInfoAction;
import com.nd.hy.android.educloud.action.GetRecommendArticlesAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.action.GetUserSignStatusAction;
import com.nd.hy.android.educloud.action.IsUserInfoCompleteAction;
import com.nd.hy.android.educloud.base.BaseUpdateActivity;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PlanCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.cache.SignCache;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.exception.EmptyDataException;
import com.nd.hy.android.educloud.model.Advertisement;
import com.nd.hy.android.educloud.model.MsgUnread;
import com.nd.hy.android.educloud.model.MyPLan;
import com.nd.hy.android.educloud.model.PagerPlan;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.ProjectModuleV2;
import com.nd.hy.android.educloud.model.RecommendArticle;
import com.nd.hy.android.educloud.model.SignStatus;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.Weather;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.callback.OnDialogDismissListener;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.guide.Guide;
import com.nd.hy.android.educloud.view.guide.GuideDialogFragment;
import com.nd.hy.android.educloud.view.login.AdvertisementFragment;
import com.nd.hy.android.educloud.view.login.CompleteUserInfoDialogFragment;
import com.nd.hy.android.educloud.view.setting.CheckUserIsCanModifyPwdTask;
import com.nd.hy.android.educloud.view.theory.catalogtype.CatalogTypeProvider;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.PullToRefreshViewPager;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.hy.media.core.common.SharePref;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sp.ui.material.pulltocollapse.PullToCollapseBaseLayout;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 第一个界面
 */
public class MainActivity extends BaseUpdateActivity implements View.OnClickListener
        , IUpdateListener<List<MyPLan>>, ViewPager.OnPageChangeListener, GuideDialogFragment.BlurScreenListener {

    /**
     * Its scroll padding is set in afterCreate to the same dimension as llChangeHeight, so the
     * scrolling content starts just below the collapsing header.
     */
    @BindView(R.id.pull_to_collapse_base_layout)
    PullToCollapseBaseLayout pullToCollapseBaseLayout;
    @BindView(R.id.article_viewpager)
    ViewPager mArticleViewPager;
    @BindView(R.id.article_indicator)
    CircleIndicator mArticleIndicator;
    @BindView(R.id.rl_recommend_article_with_title)
    RelativeLayout mRlArticlesArticles;
    @BindView(R.id.container_recommend_article_loading)
    LinearLayout mLlArticlesLoading;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.container_recommend_article)
    RelativeLayout mRlRecommendArticle;
    @BindView(R.id.ll_course_schedule1)
    RelativeLayout mRlCourseSchedule;
    @BindView(R.id.gl_main)
    GridViewWithHeaderAndFooter mGridView;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.tv_header_center)
    TextView mTvHeaderCenter;
    @BindView(R.id.rl_sign_layout)
    RelativeLayout mRlSign;
    @BindView(R.id.ll_weather)
    LinearLayout mLlWeather;
    @BindView(R.id.iv_weather_icon)
    ImageView mIvWeatherIcon;
    @BindView(R.id.tv_weather_city)
    TextView mTvWeatherCity;
    @BindView(R.id.tv_weather_tmp)
    TextView mTvWeatherTmp;
    @BindView(R.id.tv_weather_date)
    TextView mTvWeatherDate;
    @BindView(R.id.tv_weather_info)
    TextView mTvWeatherInfo;
    @BindView(R.id.iv_sign)
    ImageView mIvSign;
    @BindView(R.id.iv_unsign)
    ImageView mIvUnSign;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.view_group)
    LinearLayout mViewGroup;
    @BindView(R.id.rl_four) RelativeLayout mRlFour;
    @BindView(R.id.tv_article_tittle)
    TextView mTvArticleTittle;
    /**
     * Its height is set in afterCreate to match the collapse padding given to
     * pullToCollapseBaseLayout.
     */
    @BindView(R.id.ll_change_height) LinearLayout llChangeHeight;


    /**
     * Failure panel for the plan pager. Clicking it retries both the sign status and the plan
     * list, and it is shown only when a plan request fails while no pages exist.
     */
    @BindView(R.id.rl_load_failed)
    RelativeLayout rlLoadFaild;

    /**
     * Backing list for ImagePagerAdapter. Its contents are replaced in place, so adapter and
     * listener code always read this same instance.
     */
    private List<RecommendArticle> recommendArticles = new ArrayList<>();
    /**
     * Static, so the last carousel position outlives this activity instance.
     * initRecommendArticlesViewPager resets it to 0 when the list has become too short for it.
     */
    private static int mCurrPosition;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rlContent;
    /**
     * Not bound by annotation: initBottomUnitView finds it inside the inflated footer, so that
     * method must run before showProjectDepartment writes to it.
     */
    TextView mTvProjectDepartment;
    @BindView(R.id.rl_visitor)
    RelativeLayout mRlVisitor;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Retry counter for push alias registration. addAliasByUserId resets it to 0, and
     * AddAliasHandler stops retrying once it reaches 20.
     */
    private int mNumAddAlias = 0;
    private User mUser;
    /**
     * Tile list shared by reference with MainOperationAdapter. initOperation clears and refills
     * it, so the adapter only needs notifyDataSetChanged afterwards.
     */
    private List<MainOperation> mDatas = new ArrayList<>();
    @BindView(R.id.view_pager)
    PullToRefreshViewPager mViewPager;
    /**
     * Pages of the plan pager, shared with PlanPagerAdapter. After onUpdate receives data it holds
     * at least one page, because a summary page is added when no plan is still running.
     */
    private List<PagerPlan> mPagerPlans = new ArrayList<>();
    private PlanPagerAdapter mPagerAdapter;
    /**
     * Set when a page is selected and cleared once scrolling goes idle, so several selections
     * during one fling are handled only once.
     */
    private boolean mIsChanged;
    /**
     * Index of the dot currently drawn as selected in mViewGroup.
     */
    private int mPreviousIndex = 0;
    /**
     * Last selected plan page. onUpdate restores it after a reload so the user stays on the same
     * page.
     */
    private int mPagerIndex;
    private static final int PLAN_LIST_LOADER_ID = genLoaderId();
    /**
     * Whether the user has signed in today. doSign passes it to the sign page as "isFirstSign".
     */
    private boolean isChecked;
    /**
     * Copied from the project's isShowFourWords flag. It controls mRlFour and is passed to
     * PlanPagerAdapter at construction and later through setSingleLine.
     */
    private boolean isSignLine;
    public static final int RECOMMEND_ARTICLE_LOADER_ID = genLoaderId();

    private List<MyPLan> mPlanList;
    /**
     * Plans still running, in the same order as mPagerPlans. It is empty when mPagerPlans holds
     * only the summary page.
     */
    private List<Plan> mShownPlans = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint, used for the two-second double-press
     * exit.
     */
    private long mLastBackPressTime;
    /**
     * Non-null once the local plan loader has been started, which makes loadLocalPlanList run only
     * once per activity instance.
     */
    private BasicListLoader<MyPLan> loader;
    private Plan mCurPlan;
    private AddAliasHandler mAddAliasHandler;
    private PushAgent mPushAgent;
    MsgUnread mMsgUnread;
    private MainOperationAdapter mAdapter;
    View bottomUnitView;
    /**
     * Created lazily on first use and then reused for every restricted action.
     */
    private MyConfirmDialog mLoginDialog;
    /**
     * Posts the delayed remote plan request in onResume.
     */
    private static Handler handler = new Handler();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_use_custom_layout;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run before showProjectDepartment, which fills the footer text view found here.
        initBottomUnitView();
        // Picks one collapse height and applies it both as the scroll padding and as
        // llChangeHeight's height, so the header and the content offset stay equal.
        if (ProjectInfoV2Provider.INSTANCE.isNoneBar2BeShown()) {
            pullToCollapseBaseLayout.setmScrollViewPaddingTop(getResources().getDimensionPixelSize(R.dimen.collapse_height_none));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llChangeHeight.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.collapse_height_none);
            llChangeHeight.setLayoutParams(layoutParams);
            llChangeHeight.requestLayout();
        } else {
            pullToCollapseBaseLayout.setmScrollViewPaddingTop(getResources().getDimensionPixelSize(R.dimen.collapse_height));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llChangeHeight.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.collapse_height);
            llChangeHeight.setLayoutParams(layoutParams);
            llChangeHeight.requestLayout();
        }
        // Reads the plan that PlanCache last saved; setCurItem and onUpdate keep that cache
        // current.
        mCurPlan = PlanCache.getPlan();
        remoteUserInfo();
        // Runs before initPlanViewPager so that a locally cached show-four-words flag reaches the
        // PlanPagerAdapter constructor. When the flag has to be fetched, its callback updates the
        // adapter instead.
        isShowFour();
        isShowWeather();
        showProjectDepartment();
        initPlanViewPager();
        // initOperation fills mDatas before initGridViews creates the adapter over it.
        initOperation();
        startUmengPush();
        initListener();
        initHeader();
        setPlanViewStatus();
        initGridViews();
        // Fire-and-forget task; this activity keeps no reference and never reads its result.
        new CheckUserIsCanModifyPwdTask().execute();
        // The guide is shown only to logged-in users who have not yet been notified of it. Its
        // return value records whether it appeared.
        if (!AuthProvider.INSTANCE.isVisitor()
                && !SharePref.hasGuideNotified(AppContextUtil.getContext(), Guide.CourseMain.getValue())){
            isGuideFirstShow = GuideDialogFragment.showGuide(getSupportFragmentManager(), Guide.CourseMain, this);
        }
        checkUpdate();
        // When the guide appeared, ads wait for the "mainGuideDismiss" event so the two dialogs do
        // not overlap. Visitors always reach this branch because the guide is skipped for them.
        if (!isGuideFirstShow){
            getAds();
        }
    }

    private void initBottomUnitView() {
        // Inflated detached. It becomes visible only if showProjectDepartment adds it as the grid
        // footer.
        bottomUnitView = LayoutInflater.
                from(AppContextUtil.getContext()).
                inflate(R.layout.include_main_bottom_unit, null);
        mTvProjectDepartment = (TextView)bottomUnitView.findViewById(R.id.tv_project_department);
    }

    private void initPlanViewPager() {
        // Only pulling from the start edge triggers a refresh, which re-requests the plan list.
        // The new pages then arrive through onUpdate.
        mViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter shares mPagerPlans and receives the show-four-words flag as it stands at
        // this point.
        mPagerAdapter = new PlanPagerAdapter(this, mPagerPlans, isSignLine);
        ViewPager viewPager = mViewPager.getRefreshableView();
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ViewPager>() {
            @Override
            public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
                //下拉时重新请求课程表
                remotePlanList();
            }
        });

    }

    private void initOperation() {
        if (mDatas != null) {
            mDatas.clear();
        }
        List<ProjectModuleV2> moduleList = null;
        // Visitors take modules from the stored registration project, logged-in users from the
        // current project. An EmptyDataException is treated like having no modules, which leaves
        // the grid empty.
        if (AuthProvider.INSTANCE.isVisitor()) {
            ProjectInfoV2 projectInfo = UserService.getRegisterProjectInfoFromDb();
            if (projectInfo != null) {
                moduleList = projectInfo.getModuleList();
            }
        } else {
            ProjectInfoV2 projectInfo = null;
            try {
                projectInfo = UserService.getCurProjectInfo();
            } catch (EmptyDataException e) {
                Ln.d("MainActivity", "projectInfo is empty");
            }
            if (projectInfo != null) {
                moduleList = projectInfo.getModuleList();
            }
        }

        if (moduleList != null) {
            for (ProjectModuleV2 moduleV2 : moduleList) {
                // The module type becomes the tile index that the click switch in initGridViews
                // and refreshUnreadNum test.
                MainOperation operation = new MainOperation(moduleV2.getModeleType(), moduleV2.getTitle(), moduleV2);
                mDatas.add(operation);
            }
        }
        int size = 0;
        if (mDatas != null) {
            size = mDatas.size();
        }
        // Column choice by tile count: 3 tiles give 3 columns, 0 to 2 or 4 tiles give 2 columns,
        // and 5 or more give 3. For example, 4 tiles form a 2x2 grid and 6 tiles form two rows of
        // 3.
        if (3 == size) {
            mGridView.setNumColumns(3);
        } else if (size <= 4) {
            mGridView.setNumColumns(2);
        } else {
            mGridView.setNumColumns(3);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears push target ids each time the screen returns, and refreshes the unread count on
        // every resume.
        PushTypeCache.clearTypeIdAndObjectId();
        getUnreadNum();
        // A visible visitor panel while auth reports a logged-in user means the user has just
        // logged in. Tiles, header and visibility are rebuilt and the grid is redrawn.
        if (mRlVisitor.getVisibility() == View.VISIBLE && !AuthProvider.INSTANCE.isVisitor()) {
            initOperation();
            initHeader();
            setPlanViewStatus();
            refreshUnreadNum();
            mAdapter.notifyDataSetChanged();
        }
        // In article mode the network request and the local loader both start. In plan mode the
        // cached plans are shown first and the remote request follows 200 ms later.
        if (ProjectInfoV2Provider.INSTANCE.isShowRecommendArticles()) {
            remoteRecommendArticles();
            loadRecommendArticles();
        } else {
            if (AuthProvider.INSTANCE.isVisitor()){
                // Visitors return here, which also skips the sign-status check below.
                return;
            }
            loadLocalPlanList();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remotePlanList();
                }
            }, 200);
        }
        if (AuthProvider.INSTANCE.isVisitor()){
            return;
        }
        remoteSignStatus();
    }

    /**
     * Copies the unread message count into every tile whose index is 99 (system notice). It does
     * nothing until an unread result has arrived.
     */
    private synchronized void refreshUnreadNum() {
        if (mDatas != null && !mDatas.isEmpty() && mMsgUnread !=null) {
            for (MainOperation operation : mDatas) {
                if (operation.getIndex() == 99) {
                    operation.setUnReadNum(mMsgUnread.getCount());
                }
            }
        }
    }

    private void initGridViews() {
        refreshUnreadNum();
        mAdapter = new MainOperationAdapter(this, mDatas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions not backed by a tile in mDatas are ignored.
                if (position >= mDatas.size()){
                    return;
                }
                MainOperation operation = mDatas.get(position);
                if (operation != null) {
                    // Dispatches on the module type. Types without a case here do nothing when
                    // tapped.
                    switch (operation.getIndex()) {
                        case 0:
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_COURSE_TYPE");
                            //培训
                            Bundle courseBundle = new Bundle();
                            courseBundle.putInt("course_first_level_id", operation.getProjectModule().getModuleId());
                            courseBundle.putString("module_title", operation.getName());
                            CourseTypeActivity.start(MainActivity.this, MenuFragmentTag.CourseTypeFragment, courseBundle);
                            break;
                        case 1:
                            //阳光工作
                            Constant.isEnableComment = operation.getProjectModule().isEnableComment();
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_PART_WORK");
                            doSunShineJump(operation.getName());
                            break;
                        case 2:
                            //美兮家园
                            Constant.isEnableComment = operation.getProjectModule().isEnableComment();
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_BEAUTIFUL_HOME");
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("module_title", operation.getName());
                            BeautifulHometownActivity.start(MainActivity.this, MenuFragmentTag.BeautifulHometownActivity,bundle2);
                            break;
                        case 3:
                            //讨论
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_DISCUSS");
                            doDiscussJump(operation.getName());
                            break;
                        case 5:
                            //排行
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_RANK");
                            doRankJump(operation.getName());
                            break;
                        case 6:
                            //理论文章
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_THEORY_ARTICLE");
                            ProjectModuleV2 projectModuleV2 = operation.getProjectModule();
                            doTheoryArticleJump(projectModuleV2);
                            break;
                        case 9:
                            //跳转到一个网页
                            String url = operation.getProjectModule().getLinkUrl();
                            try {
                                // A blank link opens nothing. Any exception while building or
                                // opening the link is logged, and the page is not opened.
                                if (StringUtil.isNotBlank(url)) {
                                    if (url.contains("?")) {
                                        url += "&";
                                    } else {
                                        url += "?";
                                    }
                                    //配置环境id 登陆接口获得token 和用户id
                                    url += "projectid=" + Config.APP_ID + "&token=" + AuthProvider.INSTANCE.getUserAccessToken() + "&userid=" + AuthProvider.INSTANCE.getUserId();

                                    // Logs the configured link without the appended parameters.
                                    Log.d("MainActivity", "跳转地址为：" + operation.getProjectModule().getLinkUrl());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("common_url", url);
                                    bundle.putSerializable("common_title", operation.getProjectModule().getTitle());
                                    ContainerActivity.start(MainActivity.this, MenuFragmentTag.CommonWebFragment, bundle);
                                }
                            } catch (Exception e) {
                                Log.e("MainActivity", "open link failed", e);
                            }

                            break;
                        case 10:
                            //党员贷款
                            doPartyMemberLoanJump();
                            break;
                        case 99:
                            //系统通知
                            AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TO_SYSTEM_NOTICE");
                            doNoticeJump(operation.getName());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Modules marked visible to visitors open for everyone; other modules send visitors to the
     * login dialog. CatalogTypeProvider is updated before the theory page starts so that page can
     * read the selected module. A negative module id shows an error message instead.
     */
    private void doTheoryArticleJump(ProjectModuleV2 projectModuleV2) {
        //理论文章
        if (projectModuleV2.isCanVisitorSee()) {
            //游客身份可见
            if (projectModuleV2.getModuleId() >= 0) {
                CatalogTypeProvider.INSTANCE.update(projectModuleV2);
                //理论文章
                ContainerActivity.start(this, MenuFragmentTag.TheoryFragment, null);
            } else {
                showMessage("发生未知错误");
            }
        } else {
            //不可见
            if (AuthProvider.INSTANCE.isVisitor()) {
                //游客登录
                showLoginDialog();
            } else {
                //其他用户
                if (projectModuleV2.getModuleId() >= 0) {
                    CatalogTypeProvider.INSTANCE.update(projectModuleV2);
                    //理论文章
                    ContainerActivity.start(this, MenuFragmentTag.TheoryFragment, null);
                } else {
                    showMessage("发生未知错误");
                }
            }

        }
    }

    /**
     * Visitors get the login dialog. Everyone else opens the system notice page with its title bar
     * shown.
     */
    private void doNoticeJump(String title) {
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }

        Bundle noticeBundle = new Bundle();
        noticeBundle.putBoolean("isShowTitle", true);
        noticeBundle.putString("module_title", title);
        ContainerActivity.start(this, MenuFragmentTag.SystemNoticeFragment, noticeBundle);
    }

    /**
     * Retry loop for push registration. Each message rechecks login, then sends the alias and tags
     * once the push agent is registered and a user is stored; otherwise it schedules another check
     * after 500 ms. The counter starts at 0 and rises by one per failed check, and the 20th failed
     * check stops, so retries span about ten seconds.
     */
    class AddAliasHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!AuthProvider.INSTANCE.isUserLogin()) {
                return;
            }

            Ln.d("UmengRegistrar.getRegistrationId111:" + UmengRegistrar.getRegistrationId(MainActivity.this));
            if (mPushAgent.isRegistered() && UserDao.getCurUser() != null) {
                // A user id of 0 sends nothing and schedules no further retry.
                if (!(AuthProvider.INSTANCE.getUserId() == 0)) {
                    mUser = UserDao.getCurUser();
                    new AddAliasTask(mUser.getIdCard(), "web").execute();
                    new AddTagTask(mUser.getMaritalStatus(), mUser.getPersonIdentity()).execute();
                }
            } else {
                mNumAddAlias++;
                if (mNumAddAlias >= 20) {
                    return;
                }
                mAddAliasHandler.sleep(500);
            }
        }

        /**
         * Removes any pending message with what 0 before posting, so only one check is ever
         * queued.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);

        }
    }

    /**
     * Binds the push alias, here the user's id card with alias type "web", on a background task.
     */
    class AddAliasTask extends SafeAsyncTask<Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        public Boolean call() throws Exception {
            mPushAgent.addAlias(alias, aliasType);
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e("设置alias出错");
        }

        @Override
        protected void onSuccess(Boolean b) throws Exception {
            super.onSuccess(b);
        }
    }

    /**
     * Replaces the user's push tags with two values.
     */
    class AddTagTask extends SafeAsyncTask<Boolean> {
        String maritalStatus;
        String personIdentity;

        public AddTagTask(String maritalStatus, String personIdentity) {
            // Each tag is prefixed with Config.APP_ID and an underscore, which keeps tags of
            // different projects apart.
            this.maritalStatus = Config.APP_ID + "_" + maritalStatus;
            this.personIdentity = Config.APP_ID + "_" + personIdentity;
        }

        @Override
        public Boolean call() throws Exception {
            // Resets existing tags first so only the two new ones remain. Exceptions are caught
            // and turned into false, so onException does not see failures from these calls.
            try {
                mPushAgent.getTagManager().reset();
                mPushAgent.getTagManager().add(maritalStatus, personIdentity);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e("设置Tag出错");
        }
    }

    /**
     * The handler must exist before addAliasByUserId runs, because its retry path posts to
     * mAddAliasHandler.
     */
    private void startUmengPush() {
        mAddAliasHandler = new AddAliasHandler();
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();
        addAliasByUserId();
        printDeviceToken();
    }

    private void printDeviceToken() {
        Ln.d("device_token:[%s]", UmengRegistrar.getRegistrationId(this));
    }

    /**
     * Also invoked on the "addAlias" bus event. It returns early when startUmengPush has not yet
     * created the push agent.
     */
    @ReceiveEvents(name = {"addAlias"})
    public void addAliasByUserId() {
        if (!AuthProvider.INSTANCE.isUserLogin()) {
            return;
        }
        Ln.d("UmengRegistrar.getRegistrationId:" + UmengRegistrar.getRegistrationId(this));
        if (mPushAgent == null) {
            return;
        }
        if (mPushAgent.isRegistered() && UserDao.getCurUser() != null) {
            if (!(AuthProvider.INSTANCE.getUserId() == 0)) {
                mUser = UserDao.getCurUser();
                Ln.d("mUser.getUsername():" + mUser.getIdCard());
                new AddAliasTask(mUser.getIdCard(), "web").execute();
                new AddTagTask(mUser.getMaritalStatus(), mUser.getPersonIdentity()).execute();
            }
        } else {
            // Restarts the retry loop: it cancels any pending check, resets the counter and posts
            // the first check after 500 ms.
            mAddAliasHandler.removeMessages(0);
            mNumAddAlias = 0;
            mAddAliasHandler.sendMessageDelayed(mAddAliasHandler.obtainMessage(0), 500);
        }
    }

    /**
     * Visitors see the app name centred. Logged-in users see the cached project title
     * left-aligned, and the text is left unchanged when no project is cached.
     */
    private void initHeader() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            mTvHeaderCenter.setGravity(Gravity.CENTER);
            mTvHeaderCenter.setText(getResources().getString(R.string.my_app_name));
        } else {
            Project project = ProjectCache.getProject();
            mUser = UserDao.getCurUser();
            mTvHeaderCenter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if (project != null) {
                mTvHeaderCenter.setText(project.getTitle());
            }
        }
    }

    /**
     * Article mode hides the schedule with INVISIBLE, so it keeps its space, and shows the
     * carousel. Plan mode shows the schedule to logged-in users and the visitor panel to visitors.
     * In both modes, settings and sign-in are hidden from visitors.
     */
    private void setPlanViewStatus() {
        if (ProjectInfoV2Provider.INSTANCE.isShowRecommendArticles()) {
            mRlCourseSchedule.setVisibility(View.INVISIBLE);
            mRlRecommendArticle.setVisibility(View.VISIBLE);
            if (AuthProvider.INSTANCE.isVisitor()) {
                mIvSetting.setVisibility(View.GONE);
                mRlSign.setVisibility(View.GONE);
            } else {
                mIvSetting.setVisibility(View.VISIBLE);
                mRlSign.setVisibility(View.VISIBLE);
            }
        } else {
            if (AuthProvider.INSTANCE.isVisitor()) {
                mIvSetting.setVisibility(View.GONE);
                mRlVisitor.setVisibility(View.VISIBLE);
                rlContent.setVisibility(View.GONE);
                mRlSign.setVisibility(View.GONE);
                rlLoadFaild.setVisibility(View.GONE);
            } else {
                mRlCourseSchedule.setVisibility(View.VISIBLE);
                mRlRecommendArticle.setVisibility(View.INVISIBLE);
                rlContent.setVisibility(View.VISIBLE);
                rlLoadFaild.setVisibility(View.GONE);
                mRlVisitor.setVisibility(View.GONE);
                mIvSetting.setVisibility(View.VISIBLE);
                mRlSign.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //登陆
                goSplash();
                break;
            case R.id.iv_setting:
                AnalyticsAgent.onEvent(this, "MAIN", "TO_MINE");
                //我的Fragment
                doSettingJump();
                break;
            case R.id.rl_load_failed:
                //重新加载课程表
                remoteSignStatus();
                remotePlanList();
                break;
            case R.id.rl_sign_layout:
                AnalyticsAgent.onEvent(this, "MAIN", "SIGN_IN");
                //我要签到
                doSign();
                break;
        }
    }

    private void initListener() {
        mBtnLogin.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mRlSign.setOnClickListener(this);
        rlLoadFaild.setOnClickListener(this);
    }


    /**
     * 本地缓存读取文章
     */
    private void loadRecommendArticles() {
        // Selects cached articles for the current project id. Each call restarts the same loader
        // id with a new listener, so only the latest listener receives data.
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("projectId", Config.getProjectId());
        BasicListLoader<RecommendArticle> loader = new BasicListLoader<RecommendArticle>(RecommendArticle.class, new IUpdateListener<List<RecommendArticle>>() {
            @Override
            public void onUpdate(List<RecommendArticle> data) {
                // Empty results are ignored, so the loading or failure state stays until data
                // exists.
                if (data == null || data.size() <= 0) {
                    return;
                }

                // Refills the list in place and then rebuilds the carousel, which creates a new
                // adapter each time.
                recommendArticles.clear();
                recommendArticles.addAll(data);
                mLlArticlesLoading.setVisibility(View.INVISIBLE);
                mRlArticlesArticles.setVisibility(View.VISIBLE);
                initRecommendArticlesViewPager();

            }
        });
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        getSupportLoaderManager().restartLoader(RECOMMEND_ARTICLE_LOADER_ID, null, loader);

    }


    /**
     * 远程获取数据
     */
    private void remoteRecommendArticles() {
        // Switches to the loading state before the request. On success the carousel area is shown,
        // while the articles themselves arrive through the loader in loadRecommendArticles.
        mLlArticlesLoading.setVisibility(View.VISIBLE);
        mRlArticlesArticles.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        postAction(new GetRecommendArticlesAction(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mLlArticlesLoading.setVisibility(View.INVISIBLE);
                mRlArticlesArticles.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                // When articles are already cached, a failure only shows the message and keeps the
                // carousel visible.
                if (recommendArticles.size() > 0) {
                    return;
                }
                mLlArticlesLoading.setVisibility(View.VISIBLE);
                mRlArticlesArticles.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
                SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.load_fail_and_retry));
                mTvEmpty.setText(style);
                // Tapping the failure text repeats the request, which also resets the loading
                // state.
                mTvEmpty.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remoteRecommendArticles();
                    }
                });
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);

            }
        });

    }

    private void initRecommendArticlesViewPager() {
        imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());

        mArticleViewPager.setAdapter(imagePagerAdapter);
        mArticleIndicator.setViewPager(mArticleViewPager);

        mArticleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the bounds before reading the title, and remembers the position for the
                // next rebuild.
                if (recommendArticles.size() - 1 >= position) {
                    String title = recommendArticles.get(position).getTitle();
                    mTvArticleTittle.setText(title);
                    mCurrPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Resets a stale saved position, for example position 4 with only 3 articles goes back to
        // 0. The list is non-empty here because the loader callback returns early on empty data.
        if (recommendArticles.size() - 1 < mCurrPosition) {
            mCurrPosition = 0;
        }
        String title = recommendArticles.get(mCurrPosition).getTitle();
        mTvArticleTittle.setText(title);

        mArticleViewPager.setCurrentItem(mCurrPosition);
    }

    /**
     * Starts the local plan loader once. Later data changes reach onUpdate through the same
     * loader, so later calls return early.
     */
    private void loadLocalPlanList() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }

        if (loader != null) {
            return;
        }
        long userId = AuthProvider.INSTANCE.getUserId();
        // Selects only plans of the current user in this app's project.
        ProviderCriteria providerCriteria = new ProviderCriteria("userId", userId)
                .addEq("projectId", Config.APP_ID);
        loader = new BasicListLoader<>(MyPLan.class, this);

        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        getSupportLoaderManager().restartLoader(PLAN_LIST_LOADER_ID, null, loader);
    }

    /**
     * Success only stops the refresh spinner, because the displayed pages come from the local
     * loader. On failure the failure panel replaces the pager only when there is nothing to show.
     */
    private void remotePlanList() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        postAction(new GetPlanListAction(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mViewPager.onRefreshComplete();
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                if (mPagerPlans == null || mPagerPlans.isEmpty()) {
                    rlContent.setVisibility(View.GONE);
                    rlLoadFaild.setVisibility(View.VISIBLE);
                }
                mViewPager.onRefreshComplete();

            }
        });
    }

    private void remoteSignStatus() {
        // Today's date formatted as year, month and day digits is the cache key. A cached "signed"
        // answer skips the network; otherwise the server is asked.
        String format = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (SignCache.getSignStatusByDate(format)) {
            isChecked = true;
            mIvSign.setImageLevel(1);
            return;
        }

        postAction(new GetUserSignStatusAction(), new RequestCallback<SignStatus>() {

            @Override
            public void onSuccess(SignStatus signStatus) {
                if (signStatus == null) {
                    return;
                }
                // Stores the server answer and updates both sign icons from it.
                SignCache.save(signStatus.isChecked());
                isChecked = signStatus.isChecked();
                mIvSign.setImageLevel(isChecked ? 1 : 0);
                mIvUnSign.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * Only the first MyPLan is used. Plans whose end time is after now become pages and are saved
     * to PlanCache after it is cleared. If 3 plans arrive and 1 has ended, 2 pages show; if all
     * have ended, one summary page with total hours and points shows. Empty or null data is
     * ignored.
     */
    @Override
    public void onUpdate(List<MyPLan> data) {
        if (data != null && !data.isEmpty()) {
            rlLoadFaild.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);
            mPlanList = data;
            mPagerPlans.clear();
            mShownPlans.clear();
            MyPLan myPLan = mPlanList.get(0);
            PlanCache.clearCache();
            for (int i = 0; i < myPLan.getPlans().size(); i++) {
                Plan plan = myPLan.getPlans().get(i);
                long time = TimeFormat.getTime(plan.getEndTime());
                if (time > System.currentTimeMillis()) {
                    mPagerPlans.add(PagerPlan.transferPlan(plan));
                    mShownPlans.add(plan);
                    PlanCache.save(plan);
                }
            }
            if (mPagerPlans.isEmpty()) {
                mPagerPlans.add(PagerPlan.setData(myPLan.getTotalHours(), myPLan.getTotalPoints()));
            }
            if (mPagerAdapter != null) {
                mPagerAdapter.updateData(mPagerPlans);
            }
            // Restores the previously selected page without animation and redraws the dots for the
            // new page count.
            mViewPager.getRefreshableView().setCurrentItem(mPagerIndex, false);
            updateLLPoints(mPagerIndex, mPagerPlans.size());
        }
    }

    /**
     * With a single page the dots are hidden. Otherwise one 7 dp dot with a 7 dp left margin is
     * rebuilt per page, and the dot at currentItem is highlighted and recorded in mPreviousIndex.
     */
    private void updateLLPoints(int currentItem, int size2) {
        if (1 == size2) {
            mViewGroup.setVisibility(View.GONE);
            return;
        }
        mViewGroup.setVisibility(View.VISIBLE);
        mViewGroup.removeAllViews();
        for (int i = 0; i < size2; i++) {
            ImageView imageView = new ImageView(this);
            if (currentItem == i) {
                mPreviousIndex = i;
                imageView.setImageResource(R.drawable.bg_main_view_page_selected);
            } else {
                imageView.setImageResource(R.drawable.bg_main_view_pager_unselected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = BasicUiUtils.dip2px(this, 7);
            params.height = BasicUiUtils.dip2px(this, 7);
            params.leftMargin = BasicUiUtils.dip2px(this, 7);
            imageView.setLayoutParams(params);
            imageView.setEnabled(false);
            mViewGroup.addView(imageView);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Only records the selection. The work waits until scrolling settles in
     * onPageScrollStateChanged.
     */
    @Override
    public void onPageSelected(int i) {
        mPagerIndex = i;
        mIsChanged = true;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles after a selection change, the pager snaps to that page, then the
        // dots and the cached current plan are updated.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            mViewPager.getRefreshableView().setCurrentItem(mPagerIndex, false);
            setCurItem(mPagerIndex);
        }
    }

    /**
     * Out-of-range indices are ignored. When the index equals the count of shown plans, as on the
     * summary page (index 0 with no running plans), a Plan marked as last item is cached instead
     * of a real one.
     */
    private void setCurItem(int currentItem) {
        if (currentItem < 0 || currentItem > mPagerPlans.size() - 1) {
            return;
        }
        AnalyticsAgent.onEvent(MainActivity.this, "MAIN", "TASK_SWITCH");
        //更新当前位置
        updatePointStatus();
        List<Plan> plans = mShownPlans;
        Plan plan;
        if (currentItem == plans.size()) {
            plan = new Plan();
            plan.setLastItem(true);
        } else {
            plan = plans.get(currentItem);
        }
        PlanCache.save(plan);

    }

    /**
     * Swaps the selected and unselected dot images only when the page actually changed, then
     * records the new selection.
     */
    private void updatePointStatus() {
        if (mPagerIndex != mPreviousIndex) {
            ((ImageView) mViewGroup.getChildAt(mPagerIndex)).setImageResource(R.drawable.bg_main_view_page_selected);
            ((ImageView) mViewGroup.getChildAt(mPreviousIndex)).setImageResource(R.drawable.bg_main_view_pager_unselected);
        }
        mPreviousIndex = mPagerIndex;
    }

    /**
     * Gives the guide dialog the window's root view to capture for its blurred background.
     */
    @Override
    public View getActivityRootView() {
        return this.getWindow().getDecorView().getRootView();
    }

    /**
     * Returns the visible part of the plan content in its own coordinates, which the guide uses as
     * its clip area.
     */
    @Override
    public Rect getClipRect() {
        Rect rect = new Rect();
        rlContent.getLocalVisibleRect(rect);
        return rect;
    }

    /**
     * Success needs no handling here; only a failure is reported to the user.
     */
    private void remoteUserInfo() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        postAction(new GetUserInfoAction(String.valueOf(AuthProvider.INSTANCE.getUserId())), new RequestCallback<User>() {
            @Override
            public void onSuccess(User data) {

            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * Visitors are skipped. Success stores the count, copies it into the notice tile and redraws
     * the grid; failure is silent.
     */
    private void getUnreadNum() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            return;
        }
        postAction(new GetMsgUnreadAction(1), new RequestCallback<MsgUnread>() {
            @Override
            public void onSuccess(MsgUnread data) {
                mMsgUnread = data;
                refreshUnreadNum();
                notifyData();
            }

            @Override
            public void onFail(ErrorType errorType) {

            }
        });
    }

    private void notifyData() {
        if (mAdapter != null && mGridView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the cached project's id, or the default id when none is cached, to look up stored
     * project info with an ActiveAndroid query. Without a stored row the info is fetched and
     * applied in the callback; otherwise it is applied at once.
     */
    private void isShowFour() {
        Project project = ProjectCache.getProject();
        String projectId;
        if (project == null) {
            projectId = Config.APP_DEFAULT_ID;
        } else {
            projectId = String.valueOf(project.getProjectId());
        }

        ProviderCriteria providerCriteria = new ProviderCriteria("projectId", projectId);
        ProjectInfoV2 projectInfo = new Select().from(ProjectInfoV2.class).where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams()).executeSingle();

        if (projectInfo == null) {
            postAction(new GetProjectInfoAction(), new RequestCallback<ProjectInfoV2>() {
                @Override
                public void onSuccess(ProjectInfoV2 data) {
                    if (data == null) {
                        return;
                    }
                    isSignLine = data.isShowFourWords();
                    if (mPagerAdapter != null) {
                        mPagerAdapter.setSingleLine(isSignLine);
                    }
                    if (isSignLine) {
                        mRlFour.setVisibility(View.VISIBLE);
                    } else {
                        mRlFour.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(ErrorType errorType) {
                    showMessage(errorType.getMessage());
                }
            });
        } else {
            isSignLine = projectInfo.isShowFourWords();
            if (isSignLine) {
                mRlFour.setVisibility(View.VISIBLE);
            } else {
                mRlFour.setVisibility(View.GONE);
            }
            if (mPagerAdapter != null) {
                mPagerAdapter.setSingleLine(isSignLine);
            }
        }
    }

    /**
     * The footer is added only when the cached project id equals Config.APP_ID and footer text is
     * present.
     */
    private void showProjectDepartment(){
        ProjectInfoV2 info = ProjectInfoV2Provider.INSTANCE.getProjectInfo();
        if (info != null){
            if (!info.getProjectId().equals(Config.APP_ID)){
                return;
            }
            if (info.getAppFooter() != null && !TextUtils.isEmpty(info.getAppFooter())){
                mTvProjectDepartment.setText(info.getAppFooter());
                mGridView.addFooterView(bottomUnitView);
            }
        }
    }
    /**
     * With no project info the weather is hidden. A project id other than Config.APP_ID returns
     * and leaves the layout's own visibility as it is.
     */
    private void isShowWeather() {
        ProjectInfoV2 projectInfo = ProjectInfoV2Provider.INSTANCE.getProjectInfo();
        if (projectInfo == null) {
            mLlWeather.setVisibility(View.GONE);
            return;
        }
        if (!projectInfo.getProjectId().equals(Config.APP_ID)) {
            return;
        }

        if (projectInfo.isShowWeather()) {
            mLlWeather.setVisibility(View.VISIBLE);
            Weather weather = projectInfo.getWeather();
            mTvWeatherCity.setText(weather.getCity());
            mTvWeatherDate.setText(weather.getDate());
            mTvWeatherInfo.setText(weather.getInfo());
            String temperatureRange = weather.getTemperature();
            // Adds the unit only to non-blank text, for example "10~20" becomes "10~20 ℃", while a
            // blank value is shown as it is.
            if (StringUtil.isNotBlank(temperatureRange)) {
                temperatureRange += " ℃";
            }
            mTvWeatherTmp.setText(temperatureRange);
            //加载图片
            String iconUrl = weather.getIconUrl();
            UniversalImageLoaderHelper.showImage(iconUrl, mIvWeatherIcon, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        } else {
            mLlWeather.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Under the automated test flag, back presses are ignored.
        if (Config.IS_MONKEY_RUNNER) {
            return;
        }
        int count = getDownloadCount();
        // Active downloads take priority: an exit dialog appears instead of the double-press
        // logic.
        if (count > 0) {
            showExitDialog(count);
            return;
        }
        // A first press shows a hint and stores its time. A second press within 2000 ms exits,
        // while a later one shows the hint again; for example, presses 1500 ms apart exit and
        // presses 2500 ms apart do not.
        if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
            showMessage(getResources().getString(R.string.msg_exit_app));
            mLastBackPressTime = System.currentTimeMillis();
            return;
        } else {
            super.onBackPressed();
            EduCloudApp.exitApp();
        }
    }

    /**
     * Adds running download-center downloads to running exercise download tasks.
     */
    private int getDownloadCount() {
        return DownloadManagerPro.getInstance(AppContextUtil.getContext()).getDownloadingCount()
                + ExerciseDownloadManager.queryRunningTaskNum();
    }

    /**
     * Reuses the tagged fragment and shows it only if it is not already added, so repeated back
     * presses never stack dialogs. A reused fragment keeps the count it was created with.
     */
    private void showExitDialog(int count) {
        FragmentManager fm = getSupportFragmentManager();
        ExitAppDialogFragment dialogFragment = (ExitAppDialogFragment) fm.findFragmentByTag(ExitAppDialogFragment.TAG);
        if (dialogFragment == null) {
            dialogFragment = ExitAppDialogFragment.newInstance(count);
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fm, ExitAppDialogFragment.TAG);
        }
    }

    /**
     * Visitors get the login dialog; others open the party work module with the tile title.
     */
    private void doSunShineJump(String title) {
        if (AuthProvider.INSTANCE.isVisitor()) {
            //游客登录 显示登录dialog
            showLoginDialog();
            return;
        }

        Bundle partyWorkBundle = new Bundle();
        partyWorkBundle.putString("module_title", title);
        PartyWorkActivity.start(this, MenuFragmentTag.PartyWorkActivity, partyWorkBundle);
    }

    /**
     * Same visitor gate, then the discussion page with the tile title.
     */
    private void doDiscussJump(String title) {
        if (AuthProvider.INSTANCE.isVisitor()) {
            //游客登录 显示登录dialog
            showLoginDialog();
            return;
        }

        Bundle discussBundle = new Bundle();
        discussBundle.putString("module_title", title);
        ContainerActivity.start(this, MenuFragmentTag.DiscussFragment, discussBundle);
    }

    /**
     * Same visitor gate, then the ranking page with the tile title.
     */
    private void doRankJump(String title) {
        if (AuthProvider.INSTANCE.isVisitor()) {
            //游客登录 显示登录dialog
            showLoginDialog();
            return;
        }

        Bundle discussBundle = new Bundle();
        discussBundle.putString("module_title", title);
        RankActivity.start(this, MenuFragmentTag.RankFragment, discussBundle);
    }

    private void doPartyMemberLoanJump() {
    }

    //显示设置界面MineFragment
    private void doSettingJump() {
        // Visitors get the login dialog; others open the personal settings page.
        if (AuthProvider.INSTANCE.isVisitor()) {
            //游客登录 显示登录dialog
            showLoginDialog();
            return;
        }
        ContainerActivity.start(this, MenuFragmentTag.MineFragment, null);
    }

    /*去splash界面*/
    private void goSplash() {
        // Starts the splash screen first, then closes every other managed page except the splash
        // screen.
        startActivity(new Intent(this, SplashActivity.class));
        PageManager.INSTANCE.destroyExcept(SplashActivity.class);
    }

    //显示个人消息页面
    private void doMessage() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            //游客登录 显示登录dialog
            showLoginDialog();
            return;
        }
        MessageActivity.start(this, MenuFragmentTag.MessageFragment, null);
    }

    //签到 进入签到页面
    private void doSign() {
        // Visitors get the login dialog. The sign page receives today's sign state as
        // "isFirstSign".
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstSign", isChecked);
        MessageActivity.start(this, MenuFragmentTag.SignInFragment, bundle);
    }

    /*弹出游客专用的登陆dialog*/
    private void showLoginDialog() {
        // Built once on first need; confirming it goes to the splash screen to log in.
        if (mLoginDialog == null) {
            mLoginDialog = new MyConfirmDialog(this, getResources().getString(R.string.visitor_login_msg)
                    , getResources().getString(R.string.login), new MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    //跳转Splash页面
                    goSplash();
                }
            });
        }
        mLoginDialog.show();
    }


    /**
     * One image fragment per recommended article, read from the shared recommendArticles list.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SimpleImageFragment.newInstance(recommendArticles.get(position));
        }

        @Override
        public int getCount() {
            return recommendArticles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page when data changes, so replaced
            // articles do not keep stale fragments.
            return POSITION_NONE;
        }


    }

    /**
     * True when the first-run guide was shown at start-up. In that case ads wait for the guide's
     * dismissal event.
     */
    private boolean isGuideFirstShow;

    /**
     * Fired when the guide closes, and starts the deferred ad flow.
     */
    @ReceiveEvents(name = "mainGuideDismiss")
    private void mainGuideDismiss(){
        getAds();
    }

    /**
     * When there is no advertisement or no picture URL, or the request fails, the flow moves
     * straight to the profile check. A picture already in the disk cache is shown at once;
     * otherwise it is downloaded first and shown when loading completes.
     */
    private void getAds(){
        postAction(new GetAdsAction(), new RequestCallback<Advertisement>() {
            @Override
            public void onSuccess(final Advertisement data) {
                if (data == null || TextUtils.isEmpty(data.getPicUrl())){
                    isUserInfoComplete();
                    return;
                }
                File file = ImageLoader.getInstance().getDiskCache().get(data.getPicUrl());
                if (file == null || !file.exists()){ //缓存不存在
                    //加载图片
                    ImageLoader.getInstance().loadImage(data.getPicUrl(),new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            //展示广告
                            showAdvertisement(data);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else { //缓存存在
                    //展示广告
                    showAdvertisement(data);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                isUserInfoComplete();
            }
        });
    }

    private void showAdvertisement(final Advertisement data){
        // Skips the dialog once the activity is finishing, because a fragment transaction on a
        // closing activity would fail.
        if (isFinishing()){
            return;
        }
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<AdvertisementFragment>() {
            @Override
            public AdvertisementFragment build() {
                AdvertisementFragment fragment = AdvertisementFragment.newInstance(data);
                // The profile check runs only after the ad is dismissed, so the two dialogs appear
                // one after another.
                fragment.setOnDialogDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isUserInfoComplete();
                    }
                });
                return fragment;
            }
        }, AdvertisementFragment.TAG);
    }

    /**
     * Visitors are skipped. Only an explicit false answer opens the completion dialog; null, true
     * or a failure do nothing.
     */
    private void isUserInfoComplete(){
        if (AuthProvider.INSTANCE.isVisitor()){
            return;
        }
        postAction(new IsUserInfoCompleteAction(), new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data == null){
                    return;
                }
                if (!data){
                    showCompleteUserInfoDialog();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {

            }
        });
    }

    /**
     * Reuses an existing tagged fragment and shows it only when not yet added, so repeated checks
     * never open two dialogs.
     */
    private void showCompleteUserInfoDialog(){
        FragmentManager fm = getSupportFragmentManager();
        CompleteUserInfoDialogFragment dialogFragment = (CompleteUserInfoDialogFragment) fm.findFragmentByTag(CompleteUserInfoDialogFragment.TAG);
        if (dialogFragment == null){
            dialogFragment = CompleteUserInfoDialogFragment.newInstance();
        }
        if (!dialogFragment.isAdded()){
            dialogFragment.show(fm, CompleteUserInfoDialogFragment.TAG);
        }
    }
}
