/*
 * Serves as the application object: it installs multidex, initializes configuration, theming,
 * image loaders, the push, feedback, auth and exercise modules, and a network-state listener at
 * startup, then tears the same pieces down in beforeExit. Push notifications get a custom layout,
 * and tapping one goes through launchApp, which reads the type and object ids from the message
 * extras and opens the matching screen. When a target cannot be opened it falls back to the
 * library's default launch. The screen brightness mode and level are saved at startup and restored
 * at exit through two sentinel-valued fields. When the network comes back after being offline, a
 * study sync task starts.
 */
package com.nd.hy.android.educloud;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.educloud.base.AppRequestService;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.MessageService;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.educloud.util.AppVersionInfoWrapper;
import com.nd.hy.android.educloud.util.SharedPreferencesUtil;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.util.sdcard.SdCardStatus;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.course.module.EventExecutor;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.main.BeautifulHometownActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.CourseTypeActivity;
import com.nd.hy.android.educloud.view.main.HomeArticleDetailActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.MessageActivity;
import com.nd.hy.android.educloud.view.main.PartyWorkActivity;
import com.nd.hy.android.educloud.view.main.PartyWorkDetailActivity;
import com.nd.hy.android.educloud.view.main.RankActivity;
import com.nd.hy.android.educloud.view.main.TaskDetailActivity;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusProvider;
import com.nd.hy.android.educloud.view.sync.StudySyncTask;
import com.nd.hy.android.educloud.view.theory.catalogtype.CatalogTypeProvider;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseManager4Exam;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.sp.ui.material.app.ThemeManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Map;

/**
 * app入口
 */
public class EduCloudApp extends HermesApp implements OnNetStateChangedListener {

    /**
     * 应用缓存目录名称
     */
    private static final String CACHE_DIR_NAME = ".EduCloudLaizhouApp";
    /** 消息服务器公告 */
    public static final String MESSAGE_ANNOUNCEMENT = "1";
    /** 新计划 */
    public static final String NEW_PLAN = "2";
    /** 微课程 (新作业) */
    public static final String NEW_LEARNING_TASK = "3";
    /** 党务工作 */
    public static final String PARTY_WORK = "4";
    /** 教育学习 */
    public static final String EDUCATION_LEARNING = "5";
    /** 郓你最美 */
    public static final String BEAUTIFUL_RECOMMENDATION = "6";
    /** 7天未打开 */
    public static final String SEVEN_NO_OPEN = "7";
    /** 学习排名 */
    public static final String STUDY_RANKING = "8";
    /** 打开应用 */
    public static final String OPEN_APP = "9";
    /** 课程推荐 */
    public static final String COURSE_RECOMMENDATION = "10";
    
    /** 做题回复 */
    public static final String DISCUSS_REPLY = "11";
    
    /** 消息id */
    public static final String PUSH_MESSAGEID = "messageId";
    /** 消息类型id */
    public static final String PUSH_NOTICETYPEID = "noticeTypeId";
    /** 消息类型对应id */
    public static final String PUSH_NOTICEOBJECTID = "noticeObjectId";
    
    /**
     * Starts as the normal font theme and is replaced in afterCreate from the saved preference.
     * Any stored value other than 0 or 1 leaves the current value in place.
     */
    public static int mFontStyle = R.style.AppTheme_Font_Normal;

    /**
     * Set only by initUmengPush, so it stays null until afterCreate has run.
     */
    private PushAgent mPushAgent;
    
    /** 亮度模式 */
    private int systemPrightnessMode = -1;
    /** 系统亮度 */
    private int systemPrightness = -1;
    
    /**
     * No code in this class reads this constant.
     */
    public static final String ALIAS_TYPE = "web";

    /**
     * Holds the last network state seen, so onNetStateChange can tell a move out of the offline
     * state from other changes.
     */
    public NetStateManager.NetState before_netstate;

