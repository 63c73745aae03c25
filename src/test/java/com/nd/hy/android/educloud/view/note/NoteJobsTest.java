/*
 * Robolectric tests that drive a course's notes tab and a single note's detail screen, checking
 * both what the screen shows and what NoteService returns for course 101. Each test starts from
 * cleared statics and a signed-in user, opens its activities through open() so that closeScreens
 * can tear them down afterwards, and waits for asynchronous work with AppHost.runUntil. edit()
 * finds the showing note edit dialog, and pause() lets time pass so that a following tap gets past
 * the app's double-tap guard.
 */
package com.nd.hy.android.educloud.view.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.service.biz.NoteService;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainJobsTest;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's notes, writing one, and a note's view, edit and delete. */
@RunWith(AppHost.Runner.class)
public class NoteJobsTest {

    /**
     * Holds every controller that open() built, so that closeScreens can reach activities a test
     * never closes itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainJobsTest.freshStatics();
        MainJobsTest.signIn(1, "莱州教育云");
        AppHost.runningTask(2);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Activities already destroyed are skipped, so a controller is not driven through
            // pause, stop and destroy a second time.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is recorded
        // before the activity is returned, so teardown covers it even if the test fails right
        // after.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Server-side notes of course 101, as the app's note service reads them. */
    private static List<String> serverNotes() throws Exception {
        List<String> out = new ArrayList<>();
        // Only the first page of up to 20 notes is read, so the contains checks in the tests
        // depend on the note being in that page.
        for (Note n : MainJobsTest.inBackground(() -> NoteService.getNoteList(101, 0, 20)).getNoteList()) {
            out.add(n.getContent());
        }
        return out;
    }

    @Test
    public void listACoursesNotesAndWriteANewNote() throws Exception {
        Course course = new Course();
        course.setCourseId(101);
        course.setTitle("教师职业道德规范");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class);
        intent.putExtra("current_course", course);
        CourseStudyActivity study = open(CourseStudyActivity.class, intent);
        AppHost.run(500);
        android.widget.RadioButton notesTab = study.findViewById(3);
        assertEquals("笔记", notesTab.getText().toString());
        // the first open of the tab lists the course's note
        com.nd.hy.android.educloud.view.course.CourseStudyTest.tapText(study.getWindow().getDecorView(), "笔记");
        AppHost.runUntil(() -> com.nd.hy.android.educloud.view.course.CourseStudyTest.hasText(study.getWindow().getDecorView(), "爱岗敬业是师德的基础。"), 10000);

        // performClick returns true only when a click listener is set, so this also asserts that
        // the floating button is wired.
        assertTrue(study.findViewById(R.id.iv_floating).performClick());
        AppHost.runUntil(() -> edit(study) != null, 5000);
        Dialog dialog = edit(study).getDialog();
        ((EditText) dialog.findViewById(R.id.et_quiz_content)).setText("教书育人，为人师表。");
        // Without this pause the commit tap follows the floating-button tap too closely and could
        // be dropped by the double-tap guard.
        pause();
        assertTrue(dialog.findViewById(R.id.tv_commit).performClick());
        // The dialog has to close before the list is checked, and the server is queried only once
        // the new text is on screen.
        AppHost.runUntil(() -> edit(study) == null, 10000);
        AppHost.runUntil(() -> AppHost.screen(study).contains("教书育人，为人师表。"), 10000);
        assertTrue(serverNotes().contains("教书育人，为人师表。"));
    }

    @Test
    public void viewEditAndDeleteANote() throws Exception {
        // a note of the user's, as the course's note list hands it on
        MainJobsTest.inBackground(() -> NoteService.createNote("101", 0, "关爱每一名学生。"));
        // The loop keeps the last note whose content matches; if none matches, note stays null and
        // the bundle carries null.
        Note note = null;
        for (Note n : MainJobsTest.inBackground(() -> NoteService.getNoteList(101, 0, 20)).getNoteList()) {
            note = "关爱每一名学生。".equals(n.getContent()) ? n : note;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", note);
        // A plain Activity serves as the launcher, so the intent that ContainerActivity.start
        // sends can be taken from its shadow and opened as a real screen.
        Activity from = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ContainerActivity.start(from, MenuFragmentTag.NoteDetailFragment, bundle);
        FragmentActivity screen = open(ContainerActivity.class, shadowOf(from).getNextStartedActivity());
        AppHost.run(300);
        assertEquals("关爱每一名学生。", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        // edit
        assertTrue(screen.findViewById(R.id.ib_note_edit).performClick());
        AppHost.runUntil(() -> edit(screen) != null, 5000);
        Dialog dialog = edit(screen).getDialog();
        EditText content = dialog.findViewById(R.id.et_quiz_content);
        assertEquals("关爱每一名学生。", content.getText().toString());
        content.setText("关爱每一名学生，因材施教。");
        pause();
        assertTrue(dialog.findViewById(R.id.tv_commit).performClick());
        AppHost.runUntil(() -> "关爱每一名学生，因材施教。".equals(((TextView) screen.findViewById(R.id.tv_content)).getText().toString()), 10000);
        assertTrue(serverNotes().contains("关爱每一名学生，因材施教。"));
        // Checking that the old text is absent shows the edit replaced the note rather than adding
        // a second one.
        assertFalse(serverNotes().contains("关爱每一名学生。"));

        // delete, after the confirmation
        assertTrue(screen.findViewById(R.id.ib_note_delete).performClick());
        // The confirmation dialog is the most recent dialog shown after the delete tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.btn_confirm).performClick());
        // The detail screen finishing is the sign that the delete completed; closeScreens later
        // destroys it.
        AppHost.runUntil(screen::isFinishing, 10000);
        assertFalse(serverNotes().contains("关爱每一名学生，因材施教。"));
    }

    /** A person's second tap comes later than the app's double-tap guard (FastClickUtils). */
    private static void pause() {
        // Idling the main looper for one second runs the tasks posted in that time and moves the
        // clock past the guard's interval.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Returns null when no edit dialog is showing, so callers use it both to wait for the dialog
     * to open and to wait for it to close. Top-level fragments are checked first, then the
     * children of added fragments, only one level deep.
     */
    private static DialogFragment edit(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonEditDialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
            if (f.isAdded()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof CommonEditDialogFragment && ((DialogFragment) child).getDialog() != null
                            && ((DialogFragment) child).getDialog().isShowing()) {
                        return (DialogFragment) child;
                    }
                }
            }
        }
        return null;
    }
}
