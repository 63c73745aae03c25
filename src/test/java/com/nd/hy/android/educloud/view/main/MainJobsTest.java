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

/** Jobs 13-20 (JOBS.md): the home screen, MainActivity, of a signed-in user. */
@RunWith(AppHost.Runner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the exit (job 19) runs last: it disposes the app's database
public class MainJobsTest {

    /** The extra ContainerActivity.start names the screen's MenuFragmentTag under. */
    static final String TAG_EXTRA = "ContainerActivity";

    /** The screens a test opened; closed after it, so that no later test's events reach them. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshStatics();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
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
        for (String name : new String[]{"mGuideConfig", "mToggleConfig"}) {
            Field field = SharePref.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field lastClick = com.nd.hy.android.educloud.util.FastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -500L);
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
        AuthProvider.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertNull(AuthProvider.INSTANCE.login("student", "secret", null, null, Config.getSolution()).getMessage());
        Project project = new Project();
        project.setProjectId(projectId);
        project.setTitle(title);
        ProjectCache.save(project);
        Config.APP_ID = String.valueOf(projectId);
        AuthProvider.INSTANCE.setVisitor(false);
        inBackground(() -> UserService.getProjectInfo());
    }

    /**
     * Runs a service call off the main thread, as the app's request service does, while the main
     * looper goes on (the app's background work may wait for it, holding the database).
     */
    public static <T> T inBackground(java.util.concurrent.Callable<T> call) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        new Thread(task, "test-service-call").start();
        AppHost.runUntil(task::isDone, 20000);
        return task.get();
    }

    private ActivityController<MainActivity> home() throws Exception {
        signIn(1, "莱州教育云");
        ActivityController<MainActivity> controller = open();
        AppHost.runUntil(() -> guide(controller.get()) != null, 5000);
        return controller;
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    // Job 13
    @Test
    public void seeTheHomeDashboard() throws Exception {
        MainActivity main = home().get();
        AppHost.runUntil(() -> titles(main).size() == 5, 5000);
        assertEquals("[课程, 计划, 排行, 系统通知, 网上办事]", titles(main).toString());
        assertEquals("莱州教育云", text(main, R.id.tv_header_center));
        assertEquals("莱州", text(main, R.id.tv_weather_city));
        assertEquals("-2~6 ℃", text(main, R.id.tv_weather_tmp));
        assertTrue(AppHost.screen(main).contains("tv_project_department: 莱州市教育局 主办"));

        // index 99 opens the system notices in the container
        tap(main, "系统通知");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MenuFragmentTag.SystemNoticeFragment, next.getSerializableExtra(TAG_EXTRA));
        assertEquals("系统通知", next.getStringExtra("module_title"));
    }

    // Job 14
    @Test
    public void seeTheUnreadMessageBadge() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        AppHost.runUntil(() -> "2".equals(badge(main)), 5000);

        inBackground(() -> MessageService.readMessage(7001L));
        controller.pause().resume();
        AppHost.runUntil(() -> "1".equals(badge(main)), 5000);
    }

    // Job 15
    @Test
    public void studyPlanPagerOnHome() throws Exception {
        MainActivity main = home().get();
        AppHost.runUntil(() -> "2026 年度教师继续教育".equals(text(main, R.id.tv_plan_name)), 5000);
        assertEquals("2.5", text(main, R.id.tv_required_hours));
        assertEquals("必修 4 学时", text(main, R.id.tv_required_total_hours));

        assertTrue(main.findViewById(R.id.tv_my_task).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuFragmentTag.MyLearnTaskFragment, next.getSerializableExtra(TAG_EXTRA));
        assertEquals(401, ((Plan) next.getSerializableExtra("plan_info")).getPlanId());
    }

    // Job 16
    @Test
    public void recommendedArticleCarousel() throws Exception {
        signIn(3, "莱州美丽乡村");
        MainActivity main = open().get();
        ViewPager pager = main.findViewById(R.id.article_viewpager);
        AppHost.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000);
        assertEquals("郓城烧饼", text(main, R.id.tv_article_tittle));
        assertTrue(main.findViewById(R.id.rl_recommend_article_with_title).isShown());
        assertFalse(main.findViewById(R.id.ll_course_schedule1).isShown());

        pager.setCurrentItem(1);
        AppHost.run(200);
        assertEquals("海边日出", text(main, R.id.tv_article_tittle));
    }

    // Job 17
    @Test
    public void startUpAdvertAndFirstRunGuide() throws Exception {
        ActivityController<MainActivity> first = home();
        MainActivity main = first.get();
        assertEquals("点击课程进入学习", guideText(guide(main)));
        assertTrue(guide(main).getDialog().findViewById(R.id.btn_i_know).performClick());

        // dismissing the guide asks for the project's advert; it counts down from 3 seconds
        AppHost.runUntil(() -> advert(main) != null, 10000);
        TextView skip = advert(main).getDialog().findViewById(R.id.tv_skip);
        AppHost.runUntil(() -> skip.getText().toString().contains("3"), 5000);
        assertTrue(advert(main).getDialog().findViewById(R.id.iv_ads).performClick());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/files/pages/protocol.html"));
        first.pause().stop().destroy();

        // the guide shows once
        MainActivity again = open().get();
        AppHost.run(500);
        assertNull(guide(again));
    }

    // Job 18
    @Test
    public void openAnExternalWebModule() throws Exception {
        MainActivity main = home().get();
        AppHost.runUntil(() -> titles(main).contains("网上办事"), 5000);
        tap(main, "网上办事");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuFragmentTag.CommonWebFragment, next.getSerializableExtra(TAG_EXTRA));
        String url = (String) next.getSerializableExtra("common_url");
        assertEquals(AppHost.serverUrl() + "/files/pages/share.html?projectid=1&token="
                + AuthProvider.INSTANCE.getUserAccessToken() + "&userid=10001", url);
    }

    // Job 19
    @Test
    public void theAppExitsOnADoubleBackPress() throws Exception {
        MainActivity main = home().get();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // a second press after 2 s only asks again
        AppHost.run(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // within 2 s the app exits: the activity finishes and the process ends (System.exit, held here)
        ServerTimeUtilsHost.forgetEarlierApp();
        SecurityManager before = System.getSecurityManager();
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
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    // Job 20
    @Test
    public void registerThePushAliasAndTags() throws Exception {
        home();
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(agent.isRegistered());
        AppHost.runUntil(() -> agent.getTagManager().list().size() == 2, 10000);
        assertEquals("[1_未婚, 1_教师]", agent.getTagManager().list().toString());
    }

    private static String guideText(DialogFragment guide) {
        List<String> texts = new ArrayList<>();
        collectTexts(guide.getDialog().findViewById(R.id.frame_content), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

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
        return v == null ? null : v.getText().toString();
    }

    private static List<String> titles(MainActivity main) {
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

    private static void tap(MainActivity main, String title) {
        GridView grid = main.findViewById(R.id.gl_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_main_title);
            if (t != null && title.equals(t.getText().toString())) {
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
            Field context = com.nd.hy.android.commons.time.ServerTimeUtils.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, null);
        }
    }
}
