package com.nd.hy.android.educloud.view.quiz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.nd.hy.android.educloud.R;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discussion boards, topics, course Q&A, a topic's replies, my discussions. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(qualifiers = "h1280dp") // a topic's header and its replies on one screen
public class DiscussionJobsTest {

    /** The discussion area lists the project's boards; a board opens its topics; back from them, the boards are listed again. */
    @Test
    public void openTheDiscussionAreaAndPickABoard() throws Exception {
        signIn("student");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(from, MenuFragmentTag.DiscussFragment, null);
        AppHost.runningTask(2);
        // the boards screen is stopped while the topics cover it and restarted on back, as on a phone
        ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class, started(from)).setup();
        FragmentActivity boards = screen.get();
        await(boards, "教学交流");
        assertTrue(shows(boards, "通知公告"));

        tap(boards, "教学交流");
        screen.pause().stop();
        FragmentActivity topics = next(boards);
        await(topics, "期末复习怎么安排？");
        assertTrue(shows(topics, "教学交流"));

        topics.finish();
        screen.restart().start().resume();
        await(boards, "通知公告");
        assertTrue(shows(boards, "教学交流"));
    }

    private static FragmentActivity board(String name) throws Exception {
        FragmentActivity boards = open(a -> ContainerActivity.start(a, MenuFragmentTag.DiscussFragment, null));
        await(boards, name);
        tap(boards, name);
        return next(boards);
    }

    /** A board's topics; the header's write button posts a topic with a picked picture. */
    @Test
    public void browseABoardsTopicsAndPostATopicWithPictures() throws Exception {
        signIn("student");
        FragmentActivity topics = board("教学交流");
        await(topics, "期末复习怎么安排？");

        tap(topics.findViewById(R.id.tv_header_right));
        FragmentActivity editor = next(topics);
        await(editor, "教学交流");
        type(editor, R.id.et_quiz_title, "新学期教研安排");
        type(editor, R.id.et_quiz_content, "本周三下午集体备课。");
        GridView grid = editor.findViewById(R.id.gv_grid);
        AppHost.runUntil(() -> grid.getChildCount() == 1, 5000);
        // the device's photo storage is there
        AppHost.storageCard();
        tap(grid.getChildAt(0));
        Intent pick = picker(editor);
        Uri picture = Uri.fromFile(new java.io.File("stubs/server/files/images/course.png").getAbsoluteFile());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.runUntil(() -> grid.getChildCount() == 2, 5000);

        tap(editor.findViewById(R.id.tv_commit));
        AppHost.runUntil(editor::isFinishing, 10000);
        await(topics, "新学期教研安排");
        String stored = ask("/v1/discuss?boardId=1&courseId=0&catalogId=0&page=0&size=20");
        assertTrue(stored, stored.contains("本周三下午集体备课。") && stored.contains("/files/uploads/"));
    }

    /** A course's Q&A tab lists its questions; the floating button asks a new one. Edited, my own question's new title is listed. */
    @Test
    public void askAndBrowseQuestionsInACourse() throws Exception {
        signIn("teacher");
        // course 101's screen, its Q&A tab tapped: the first open lists the course's question
        FragmentActivity study = (FragmentActivity) com.nd.hy.android.educloud.view.course.CourseStudyTest.openCourse(101);
        AppHost.run(500);
        android.view.View screen = study.getWindow().getDecorView();
        com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText(screen, "问答");
        AppHost.runUntil(() -> com.nd.hy.android.educloud.view.course.CourseStudyTest.hasText(screen, "如何理解关爱学生？"), 10000);

        // the course screen's floating button on the Q&A tab
        tap(study.findViewById(R.id.iv_floating));
        AppHost.runUntil(() -> fragment(study, com.nd.hy.android.educloud.view.note.CommonEditDialogFragment.class) != null, 5000);
        android.app.Dialog dialog = fragment(study, com.nd.hy.android.educloud.view.note.CommonEditDialogFragment.class).getDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.et_quiz_content)).setText("师德考核看哪些方面？");
        tap(dialog.findViewById(R.id.tv_commit));
        AppHost.runUntil(() -> !dialog.isShowing(), 10000);
        await(study, "师德考核看哪些方面？");
        assertTrue(ask("/v1/discuss?courseId=101&page=0&size=20").contains("师德考核看哪些方面？"));

        // my own question opened, edited from the header's operations with a new title; back on the tab it is listed
        tap(study, "如何理解关爱学生？");
        FragmentActivity detail = next(study);
        await(detail, "关爱学生和严格要求矛盾吗？");
        tap(detail.findViewById(R.id.tv_header_right));
        AppHost.runUntil(() -> fragment(detail, com.nd.hy.android.educloud.view.note.CommonOperationDialogFragment.class) != null, 5000);
        tap(fragment(detail, com.nd.hy.android.educloud.view.note.CommonOperationDialogFragment.class).getDialog().findViewById(R.id.tv_edit));
        AppHost.runUntil(() -> fragment(detail, com.nd.hy.android.educloud.view.note.CommonEditDialogFragment.class) != null, 5000);
        android.app.Dialog edit = fragment(detail, com.nd.hy.android.educloud.view.note.CommonEditDialogFragment.class).getDialog();
        ((android.widget.TextView) edit.findViewById(R.id.et_quiz_title)).setText("如何理解关爱学生？（修订）");
        tap(edit.findViewById(R.id.tv_commit));
        AppHost.runUntil(() -> !edit.isShowing(), 10000);
        detail.finish();
        await(study, "如何理解关爱学生？（修订）");
    }

    /** The praise count of the reply row that shows the text. */
    private static android.widget.TextView replyPraise(FragmentActivity detail, String text) {
        android.view.View row = find(detail.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(R.id.tv_praise);
    }

    /** A topic's detail: praise it and another's reply (both kept on reopening), reply to it, and delete my own reply. */
    @Test
    public void readATopicReplyPraiseAndDeleteMyOwn() throws Exception {
        signIn("student");
        FragmentActivity topics = board("教学交流");
        await(topics, "期末复习怎么安排？");
        tap(topics, "期末复习怎么安排？");
        FragmentActivity opened = next(topics);
        await(opened, "我先把知识点列成清单。");

        // praise the topic and the teacher's reply: the counts go up
        tap(opened.findViewById(R.id.tv_praise_num));
        AppHost.runUntil(() -> ((android.widget.TextView) opened.findViewById(R.id.tv_praise_num)).getText().toString().contains("1"), 5000);
        tap(replyPraise(opened, "我先把知识点列成清单。"));
        AppHost.runUntil(() -> "1".equals(replyPraise(opened, "我先把知识点列成清单。").getText().toString()), 5000);

        // back to the boards, the board and the topic opened again: both praises and the praiser are kept
        opened.finish();
        topics.finish();
        FragmentActivity again = board("教学交流");
        await(again, "期末复习怎么安排？");
        // the board's topics come again from the server (the loader's spinner goes once they have)
        AppHost.runUntil(() -> again.findViewById(R.id.pb_empty_loader).getVisibility() == android.view.View.GONE, 10000);
        tap(again, "期末复习怎么安排？");
        FragmentActivity detail = next(again);
        await(detail, "我先把知识点列成清单。");
        AppHost.runUntil(() -> "1".equals(replyPraise(detail, "我先把知识点列成清单。").getText().toString()), 5000);
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString().contains("1"));
        assertTrue(AppHost.screen(detail), shows(detail, "tv_praiser: 张晓明 点赞"));

        // reply through the reply bar: the shown reply count goes up
        android.widget.TextView count = detail.findViewById(R.id.tv_comments_count);
        String before = count.getText().toString();
        tap(detail.findViewById(R.id.rl_reply));
        AppHost.runUntil(() -> fragment(detail, com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment.class) != null, 5000);
        android.app.Dialog reply = fragment(detail, com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment.class).getDialog();
        ((android.widget.TextView) reply.findViewById(R.id.et_quiz_content)).setText("先把错题本过一遍。");
        tap(reply.findViewById(R.id.tv_send));
        AppHost.runUntil(() -> !reply.isShowing(), 10000);
        await(detail, "先把错题本过一遍。");
        AppHost.runUntil(() -> !before.equals(count.getText().toString()), 5000);

        // my own reply offers delete; confirmed, it is gone here and on the server, and the count is back
        tap(detail, "先把错题本过一遍。");
        AppHost.runUntil(() -> fragment(detail, com.nd.hy.android.educloud.view.note.CommonOperationDialogFragment.class) != null, 5000);
        tap(fragment(detail, com.nd.hy.android.educloud.view.note.CommonOperationDialogFragment.class).getDialog().findViewById(R.id.tv_delete));
        AppHost.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null, 5000);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> !ask("/v1/discuss/replies?quizId=7102&page=0&size=20").contains("先把错题本过一遍。"), 5000);
        AppHost.runUntil(() -> !shows(detail, "先把错题本过一遍。"), 5000);
        assertEquals(before, count.getText().toString());
    }

    /** My discussions, from the discussion area's header: posted and joined; a joined one opens its topic. */
    @Test
    public void seeMyDiscussionsPostedAndJoined() throws Exception {
        signIn("student");
        FragmentActivity boards = tile(home(), 3); // the home screen's discussion tile
        await(boards, "我的讨论");
        tap(boards.findViewById(R.id.tv_header_right));
        FragmentActivity mine = next(boards);
        await(mine, "作业批改有什么好方法？");

        tap(mine, "我参与的");
        await(mine, "如何理解关爱学生？");
        tap(mine, "如何理解关爱学生？");
        FragmentActivity topic = awaitNext(mine);
        await(topic, "关爱学生和严格要求矛盾吗？");
    }

    /** The picture picker the screen asked for (earlier starts are passed over). */
    private static Intent picker(Activity activity) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
             (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        throw new AssertionError("no picture picker started");
    }
}
