/*
 * Drives the app's launch screen: on creation it decides whether to show the user agreement
 * dialog, starts background loads (bundled area data, study sync, reporting interval) and asks for
 * project info both from the local store through a loader and from the server. The server
 * callback, on success or failure, starts LoadingTask, which keeps the splash up for at least
 * LOADING_MIN_TIME ms from startTime. It then either shows the one-time function guide pager or
 * reveals the login and register buttons for a guest, or jumps on for a logged-in user.
 * mProjectInfo is shared state written by both project-info paths and read when the register
 * button is tapped, and a "ShowLogin" event hides the guide and makes the same buttons-or-jump
 * choice.
 */
package com.nd.hy.android.educloud.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.AddUserLogoAction;
import com.nd.hy.android.educloud.action.GetProjectInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.AreaInfoVersionWrapper;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.cache.SharedPreferencesTool;
import com.nd.hy.android.educloud.cache.SplashGuideCache;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.dao.AreaInfoDao;
import com.nd.hy.android.educloud.model.AreaInfoResult;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.SplashGuide;
import com.nd.hy.android.educloud.model.Statinterval;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.view.base.ProjectInfoSuport;
import com.nd.hy.android.educloud.view.dialog.StatementDialog;
import com.nd.hy.android.educloud.view.login.LoginActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PlatFormActivity;
import com.nd.hy.android.educloud.view.main.SplashGuideAdapter;
import com.nd.hy.android.educloud.view.register.RegisterActivity;
import com.nd.hy.android.educloud.view.sync.StudySyncTask;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：APP的引导界面
 */
