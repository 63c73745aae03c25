package com.nd.hy.android.educloud.view.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.media.PlaybackParams;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.model.Course;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.download.OfflineVideoPlayer;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.media.MediaPlayer;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.sdk.mp.MPEngine;
import com.nd.hy.media.plugins.settings.SettingsPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course video player in CourseStudyActivity, against the stub server's course videos. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(shadows = CourseVideoJobsTest.ShadowSpeedMediaPlayer.class)
public class CourseVideoJobsTest {

    /** A device's player keeps its playback speed; Robolectric's has none. */
    @Implements(android.media.MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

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

    /** Signs the student in and opens course 101's study screen, as a course row's tap does. */
    private CourseStudyActivity openCourse() throws Exception {
        CommunityScreens.signIn("student");
        Course course = new Course();
        course.setCourseId(101);
        course.setTitle("教师职业道德规范");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class);
        intent.putExtra("current_course", course);
        screen = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        return screen.get();
    }

    /** A catalog tap on a video of course 101, as ResourceOpenExecutor hands it to the study screen. */
    private static MediaPlayer openVideo(CourseStudyActivity activity, int videoId) throws Exception {
        String url = AppHost.serverUrl() + "/files/video/sample.mp4";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // As a device's player does, the stream reports its first frame once it plays.
        media.scheduleInfoAtOffset(1000, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        MediaData video = new MediaData();
        video.userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        video.courseId = "101";
        video.baseResourceId = videoId;
        video.baseResourceType = ResourceType.VIDEO.getCode();
        video.title = "职业道德规范导读";
        EventBus.postEvent("studyCourseOpenVideo", video);
        AppHost.runUntil(() -> player(activity) != null && player(activity).isPlaying(), 20000);
        return player(activity);
    }

    private static MediaPlayer player(CourseStudyActivity activity) {
        return (MediaPlayer) activity.getSupportFragmentManager().findFragmentByTag(MediaPlayer.class.getName());
    }

    // Job 27: the video plays once the play record is fetched, and its progress reaches the server.
    @Test
    public void playCourseVideoAndRecordStudyProgress() throws Exception {
        CourseStudyActivity activity = openCourse();
        MediaPlayer player = openVideo(activity, 1011);
        assertTrue(player.getLength() > 0);
        // The study plugin reports the position every two minutes of playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.REPORTING_TIME + 5000));
        AppHost.runUntil(() -> playedPosition() >= Constant.REPORTING_TIME / 1000, 10000);
    }

    // Job 28: full screen turns the screen; the speed chosen in its settings dialog reaches the engine.
    @Test
    public void usePlayerControls() throws Exception {
        CourseStudyActivity activity = openCourse();
        MediaPlayer player = openVideo(activity, 1011);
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
        assertTrue(settings.findViewById(R.id.btn_setting).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) player.getChildFragmentManager().findFragmentByTag(SettingsPlugin.TAG);
        ArrayList<View> fast = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(fast, "1.5X", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(fast.get(0).performClick());
        assertEquals(1.5f, player.getRate(), 0.01f);
    }

    // Job 33: at its question's time the video pauses for the question; answered, it plays on.
    @Test
    public void answerQuestionsInsideVideo() throws Exception {
        CourseStudyActivity activity = openCourse();
        MediaPlayer player = openVideo(activity, 1012);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppHost.runUntil(() -> player.isPause(), 5000);
        Intent exercise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), exercise.getComponent().getClassName());
        ActivityController<PaperActivity> paperScreen = Robolectric.buildActivity(PaperActivity.class, exercise).setup();
        others.add(paperScreen);
        Activity paper = paperScreen.get();
        AppHost.runUntil(() -> AppHost.screen(paper).contains("教师职业道德的核心是？"), 10000);

        // The right answer (option 2) submitted, then "continue playing": the video plays on.
        ViewGroup options = paper.findViewById(com.nd.hy.android.educloud.R.id.rg_sub_quiz_opts);
        options.findViewById(2).performClick();
        assertTrue(paper.findViewById(com.nd.hy.android.educloud.R.id.btn_quiz_submit).performClick());
        AppHost.runUntil(() -> paper.findViewById(com.nd.hy.android.educloud.R.id.btn_next).isEnabled(), 10000);
        assertTrue(paper.findViewById(com.nd.hy.android.educloud.R.id.btn_next).performClick());
        AppHost.runUntil(() -> paper.isFinishing() && player.isPlaying(), 10000);
    }

    // Job 81: a downloaded video, opened from the download list, plays from its file in the offline player.
    @Test
    public void studyDownloadedVideoOffline() throws Exception {
        CommunityScreens.signIn("student");
        CommunityScreens.open(from -> ContainerActivity.start(from, MenuFragmentTag.DownloadManagerFragment, null));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1011.mp4");
        Files.copy(Paths.get("stubs/server/files/video/sample.mp4"), file.toPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        VideoInfoWrapper.FileSerial mp4 = new VideoInfoWrapper.FileSerial();
        mp4.videoType = "mp4";
        mp4.fileName = "sample.mp4";
        MediaData video = new MediaData();
        video.userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        video.courseId = "101";
        video.baseResourceId = 1011;
        video.baseResourceType = ResourceType.VIDEO.getCode();
        video.localUrl = file.getPath();
        video.videoInfoWrapper = new VideoInfoWrapper();
        video.videoInfoWrapper.fileList = Collections.singletonList(mp4);
        EventBus.postEvent("studyCourseOpenVideo", video);

        Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfflineVideoPlayer.class.getName(), offline.getComponent().getClassName());
        ActivityController<OfflineVideoPlayer> controller = Robolectric.buildActivity(OfflineVideoPlayer.class, offline).setup();
        others.add(controller);
        OfflineVideoPlayer player = controller.get();
        AppHost.runUntil(() -> {
            MediaPlayer media = (MediaPlayer) player.getSupportFragmentManager().findFragmentByTag(MediaPlayer.class.getName());
            return media != null && media.isPlaying() && file.getPath().equals(((MPEngine) media.getMediaEngine()).getUrl());
        }, 20000);
    }

    // Job 83: progress reported off-net is kept on the device and sent once the network is back.
    @Test
    public void studyOfflineAndSyncProgressLater() throws Exception {
        CourseStudyActivity activity = openCourse();
        openVideo(activity, 1011);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        wifi(false);
        // Leaving the course closes the player, which reports the position.
        screen.pause().stop().destroy();
        screen = null;
        AppHost.runUntil(() -> new Select().from(OfflineRequest.class).execute().size() == 1, 10000);
        int reports = played().split("\"start\"").length - 1;

        wifi(true);
        AppHost.runUntil(() -> new Select().from(OfflineRequest.class).execute().isEmpty()
                && played().split("\"start\"").length - 1 >= reports + 1, 10000);
    }

    /** The device's Wi-Fi drops or comes back (the only network then). */
    private static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server keeps of the student's video 1011: position and intervals (the next open reads it). */
    private static String played() throws Exception {
        URL url = new URL(AppHost.serverUrl() + "/v1/video/length?projectId=" + Config.APP_ID
                + "&courseId=101&videoId=1011&accessToken=" + AuthProvider.INSTANCE.getUserAccessToken());
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static long playedPosition() throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"currentPlayPosition\":(\\d+)").matcher(played());
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }
}
