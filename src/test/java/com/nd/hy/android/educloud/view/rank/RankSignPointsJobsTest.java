package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MainJobsTest;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rankings, their rules, daily sign-in, its history, my points. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(qualifiers = "h1280dp") // a ranking's header and its rows on one screen
public class RankSignPointsJobsTest {

    /** The rankings as the home grid's 排行 opens them, from the app's start. */
    private static FragmentActivity ranks() throws Exception {
        MainActivity main = MainJobsTest.homeFromStart("student", "莱州教育云");
        MainJobsTest.tap(main, "排行");
        return next(main);
    }

    /** Plan rankings: the plan, my place and rate, everyone's study rate; within my unit and between units. */
    @Test
    public void viewPlanRankings() throws Exception {
        FragmentActivity ranks = ranks();
        await(ranks, "2026 年度教师继续教育");
        await(ranks, "李红");
        // the student studied 2.5 of the plan's 10 hours, the teacher none
        android.widget.TextView rate = ranks.findViewById(R.id.tv_study_rate);
        assertEquals("25%", rate.getText().toString());
        assertTrue(ask("/v1/rank/plan/study/users?planId=401&page=0&size=20")
                .matches(".*\"index\":1,\"userId\":10001.*\"index\":2,\"userId\":10002.*"));

        // within my unit: the student alone; between units: both units
        tabLists(ranks, RankPlanIntraFragment.class, "单位排行", R.id.tv_user_name, "张晓明");
        tabLists(ranks, RankPlanDepartmentFragment.class, "单位间排行", R.id.tv_department_name, "莱州市教育局");
    }

    /** Study-hour rankings: my hours and place among all users; within my department and between departments. */
    @Test
    public void viewStudyHourRankings() throws Exception {
        FragmentActivity ranks = ranks();
        await(ranks, "学时排行");
        tap(ranks, "学时排行");
        android.support.v4.view.ViewPager pages = ranks.findViewById(R.id.vp_point_container);
        AppHost.runUntil(() -> pages.getCurrentItem() == 1, 5000);
        await(ranks, "第 1 名");
        android.widget.TextView score = (android.widget.TextView) find(pages.getChildAt(1), "2.5");
        assertNotNull(score);
        assertTrue(ask("/v1/rank/dept/users?deptId=12&page=0&size=20").contains("李红")
                && !ask("/v1/rank/dept/users?deptId=12&page=0&size=20").contains("张晓明"));

        tabLists(ranks, UserRankInDptFragment.class, "单位排行", R.id.tv_username, "张晓明");
        tabLists(ranks, DepartmentRankFragment.class, "单位间排行", R.id.tv_department_name, "莱州市教育局");
    }

    /**
     * Taps a ranking's tab (on the strip of the page that holds it); its list shows a row with the text.
     * The list is looked up as it is shown: the plan page builds its tabs anew each time the plans
     * are loaded again (the stored ones first, then the server's).
     */
    private static void tabLists(FragmentActivity ranks, Class<?> page, String tab, int rowTextId, String text) throws Exception {
        android.support.v4.app.Fragment list = fragment(ranks.getSupportFragmentManager(), page);
        assertNotNull(page.getSimpleName() + " not among the tabs", list);
        tap(find(list.getParentFragment().getView(), tab));
        AppHost.runUntil(() -> {
            android.support.v4.app.Fragment shown = fragment(ranks.getSupportFragmentManager(), page);
            return shown != null && shown.getView() != null && rowShows(shown.getView(), rowTextId, text);
        }, 10000);
    }

