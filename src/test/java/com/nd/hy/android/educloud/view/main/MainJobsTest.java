/*
 * Drives MainActivity, the signed-in home screen, under Robolectric. Each test reaches it in one
 * of two ways: signIn and home sign in directly through AuthProvider and the caches, while
 * homeFromStart walks the real screens from the splash. The tests then read the home grid, badge,
 * carousel and dialogs, and the intents the screen starts. Before each test, freshStatics clears
 * static state left by an earlier application, and after it every controller recorded in opened is
 * torn down. Service calls run on a separate thread through inBackground while AppHost keeps the
 * main looper going. Tests run in name order, as the class annotation requires.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.AppRequestService;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.MessageService;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.view.guide.GuideDialogFragment;
import com.nd.hy.android.educloud.view.login.AdvertisementFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.media.core.common.SharePref;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, MainActivity, of a signed-in user. */
@RunWith(AppHost.Runner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the push reads a message after the badge counts it; the exit runs last: it disposes the app's database
public class MainJobsTest {

    /** The extra ContainerActivity.start names the screen's MenuFragmentTag under. */
    public static final String TAG_EXTRA = "ContainerActivity";

    /** The screens a test opened; closed after it, so that no later test's events reach them. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before every test, so each one starts without the earlier application's preference
     * caches, tap time or in-progress requests.
     */
    @Before
    public void setUp() throws Exception {
        freshStatics();
    }

    @After
    public void closeScreens() {
        // Holds only controllers added by open and pushOpens; screens built by homeFromStart and
        // follow are not recorded and are not torn down here.
        for (ActivityController<?> c : opened) {
            // Skips controllers a test has already destroyed itself, as
            // startUpAdvertAndFirstRunGuide does with its first home screen.
            if (!c.get().isDestroyed()) {
                // Walks the lifecycle in its normal order from resumed to destroyed.
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * What the app keeps in statics from an earlier test's application: SharePref's preference
     * caches, the last tap time of the double-tap guard (on that test's clock), and the request manager's requests still marked in progress (their results went to
     * that test's screens; an equal request would only wait for them).
     */
    public static void freshStatics() throws Exception {
        // Both SharePref fields are static; setting them to null drops caches that belong to an
        // earlier application.
        for (String name : new String[]{"mGuideConfig", "mToggleConfig"}) {
            Field field = SharePref.class.getDeclaredField(name);
            // setAccessible allows the reflective write whatever the field's access modifier is.
            field.setAccessible(true);
            field.set(null, null);
        }
        Field lastClick = com.nd.hy.android.educloud.util.FastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // A stored time of -500 lies before any reading of this test's clock, so the earlier
        // test's last tap cannot make the first tap here look like a quick repeat.
        lastClick.set(null, -500L);
        // The map belongs to the request manager of the current application and is emptied, so a
        // request equal to an earlier test's is sent again instead of waiting on that test's
        // result.
        Field inProgress = com.nd.hy.android.hermes.frame.service.RequestManager.class.getDeclaredField("mInProgress");
        inProgress.setAccessible(true);
        ((java.util.Map<?, ?>) inProgress.get(AppRequestService.getRequestManager(RuntimeEnvironment.getApplication()))).clear();
    }

    /**
     * Signs "student" in and picks a project as the login and platform screens leave it: the
     * project cached, Config.APP_ID set and the project's info fetched.
     */
    public static void signIn(int projectId, String title) throws Exception {
        AppHost.awaitApp();
        // the app's start-up may still be queued behind an earlier test's: this test's application
        // holds the sign-in either way
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // AuthProvider is a singleton, so it is pointed at this test's application before login is
        // called.
        AuthProvider.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The login result must carry no message; any message fails the test and is shown by the
        // assertion.
        assertNull(AuthProvider.INSTANCE.login("student", "secret", null, null, Config.getSolution()).getMessage());
        Project project = new Project();
        project.setProjectId(projectId);
        project.setTitle(title);
        // The project is cached, and APP_ID is set from the same id; for example, 1 becomes "1",
        // so later calls name this project.
        ProjectCache.save(project);
        Config.APP_ID = String.valueOf(projectId);
        AuthProvider.INSTANCE.setVisitor(false);
        // signIn returns only after the project info fetch has finished on its background thread;
        // the fetch's result is discarded.
        inBackground(() -> UserService.getProjectInfo());
    }

    /**
     * Runs a service call off the main thread, as the app's request service does, while the main
     * looper goes on (the app's background work may wait for it, holding the database).
     */
    public static <T> T inBackground(java.util.concurrent.Callable<T> call) throws Exception {
        // The FutureTask lets the main thread poll isDone and then hand back the call's result or
        // its failure.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        new Thread(task, "test-service-call").start();
        // The main looper keeps running while this waits up to 20000 ms, so background work that
        // posts to the main thread can still complete.
        AppHost.runUntil(task::isDone, 20000);
        // The task is already done, so get does not block; an exception thrown by the call comes
        // out wrapped in an ExecutionException.
        return task.get();
    }

    /**
     * From the app's start to its home screen, the way a user goes: the splash (its guide and
     * statement seen on an earlier start), 登录, the account and password with the
     * privacy box ticked, the project's row on the platform screen, 确定 and the tip's 确定. A
     * first-run guide over the home screen is closed (我知道了) and the advert after it skipped.
     */
    public static MainActivity homeFromStart(String account, String project) throws Exception {
        AppHost.awaitApp();
        // homeFromStart clears the statics itself, so a caller without this class's setUp gets the
        // same starting state.
        freshStatics();
        com.nd.hy.android.educloud.cache.SplashGuideCache.save(true);
        // commit writes the preference synchronously, so the splash launched on the next line
        // already sees the agreement accepted.
        RuntimeEnvironment.getApplication().getSharedPreferences("educloud", 0).edit()
                .putBoolean("user_protocol_agreement", true).commit();
        Activity splash = AppHost.launch().get();
        // The login button may appear only after the splash has done its own work, so this waits
        // up to 10000 ms for it to be shown.
        AppHost.runUntil(() -> shownView(splash.getWindow().getDecorView(), R.id.btn_login) != null, 10000);
        tapView(shownView(splash.getWindow().getDecorView(), R.id.btn_login));
        Activity login = follow(5000);
        // The account and password fields and the privacy box are filled by AccountJobsTest.logIn,
        // using the same password that signIn uses.
        com.nd.hy.android.educloud.view.login.AccountJobsTest.logIn(login, account, "secret");
        Activity platform = follow(15000);
        assertEquals(PlatFormActivity.class, platform.getClass());
        // the project list may be shown only after the screen has opened
        AppHost.runUntil(() -> shownList(platform.getWindow().getDecorView()) != null
                && rowOf(shownList(platform.getWindow().getDecorView()), project) >= 0, 10000);
        // The list is looked up again because the lambda's result was not kept.
        android.widget.ListView rows = shownList(platform.getWindow().getDecorView());
        int row = rowOf(rows, project);
        // row is an index among the list's children, but performItemClick needs an adapter
        // position, so the first visible position is added; with the list scrolled to item 3 and
        // the project in child 1, the position passed is 4.
        rows.performItemClick(rows.getChildAt(row), rows.getFirstVisiblePosition() + row, 0);
        tapView(platform.findViewById(R.id.tv_sure));
        // Waits until the tip dialog both exists and is showing; its positive button is the tip's
        // 确定.
        AppHost.runUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The cast fails the test if the tip's 确定 started anything other than MainActivity.
        MainActivity main = (MainActivity) follow(10000);
        // Gives the home screen a second of looper time before checking for the first-run guide.
        AppHost.run(1000);
        if (guide(main) != null) {
            tapView(guide(main).getDialog().findViewById(R.id.btn_i_know));
            // end caps the wait for the advert at about 3 s of wall time, so a project with no
            // advert stops the wait early instead of waiting for something that never comes.
            long end = System.currentTimeMillis() + 3000;
            AppHost.runUntil(() -> advert(main) != null || System.currentTimeMillis() > end, 5000);
        }
        if (advert(main) != null) {
            TextView skip = advert(main).getDialog().findViewById(R.id.tv_skip);
            // Waits until the advert has closed on its own or its skip label has text, which the
            // countdown fills in.
            AppHost.runUntil(() -> advert(main) == null || skip.getText().length() > 0, 10000);
            // The advert may have closed during the wait, in which case there is nothing to skip.
            if (advert(main) != null) {
                tapView(skip);
            }
        }
        // A short run lets the dismissals settle before the home screen is returned.
        AppHost.run(300);
        return main;
    }

    /** Builds the screen the app started last (within the given time), as the system shows it. */
    public static Activity follow(long millis) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in the queue, and getNextStartedActivity on the next line removes
        // it, so a later follow waits for a newer start.
        AppHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, millis);
        return AppHost.show(shadowOf(app).getNextStartedActivity()).get();
    }

    /** A tap on a shown view (after the double-tap guard's interval). */
    public static void tapView(View v) {
        assertNotNull(v);
        assertTrue(v.isShown());
        // idleFor also runs any tasks that fall due within the 600 ms, so the effects of earlier
        // taps are applied before this click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails the test.
        assertTrue(v.performClick());
    }

    /** The first shown view with the id under root. */
    public static View shownView(View root, int id) {
        // A hidden root cuts off its whole subtree, since no descendant of a hidden view is shown;
        // because this check comes before the id test, a hidden view with the id is never
        // returned.
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        // The search is depth-first and returns the first match in child order.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first shown ListView, depth-first. Unlike shownView, it still descends into
     * hidden groups, but any list inside them fails isShown and is skipped.
     */
    private static android.widget.ListView shownList(View root) {
        if (root instanceof android.widget.ListView && root.isShown()) {
            return (android.widget.ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView found = shownList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the child index, not the adapter position, of the first row whose texts include the
     * exact text, or -1. Only rows laid out as children are searched, so a row scrolled off screen
     * is not found.
     */
    private static int rowOf(android.widget.ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(rows.getChildAt(i), texts);
            if (texts.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Signs in directly to project 1 without the splash and login screens, opens MainActivity, and
     * waits up to 5 s for the first-run guide to show.
     */
    private ActivityController<MainActivity> home() throws Exception {
        signIn(1, "莱州教育云");
        ActivityController<MainActivity> controller = open();
        AppHost.runUntil(() -> guide(controller.get()) != null, 5000);
        return controller;
    }

    /**
     * setup takes the activity through create, start and resume; the controller is recorded so
     * that closeScreens tears it down.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    // Signed in from the start, a tapped notification of each type the app's click handler
    // knows opens its screen (from the application, so in a new task); 2, 7 and 9 bring the app up.
    @Test
    public void tappedPushOfEachTypeOpensItsScreen() throws Exception {
        homeFromStart("student", "莱州教育云");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppHost.runningTask(1);
        // Reads the unread count on a background thread before the push, as the baseline for
        // checking that the push marks one message read.
        int unread = inBackground(() -> MessageService.getUnreadCount(1)).getCount();

        Activity task = pushOpens(push("3", "501", "messageId", "7002", "Title", "师德修养", "Description", "学习教师职业道德规范"),
                TaskDetailActivity.class, "TaskDetailActivity", MenuFragmentTag.TaskDetailFragment);
        assertEquals("师德修养", text(task, R.id.tv_header_center));
        // the message the push carried is read
        AppHost.runUntil(() -> inBackground(() -> MessageService.getUnreadCount(1)).getCount() == unread - 1, 10000);
        // the same push again while its task is shown only brings the app up
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, push("3", "501"));
        // launcher() is the app's launch component, so this checks that only the app's entry
        // screen was started.
        assertEquals(launcher(), shadowOf(app).getNextStartedActivity().getComponent());

        // For type 1, the object id comes back as the message screen's notice_id, 7002 here.
        assertEquals(7002, pushOpens(push("1", "7002"), MessageActivity.class, "MessageActivity", MenuFragmentTag.MessageFragment)
                .getIntent().getIntExtra("notice_id", 0));
        Activity party = pushOpens(push("4", "301"), PartyWorkDetailActivity.class, "PartyWorkDetailActivity", MenuFragmentTag.PartyWorkDetailFragment);
        AppHost.runUntil(() -> AppHost.screen(party).contains("十二月支部党员大会"), 10000);
        // Types 5 and 10 both start course study; these are checked as intents only, and no
        // activity is built from them.
        for (String type : new String[]{"5", "10"}) {
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app,
                    push(type, "101", "CourseTitle", "教师职业道德规范", "CourseTypeId", "1"));
            Intent course = shadowOf(app).getNextStartedActivity();
            assertEquals(com.nd.hy.android.educloud.view.course.CourseStudyActivity.class.getName(), course.getComponent().getClassName());
            assertTrue((course.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The id string "101" from the push arrives as the course id 101 of the Course extra.
            assertEquals(101, ((com.nd.hy.android.educloud.model.Course) course.getSerializableExtra("current_course")).getCourseId());
        }
        // Article, rank and quiz screens carry their tag under TAG_EXTRA, while the task, message
        // and party screens use their own class names as the key.
        Activity article = pushOpens(push("6", "601"), HomeArticleDetailActivity.class, TAG_EXTRA, MenuFragmentTag.HomeArticleDetailFragment);
        AppHost.runUntil(() -> AppHost.screen(article).contains("海边日出"), 10000);
        // Type 8 is sent with an empty object id.
        Activity ranks = pushOpens(push("8", ""), RankActivity.class, TAG_EXTRA, MenuFragmentTag.RankFragment);
        AppHost.runUntil(() -> AppHost.screen(ranks).contains("2026 年度教师继续教育"), 10000);
        Activity quiz = pushOpens(push("11", "7101"), ContainerActivity.class, TAG_EXTRA, MenuFragmentTag.QuizDetailFragment);
        AppHost.runUntil(() -> AppHost.screen(quiz).contains("如何理解关爱学生？"), 10000);
        // Types 2, 7 and 9 each start the launcher component; the type is passed as the assertion
        // message, so a failure names it.
        for (String type : new String[]{"2", "7", "9"}) {
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, push(type, "1"));
            assertEquals(type, launcher(), shadowOf(app).getNextStartedActivity().getComponent());
        }
    }

    // A tapped notification without a type, or a reply notice without a quiz id, brings the
    // app up
    @Test
    public void tappedPushWithoutTypeOrQuizIdBringsTheAppUp() throws Exception {
        homeFromStart("student", "莱州教育云");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // push(null, ...) passes a null type, and org.json's put with a null value removes the
        // key, so that message has no noticeTypeId at all; push("11", "") is a reply notice with
        // an empty quiz id.
        for (com.umeng.message.entity.UMessage message : new com.umeng.message.entity.UMessage[]{push(null, "1"), push("11", "")}) {
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
            assertEquals(launcher(), shadowOf(app).getNextStartedActivity().getComponent());
        }
    }

    /** A notification's message: its type, object id and further extras (name, value, ...). */
    private static com.umeng.message.entity.UMessage push(String type, String objectId, String... extras) throws Exception {
        org.json.JSONObject extra = new org.json.JSONObject().put("noticeTypeId", type).put("noticeObjectId", objectId);
        // extras are read as name and value pairs, so their count must be even; for example,
        // ("Title", "a", "Description", "b") adds two entries to the extra.
        for (int i = 0; i < extras.length; i += 2) {
            extra.put(extras[i], extras[i + 1]);
        }
        // The body's title and text are fixed; the assertions look only at the extra.
        return new com.umeng.message.entity.UMessage(new org.json.JSONObject()
                .put("body", new org.json.JSONObject().put("title", "教育云").put("text", "通知")).put("extra", extra));
    }

    /** Hands the message to the app's click handler; the screen it opens in a new task, shown. */
    private Activity pushOpens(com.umeng.message.entity.UMessage message, Class<? extends Activity> screen, String tagExtra,
                               MenuFragmentTag tag) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
        // The start may come after launchApp returns, so the queue is polled for up to 10 s before
        // the intent is taken.
        AppHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // tagExtra is the extra's key, which depends on the screen: either TAG_EXTRA or the
        // screen's own name.
        assertEquals(tag, intent.getSerializableExtra(tagExtra));
        assertTrue(screen.getSimpleName(), (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Built from the recorded intent and added to opened, so it is torn down after the test.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The component of the package's launch intent, that is, the screen the system starts from the
     * app's icon; the push tests compare started intents against it.
     */
    private static android.content.ComponentName launcher() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
    }

    // From the start to the home screen; each tile opens its module, and no carousel loads
    @Test
    public void seeTheHomeDashboard() throws Exception {
        MainActivity main = homeFromStart("student", "莱州教育云");
        // titles counts only laid-out cells that have a title, so this waits until all six are in
        // place.
        AppHost.runUntil(() -> titles(main).size() == 6, 5000);
        assertEquals("[课程, 讨论, 排行, 系统通知, 网上办事, 阳光工作]", titles(main).toString());
        assertEquals("莱州教育云", text(main, R.id.tv_header_center));
        assertEquals("莱州", text(main, R.id.tv_weather_city));
        assertEquals("-2~6 ℃", text(main, R.id.tv_weather_tmp));
        assertTrue(AppHost.screen(main).contains("tv_project_department: 莱州市教育局 主办"));
        assertFalse(main.findViewById(R.id.container_recommend_article_loading).isShown());

        // Each row holds the tile title, the class it starts, the extra key its tag is under, and
        // the MenuFragmentTag constant's name; valueOf throws if a name is not a constant.
        String[][] modules = {
                {"课程", CourseTypeActivity.class.getName(), "CourseTypeActivity", "CourseTypeFragment"},
                {"讨论", ContainerActivity.class.getName(), TAG_EXTRA, "DiscussFragment"},
                {"排行", RankActivity.class.getName(), TAG_EXTRA, "RankFragment"},
                {"系统通知", ContainerActivity.class.getName(), TAG_EXTRA, "SystemNoticeFragment"},
                {"网上办事", ContainerActivity.class.getName(), TAG_EXTRA, "CommonWebFragment"},
                {"阳光工作", PartyWorkActivity.class.getName(), "PartyWorkActivity", "PartyWorkActivity"}};
        for (String[] module : modules) {
            tap(main, module[0]);
            // Taking the intent empties the queue, so the next tile's check sees only that tile's
            // start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(module[0], next);
            assertEquals(module[0], module[1], next.getComponent().getClassName());
            assertEquals(module[0], MenuFragmentTag.valueOf(module[3]), next.getSerializableExtra(module[2]));
        }
    }

    @Test
    public void seeTheUnreadMessageBadge() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        AppHost.runUntil(() -> "2".equals(badge(main)), 5000);

        // Marks message 7001 read off the main thread. The pause and resume then run the screen's
        // resume path again, after which the badge is expected to drop from 2 to 1.
        inBackground(() -> MessageService.readMessage(7001L));
        controller.pause().resume();
        AppHost.runUntil(() -> "1".equals(badge(main)), 5000);
    }

    @Test
    public void studyPlanPagerOnHome() throws Exception {
        MainActivity main = home().get();
        AppHost.runUntil(() -> "2026 年度教师继续教育".equals(text(main, R.id.tv_plan_name)), 5000);
        assertEquals("2.5", text(main, R.id.tv_required_hours));
        assertEquals("必修 4 学时", text(main, R.id.tv_required_total_hours));

        // The my-task link starts a screen with the MyLearnTaskFragment tag and the plan, whose id
        // is checked as 401.
        assertTrue(main.findViewById(R.id.tv_my_task).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuFragmentTag.MyLearnTaskFragment, next.getSerializableExtra(TAG_EXTRA));
        assertEquals(401, ((Plan) next.getSerializableExtra("plan_info")).getPlanId());
    }

    // A project with recommended articles shows them on home; one opens its detail.
    // Its tiles open the hometown and the theory articles.
    @Test
    public void recommendedArticleCarousel() throws Exception {
        MainActivity main = homeFromStart("student", "莱州美丽乡村");
        ViewPager pager = main.findViewById(R.id.article_viewpager);
        // Waits until the carousel adapter holds both articles.
        AppHost.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000);
        assertEquals("基层治理调研报告", text(main, R.id.tv_article_tittle));
        assertTrue(main.findViewById(R.id.rl_recommend_article_with_title).isShown());
        assertFalse(main.findViewById(R.id.ll_course_schedule1).isShown());

        // tapView requires a shown view, so ll_root is looked up inside the page now on screen
        // rather than across every page in the pager.
        tapView(shownView(pagerPage(pager), R.id.ll_root));
        Activity detail = follow(5000);
        assertEquals(MenuFragmentTag.CommonArticleDetailFragment, detail.getIntent().getSerializableExtra(TAG_EXTRA));
        AppHost.runUntil(() -> "基层治理调研报告".equals(text(detail, R.id.tv_title)), 10000);
        assertEquals("王华", text(detail, R.id.tv_author));
        detail.finish();

        // Moves the pager to the second article; 200 ms of looper time lets the title view follow
        // the page change.
        pager.setCurrentItem(1);
        AppHost.run(200);
        assertEquals("人工智能与课堂教学", text(main, R.id.tv_article_tittle));

        AppHost.runUntil(() -> titles(main).size() == 2, 5000);
        assertEquals("[美丽乡村, 理论文章]", titles(main).toString());
        tap(main, "美丽乡村");
        // The hometown intent is only checked, not built; taking it clears the queue, so follow
        // after the next tap gets the theory screen.
        assertEquals(BeautifulHometownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "理论文章");
        Activity theory = follow(5000);
        assertEquals(MenuFragmentTag.TheoryFragment, theory.getIntent().getSerializableExtra(TAG_EXTRA));
        AppHost.runUntil(() -> AppHost.screen(theory).contains("学术前沿") && AppHost.screen(theory).contains("基层治理调研报告"), 10000);
    }

    /** The carousel page shown now (the pager's child that holds the current item). */
    private static View pagerPage(ViewPager pager) {
        // The page whose left edge minus the pager's scroll is 0 fills the pager; with pages at 0
        // and 480 and scrollX 480, the second page is chosen. If none lines up, the pager itself
        // is returned and shownView searches every page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        return pager;
    }

    @Test
    public void startUpAdvertAndFirstRunGuide() throws Exception {
        ActivityController<MainActivity> first = home();
        MainActivity main = first.get();
        // guideText returns the first non-empty text inside the guide's content frame, or null if
        // there is none.
        assertEquals("点击课程进入学习", guideText(guide(main)));
        assertTrue(guide(main).getDialog().findViewById(R.id.btn_i_know).performClick());

        // dismissing the guide asks for the project's advert; it counts down from 3 seconds
        AppHost.runUntil(() -> advert(main) != null, 10000);
        TextView skip = advert(main).getDialog().findViewById(R.id.tv_skip);
        // The first countdown label contains 3; seeing it shows that the countdown has started.
        AppHost.runUntil(() -> skip.getText().toString().contains("3"), 5000);
        assertTrue(advert(main).getDialog().findViewById(R.id.iv_ads).performClick());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the advert image starts a VIEW intent; only the path is checked, not the host.
        assertTrue(view.getDataString().endsWith("/files/pages/protocol.html"));
        // The first screen is destroyed by hand, so closeScreens skips it; the screen opened next
        // must not show the guide again.
        first.pause().stop().destroy();

        // the guide shows once
        MainActivity again = open().get();
        // The new screen runs for 500 ms before the guide is looked for.
        AppHost.run(500);
        assertNull(guide(again));
    }

    @Test
    public void openAnExternalWebModule() throws Exception {
        MainActivity main = home().get();
        AppHost.runUntil(() -> titles(main).contains("网上办事"), 5000);
        tap(main, "网上办事");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuFragmentTag.CommonWebFragment, next.getSerializableExtra(TAG_EXTRA));
        // The URL is the server's share page with the project id, the current access token and the
        // value 10001 added as query parameters, in that order.
        String url = (String) next.getSerializableExtra("common_url");
        assertEquals(AppHost.serverUrl() + "/files/pages/share.html?projectid=1&token="
                + AuthProvider.INSTANCE.getUserAccessToken() + "&userid=10001", url);
    }

    @Test
    public void theAppExitsOnADoubleBackPress() throws Exception {
        MainActivity main = home().get();
        // The first press only shows the toast and leaves the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // a second press after 2 s only asks again
        AppHost.run(2100);
        // The toast record is reset so the next assertion sees a toast from the second press, not
        // the first.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // within 2 s the app exits: the activity finishes and the process ends (System.exit, held here)
        ServerTimeUtilsHost.forgetEarlierApp();
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException
        // carrying the status, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if onBackPressed returned without calling System.exit; an
            // AssertionError is not caught by the catch below.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The earlier manager is restored whether or not exit was called, so later code runs
            // without the exit guard.
            System.setSecurityManager(before);
        }
        // Finishing is checked only after the exit has been intercepted.
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerThePushAliasAndTags() throws Exception {
        home();
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(agent.isRegistered());
        // Waits for two tags, each written as the project id, an underscore and a value, for
        // example 1_教师 for project 1.
        AppHost.runUntil(() -> agent.getTagManager().list().size() == 2, 10000);
        assertEquals("[1_未婚, 1_教师]", agent.getTagManager().list().toString());
    }

    private static String guideText(DialogFragment guide) {
        List<String> texts = new ArrayList<>();
        collectTexts(guide.getDialog().findViewById(R.id.frame_content), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    /**
     * Collects non-empty TextView texts depth-first in child order, so a caller's first entry is
     * the topmost text in layout order.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static DialogFragment guide(MainActivity main) {
        return shown(main, GuideDialogFragment.class);
    }

    private static DialogFragment advert(MainActivity main) {
        return shown(main, AdvertisementFragment.class);
    }

    /**
     * Returns the first fragment of the type whose dialog exists and is showing; a dialog fragment
     * not yet shown, or dismissed while still in the manager, counts as absent.
     */
    private static DialogFragment shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns null when the activity has no view with that id, so waits can compare the text
        // before the view exists.
        return v == null ? null : v.getText().toString();
    }

    /**
     * Reads only laid-out grid cells with a non-empty title, so the list grows as the grid fills;
     * cells without a title view are skipped.
     */
    public static List<String> titles(MainActivity main) {
        GridView grid = main.findViewById(R.id.gl_main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_main_title);
            if (t != null && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Finds the 系统通知 cell and returns its unread count only while that badge is visible; it
     * returns null when the badge is hidden or the tile is absent.
     */
    private static String badge(MainActivity main) {
        GridView grid = main.findViewById(R.id.gl_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView t = cell.findViewById(R.id.tv_main_title);
            if (t != null && "系统通知".equals(t.getText().toString())) {
                TextView count = cell.findViewById(R.id.tv_unread_count);
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
            }
        }
        return null;
    }

    public static void tap(MainActivity main, String title) {
        GridView grid = main.findViewById(R.id.gl_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_main_title);
            if (t != null && title.equals(t.getText().toString())) {
                // Converts the child index to an adapter position the same way homeFromStart does
                // for the platform list; a title that no cell shows ends in the AssertionError
                // below.
                int position = grid.getFirstVisiblePosition() + i;
                assertTrue(grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position)));
                return;
            }
        }
        throw new AssertionError("no module " + title + " on the home grid");
    }

    /**
     * ServerTimeUtils registers its time receiver once per JVM, on the first test's application
     * (that application is gone, and its receiver with it) or in a task queued behind earlier
     * tests' work: there is none to unregister on exit.
     */
    static final class ServerTimeUtilsHost {
        static void forgetEarlierApp() throws Exception {
            // Only the static field is cleared here; no receiver is unregistered by this helper.
            Field context = com.nd.hy.android.commons.time.ServerTimeUtils.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, null);
        }
    }
}
