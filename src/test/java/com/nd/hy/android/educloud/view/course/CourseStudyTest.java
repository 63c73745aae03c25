package com.nd.hy.android.educloud.view.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.CourseTypeActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.nd.hy.android.educloud.CommunityScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing courses and studying one, against the stub server. */
@RunWith(AppHost.Runner.class)
public class CourseStudyTest {

    /**
     * Lets this test's requests end before the next test's app starts: a request left running
     * would write into this app's database after it is gone and hold the next app's tables.
     */
    @After
    public void settle() throws Exception {
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 20000);
        AppHost.run(300);
    }

    /** Signs the student in to project 1, as the login screen leaves the app. */
    public static void signIn() throws Exception {
        AppHost.awaitApp();
        // this app's own start-up may still be queued behind an earlier test's: its context and
        // auth module must be this app's, so that the grant, receivers and downloads land here
        com.nd.hy.android.hermes.frame.base.AppContextUtil.init(RuntimeEnvironment.getApplication());
        AuthProvider.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertNull(AuthProvider.INSTANCE.login("student", "secret", null, null, Config.getSolution()).getMessage());
        AuthProvider.INSTANCE.setVisitor(false);
        Config.APP_ID = "1";
        // the project chosen and its settings, as the start and the login fetch them
        com.nd.hy.android.educloud.service.biz.UserService.getProjectList();
        com.nd.hy.android.educloud.cache.ProjectCache.save(com.nd.hy.android.educloud.service.biz.UserService.getProjectInfoFromDb("1"));
        com.nd.hy.android.educloud.service.biz.UserService.getProjectInfo();
    }

    /** Puts the host on Wi-Fi (Robolectric's default network is a mobile one), ... */
    public static void onWifi() {
        // and with its storage card in, where downloads go
        AppHost.storageCard();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        com.nd.hy.android.commons.util.net.NetStateManager.onNet();
    }

    /** Home grid index 0: the course module (project 1's module 1) in CourseTypeActivity. */
    static Activity courseModule() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putInt("course_first_level_id", 1);
        b.putString("module_title", "课程");
        CourseTypeActivity.start(home, MenuFragmentTag.CourseTypeFragment, b);
        return next(home);
    }

    public static Activity container(MenuFragmentTag tag, Bundle b) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(from, tag, b);
        return next(from);
    }

    /** The texts of the shown views with this id. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
    }

    /** Taps the list row that shows the text. */
    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** True when a view showing exactly text is on the screen (not clipped away or on another page). */
    public static boolean seen(View root, String text) {
        return seenView(root, text) != null;
    }

    /** The shown view with exactly text that is on the screen, or null. */
    public static View seenView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = seenView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the screen as a finger does: the nearest clickable view under it takes the tap. */
    public static void tapText(View root, String text) {
        // a user's taps are seconds apart (the app's double-tap guard reads the looper's clock)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View v = seenView(root, text);
        assertNotNull("not on the screen: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // a check box or tab button acts through its checked state, other views through their listener
        assertTrue("a tap on " + text + " does nothing", v.performClick() || v instanceof android.widget.Checkable);
    }

    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void browseCourseModuleHome() throws Exception {
        // The module's recommended courses and its course types; header and search box lead on
        signIn();
        Activity module = courseModule();
        AppHost.runUntil(() -> texts(root(module), R.id.tv_course_name).contains("教师职业道德规范"), 10000);
        assertEquals("课程", ((TextView) module.findViewById(R.id.tv_header_center)).getText().toString());
        GridView grid = (GridView) module.findViewById(R.id.gl_course_type).findViewById(R.id.gridview);
        AppHost.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 5000);
        assertTrue(hasText(grid, "师德修养"));

        // the search strip, under the grid, shows its word on the screen
        tapText(root(module), "搜索课程");
        Activity search = next(module);
        assertTrue(fragment(search) instanceof CourseSearchFragment);
    }

    @Test
    public void browseCourseListOfTypeAndOpenCourse() throws Exception {
        // A type's course list (paged from the server) shows the student's progress and opens CourseStudyActivity with the course
        signIn();
        Activity module = courseModule();
        GridView grid = (GridView) module.findViewById(R.id.gl_course_type).findViewById(R.id.gridview);
        AppHost.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000);
        assertEquals("师德修养", ((com.nd.hy.android.educloud.model.CourseType) grid.getAdapter().getItem(0)).getTitle());
        grid.performItemClick(null, 0, 0);
        Activity list = next(module);
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.plv_contents)).getRefreshableView();
        AppHost.runUntil(() -> courses(lv).contains("教师职业道德规范"), 10000);
        assertEquals(Collections.singletonList("教师职业道德规范"), courses(lv));
        // 2.5 of the course's 4 hours studied, as 我的课程 shows it
        AppHost.runUntil(() -> texts(root(list), R.id.tv_percent).contains("62%"), 10000);
        int pos = courses(lv).indexOf("教师职业道德规范") + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
        Intent study = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(101, ((Course) study.getSerializableExtra("current_course")).getCourseId());
    }

    @Test
    public void searchCoursesWithHistory() throws Exception {
        // A keyword search lists the matching courses and is kept in the search history
        signIn();
        Activity search = container(MenuFragmentTag.CourseSearchFragment, null);
        EditText box = search.findViewById(R.id.actv_search);
        box.setText("课件");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.plv_contents);
        AppHost.runUntil(() -> hasText(results, "多媒体课件制作"), 10000);
        assertTrue(!hasText(results, "教师职业道德规范"));
        assertEquals(Collections.singletonList("课件"), com.nd.hy.android.educloud.cache.CourseSearchCache.getList());

        // a keyword no course title holds finds nothing
        box.setText("数学");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.runUntil(() -> search.findViewById(R.id.rl_empty_view).isShown(), 10000);
        assertTrue(!hasText(results, "多媒体课件制作"));

        // a keyword searched again before the earlier one's courses come lists only its own
        box.setText("课件");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("数学");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 10000);
        AppHost.run(300);
        assertTrue(!hasText(results, "多媒体课件制作"));
    }

    /** The titles of the courses a list holds. */
    static List<String> courses(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof Course) {
                out.add(((Course) item).getTitle());
            }
        }
        return out;
    }

    public static Activity openCourse(int courseId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, CourseStudyActivity.class);
        intent.putExtra("current_course", course(courseId));
        from.startActivity(intent);
        return next(from);
    }

    /** Course 101 or 102 as a course row hands it to its study screen. */
    public static Course course(int courseId) {
        Course course = new Course();
        course.setCourseId(courseId);
        course.setTitle(courseId == 101 ? "教师职业道德规范" : "多媒体课件制作");
        course.setCourseHour(courseId == 101 ? 4 : 6);
        return course;
    }

    @Test
    public void openCourseSeeIntro() throws Exception {
        // Four tabs; the intro comes from the course detail; the header shows the studied hours
        signIn();
        CourseStudyActivity study = (CourseStudyActivity) openCourse(101);
        android.webkit.WebView intro = study.findViewById(R.id.webview);
        AppHost.runUntil(() -> shadowOf(intro).getLastLoadData() != null, 10000);
        assertTrue(shadowOf(intro).getLastLoadData().data.contains("解读教师职业道德规范的六项要求"));
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) ((ViewGroup) study.findViewById(0).getParent());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("简介", "目录", "问答", "笔记"), titles);
        // the student has studied 2.5 of the course's 4 hours
        android.widget.ProgressBar hours = study.findViewById(R.id.pb_course_study_progress);
        AppHost.runUntil(() -> hours.getProgress() == 62, 10000);
    }

    /** The catalogue rows of the course's index tab. */
    public static ListView catalogue(Activity study) {
        return study.findViewById(R.id.lv_course_content);
    }

    /** The catalogue row titled text. */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_catalog_title);
            if (title != null && title.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The catalogue row titled text as the list's adapter binds it, wherever the list has scrolled to (it scrolls to the last studied resource). */
    private static View bound(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView title = view.findViewById(R.id.tv_catalog_title);
            if (title != null && title.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void browseCatalogueWithStudyAndDownloadState() throws Exception {
        // Chapters and their resources, each with its length and the student's study state
        signIn();
        Activity study = openCourse(101);
        ListView list = catalogue(study);
        AppHost.runUntil(() -> bound(list, "师德概述") != null && bound(list, "职业道德规范文本") != null, 10000);
        assertTrue(bound(list, "第一章 师德概述") != null);
        View video = bound(list, "师德概述");
        assertEquals("01:00", ((TextView) video.findViewById(R.id.tv_catalog_cost)).getText().toString());
        // the video is completed (level 3), the document not yet studied (level 1)
        AppHost.runUntil(() -> ((android.widget.ImageView) bound(list, "师德概述").findViewById(R.id.iv_catalog_progress))
                .getDrawable().getLevel() == 3, 10000);
        assertEquals(1, ((android.widget.ImageView) bound(list, "职业道德规范文本").findViewById(R.id.iv_catalog_progress))
                .getDrawable().getLevel());
        assertEquals("1页", ((TextView) bound(list, "职业道德规范文本").findViewById(R.id.tv_catalog_cost)).getText().toString());
        // nothing downloaded yet: the download button is enabled and shows no size
        TextView download = bound(list, "职业道德规范文本").findViewById(R.id.tv_catalog_resource_download);
        assertTrue(download.isEnabled());
        assertEquals("", download.getText().toString());
    }

    @Test
    public void continueStudyingWhereLeftOff() throws Exception {
        // The server's last studied resource shows in the continue bar; tapping it reopens it
        signIn();
        Activity study = openCourse(101);
        TextView name = study.findViewById(R.id.tv_tittle_in_continue);
        AppHost.runUntil(() -> "师德规范随堂练习".equals(name.getText().toString()) && catalogue(study).getChildCount() > 0, 10000);
        View bar = study.findViewById(R.id.lo_continue_study);
        click(bar);
        // the exercise reopens in its mini screen
        AppHost.runUntil(() -> ((FragmentActivity) study).getSupportFragmentManager()
                .findFragmentByTag(com.nd.hy.android.educloud.view.course.module.ExercisePrepareMiniFragmentV2.TAG) != null, 10000);
    }

    @Test
    public void learningCentreShowsMyPlansCoursesAndNotes() throws Exception {
        // From the course module's header; my courses, my notes (a note deleted) and my plans
        signIn();
        Activity module = courseModule();
        AppHost.run(500);
        click(module.findViewById(R.id.tv_header_right));
        Activity centre = next(module);
        assertTrue(fragment(centre) instanceof com.nd.hy.android.educloud.view.learningcenter.LearningCenterFragment);
        android.support.v4.view.ViewPager pager = centre.findViewById(R.id.main_vp);
        // no plan stored yet: it opens on my courses, the courses the student has studied in
        assertEquals(1, pager.getCurrentItem());
        AppHost.runUntil(() -> hasText(pager, "教师职业道德规范"), 10000);
        assertTrue(!hasText(pager, "多媒体课件制作"));

        pager.setCurrentItem(2);
        AppHost.runUntil(() -> hasText(pager, "爱岗敬业是师德的基础。"), 10000);
        click(noteRow(pager, "爱岗敬业是师德的基础。").findViewById(R.id.tv_course_note_item_del));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> !hasText(pager, "爱岗敬业是师德的基础。"), 10000);

        pager.setCurrentItem(0, false);
        AppHost.runUntil(() -> seen(root(centre), "2026/01/01-2026/12/31"), 10000);
        // A plan, tapped on its row, opens its tasks
        tapText(root(centre), "2026/01/01-2026/12/31");
        Activity tasks = next(centre);
        assertTrue(fragment(tasks) instanceof com.nd.hy.android.educloud.view.mylearntask.MyLearnTaskFrament);
        AppHost.runUntil(() -> seen(root(tasks), "师德修养"), 10000);
    }

    /** The shown note row (its front view's parent) holding text. */
    static View noteRow(View root, String text) {
        View content = null;
        List<View> found = new ArrayList<>();
        root.findViewsWithText(new ArrayList<>(), text, View.FIND_VIEWS_WITH_TEXT);
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (v.isShown()) {
                content = v;
            }
        }
        assertNotNull(content);
        View row = content;
        while (row.findViewById(R.id.tv_course_note_item_del) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
    }
}
