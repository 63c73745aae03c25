package com.nd.hy.android.educloud.view.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.view.download.MobileDownloadDialogFragment;
import com.nd.hy.media.MediaPlayer;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.plugins.settings.SettingsPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course video player in CourseStudyActivity, opened from a course's catalogue against the stub server's course videos. */
@RunWith(AppHost.Runner.class)
public class CourseVideoJobsTest {

    private ActivityController<CourseStudyActivity> screen;
    private final List<ActivityController<?>> others = new ArrayList<>();

    // The players share one engine event registry: one left open would hear the next one's events.
    @After
    public void closeCourse() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        for (ActivityController<?> other : others) {
            other.pause().stop().destroy();
        }
    }

    /** Signs the student in and opens the course's study screen, as a course row's tap does. */
    private CourseStudyActivity openCourse(int courseId, String title) throws Exception {
        CommunityScreens.signIn("student");
        Course course = new Course();
        course.setCourseId(courseId);
        course.setTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class);
        intent.putExtra("current_course", course);
        screen = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        return screen.get();
    }

    /** The catalogue tab, then the video's row (scrolled to, as a user's swipe does); a mobile network's question confirmed. */
    private static MediaPlayer openVideo(CourseStudyActivity activity, String title) throws Exception {
        // the tab is a radio button: a tap checks it (no click listener to report it)
        CommunityScreens.find(activity.getWindow().getDecorView(), "目录").performClick();
        ListView list = CourseStudyTest.catalogue(activity);
        AppHost.runUntil(() -> list.getCount() > 0, 10000);
        for (int i = 0; CourseStudyTest.row(list, title) == null && i < list.getCount(); i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        View row = CourseStudyTest.row(list, title);
        int position = list.getPositionForView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Robolectric's network is a mobile one: the app asks before playing over it
        shadowOf(Looper.getMainLooper()).idle();
        MobileDownloadDialogFragment ask = CommunityScreens.fragment(activity, MobileDownloadDialogFragment.class);
        if (ask != null) {
            assertTrue(ask.getDialog().findViewById(com.nd.hy.android.educloud.R.id.btn_confirm).performClick());
        }
        AppHost.runUntil(() -> player(activity) != null && player(activity).isPlaying(), 20000);
        return player(activity);
    }

    private static MediaPlayer player(CourseStudyActivity activity) {
        return (MediaPlayer) activity.getSupportFragmentManager().findFragmentByTag(MediaPlayer.class.getName());
    }

    // A catalogue video plays once its play record is fetched; played a while and left (back), its row in
    // the catalogue shows it studying (course 102's video: not yet studied in the seed data, 师德概述 is completed there).
    @Test
    public void playCourseVideoAndRecordStudyProgress() throws Exception {
        CourseStudyActivity activity = openCourse(102, "多媒体课件制作");
        MediaPlayer player = openVideo(activity, "课件演示讲解");
        assertEquals(60000, player.getLength());
        // a few seconds only: the next open of this video (the tests below) then starts from its beginning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        ListView list = CourseStudyTest.catalogue(activity);
        AppHost.runUntil(() -> player(activity) == null && CourseStudyTest.row(list, "课件演示讲解") != null
                && ((android.widget.ImageView) CourseStudyTest.row(list, "课件演示讲解").findViewById(
                com.nd.hy.android.educloud.R.id.iv_catalog_progress)).getDrawable().getLevel() == 2, 10000);
    }

    // Pause and play act; full screen turns the screen; the speed chosen in its settings dialog reaches the
    // engine; 16:9, then 4:3 size the picture inside the player, and 铺满 then fills it; a scale chosen is back after
    // a turn to portrait with the app left and returned to there (a video without linked pages).
    @Test
    public void usePlayerControls() throws Exception {
        CourseStudyActivity activity = openCourse(101, "教师职业道德规范");
        MediaPlayer player = openVideo(activity, "师德概述");
        MediaPlugin ctrlBar = (MediaPlugin) player.getPluginManager().getPlugin("plugin_ctrl_bar");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the player's play record fetches (at prepare and at the first play) have come back: a late one plays on after a pause
        java.lang.reflect.Field pool = com.nd.hy.android.commons.util.SafeAsyncTask.class.getDeclaredField("DEFAULT_EXECUTOR");
        pool.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
        AppHost.runUntil(() -> {
            boolean idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle(); // what they posted
            return idle;
        }, 10000);
        assertTrue(ctrlBar.findViewById(R.id.btn_play).performClick());
        AppHost.runUntil(player::isPause, 5000);
        assertTrue(ctrlBar.findViewById(R.id.btn_play).performClick());
        AppHost.runUntil(player::isPlaying, 5000);
        // the time bar taken back a second, then touched again just after it while that still loads: the video plays on
        // from there at once
        long at = player.getTime();
        assertTrue(player.seek(at - 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.seek(at - 500));
        long sought = android.os.SystemClock.uptimeMillis();
        AppHost.runUntil(() -> player.getTime() > at, 5000);
        assertTrue(android.os.SystemClock.uptimeMillis() - sought < 2000);

        MediaPlugin fullScreen = (MediaPlugin) player.getPluginManager().getPlugin("plugin_full_screen");
        assertTrue(fullScreen.findViewById(R.id.btn_full_screen).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The device turns; the landscape-only settings button comes with it.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        MediaPlugin settings = (MediaPlugin) player.getPluginManager().getPlugin("plugin_settings");
        assertTrue(settings.isVisible());
        chooseSetting(player, settings, "1.5X");
        assertEquals(1.5f, player.getRate(), 0.01f);

        View video = activity.findViewById(com.nd.hy.android.educloud.R.id.vv_media_player);
        View whole = activity.findViewById(com.nd.hy.android.educloud.R.id.fl_video);
        chooseSetting(player, settings, "16:9");
        AppHost.runUntil(() -> video.getWidth() > 0 && Math.abs(video.getWidth() * 9 - video.getHeight() * 16) <= 16, 5000);
        chooseSetting(player, settings, "4:3");
        AppHost.runUntil(() -> (video.getWidth() < whole.getWidth() || video.getHeight() < whole.getHeight())
                && Math.abs(video.getWidth() * 3 - video.getHeight() * 4) <= 4, 5000);
        chooseSetting(player, settings, "铺满");
        AppHost.runUntil(() -> video.getWidth() == whole.getWidth() && video.getHeight() == whole.getHeight(), 5000);
        // 16:9 again, then turned to portrait, left and returned to there, and turned back: the picture is 16:9 again
        chooseSetting(player, settings, "16:9");
        AppHost.runUntil(() -> video.getWidth() > 0 && Math.abs(video.getWidth() * 9 - video.getHeight() * 16) <= 16, 5000);
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.pause().stop();
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.runUntil(() -> video.getWidth() > 0 && Math.abs(video.getWidth() * 9 - video.getHeight() * 16) <= 16, 5000);
        // the settings dialog open when the screen is recreated (the app restored): the screen is back, without it
        assertTrue(settings.findViewById(R.id.btn_setting).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getChildFragmentManager().findFragmentByTag(SettingsPlugin.TAG) != null);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MediaPlayer again = player(screen.get());
        assertEquals(null, again.getChildFragmentManager().findFragmentByTag(SettingsPlugin.TAG));
    }

    /** Opens the player's settings dialog and taps the option. */
    private static void chooseSetting(MediaPlayer player, MediaPlugin settings, String option) {
        assertTrue(settings.findViewById(R.id.btn_setting).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) player.getChildFragmentManager().findFragmentByTag(SettingsPlugin.TAG);
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }

    // At its question's time the video pauses for the question, whose paper opens over the course screen
    // (stopped under it, as on a phone). Left unanswered (the paper's back arrow), the question's prompt is back
    // over the video; its 开始 opens the paper again, where an option touched answers it and shows the explanation
    // (a wrong one beside the right answer's mark); "continue playing" plays on.
    // The question's mark on the control bar's timeline, touched, offers it again: started again, the right answer is given.
    @Test
    public void answerQuestionsInsideVideo() throws Exception {
        CourseStudyActivity activity = openCourse(101, "教师职业道德规范");
        MediaPlayer player = openVideo(activity, "关爱学生案例");
        Activity left = paper(player);
        touch(left, left.findViewById(com.nd.hy.android.educloud.R.id.btn_back));
        closed(left);
        MediaPlugin prompt = (MediaPlugin) player.getPluginManager().getPlugin("plugin_exercise_notify");
        AppHost.runUntil(() -> prompt.isVisible(), 5000);
        touch(activity, prompt.findViewById(com.nd.hy.android.educloud.R.id.btn_start_exercise));
        answer(player, 3);
        View guide = activity.findViewById(com.nd.hy.android.educloud.R.id.fl_user_guide);
        if (guide.isShown()) {
            touch(activity, guide); // the tips over the player go with a touch
        }
        // a touch on the player shows the control bar, with the question's mark on its timeline
        touch(activity, activity.findViewById(com.nd.hy.android.educloud.R.id.fl_media_gesture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup marks = activity.findViewById(com.nd.hy.android.educloud.R.id.abs_exercise);
        AppHost.runUntil(() -> marks.isShown() && marks.getChildCount() == 1, 5000);
        touch(activity, marks.getChildAt(0));
        MediaPlugin item = (MediaPlugin) player.getPluginManager().getPlugin("plugin_exercise_item");
        AppHost.runUntil(() -> item.isVisible(), 5000);
        touch(activity, item.findViewById(com.nd.hy.android.educloud.R.id.tv_exercise_item));
        MediaPlugin finish = (MediaPlugin) player.getPluginManager().getPlugin("plugin_exercise_finish");
        AppHost.runUntil(() -> finish.isVisible(), 5000);
        touch(activity, finish.findViewById(com.nd.hy.android.educloud.R.id.btn_start_exercise));
        answer(player, 2);
    }

    /** Waits for the video's question, touches option (1-based) and checks the explanation, then continues playing. */
    private void answer(MediaPlayer player, int option) throws Exception {
        Activity paper = paper(player);

        ViewGroup options = paper.findViewById(com.nd.hy.android.educloud.R.id.rg_sub_quiz_opts);
        touch(paper, options.findViewById(option));
        AppHost.runUntil(() -> paper.findViewById(com.nd.hy.android.educloud.R.id.tv_sub_quiz_explanation).isShown()
                && AppHost.screen(paper).contains("关爱学生是师德的灵魂。"), 10000);
        // the rows are bound anew with the answer: the touched option is checked, the right one (2) marked
        ViewGroup answered = paper.findViewById(com.nd.hy.android.educloud.R.id.rg_sub_quiz_opts);
        assertTrue(((android.widget.CompoundButton) answered.findViewById(option)).isChecked());
        assertTrue(answered.getChildAt(1).findViewById(com.nd.hy.android.educloud.R.id.iv_quiz_option_mark).isShown());
        assertTrue(paper.findViewById(com.nd.hy.android.educloud.R.id.btn_next).isEnabled());
        assertTrue(paper.findViewById(com.nd.hy.android.educloud.R.id.btn_next).performClick());
        closed(paper);
        AppHost.runUntil(() -> player.isPlaying(), 10000);
    }

    /** Waits for the video's question: the paper it opens over the course screen, which is stopped under it. */
    private Activity paper(MediaPlayer player) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppHost.runUntil(() -> player.isPause(), 5000);
        Intent exercise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), exercise.getComponent().getClassName());
        screen.pause().stop();
        ActivityController<PaperActivity> paperScreen = Robolectric.buildActivity(PaperActivity.class, exercise).setup();
        others.add(paperScreen);
        Activity paper = paperScreen.get();
        AppHost.runUntil(() -> AppHost.screen(paper).contains("教师职业道德的核心是？"), 10000);
        return paper;
    }

    /** The paper closes: the course screen under it restarts. */
    private void closed(Activity paper) throws Exception {
        AppHost.runUntil(paper::isFinishing, 10000);
        others.remove(others.size() - 1).pause().stop().destroy();
        screen.restart().start().resume();
    }

    /** A finger's touch on the middle of the view where it lies on the screen (a view 0 px wide is not hit). */
    public static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView(); // the activity's window or the dialog's the view is in
        long t0 = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t0, t0 + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Linked slides: full screen shows the video (its picture filling its 4:3 box) beside its document's
    // pages (混排), which follow the video, as does the page number; the mode buttons switch to the document alone
    // and back to the video, whose picture, after the app was left and returned to in 混排, fills the screen as
    // before (its 4:3 box belongs to 混排 only).
    @Test
    public void videoShowsItsLinkedPagesInStep() throws Exception {
        CourseStudyActivity activity = openCourse(102, "多媒体课件制作");
        MediaPlayer player = openVideo(activity, "课件演示讲解");
        MediaPlugin fullScreen = (MediaPlugin) player.getPluginManager().getPlugin("plugin_full_screen");
        assertTrue(fullScreen.findViewById(R.id.btn_full_screen).performClick());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        // the views are looked up anew: the desktop's widgets are laid out again as the device turns
        AppHost.runUntil(() -> shown(activity, PAGES) && shown(activity, VIDEO) && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getCount() == 3 && shownPage(pager(activity)) != null, 10000);
        assertEquals(0, pager(activity).getCurrentItem());
        View video = activity.findViewById(com.nd.hy.android.educloud.R.id.vv_media_player);
        AppHost.runUntil(() -> video.isShown() && video.getHeight() > 0 && Math.abs(video.getWidth() * 3 - video.getHeight() * 4) <= 4
                && video.getWidth() <= ((View) video.getParent()).getWidth() && video.getHeight() <= ((View) video.getParent()).getHeight(), 10000);

        // 20 seconds on, the video has reached the second page's time span
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        AppHost.runUntil(() -> pager(activity).getCurrentItem() == 1 && shownPage(pager(activity)) != null, 5000);
        // the loading at the video's start ended before its 20 s check ran: that check is disarmed, so the next
        // loading report arms a new one
        MediaPlugin lowNetwork = (MediaPlugin) player.getPluginManager().getPlugin("plugin_low_network");
        java.lang.reflect.Field loadingSince = lowNetwork.getClass().getDeclaredField("startLoadingTime");
        loadingSince.setAccessible(true);
        assertEquals(-1L, loadingSince.get(lowNetwork));

        MediaPlugin modes = (MediaPlugin) player.getPluginManager().getPlugin("plugin_desktop_mode");
        // the controls have hidden themselves by now: a tap on the page brings them back
        assertTrue(pager(activity).getChildAt(0).performClick());
        AppHost.runUntil(() -> modes.getContentView() != null && modes.getContentView().isShown(), 5000);
        tapMode(modes, "文档");
        AppHost.runUntil(() -> shown(activity, PAGES) && !shown(activity, VIDEO) && CommunityScreens.shows(activity, "2 / 3"), 5000);
        // back in 混排, the page number shows over the pages (a dialog of the player)
        AppHost.runUntil(() -> CommunityScreens.find(modes.getContentView(), "混排").isEnabled(), 5000);
        tapMode(modes, "混排");
        AppHost.runUntil(() -> {
            DialogFragment page = (DialogFragment) player.getChildFragmentManager().findFragmentByTag("plugin_mixup_page_number");
            View number = page == null || page.getDialog() == null ? null : page.getDialog().findViewById(com.nd.hy.android.educloud.R.id.btn_page);
            return number != null && page.getDialog().isShowing() && number.isShown()
                    && "2/3".equals(((android.widget.TextView) number).getText().toString());
        }, 5000);
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.runUntil(() -> CommunityScreens.find(modes.getContentView(), "视频").isEnabled(), 5000);
        tapMode(modes, "视频");
        AppHost.runUntil(() -> !shown(activity, PAGES) && shown(activity, VIDEO), 5000);
        View whole = (View) video.getParent();
        AppHost.runUntil(() -> video.getWidth() == whole.getWidth() && video.getHeight() == whole.getHeight(), 5000);
    }

    /** Taps a shown mode button (a radio button: the tap checks it; it has no click listener to report it). */
    private static void tapMode(MediaPlugin modes, String mode) {
        View button = CommunityScreens.find(modes.getContentView(), mode);
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
    }

    private static final int PAGES = com.nd.hy.android.educloud.R.id.fl_desktop_point2;
    private static final int VIDEO = com.nd.hy.android.educloud.R.id.fl_desktop_point1;

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown() && v.getWidth() > 0;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(com.nd.hy.android.educloud.R.id.vp_document);
    }

    /** The page image the pager shows, once loaded. */
    private static android.graphics.Bitmap shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.ImageView page = pager.getChildAt(i).findViewById(com.nd.hy.android.educloud.R.id.pv_page);
            if (page != null && page.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                return ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap();
            }
        }
        return null;
    }
}
