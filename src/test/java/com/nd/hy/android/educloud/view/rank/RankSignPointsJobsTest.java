package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 60-65 (JOBS.md J, K): rankings, their rules, daily sign-in, its history, my points. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(qualifiers = "h1280dp") // a ranking's header and its rows on one screen
public class RankSignPointsJobsTest {

    private static FragmentActivity ranks() throws Exception {
        Bundle title = new Bundle();
        title.putString("module_title", "排行");
        return open(a -> RankActivity.start(a, MenuFragmentTag.RankFragment, title));
    }

    /** Job 60: plan rankings: the plan, my place and rate, and everyone's study rate. */
    @Test
    public void viewPlanRankings() throws Exception {
        signIn("student");
        FragmentActivity ranks = ranks();
        await(ranks, "2026 年度教师继续教育");
        await(ranks, "李红");
        // the student studied 2.5 of the plan's 10 hours, the teacher none
        android.widget.TextView rate = ranks.findViewById(R.id.tv_study_rate);
        assertEquals("25%", rate.getText().toString());
        assertTrue(ask("/v1/rank/plan/study/users?planId=401&page=0&size=20")
                .matches(".*\"index\":1,\"userId\":10001.*\"index\":2,\"userId\":10002.*"));
    }

    /** Job 61: study-hour rankings: my hours and place among all users. */
    @Test
    public void viewStudyHourRankings() throws Exception {
        signIn("student");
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
    }

    /** Job 62: a ranking's rule link opens the rule page of the project. */
    @Test
    public void readTheRankingRules() throws Exception {
        signIn("student");
        FragmentActivity ranks = ranks();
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

    /** Job 63: opening the sign-in screen signs in for today: its points, the calendar day; once a day. */
    @Test
    public void signInDailyAndSeeThisMonth() throws Exception {
        signIn("student");
        FragmentActivity sign = signInScreen();
        await(sign, "今日签到 +5 积分，当前积分 125");
        assertTrue(ask("/v1/sign/status").contains("\"checked\":true"));
        int today = java.time.LocalDate.now().getDayOfMonth();
        assertTrue(ask("/v1/sign/info").contains("\"" + today + "\""));
        sign.finish();

        // the same day again: no more points
        FragmentActivity again = signInScreen();
        await(again, "当前积分 125");
    }

    /** Job 64: the sign-in screen's history feed; a picture opens the large-picture view. */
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

    /** Job 65: my points and their record (as Mine's points row opens it), then the point rules. */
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