public class SplashActivity extends ProjectInfoSuport implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Minimum time in milliseconds the splash stays visible, measured from startTime by doSleep.
     */
    private static final int LOADING_MIN_TIME = 1000;
    @BindView(R.id.btn_login) Button mBtnLogin;
    @BindView(R.id.tv_splash_bottom_title) TextView mTvBottomTitle;
    @BindView(R.id.tv_splash_bottom_tip) TextView mTvBottomTip;
    @BindView(R.id.btn_register) View mRegister;
    @BindView(R.id.tv_visitor_login) View mVisitorLogin;
    @BindView(R.id.rl_btn) RelativeLayout mRlBtn;
    @BindView(R.id.tv_splash_top) TextView mSplashTop;
    @BindView(R.id.vp_function_guide) ViewPager mVpFunctionGuide;
    @BindView(R.id.view_group) LinearLayout mViewGroup;
    @BindView(R.id.rl_function_guide) RelativeLayout mRlFunctionGuide;
    @BindView(R.id.rl_sp_word) RelativeLayout mRlSpWord;
    /**
     * Index of the guide dot now highlighted; setCurItem uses it to switch the previous dot back
     * to unselected.
     */
    private int mPreviousIndex = 0;
    /**
     * Guide pages; filled by initData only when the guide has not been shown yet, so it stays
     * empty on later launches.
     */
    private List<SplashGuide> mDatas = new ArrayList<SplashGuide>();
    /**
     * Time of the last back press; starting at 0 means the first press only shows the exit hint.
     */
    private long mLastBackPressTime;

    private  SharedPreferencesTool mSharedPreferencesTool;

    private int REGISTER_INFO_LOADER_ID = genLoaderId();
    /**
     * Set when a page is selected and cleared once the pager goes idle, so
     * onPageScrollStateChanged acts once per selection.
     */
    private boolean mIsChanged;
    private int mPagerIndex;
    /**
     * Written by both the local loader callback and the server callback, so whichever arrives last
     * wins; the server path can leave it null.
     */
    private ProjectInfoV2 mProjectInfo;
    private IUpdateListener<List<ProjectInfoV2>> prjInfo = new IUpdateListener<List<ProjectInfoV2>>() {

        @Override
        public void onUpdate(List<ProjectInfoV2> result) {
            // With no local record, a default built from Config is used so the register button
            // still follows Config.INDEX_CAN_REG.
            if (result == null || result.isEmpty()) {
                mProjectInfo = new ProjectInfoV2();
                mProjectInfo.setProjectId(Config.APP_DEFAULT_ID);
                mProjectInfo.setCanReg(Config.INDEX_CAN_REG);
                mProjectInfo.setDefaultRegAccountType(Config.REG_DEFAULT_TYPE);
                mProjectInfo.setRegAccountType(Config.REG_ACCOUNT_TYPE);
            } else {
                mProjectInfo = result.get(0);
            }

            mRegister.setVisibility(!mProjectInfo.isCanReg() ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AuthProvider.INSTANCE.getLastUserPassword();
        mSharedPreferencesTool = new SharedPreferencesTool(this, "educloud");
        // A logged-in user gets no agreement text; anyone else sees it, and the dialog unless it
        // was already accepted.
        boolean isLog = AuthProvider.INSTANCE.isUserLogin();
        if (isLog) {
            mRlSpWord.setVisibility(View.GONE);
        } else {
            showUserProtocol();
            mRlSpWord.setVisibility(View.VISIBLE);
        }
        // Guide pages are built only on the first run, matching LoadingTask, which shows the guide
        // only in that case.
        if (!SplashGuideCache.isCache()) {
            initData();
        }
        if(!AuthProvider.INSTANCE.isUserLogin()) {
            checkUpdate();
        }

        // 配置APP统计
        MobclickAgent.openActivityDurationTrack(false);
        localData();
        remoteProjects(null);
        mTvBottomTitle.setText(Config.INDEX_BOTTOM_TITLE);
        mTvBottomTip.setText(Config.INDEX_BOTTOM_TIP);
        mSplashTop.setText(Config.INDEX_TOP_SUB_TITLE);
        mBtnLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mVisitorLogin.setOnClickListener(this);
        PushTypeCache.clearTypeIdAndObjectId();
        loadAreaInfo();
        new StudySyncTask().execute();
        // Must be set before getUserProjectInfo, because the LoadingTask started from its
        // callbacks measures the minimum wait from this time.
        startTime = System.currentTimeMillis();
        getUserProjectInfo();
        //获取服务器配置的日志上报到服务器的时间间隔。
        if (!Constant.REPORTING_TIME_SET) {
            new StatintervalTask().execute();
        }
    }

    private void showUserProtocol() {
        // The acceptance flag lives in the "educloud" preferences; when it is true the dialog is
        // skipped.
        boolean isProtocol = mSharedPreferencesTool.getBoolean("user_protocol_agreement", false);
        if (isProtocol) {

            return;

        }
        DialogUtils.safeShowDialogFragment(getSupportFragmentManager(), () -> new StatementDialog(), "");


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

        SplashGuide guideRes = new SplashGuide(R.drawable.ic_study_resource,
            R.string.splash_guide_resource,
            R.string.splash_guide_resource_details);
        SplashGuide guideOffine = new SplashGuide(R.drawable.ic_offline_download,
            R.string.splash_guide_offline,
            R.string.splash_guide_offline_detail);
        SplashGuide guideSynchronized = new SplashGuide(R.drawable.ic_study_synchronized,
            R.string.splash_guide_synchronized,
            R.string.splash_guide_synchronized_detail);
        mDatas.add(guideRes);
        mDatas.add(guideOffine);
        mDatas.add(guideSynchronized);
    }

    private void initViewPager() {
        mVpFunctionGuide.setAdapter(new SplashGuideAdapter(mDatas, this));
        mVpFunctionGuide.setOnPageChangeListener(this);
        // 更新底部小圆点
        updateLlPoints(mDatas.size());
    }

    /**
     * 更新底部小圆点
     */
    private void updateLlPoints(int size) {
        // Removing old dots first keeps repeated calls from stacking duplicates; each dot is 7dp
        // square with a 30dp gap before all but the first, and the first starts selected, e.g. 3
        // pages give 3 dots with dot 0 highlighted.
        mViewGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.bg_main_view_pager_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = BasicUiUtils.dip2px(this, 7f);
            params.height = BasicUiUtils.dip2px(this, 7f);
            if (i != 0) {
                params.leftMargin = BasicUiUtils.dip2px(this, 30f);
            }
            imageView.setLayoutParams(params);
            imageView.setEnabled(false);
            mViewGroup.addView(imageView);
        }
        if (size != 0) {
            ((ImageView) mViewGroup.getChildAt(0)).setImageResource(R.drawable.bg_main_view_page_selected);
        }
    }

    private void setCurItem(int index) {
        // Out-of-range indexes are ignored, e.g. index 3 when there are 3 pages.
        if (index < 0 || index > mDatas.size() - 1) {
            return;
        }
        // 设置小圆点显示
        ((ImageView) mViewGroup.getChildAt(index)).setImageResource(R.drawable.bg_main_view_page_selected);
        // When the same page is reselected, the dot just highlighted must not be switched back
        // off.
        if (index != mPreviousIndex) {
            ((ImageView) mViewGroup.getChildAt(mPreviousIndex)).setImageResource(R.drawable.bg_main_view_pager_unselected);
        }

        mPreviousIndex = index;
    }

    private void doFunctionGuide() {
    }

    private void localData() {
        ProviderCriteria criteria = new ProviderCriteria(
            "projectId", Config.APP_DEFAULT_ID);
        BasicListLoader<ProjectInfoV2> remoteLoader = new BasicListLoader<>(ProjectInfoV2.class, prjInfo);
        remoteLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getSupportLoaderManager().restartLoader(REGISTER_INFO_LOADER_ID, null, remoteLoader);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                AuthProvider.INSTANCE.setVisitor(false);
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                break;
            case R.id.btn_register:
                // 项目没有信息
                if(mProjectInfo == null) {
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
                intent.putExtra("register_project_info", mProjectInfo);
                startActivity(intent);
                break;
            case R.id.tv_visitor_login:
                doJump(true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPagerIndex = position;
        mIsChanged = true;
        setCurItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // After a swipe settles, the selected page is set again without animation, and only once
        // per selection thanks to mIsChanged.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            mVpFunctionGuide.setCurrentItem(mPagerIndex, false);
        }
    }

    @ReceiveEvents(name = "ShowLogin")
    private void onReceiveLogin() {
        hideGuide();
    }

    private void hideGuide() {
        // After 1000 ms the guide is hidden, then a guest gets the animated buttons and a
        // logged-in user continues into the app.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                mRlFunctionGuide.setVisibility(View.GONE);
                if (!AuthProvider.INSTANCE.isUserLogin()) {
                    doButtonAnima();
                } else {
                    doJump(false);
                }
            }
        }, 1000);

    }

    private void showGuide() {
        Handler handler = new Handler();
        // After 300 ms the guide is shown and its pager and dots are built from mDatas.
        handler.postDelayed(new Runnable() {
            public void run() {
                mRlFunctionGuide.setVisibility(View.VISIBLE);
                initViewPager();
            }

        }, 300);
    }

    private void doButtonAnima() {
        mRlBtn.setVisibility(View.VISIBLE);
        final Animation slideUp = AnimationUtils.loadAnimation(this,
            R.anim.slide_up);
        mRlBtn.setAnimation(slideUp);
    }

    private void doJump(boolean isVisitor) {
        // Visitors go straight to the main screen under the default project id; everyone else goes
        // through doContinue.
        if (!isVisitor) {
            doContinue();
        } else {
            Config.APP_ID = Config.APP_DEFAULT_ID;
            AuthProvider.INSTANCE.setVisitor(true);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void doContinue() {
        Project project = ProjectCache.getProject();
        // Without a cached project, the platform chooser opens with from_login set and this screen
        // closes, skipping the login log.
        if(project == null){
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_login", true);
            PlatFormActivity.start(this, MenuFragmentTag.ChangePlatformFragment, bundle);
            finish();
            return;
        }
        // The cached project's id becomes the app id before logging the login and opening the main
        // screen 500 ms later.
        Config.APP_ID = String.valueOf(project.getProjectId());
        addUserLoginlogo();
        AuthProvider.INSTANCE.setVisitor(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 500);
    }

    private void showRegister() {
        // A null mProjectInfo hides the button, just as a project that disallows registration
        // does.
        if(mProjectInfo != null && mProjectInfo.isCanReg()) {
            mRegister.setVisibility(View.VISIBLE);
        } else {
            mRegister.setVisibility(View.GONE);
        }
    }

    /**
     * 添加登陆日志
     */

    private void addUserLoginlogo() {
        RequestCallback<ProgressRequestEntry.ResultEntity> callback = new RequestCallback<ProgressRequestEntry.ResultEntity>() {
            @Override
            public void onSuccess(ProgressRequestEntry.ResultEntity result) {
                Ln.v("adduserloginlog success.");
            }

            @Override
            public void onFail(ErrorType result) {
                showMessage(result.getMessage());
            }
        };
        postAction(new AddUserLogoAction(), callback);

    }

    private void getUserProjectInfo() {
        RequestCallback<ProjectInfoV2> callback = new RequestCallback<ProjectInfoV2>() {
            @Override
            public void onSuccess(ProjectInfoV2 projectInfoV2) {
                if (projectInfoV2 != null) {
                    Log.d("SplashActivity", String.valueOf(projectInfoV2.getUserProtocolUrl()));
                }
                mProjectInfo = projectInfoV2;
                showRegister();

                // A missing or disabled project logs the user out before LoadingTask checks login
                // state, so that case falls back to the buttons instead of jumping on.
                if (projectInfoV2 != null) {

                    if(!projectInfoV2.isProjectEnable()) { //false 停用项目
                        AuthProvider.INSTANCE.logout(); //退出登录
                    }
                }else  {

                    AuthProvider.INSTANCE.logout();
                }

                // Both the success and failure paths start LoadingTask, so the splash moves on
                // even when the request fails.
                new LoadingTask().execute();
            }

            @Override
            public void onFail(ErrorType errorType) {
                mRegister.setVisibility(View.GONE);
                new LoadingTask().execute();
            }
        };
        postAction(new GetProjectInfoAction(), callback);
    }


    long startTime;

    private class LoadingTask extends SafeAsyncTask<Boolean> {

        @Override
        public Boolean call() throws Exception {
            doSleep(startTime);
            return null;
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // On the first run the guide is shown and the flag is saved, so later launches skip
            // straight to buttons or jump.
            if (!SplashGuideCache.isCache()) {
                showGuide();
                SplashGuideCache.save(true);
            } else {
                mRlFunctionGuide.setVisibility(View.GONE);
                if (!AuthProvider.INSTANCE.isUserLogin()) {
                    doButtonAnima();
                } else {
                    doJump(false);
                }
            }
        }
    }

    private void doSleep(long startTime) {
        // Remaining wait, e.g. startTime 10000 and now 10300 give 700 ms of sleep; if 1200 ms have
        // already passed, time is negative and no sleep happens.
        final long time = startTime + LOADING_MIN_TIME - System.currentTimeMillis();
        if (time > 0) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                Ln.e(e);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit, e.g. a press at t shows the hint and a press at t+1500
        // exits the app, while one at t+2500 only shows the hint again.
        if ((System.currentTimeMillis() - mLastBackPressTime) > 2000) {
            showMessage(getResources().getString(R.string.msg_exit_app));
            mLastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            EduCloudApp.exitApp();
        }
    }

    private void loadAreaInfo() {
        // The bundled area data is loaded only while no version is stored, i.e. the current
        // version is 0.
        if(AreaInfoVersionWrapper.INSTANCE.getCurrentVersion() != 0) {
            return ;
        }
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                InputStreamReader reader;
                try {
                    reader = new InputStreamReader(AppContextUtil.getContext().getAssets().open("initdata/area_info.json"));
                } catch (IOException e) {
                    Ln.e(e);
                    return null;
                }
                // Calling excludeFieldsWithModifiers with no arguments replaces Gson's default
                // exclusion, so transient and static fields are also read.
                AreaInfoResult areaInfoResult = new GsonBuilder().excludeFieldsWithModifiers().create()
                    .fromJson(reader, AreaInfoResult.class);
                // The parsed data is cached with the file's own version, which makes later
                // launches skip this load.
                AreaInfoDao.getInstance().doLocalCache(areaInfoResult, areaInfoResult.getVersion());
                try {
                    reader.close();
                } catch(Exception e) {
                    Ln.e(e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 获取服务器配置的日志上报到服务器的时间间隔，单位：秒
     */
    class StatintervalTask extends com.nd.hy.android.commons.util.SafeAsyncTask<Statinterval> {

        public StatintervalTask() {
        }

        public StatintervalTask(Context context) {
        }

        @Override
        public Statinterval call() throws Exception {
            return UserService.getStatinterval();
        }

        @Override
        protected void onSuccess(Statinterval statinterval) throws Exception {
            super.onSuccess(statinterval);
            // The server gives seconds, e.g. 30 becomes 30000 ms; zero, negative or null leaves
            // the existing interval and the flag unchanged.
            if (statinterval!=null && statinterval.getVideoInterval()>0){
                //将Statinterval 类里面接口返回的秒，转化为毫秒,用于Constant类里面。
                Constant.REPORTING_TIME = statinterval.getVideoInterval() * 1000;
                Constant.REPORTING_TIME_SET=true;
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
        }
    }
}