    @Override
	protected void attachBaseContext(Context base) {
		// The multidex install must come right after the base context is attached, before any
		// class from a secondary dex file is loaded. Otherwise those classes fail to resolve on
		// devices without native multidex.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
    
    /**
     * 初始化友盟消息推送
     */
    public void initUmengPush() {

        // The agent is configured before the handlers are attached, so every notification and
        // click goes through the two inner handler classes below.
        mPushAgent = PushAgent.getInstance(this);

        // The package of the generated R class tells the push library where to look up resources
        // such as R.layout.notification_view, which getNotification uses.
        mPushAgent.setResourcePackageName(R.class.getPackage().getName());

        mPushAgent.setDebugMode(Ln.DEBUG);

        MyUmengMessageHandler messageHandler = new MyUmengMessageHandler();

        mPushAgent.setMessageHandler(messageHandler);

        MyUmengNotificationClickHandler notificationClickHandler = new MyUmengNotificationClickHandler();

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    protected RequestManager getRequestManager() {
        // Delegates so that all Hermes requests share the manager built by AppRequestService for
        // this context.
        return AppRequestService.getRequestManager(this);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Passes the cache directory with a trailing separator, so code in Config can append file
        // names directly. Later startup steps read Config values such as FEEDBACK_APPKEY, APP_ID
        // and the project id.
        Config.init(this, getCacheDir().getPath() + File.separator);
    }

    @Override
    protected void afterCreate() {
        // Theme setup runs first in afterCreate, before any other module is initialized.
        ThemeManager.init(this, 1, 0, null);

        // Records the installed version code and name on first run or after an upgrade, before the
        // other modules start.
        cacheAppVersionInfo();

        // Saves the user's brightness settings into the two sentinel fields; resetScreenBrightness
        // restores them at exit.
        setScreenBrightness();

        // 初始化消息推送
        initUmengPush();

        // 意见反馈
        FeedbackAPI.init(this, Config.FEEDBACK_APPKEY);

        UniversalImageLoaderHelper.initImageLoader(this);

        // 配置 Fresco
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build();
        // Fresco runs here alongside the Universal Image Loader set up just above. Downsampling is
        // enabled so that large images are decoded at a smaller size.
        Fresco.initialize(this, config);

        // 初始化课程类型提供者
        CatalogTypeProvider.INSTANCE.init(this);

        // 初始化用户当前项目信息v2
        ProjectInfoV2Provider.INSTANCE.init(this, Config.getProjectId());

        // Names the app's storage directory from the fixed hidden-directory prefix plus
        // Config.APP_ID.
        SdCardStatus.init(this, CACHE_DIR_NAME + Config.APP_ID);

        // The listener is registered here, so the first network change after startup can already
        // trigger a study sync.
        netStateManagerInit();

        // 初始化登录管理类
        AuthProvider.INSTANCE.init(this);

        // 测试模块初始化
        ExerciseManager.initExerciseManager(this);
        // Both exercise managers are initialized. Only ExerciseManager is given onExit in
        // beforeExit.
        ExerciseManager4Exam.initExerciseManager(this);

        // 监听广播
        EventExecutor.INSTANCE.registerBroadcast(this);

        // Runs after AuthProvider.init above, which has to set up the provider before the token is
        // checked.
        AuthProvider.INSTANCE.validateClientAccessToken();
        
        // Maps the stored font preference to a theme resource: 0 selects normal and 1 selects
        // large.
        switch (SharedPreferencesUtil.getFontStyle(this)) {
            case 0:
                //正常
                mFontStyle = R.style.AppTheme_Font_Normal;
                break;
            case 1:
                mFontStyle = R.style.AppTheme_Font_Large;
                break;  
        }
        System.out.println("Config.CLIENT_ID:" + Config.CLIENT_ID);
    }

    private void netStateManagerInit() {

        NetStateManager.init(this);
        // The current state is captured before the listener is registered. The first callback then
        // compares against the real starting state rather than null.
        before_netstate = NetStateManager.CUR_NETSTATE;
        NetStateManager.registerNetStateChangedListener(this);

    }

    private void cacheAppVersionInfo() {
        // A cached version code of 0 means nothing was stored yet, which is treated as the first
        // run.
        if (AppVersionInfoWrapper.INSTANCE.getBeforeVersionCode() == 0) {
            Ln.v("App first time run.");
            AppVersionInfoWrapper.INSTANCE.cacheVersionCode();
            AppVersionInfoWrapper.INSTANCE.cacheVersionName();
        } else if (AndroidUtil.getVerCode(this) > AppVersionInfoWrapper.INSTANCE.getBeforeVersionCode()) { // 更新的第一次打开
            Ln.v("App update first time run.");
            AppVersionInfoWrapper.INSTANCE.cacheVersionCode();
            AppVersionInfoWrapper.INSTANCE.cacheVersionName();
        } else { // App常规运行
            Ln.v("App regular run.");
        }
    }

    @Override
    protected void beforeExit() {
        // Restores the brightness mode and level saved at startup, before the rest of the cleanup
        // runs.
        resetScreenBrightness();
        ResourceStatusProvider.INSTANCE.clearAll();
        // 清空下载任务
        ResourceDownloadExecutor.cleanTask();
        // Stops work in the order: clear resource statuses, drop resource download tasks, pause
        // exercise downloads, then stop the download service.
        ExerciseDownloadManager.pauseAllTask();
        DownloadManagerPro downloadManagerPro = DownloadManagerPro.getInstance(this);

        downloadManagerPro.stopDownloadService();

        // The listener is unregistered before NetStateManager.onExit, so no state callback reaches
        // this object during teardown.
        NetStateManager.unRegisterNetStateChangedListener(this);
        NetStateManager.onExit(this);

        ExerciseManager.onExit();

        // Matches the registerBroadcast call in afterCreate.
        EventExecutor.INSTANCE.unregisterBroadcast();

    }

    class MyUmengMessageHandler extends UmengMessageHandler {

        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            new Handler(getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        /**
         * 消息通知栏样式定制.
         */
        @Override
        public Notification getNotification(Context context, final UMessage msg) {

            // Builds a notification around the custom notification_view layout, filling the title
            // and text views from the push message.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            builder.setContent(myNotificationView);
            // Auto-cancel makes the notification disappear from the shade once it is tapped.
            builder.setAutoCancel(true);
            Notification mNotification = builder.build();
            // 确保通知使用自定义布局
            mNotification.contentView = myNotificationView;
            
            return mNotification;
        }
    }

    class MyUmengNotificationClickHandler extends UmengNotificationClickHandler {

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            // Only passes the call through to the library's behaviour.
            super.openActivity(context, uMessage);
        }

        @Override
        public void launchApp(Context context, UMessage uMessage) {

            // Every screen opened from a push gets a bundle with "newTask" set to true.
            Bundle bundle = new Bundle();
            bundle.putBoolean("newTask", true);
            // The extras carry the notice type, the object id and the message id, plus fields that
            // some cases use, such as Title, CourseTitle, LogoUrl and CourseTypeId.
            Map<String, String> paramMap = uMessage.extra;
            if (paramMap != null) {

                String noticeObjectId = paramMap.get(PUSH_NOTICEOBJECTID);

                String messageId = paramMap.get(PUSH_MESSAGEID);

                // Marks the message as read in the background for any notice type that carries a
                // message id. Navigation below does not wait for it.
                if (StringUtil.isNotBlank(messageId)) {
                    new ReadMessageAsyncTask(messageId).execute();
                }

                // The type id is compared with the string constants declared at the top of the
                // class. A null value becomes "" because a switch on a null String throws
                // NullPointerException.
                String noticeTypeId = paramMap.get(PUSH_NOTICETYPEID);

                // Every handled case returns. Only a missing extra map or a missing or unknown
                // type id reaches the default launch at the end.
                switch (noticeTypeId == null ? "" : noticeTypeId) {
                // 1 服务器公告: 进入消息

                    case MESSAGE_ANNOUNCEMENT:
                        // The announcement screen opens only with a non-empty object id and a
                        // logged-in user. Anything else, including a non-numeric id such as "abc"
                        // that makes Integer.valueOf throw, ends in the default launch.
                        try {
                            if (!TextUtils.isEmpty(noticeObjectId) && AuthProvider.INSTANCE.isUserLogin()) {
                                AuthProvider.INSTANCE.setVisitor(false);

                                // This is the only case that clears the cached type id and object
                                // id before navigating.
                                PushTypeCache.clearTypeIdAndObjectId();

                                int messageID = Integer.valueOf(noticeObjectId);

                                bundle.putInt("notice_id", messageID);

                                MessageActivity.start(context, MenuFragmentTag.MessageFragment, bundle);
                                return;
                            }
                            else {
                                super.launchApp(context, uMessage);
                                return;
                            }

                        }
                        catch (Exception e) {
                            super.launchApp(context, uMessage);
                            return;
                        }

                    // 2 新计划: 无跳转打开应用
                    case NEW_PLAN:
                        // Plan notices just open the app, with no extra screen.
                        super.launchApp(context, uMessage);
                        return;

                    // 3 新作业: （微）课程
                    case NEW_LEARNING_TASK:
                        try {
                            if (!TextUtils.isEmpty(noticeObjectId) && AuthProvider.INSTANCE.isUserLogin()) {

                                // If PushTypeCache already holds type "3" with this same object
                                // id, the detail screen is not opened and the default launch runs
                                // instead. The cache is not cleared here.
                                if ("3".equals(PushTypeCache.getNoticeTypeId()) && noticeObjectId.equals(PushTypeCache.getNoticeObjectId())) {
                                    super.launchApp(context, uMessage);
                                    return;
                                }
                                // The task is built only from the push extras (id, Title,
                                // Description), with no server lookup before TaskDetailActivity
                                // opens.
                                int taskId = Integer.valueOf(noticeObjectId);
                                AuthProvider.INSTANCE.setVisitor(false);
                                LearningTask task = new LearningTask();
                                task.setTaskId(taskId);
                                task.setTitle(paramMap.get("Title"));
                                task.setDecription(paramMap.get("Description"));

                                bundle.putSerializable("task_info", task);
                                TaskDetailActivity.start(context, MenuFragmentTag.TaskDetailFragment, bundle);
                            }
                            else {
                                super.launchApp(context, uMessage);
                            }
                        }
                        catch (Exception e) {
                            super.launchApp(context, uMessage);
                        }

                        return;

                    // 4 党务工作
                    case PARTY_WORK:
                        // Party-work pushes need a logged-in user. Without one, the app just
                        // opens.
                        if (!AuthProvider.INSTANCE.isUserLogin()) {
                            super.launchApp(context, uMessage);
                            return;
                        }
                        AuthProvider.INSTANCE.setVisitor(false);
                        if (!TextUtils.isEmpty(noticeObjectId)) {

                            try {
                                // When the cache already holds type "4" with this object id, the
                                // default launch runs instead of the detail screen.
                                if ("4".equals(PushTypeCache.getNoticeTypeId()) && noticeObjectId.equals(PushTypeCache.getNoticeObjectId())) {
                                    super.launchApp(context, uMessage);
                                    return;
                                }
                                // If the id does not parse, the exception is swallowed and the
                                // code below opens the party-work list instead.
                                int typeId = Integer.valueOf(noticeObjectId);
                                bundle.putInt("article_id", typeId);

                                PartyWorkDetailActivity.start(context, MenuFragmentTag.PartyWorkDetailFragment, bundle);

                                return;

                            }
                            catch (Exception e) {
                                // 无效的文章id，进入党务工作列表
                            }

                        }

                        // Reached when the object id is empty or not a number.
                        PartyWorkActivity.start(context, MenuFragmentTag.PartyWorkActivity, bundle);
                        return;

                    // 5 教育学习 : 进入课程
                    case EDUCATION_LEARNING:
                        // Course pushes need a logged-in user, as in the party-work case.
                        if (!AuthProvider.INSTANCE.isUserLogin()) {
                            super.launchApp(context, uMessage);
                            return;
                        }
                        AuthProvider.INSTANCE.setVisitor(false);
                        if (!TextUtils.isEmpty(noticeObjectId)) {
                            try {
                                // The same guard against a repeated target as in cases 3 and 4,
                                // here for cached type "5".
                                if ("5".equals(PushTypeCache.getNoticeTypeId()) && noticeObjectId.equals(PushTypeCache.getNoticeObjectId())) {
                                    super.launchApp(context, uMessage);
                                    return;
                                }
                                Course course = new Course();

                                int courseId = Integer.valueOf(noticeObjectId);

                                course.setCourseId(courseId);

                                course.setTitle(paramMap.get("CourseTitle"));
                                course.setLogoUrl(paramMap.get("LogoUrl"));

                                // CourseTypeId must also be numeric. If it is missing,
                                // Integer.valueOf(null) throws NumberFormatException, the
                                // exception is logged, and the course type list opens instead.
                                int typeId = Integer.valueOf(paramMap.get("CourseTypeId"));
                                course.setTypeId(typeId);
                                course.setIsPush(true);

                                bundle.putSerializable("current_course", course);

                                Intent intent = new Intent(context, CourseStudyActivity.class);

                                // The context handed to the click handler need not be an Activity.
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent.putExtras(bundle);

                                context.startActivity(intent);
                                return;

                            }
                            catch (Exception e) {
                                Ln.e(e);
                            }
                        }

                        // Fallback when the object id is empty or either id fails to parse.
                        CourseTypeActivity.start(context, MenuFragmentTag.CourseTypeFragment, bundle);
                        return;

                    // 6 郓你最美 ： 文章ID,进入该文章详情
                    case BEAUTIFUL_RECOMMENDATION:
                        // Articles open for visitors too; the visitor flag is cleared only for a
                        // logged-in user.
                        if (AuthProvider.INSTANCE.isUserLogin()) {
                            AuthProvider.INSTANCE.setVisitor(false);
                        }

                        if (!TextUtils.isEmpty(noticeObjectId)) {
                            try {
                                // A repeated type "6" target with the same object id gets the
                                // default launch instead of the article.
                                if ("6".equals(PushTypeCache.getNoticeTypeId()) && noticeObjectId.equals(PushTypeCache.getNoticeObjectId())) {
                                    super.launchApp(context, uMessage);
                                    return;
                                }
                                int typeId = Integer.valueOf(noticeObjectId);
                                bundle.putInt("article_id", typeId);
                                // After this call the method returns, so the hometown list below
                                // is reached only on an empty or invalid id.
                                HomeArticleDetailActivity.start(context, MenuFragmentTag.HomeArticleDetailFragment, bundle);

                                return;

                            }
                            catch (Exception e) {
                                Ln.e(e);
                            }

                        }
                        BeautifulHometownActivity.start(context, MenuFragmentTag.BeautifulHometownActivity, bundle);

                        return;

                    // 7 7天未打开 :无跳转，打开应用

                    case SEVEN_NO_OPEN:
                        // Reminder notices after seven days of inactivity just open the app.
                        super.launchApp(context, uMessage);
                        return;

                    // 8 学习排名 : 进入学习排行榜

                    case STUDY_RANKING:
                        // The ranking screen needs a login and takes no object id.
                        if (!AuthProvider.INSTANCE.isUserLogin()) {
                            super.launchApp(context, uMessage);
                            return;
                        }
                        AuthProvider.INSTANCE.setVisitor(false);
                        RankActivity.start(context, MenuFragmentTag.RankFragment, bundle);
                        return;

                    // 9 打开应用 : 无跳转打开应用
                    case OPEN_APP:
                        // Plain open-app notices use the library's default launch.
                        super.launchApp(context, uMessage);
                        return;
                    
                    // 10 课程推荐 : 进入对应课程
                    case COURSE_RECOMMENDATION:
                        
                        // Unlike case 5, this case needs no login and has no duplicate check or
                        // empty-id check. A null or non-numeric object id or course type id throws
                        // inside the try and ends in the default launch.
                        try {
                            if (AuthProvider.INSTANCE.isUserLogin()) {
                                AuthProvider.INSTANCE.setVisitor(false);
                            }
                            Course course = new Course();

                            int courseId = Integer.valueOf(noticeObjectId);

                            course.setCourseId(courseId);

                            course.setTitle(paramMap.get("CourseTitle"));
                            course.setLogoUrl(paramMap.get("LogoUrl"));

                            int typeId = Integer.valueOf(paramMap.get("CourseTypeId"));
                            course.setTypeId(typeId);
                            course.setIsPush(true);

                            bundle.putSerializable("current_course", course);

                            Intent intent = new Intent(context, CourseStudyActivity.class);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtras(bundle);

                            context.startActivity(intent);
                            return;
                        }
                        catch (Exception e) {
                            super.launchApp(context, uMessage);
                        }
                        return;
                    // 11 提问回复
                    case DISCUSS_REPLY:
                        try {
                            // Only NumberFormatException is caught here, so an invalid id opens
                            // the app normally. The quiz details are then fetched asynchronously
                            // and the detail screen opens once they arrive.
                            int quizId = Integer.valueOf(noticeObjectId);
                            QuizAsyncTask itemQuizTask = new QuizAsyncTask(context, quizId);
                            itemQuizTask.execute();
                        }
                        catch (NumberFormatException e) {
                            super.launchApp(context, uMessage);
                        }
                        return;
                }
            }
            // Reached when the extras map is null or the type id matches none of the cases.
            super.launchApp(context, uMessage);
        }

    }

    /**
     * 根据问题id获取QuizInfo，进入详情界面
     */
    class QuizAsyncTask extends SafeAsyncTask<QuizInfo> {

        /**
         * Set only by the two-argument constructor. The no-argument constructor leaves context
         * null and quizId at 0.
         */
        private Context context;

        private int quizId;

        public QuizAsyncTask() {
        }

        public QuizAsyncTask(Context context, int id) {
            this.context = context;
            this.quizId = id;
        }

        @Override
        public QuizInfo call() throws Exception {
            // Fetches the quiz by id through QuizService; the result is handed to onSuccess.
            return QuizService.getQuizInfo(quizId);
        }

        @Override
        protected void onSuccess(final QuizInfo qinfo) throws Exception {
            super.onSuccess(qinfo);
            // A null result opens nothing, so the tap produces no visible screen.
            if (qinfo != null) {
                // The no-argument Handler is bound to the looper of the thread running onSuccess,
                // and the screen is started from that thread's queue.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("quizInfo", qinfo);
                        // The bundle is built fresh here, so "newTask" is set again, matching the
                        // bundles built in launchApp.
                        bundle.putBoolean("newTask", true);
                        ContainerActivity.start(context, MenuFragmentTag.QuizDetailFragment, bundle);
                    }
                });
            }
        }
    }

    /**
     * 阅读消息
     * 
     */
    class ReadMessageAsyncTask extends SafeAsyncTask<Void> {

        private String msgId;

        public ReadMessageAsyncTask(String msgIdParam) {
            this.msgId = msgIdParam;
        }

        @Override
        public Void call() throws Exception {
            // A message id that is not a valid long makes Long.valueOf throw. That exception goes
            // to onException and is only logged, so the launch itself is not affected.
            MessageService.readMessage(Long.valueOf(msgId));
            return null;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e(e);
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {

        // Sync runs only when the previous state was NOWAY, which usually means connectivity has
        // just returned. For example, NOWAY then WIFI starts a StudySyncTask, while WIFI then
        // MOBILE does not. The stored state is updated either way.
        if (before_netstate == NetStateManager.NetState.NOWAY) {
            new StudySyncTask().execute();
        }
        before_netstate = netState;
    }

    /**
     * 根据设置修改亮度
     */
    private void setScreenBrightness() {

        try {
            // The level is read before the mode, so if reading the level throws, both fields stay
            // at -1 and resetScreenBrightness changes nothing at exit.
            systemPrightness = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            
            /** 首先设置为非自动调整模式 */
            systemPrightnessMode = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Switches the system to manual brightness when it was automatic. The original mode
            // stays in systemPrightnessMode so it can be restored at exit.
            if (systemPrightnessMode != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            if (systemPrightness != -1) {
                // Writes back the level that was just read, so the visible brightness stays at the
                // user's current level under manual mode.
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, systemPrightness);
            }
        }
        catch (Settings.SettingNotFoundException e) {
            // A missing setting is only logged. Any field that could not be read keeps its -1
            // sentinel.
            Ln.wtf(e);
        }

    }
    
    /**
     * 恢复系统原设置
     */
    private void resetScreenBrightness() {

        // -1 marks a value that was never read at startup, so only the settings actually saved are
        // written back.
        if (systemPrightnessMode != -1) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, systemPrightnessMode);
        }

        if (systemPrightness != -1) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, systemPrightness);
        }
    }

}
