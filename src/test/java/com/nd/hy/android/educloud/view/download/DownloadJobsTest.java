package com.nd.hy.android.educloud.view.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 79, 80 and 82 (JOBS.md): downloading course resources and managing the downloads. */
@RunWith(AppHost.Runner.class)
public class DownloadJobsTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        DownloadManagerPro.getInstance(RuntimeEnvironment.getApplication()).stopDownloadService();
    }

    /** Signs the student in on Wi-Fi, with the device's storage card in, and opens course 101's study screen, as a course row's tap does. */
    private CourseStudyActivity openCourse() throws Exception {
        CommunityScreens.signIn("student");
        wifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Course course = new Course();
        course.setCourseId(101);
        course.setTitle("教师职业道德规范");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class);
        intent.putExtra("current_course", course);
        ActivityController<CourseStudyActivity> screen = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The catalogue row that shows the title. */
    private static View row(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            View download = v.findViewById(R.id.tv_catalog_resource_download);
            if (download != null && hasText(v, title) && group.getParent() instanceof android.widget.AbsListView) {
                return v;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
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

    private static DownloadInfo stored(String resourceId) {
        return new Select().from(DownloadInfo.class).where("resourceId = ?", resourceId).executeSingle();
    }

    /** Taps the download control of the catalogue row and waits until its file is fully there. */
    private static DownloadInfo download(CourseStudyActivity course, String title, String resourceId) throws Exception {
        View decor = course.getWindow().getDecorView();
        AppHost.runUntil(() -> row(decor, title) != null, 20000);
        View control = row(decor, title).findViewById(R.id.tv_catalog_resource_download);
        assertTrue(control.isShown());
        assertTrue(control.performClick());
        DownloadManagerPro manager = DownloadManagerPro.getInstance(RuntimeEnvironment.getApplication());
        AppHost.runUntil(() -> {
            DownloadInfo info = stored(resourceId);
            DownloadBytesAndStatusWapper state = info == null ? null : manager.getBytesAndStatus(info.getDownloadId());
            return state != null && state.getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL;
        }, 20000);
        return stored(resourceId);
    }

    // Job 79: the download control of a catalogue document fetches its file from the server.
    @Test
    public void downloadCourseResource() throws Exception {
        CourseStudyActivity course = openCourse();
        DownloadInfo info = download(course, "职业道德规范文本", "4001");
        String path = DownloadManagerPro.getInstance(RuntimeEnvironment.getApplication()).getDataPath(info.getDownloadId());
        assertNotNull(path);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/docs/sample.pdf")),
                Files.readAllBytes(new File(path).toPath()));
    }
}