    private static boolean rowShows(android.view.View v, int id, String text) {
        if (v.getId() == id && v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (rowShows(((android.view.ViewGroup) v).getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager fm, Class<?> cls) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A ranking's rule link opens the rule page of the project. */
    @Test
    public void readTheRankingRules() throws Exception {
        signIn("student");
        Bundle title = new Bundle();
        title.putString("module_title", "排行");
        FragmentActivity ranks = open(a -> RankActivity.start(a, MenuFragmentTag.RankFragment, title));
        await(ranks, "李红");
        tap(ranks.findViewById(R.id.iv_rank_rule));
        FragmentActivity rule = next(ranks);
        android.webkit.WebView web = find(rule.getWindow().getDecorView(), android.webkit.WebView.class);
        assertNotNull(web);
        AppHost.runUntil(() -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null, 5000);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl(),
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().matches(".*/files/pages/rank_rule_\\d\\.html\\?projectId=1"));
    }

    private static FragmentActivity signInScreen() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("isFirstSign", false);
        return open(a -> com.nd.hy.android.educloud.view.main.MessageActivity.start(a, MenuFragmentTag.SignInFragment, args));
    }

    /**
     * Home's sign-in opens the sign-in screen, which signs in for today: its points, the
     * calendar day; the arrows turn the calendar's month, its title and marks; once a day.
     */
    @Test
    public void signInDailyAndSeeThisMonth() throws Exception {
        MainActivity main = MainJobsTest.homeFromStart("student", "莱州教育云");
        MainJobsTest.tapView(main.findViewById(R.id.rl_sign_layout));
        FragmentActivity sign = next(main);
        await(sign, "今日签到 +5 积分，当前积分 125");
        assertTrue(ask("/v1/sign/status").contains("\"checked\":true"));
        int today = java.time.LocalDate.now().getDayOfMonth();
        assertTrue(ask("/v1/sign/info").contains("\"" + today + "\""));

        com.nd.hy.android.educloud.view.widget.CalendarView calendar = sign.findViewById(R.id.calendar_view);
        android.widget.TextView month = sign.findViewById(R.id.tv_cur_month);
        java.time.YearMonth now = java.time.YearMonth.now();
        AppHost.runUntil(() -> marks(calendar) != null && marks(calendar).contains(today), 10000);
        // a device draws the calendar before the user can tap its arrows (the host draws nothing)
        calendar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 720, android.graphics.Bitmap.Config.ARGB_8888)));
        tap(sign.findViewById(R.id.iv_previous));
        AppHost.run(300);
        assertEquals(now.minusMonths(1).toString(), month.getText().toString());
        assertTrue(marks(calendar) == null || marks(calendar).isEmpty());
        tap(sign.findViewById(R.id.iv_next));
        AppHost.runUntil(() -> now.toString().equals(month.getText().toString()) && marks(calendar) != null && marks(calendar).contains(today), 10000);
        sign.finish();

        // the same day again: no more points
        MainJobsTest.tapView(main.findViewById(R.id.rl_sign_layout));
        FragmentActivity again = next(main);
        await(again, "当前积分 125");
    }

    /** The sign-in days the calendar marks in the month it shows. */
    @SuppressWarnings("unchecked")
    private static java.util.List<Integer> marks(com.nd.hy.android.educloud.view.widget.CalendarView calendar) throws Exception {
        java.lang.reflect.Field marks = com.nd.hy.android.educloud.view.widget.CalendarView.class.getDeclaredField("signList");
        marks.setAccessible(true);
        return (java.util.List<Integer>) marks.get(calendar);
    }

    /** The sign-in screen's history feed; a picture opens the large-picture view. */
    @Test
    public void browseTheSignInHistoryFeed() throws Exception {
        signIn("student");
        FragmentActivity sign = signInScreen();
        await(sign, "莱州第一所乡村小学建成。");
        android.view.ViewGroup pictures = sign.findViewById(R.id.url_group);
        AppHost.runUntil(() -> pictures.getChildCount() == 2, 5000);
        tap(pictures.getChildAt(1));
        FragmentActivity large = next(sign);
        assertEquals(1, large.getIntent().getIntExtra("curr_index", -1));
        assertEquals(2, large.getIntent().getStringArrayListExtra("image_urls").size());
    }

    /** My points and their record (as Mine's points row opens it), then the point rules. */
    @Test
    public void seeMyPointsAndThePointRules() throws Exception {
        signIn("student");
        FragmentActivity points = open(a -> com.nd.hy.android.educloud.view.main.ContainerActivity.start(a,
                MenuFragmentTag.PointsFragment, null));
        await(points, "完成课程学习");
        android.widget.TextView total = points.findViewById(R.id.tv_points);
        String expected = ask("/v1/user/info").replaceAll(".*\"userPoint\":(\\d+).*", "$1");
        AppHost.runUntil(() -> total.getText().toString().equals(expected), 5000);

        tap(points.findViewById(R.id.tv_header_right));
        FragmentActivity rule = next(points);
        android.webkit.WebView web = find(rule.getWindow().getDecorView(), android.webkit.WebView.class);
        assertNotNull(web);
        AppHost.runUntil(() -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null, 5000);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/files/pages/point_rule.html?projectId=1"));
    }
}
