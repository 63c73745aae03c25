/*
 * Drives the app's learning-plan screens under Robolectric: a plan's task list, a task's courses,
 * an elective task's course catalogue, an unknown task, a timed exam taken through to its score,
 * and the study portfolio. Each test starts screens from a bare launcher activity or the home
 * screen, then takes each intent the app started and opens it with follow. Every controller built
 * goes into one shared list, so closeScreens can tear them all down after the test. setUp must run
 * first, since it resets shared statics and signs in before any screen opens.
 */
package com.nd.hy.android.educloud.view.mylearntask;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.course.CourseStudyTest;
import com.nd.hy.android.educloud.view.course.CourseVideoJobsTest;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainJobsTest;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.TaskDetailActivity;
import com.nd.up91.module.exercise.view.PaperActivity4Exam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plan's learning tasks, a task's courses, an exam's scores and the
 * study portfolio; signed in to project 1.
 */
@RunWith(AppHost.Runner.class)
public class PlanTaskJobsTest {

    /** The extra TaskDetailActivity.start names the screen's MenuFragmentTag under. */
    private static final String TASK_TAG_EXTRA = "TaskDetailActivity";

    /**
     * Every controller a test builds, including those follow creates, so closeScreens can destroy
     * them in any order the test left them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Bare activity used only as the launcher for start(...) calls; its shadow hands back the
     * intent each call produced.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        // Statics are cleared before signing in so that state from an earlier test in the same
        // process cannot leak into this one.
        MainJobsTest.freshStatics();
        MainJobsTest.signIn(1, "莱州教育云");
        AppHost.runningTask(2);
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        opened.add(c);
        from = c.get();
    }

    @After
    public void closeScreens() {
        // A controller whose activity is already destroyed is skipped, so each activity is paused,
        // stopped and destroyed at most once.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Opens the activity that the app's start(...) call asked for. */
    private Activity follow(Intent intent) throws Exception {
        // Recording the controller here is what lets the exam test later read the newest screen's
        // controller back from the end of the list.
        ActivityController<? extends Activity> c = AppHost.show(intent);
        opened.add(c);
        return c.get();
    }

    /**
     * Plan fixture whose begin and end times feed the plan-time header asserted in
     * seeAPlansLearningTasks.
     */
    private static Plan plan401() {
        Plan plan = new Plan();
        plan.setPlanId(401);
        plan.setTitle("2026 年度教师继续教育");
        plan.setDescription("全年须完成必修 4 学时、选修 6 学时。");
        plan.setBeginTime("2026-01-01");
        plan.setEndTime("2026-12-31");
        return plan;
    }

    private static LearningTask task(int taskId, String title) {
        LearningTask task = new LearningTask();
        task.setTaskId(taskId);
        task.setTitle(title);
        return task;
    }

    /**
     * The task travels under "task_info", the same key the tests read back from started intents;
     * the returned activity is the one TaskDetailActivity.start asked for.
     */
    private Activity openTask(MenuFragmentTag tag, LearningTask task) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_info", task);
        TaskDetailActivity.start(from, tag, bundle);
        return follow(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void seeAPlansLearningTasks() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("plan_info", plan401());
        ContainerActivity.start(from, MenuFragmentTag.MyLearnTaskFragment, bundle);
        Activity screen = follow(shadowOf(from).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_contents)).getRefreshableView();
        AppHost.runUntil(() -> titles(list).size() == 4, 10000);

