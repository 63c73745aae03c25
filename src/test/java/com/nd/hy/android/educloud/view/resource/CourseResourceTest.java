package com.nd.hy.android.educloud.view.resource;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.guide.GuideDialogFragment;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.reader.pdf.widget.ReaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.nd.hy.android.educloud.view.course.CourseStudyTest.catalogue;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.click;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.course;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.onWifi;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.openCourse;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.row;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.seen;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.signIn;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Studying a course's PDF (with notes and questions from the reader), picture group, HTML5 package and exercise against the stub server. */
// A tall screen holds the whole catalogue: the smooth scroll to the last studied row has nowhere
// to go, where on a short one its frames run without end while the host's clock stands.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(AppHost.Runner.class)
public class CourseResourceTest {

    @After
    public void settle() throws Exception {
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 20000);
        AppHost.run(300);
        // the app exits, as it does between two uses: its download tasks and states go
        java.lang.reflect.Method exit = com.nd.hy.android.educloud.EduCloudApp.class.getDeclaredMethod("beforeExit");
        exit.setAccessible(true);
        exit.invoke(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Taps the catalogue row titled title, as the student does. */
    public static void open(Activity study, String title) throws Exception {
        AppHost.runUntil(() -> catalogue(study) != null && row(catalogue(study), title) != null, 10000);
        ListView list = catalogue(study);
        View row = row(list, title);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Downloads a catalogue row's resource with its download button, then taps the row to study it. */
    public static void downloadAndOpen(Activity study, String title) throws Exception {
        AppHost.runUntil(() -> catalogue(study) != null && row(catalogue(study), title) != null, 10000);
        click(row(catalogue(study), title).findViewById(R.id.tv_catalog_resource_download));
        AppHost.runUntil(() -> row(catalogue(study), title) != null && !((android.widget.TextView) row(catalogue(study), title)
                .findViewById(R.id.tv_catalog_resource_download)).getText().toString().isEmpty(), 20000);
        open(study, title);
    }

    /** What the stub server answers the signed-in student for a business API path. */
    public static String server(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.serverUrl() + pathAndQuery
                + (pathAndQuery.contains("?") ? "&" : "?") + "accessToken=" + AuthProvider.INSTANCE.getUserAccessToken())
                .openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The student's study state of a resource of course 101, as the server keeps it. */
    public static int status(String resourceId) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"" + resourceId + "\"[^}]*\"status\":(\\d)")
                .matcher(server("/v1/course/catalogs?projectId=1&courseId=101"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    static DialogFragment dialog(Activity a, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void openHtml5Package() throws Exception {
        // The downloaded HTML5 package opens in WebViewActivity on its unpacked page
        signIn();
        onWifi();
        // the course screen as openCourse builds it, held to stop and restart it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, CourseStudyActivity.class).putExtra("current_course", course(101)));
        AppHost.runningTask(2);
        ActivityController<?> screen = AppHost.show(shadowOf(from).getNextStartedActivity());
        Activity study = screen.get();
        downloadAndOpen(study, "师德微课");
        AppHost.runUntil(() -> shadowOf(study).peekNextStartedActivity() != null, 20000);
        Intent web = shadowOf(study).peekNextStartedActivity();
        assertEquals(com.nd.hy.android.educloud.view.resource.reader.html5.WebViewActivity.class.getName(), web.getComponent().getClassName());
        // the course screen is stopped while the lesson covers it, as on a phone
        screen.pause().stop();
        Activity page = com.nd.hy.android.educloud.CommunityScreens.next(study);
        android.webkit.WebView content = page.findViewById(R.id.wv_content);
        AppHost.runUntil(() -> content.getUrl() != null && content.getUrl().endsWith("index.html"), 10000);
        // opening it is reported as study progress
        AppHost.runUntil(() -> status("4003") == 2, 10000);
        // closed, the course screen comes back and the lesson's row shows it studying (level 2)
        page.onBackPressed();
        screen.restart().start().resume();
        AppHost.runUntil(() -> ((ImageView) row(catalogue(study), "师德微课").findViewById(R.id.iv_catalog_progress))
                .getDrawable().getLevel() == 2, 10000);
    }

    @Test
    public void doCourseExercise() throws Exception {
        // The exercise's mini screen offers to start; the paper's questions are answered, handed in and scored
        signIn();
        onWifi();
        Activity study = openCourse(101);
        open(study, "师德规范随堂练习");
        AppHost.runUntil(() -> shown(study, R.id.ll_go_exercise), 20000);
        click(study.findViewById(R.id.tv_enter));
        AppHost.runUntil(() -> shadowOf(study).peekNextStartedActivity() != null, 10000);
        Activity paper = com.nd.hy.android.educloud.CommunityScreens.next(study);
        View screen = paper.getWindow().getDecorView();
        AppHost.runUntil(() -> seen(screen, "教师职业道德的核心是？"), 10000);
        tapText(screen, "关爱学生");
        // swiped on to the second question
        ((android.support.v4.view.ViewPager) paper.findViewById(R.id.vp_paper_body)).setCurrentItem(1, false);
        AppHost.runUntil(() -> seen(screen, "终身学习要求教师？"), 10000);
        tapText(screen, "不断更新知识");
        // the answer sheet, closed at once, before it has filled in
        click(paper.findViewById(R.id.btn_card));
        AppHost.runUntil(() -> dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardDialogFragment.class) != null, 10000);
        click(dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardDialogFragment.class)
                .getDialog().findViewById(R.id.tv_quiz_sheet_close));
        AppHost.run(1000);
        // 更多 opens the submit bar, and its own 更多 closes it again
        tapText(screen, "更多");
        assertTrue(shown(paper, R.id.submit_layout));
        click(paper.findViewById(R.id.btn_left_more));
        assertFalse(shown(paper, R.id.submit_layout));
        tapText(screen, "更多");
        tapText(screen, "提交");
        AppHost.runUntil(() -> dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseActionDialogFragment.class) != null, 10000);
        tapText(dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseActionDialogFragment.class)
                .getDialog().getWindow().getDecorView(), "确定");
        AppHost.runUntil(() -> dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseScoreDialogFragment.class) != null, 10000);
        View score = dialog(paper, com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseScoreDialogFragment.class)
                .getDialog().getWindow().getDecorView();
        // both answers right, as the server scores them
        AppHost.runUntil(() -> seen(score, "100%") && seen(score, "2"), 10000);
        // the answers saved once more, as 提交 does: the server refuses them for the handed-in paper, and
        // they are kept to be sent again
        com.nd.up91.module.exercise.GlobalVariable.currentScene.saveUserAnswer(
                new com.nd.up91.module.exercise.request.RequestCallback<Boolean>() {
                    @Override public void onSuccess(Boolean data) { }
                    @Override public void onFail(ErrorType errorType) { }
                });
        AppHost.runUntil(() -> new com.activeandroid.query.Select().from(com.nd.hy.android.educloud.model.OfflineRequest.class)
                .where("url LIKE ?", "%/exercise/savebatch").exists(), 10000);
    }

    @Test
    public void readCoursePdf() throws Exception {
        // The downloaded PDF opens in the course's reader with its page and page bar; past
        // the guides, the page's reading time is counted and reported
        signIn();
        onWifi();
        Activity study = openCourse(101);
        downloadAndOpen(study, "职业道德规范文本");
        AppHost.runUntil(() -> shown(study, R.id.tv_page_number) && !shown(study, R.id.tv_progress), 30000);
        assertEquals("1 / 1", ((TextView) study.findViewById(R.id.tv_page_number)).getText().toString());
        ReaderView reader = study.findViewById(R.id.reader_view);
        AppHost.runUntil(() -> reader.getSelectedView() != null
                && ((ImageView) ((ViewGroup) reader.getSelectedView()).getChildAt(0)).getDrawable() != null, 10000);
        // the reader's guide and then its reading-time guide show until the student has seen them
        DialogFragment guide = dialog(study, GuideDialogFragment.class);
        if (guide != null) {
            click(guide.getDialog().findViewById(R.id.btn_i_know));
            AppHost.runUntil(() -> shown(study, R.id.btn_i_know), 5000);
            click(study.findViewById(R.id.btn_i_know));
        }
        AppHost.runUntil(() -> status("4001") == 3, 20000);
    }

    @Test
    public void viewPictureGroup() throws Exception {
        // The picture group, downloaded from the catalogue, is unpacked and shows its
        // pictures page by page
        signIn();
        onWifi();
        Activity study = openCourse(101);
        downloadAndOpen(study, "师德故事图集");
        AppHost.runUntil(() -> shown(study, R.id.tv_page_number), 30000);
        TextView page = study.findViewById(R.id.tv_page_number);
        assertEquals("1 / 2", page.getText().toString());
        ViewPager pager = study.findViewById(R.id.reader_view);
        AppHost.runUntil(() -> pictures(pager) == 2, 10000);
        pager.setCurrentItem(1);
        AppHost.runUntil(() -> "2 / 2".equals(page.getText().toString()), 5000);
    }

    @Test
    public void writeNoteWhileReading() throws Exception {
        // 笔记 in the PDF reader opens the note editor; the note written reaches the server
        write(R.id.cb_note, "读规范，守师德。");
        AppHost.runUntil(() -> server("/v1/notes?projectId=1&courseId=101").contains("读规范，守师德。"), 10000);
    }

    @Test
    public void askQuestionWhileReading() throws Exception {
        // 提问 in the PDF reader opens the question editor (no title box: a question asked
        // here is sent without a title); the question reaches the course's questions
        write(R.id.cb_ask, "规范中的“为人师表”怎样理解？");
        AppHost.runUntil(() -> server("/v1/discuss?projectId=1&courseId=101").contains("规范中的“为人师表”怎样理解？"), 10000);
    }

    /** Opens the downloaded PDF, taps the reader's button and sends the text from its editor (which shows no title box). */
    private static void write(int button, String text) throws Exception {
        signIn();
        onWifi();
        Activity study = openCourse(101);
        downloadAndOpen(study, "职业道德规范文本");
        AppHost.runUntil(() -> shown(study, button), 30000);
        click(study.findViewById(button));
        AppHost.runUntil(() -> dialog(study, CommonEditDialogFragment.class) != null, 5000);
        android.app.Dialog editor = dialog(study, CommonEditDialogFragment.class).getDialog();
        assertTrue(editor.findViewById(R.id.et_quiz_content).isShown());
        assertFalse(editor.findViewById(R.id.et_quiz_title).isShown());
        ((EditText) editor.findViewById(R.id.et_quiz_content)).setText(text);
        // a person's tap comes later than the app's double-tap guard
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(editor.findViewById(R.id.tv_commit));
    }

    /** The picture group's pages laid out in the reader that show their picture. */
    static int pictures(ViewPager pager) {
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView picture = pager.getChildAt(i).findViewById(R.id.pv_image);
            if (picture != null && picture.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