        // one section of unfinished tasks: required (62 % of its hours), elective, exam
        assertEquals("[学习中, 师德修养, 信息技术应用, 师德修养结业考试]", titles(list).toString());
        assertEquals("计划时间：2026-01-01 至 2026-12-31", text(screen, R.id.tv_plan_time));
        assertEquals("共 3 门课程", text(screen, R.id.tv_count));
        // The first data row is the section heading, so header count plus one is the required task
        // 师德修养; 0.625 is 2.5 of its 4 hours.
        assertEquals(0.625f, ((LearningTask) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getPercent(), 0.001f);

        // a course task opens its courses, the exam task its exam, tapped on their rows
        com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText(screen.getWindow().getDecorView(), "师德修养");
        // getNextStartedActivity consumes the intent, so the later call after the exam tap sees
        // only the exam's intent.
        Intent taskIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuFragmentTag.TaskDetailFragment, taskIntent.getSerializableExtra(TASK_TAG_EXTRA));
        assertEquals(501, ((LearningTask) taskIntent.getSerializableExtra("task_info")).getTaskId());
        // scrolled down to it
        list.setSelection(list.getHeaderViewsCount() + 3);
        AppHost.runUntil(() -> com.nd.hy.android.educloud.view.course.CourseStudyTest.seen(screen.getWindow().getDecorView(), "师德修养结业考试"), 5000);
        com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText(screen.getWindow().getDecorView(), "师德修养结业考试");
        Intent examIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuFragmentTag.ExamDetailFragment, examIntent.getSerializableExtra(TASK_TAG_EXTRA));
        assertEquals(601, ((LearningTask) examIntent.getSerializableExtra("task_info")).getExamId());
    }

    // From the home screen's plan, 我的任务, then a task: its courses with the user's progress
    @Test
    public void openATaskAndStudyItsCourses() throws Exception {
        // Goes through the home screen rather than a direct start, so the task is opened exactly
        // as a user reaches it.
        Activity tasks = myTasks();
        com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText(tasks.getWindow().getDecorView(), "师德修养");
        Activity screen = follow(shadowOf(tasks).getNextStartedActivity());
        ListView list = screen.findViewById(R.id.lv_course_content);
        // on the screen, under its type's title row, the course's row shows its name and 2.5 of its 4 hours studied
        AppHost.runUntil(() -> CourseStudyTest.seen(list, "教师职业道德规范"), 10000);
        assertTrue(CourseStudyTest.seen(list, "师德修养") && CourseStudyTest.seen(list, "62%"));
        // Opening task 501 leaves its ids in PushTypeCache as strings, which these two assertions
        // read back.
        assertEquals("3", PushTypeCache.getNoticeTypeId());
        assertEquals("501", PushTypeCache.getNoticeObjectId());

        // a finger on the course's name taps its row
        TextView name = list.findViewById(R.id.tv_course_name);
        assertEquals("教师职业道德规范", name.getText().toString());
        CourseVideoJobsTest.touch(screen, name);
        // peekNextStartedActivity checks for an intent without consuming it, so the following
        // getNextStartedActivity still returns the course screen's intent.
        AppHost.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000);
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, ((Course) course.getSerializableExtra("current_course")).getCourseId());
    }

    // The elective task's 更多 opens the course home as its category list, the search strip under it
    @Test
    public void seeMoreCoursesOfAnElectiveTask() throws Exception {
        Activity tasks = myTasks();
        ListView taskList = ((PullToRefreshListView) tasks.findViewById(R.id.plv_contents)).getRefreshableView();
        // Header count plus two is the third data row, the elective task, which may lie below the
        // first screenful.
        taskList.setSelection(taskList.getHeaderViewsCount() + 2);
        AppHost.runUntil(() -> CourseStudyTest.seen(tasks.getWindow().getDecorView(), "信息技术应用"), 5000);
        CourseStudyTest.tapText(tasks.getWindow().getDecorView(), "信息技术应用");
        Activity task = follow(shadowOf(tasks).getNextStartedActivity());
        AppHost.runUntil(() -> CourseStudyTest.seen(task.getWindow().getDecorView(), "更多"), 10000);
        CourseStudyTest.tapText(task.getWindow().getDecorView(), "更多");
        Activity courses = follow(shadowOf(task).getNextStartedActivity());
        android.view.View screen = courses.getWindow().getDecorView();
        AppHost.runUntil(() -> CourseStudyTest.seen(screen, "通识课程") && CourseStudyTest.seen(screen, "信息技术"), 10000);
        // An extra second after the two categories appear gives the rest of the catalogue time to
        // load before 师德修养 and the hidden empty view are checked.
        AppHost.run(1000);
        assertTrue(CourseStudyTest.seen(screen, "师德修养"));
        assertFalse(courses.findViewById(R.id.tv_empty).isShown());
        CourseStudyTest.tapText(screen, "搜索课程");
        // The course search screen is read by MainJobsTest.TAG_EXTRA, not by this file's
        // TASK_TAG_EXTRA.
        assertEquals(MenuFragmentTag.CourseSearchFragment,
                shadowOf(courses).getNextStartedActivity().getSerializableExtra(MainJobsTest.TAG_EXTRA));
    }

    /** From the home screen's plan, 我的任务: the plan's tasks listed. */
    private Activity myTasks() throws Exception {
        ActivityController<com.nd.hy.android.educloud.view.main.MainActivity> home =
                Robolectric.buildActivity(com.nd.hy.android.educloud.view.main.MainActivity.class).setup();
        opened.add(home);
        // Both a non-null view and isShown are required, since the home layout can hold the button
        // before it is visible.
        AppHost.runUntil(() -> home.get().findViewById(R.id.tv_my_task) != null && home.get().findViewById(R.id.tv_my_task).isShown(), 10000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // past the double-tap guard
        // performClick returns true only if a click listener was attached, so this also proves the
        // button is wired.
        assertTrue(home.get().findViewById(R.id.tv_my_task).performClick());
        Activity tasks = follow(shadowOf(home.get()).getNextStartedActivity());
        ListView taskList = ((PullToRefreshListView) tasks.findViewById(R.id.plv_contents)).getRefreshableView();
        // Waits for the same four rows seeAPlansLearningTasks checks, so callers get a fully
        // loaded list.
        AppHost.runUntil(() -> titles(taskList).size() == 4, 10000);
        return tasks;
    }

    // A task the plan does not hold is refused, and no course is listed
    @Test
    public void anUnknownTaskListsNoCourses() throws Exception {
        // Task 999 is not among the plan's tasks, so the app reports 任务不存在 instead of listing
        // courses.
        Activity screen = openTask(MenuFragmentTag.TaskDetailFragment, task(999, "旧任务"));
        AppHost.runUntil(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_course_content)).getAdapter().getCount());
    }

    @Test
    public void takeATimedExamAndSeeTheScore() throws Exception {
        // Task id 503 with exam id 601; the exam detail screen is opened with both set on the one
        // LearningTask.
        LearningTask exam = task(503, "师德修养结业考试");
        exam.setExamId(601);
        Activity screen = openTask(MenuFragmentTag.ExamDetailFragment, exam);
        AppHost.runUntil(() -> screen.findViewById(R.id.sv_content).isShown(), 10000);
        assertEquals("50", text(screen, R.id.tv_best_score_value));
        assertEquals("还可补考 2 次，上次成绩 50 分", text(screen, R.id.tv_exam_tittle_detail));
        assertEquals("及格线：60 分", text(screen, R.id.tv_exam_passline));
        assertEquals("30", text(screen, R.id.tv_exam_time_value));
        assertEquals("进入考试", text(screen, R.id.tv_enter_exam));

        // The intent is read before follow so its target class can be checked first.
        assertTrue(screen.findViewById(R.id.tv_enter_exam).performClick());
        Intent paper = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaperActivity4Exam.class.getName(), paper.getComponent().getClassName());
        Activity first = follow(paper);
        AppHost.runUntil(() -> AppHost.screen(first).contains("tv_sub_quiz_body: 教师职业道德的核心是？"), 10000);
        // the system recreates the paper screen (e.g. the language was changed meanwhile): it
        // stays in the portrait the exam asked for
        ActivityController<?> paperController = opened.get(opened.size() - 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first.getRequestedOrientation());
        paperController.recreate();
        Activity writing = paperController.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, writing.getRequestedOrientation());
        AppHost.runUntil(() -> AppHost.screen(writing).contains("tv_sub_quiz_body: 教师职业道德的核心是？"), 10000);
        assertTrue(AppHost.screen(writing).contains("tv_timer: 00:"));

        // the paper's tip, then the right option of each question (B, then A), then hand it in
        android.support.v4.app.FragmentActivity paperScreen = (android.support.v4.app.FragmentActivity) writing;
        // The paper's tip dialog is closed through its positive button before any option is
        // chosen.
        android.support.v4.app.DialogFragment tip = dialog(paperScreen, "PaperTipDialogFragment");
        assertTrue(((android.app.AlertDialog) tip.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        android.support.v4.view.ViewPager pages = writing.findViewById(R.id.vp_paper_body);
        choose(pages, 0, "关爱学生");
        // Moving to page 1 and running 300 ms lets the pager lay out the second question before
        // its option is searched for.
        pages.setCurrentItem(1);
        AppHost.run(300);
        choose(pages, 1, "不断更新知识");
        assertTrue(writing.findViewById(R.id.tv_submit).performClick());
        AppHost.runUntil(() -> dialog(paperScreen, "NdExerciseActionDialogFragment") != null, 5000);
        // The commit text may match more than one view in the action dialog; |= does not
        // short-circuit, so every match is clicked and at least one must handle the click.
        ArrayList<View> confirm = new ArrayList<>();
        dialog(paperScreen, "NdExerciseActionDialogFragment").getDialog().getWindow().getDecorView()
                .findViewsWithText(confirm, com.nd.up91.module.exercise.model.ButtonAction.CONFIRM_COMMIT.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        boolean clicked = false;
        for (View v : confirm) {
            clicked |= v.performClick();
        }
        assertTrue(clicked);

        // both right: 100 of 100, passed
        AppHost.runUntil(() -> dialog(paperScreen, "NdExamScoreDialogFragment") != null
                && AppHost.screen(writing).contains("tv_pass_or_not: 已通过"), 10000);
        assertTrue(AppHost.screen(writing).contains("tv_score_value: 100"));
    }

    @Test
    public void viewMyStudyPortfolio() throws Exception {
        ContainerActivity.start(from, MenuFragmentTag.StudyPortfolioFragment, null);
        Activity screen = follow(shadowOf(from).getNextStartedActivity());
        ExpandableListView list = screen.findViewById(R.id.listview);
        // A group count of 1 means the portfolio's single group of finished exams has loaded; the
        // 200 ms run lets its rows bind.
        AppHost.runUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1, 10000);
        AppHost.run(200);
        assertEquals("2.5", text(screen, R.id.tv_study_hours));
        assertTrue(AppHost.screen(screen).contains("tv_group: 已完成 1 场考试"));
        assertTrue(AppHost.screen(screen).contains("tv_title: 师德修养结业考试"));

        // the exam row opens the exam
        assertTrue(list.performItemClick(list.getChildAt(1), list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0));
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuFragmentTag.ExamDetailFragment, exam.getSerializableExtra(TASK_TAG_EXTRA));
        assertEquals(601, ((LearningTask) exam.getSerializableExtra("task_info")).getExamId());
    }

    /**
     * Finds a support DialogFragment by class simple name and returns it only while its dialog is
     * showing, else null, so runUntil can poll it.
     */
    private static android.support.v4.app.DialogFragment dialog(android.support.v4.app.FragmentActivity a, String simpleName) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName) && ((android.support.v4.app.DialogFragment) f).getDialog() != null
                    && ((android.support.v4.app.DialogFragment) f).getDialog().isShowing()) {
                return (android.support.v4.app.DialogFragment) f;
            }
        }
        return null;
    }

    /** Taps the option of the given text on a question page. */
    private static void choose(android.support.v4.view.ViewPager pages, int page, String option) throws Exception {
        // All pager children are searched, since the pager also keeps neighbouring pages; an
        // option text found on two pages fails the size check with the option as the message.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).findViewsWithText((java.util.ArrayList<View>) rows, option, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(option, 1, rows.size());
        // the row's button (its id is the option's number)
        android.view.ViewGroup row = (android.view.ViewGroup) rows.get(0).getParent();
        // Child 0 of the matched text's parent row is the option's button, so the click lands on
        // the button rather than the label.
        row.getChildAt(0).performClick();
        AppHost.run(200);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns null instead of throwing when the id is not in the activity's layout.
        return v == null ? null : v.getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter yields an empty list, so polling with titles before the adapter is set
        // simply keeps waiting.
        if (adapter == null) {
            return out;
        }
        // Header and footer views are excluded, so only adapter data rows are read; every such row
        // is cast to LearningTask, including the section heading row.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((LearningTask) adapter.getItem(i)).getTitle());
        }
        return out;
    }
}
