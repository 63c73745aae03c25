package com.nd.hy.android.educloud.view.download;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.util.PdfRef;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.educloud.view.resource.reader.ReaderModule;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusProvider;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resuming a download from the download list, and a PDF opened once downloaded. */
@RunWith(AppHost.Runner.class)
public class DownloadJobsTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens and, as the app does when it exits, drops its download tasks (they outlive an app). */
    @After
    public void close() throws Exception {
        // a request left running would write into the next test's app
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 20000);
        AppHost.run(300);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        ResourceStatusProvider.INSTANCE.clearAll();
        ResourceDownloadExecutor.cleanTask();
        manager().stopDownloadService();
    }

    /** Signs the student in on Wi-Fi, with the device's storage card in, and opens course 101's study screen, as a course row's tap does. */
    private CourseStudyActivity openCourse(boolean wifi) throws Exception {
        CommunityScreens.signIn("student");
        network(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, true);
        AppHost.storageCard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class);
        intent.putExtra("current_course", com.nd.hy.android.educloud.view.course.CourseStudyTest.course(101));
        ActivityController<CourseStudyActivity> screen = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The device's only network, Wi-Fi or mobile data (a ConnectivityManager type), is connected or drops. */
    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? net : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? net : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, type == ConnectivityManager.TYPE_MOBILE ? net : null);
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

    /** The app's download manager, as its services reach it. */
    private static DownloadManagerPro manager() {
        return DownloadManagerPro.getInstance(AppContextUtil.getContext());
    }

    /** The resource's latest download row (an earlier test's app may have left one in the database). */
    private static DownloadInfo stored(String resourceId) {
        List<DownloadInfo> rows = new Select().from(DownloadInfo.class).where("resourceId = ?", resourceId).execute();
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Taps the download control of the catalogue row. */
    private static void tapDownload(CourseStudyActivity course, String title) throws Exception {
        View decor = course.getWindow().getDecorView();
        AppHost.runUntil(() -> row(decor, title) != null, 20000);
        View control = row(decor, title).findViewById(R.id.tv_catalog_resource_download);
        assertTrue(control.isShown());
        assertTrue(control.performClick());
    }

    /** Waits until the resource's download has the status. */
    private static DownloadInfo awaitStatus(String resourceId, int status) throws Exception {
        try {
            AppHost.runUntil(() -> {
                DownloadInfo info = stored(resourceId);
                DownloadBytesAndStatusWapper state = info == null ? null : manager().getBytesAndStatus(info.getDownloadId());
                return state != null && state.getDownloadStatus() == status;
            }, 20000);
        } catch (AssertionError e) {
            DownloadInfo info = stored(resourceId);
            DownloadBytesAndStatusWapper state = info == null ? null : manager().getBytesAndStatus(info.getDownloadId());
            throw new AssertionError("download of " + resourceId + ": " + (info == null ? "not stored" : state == null
                    ? "unknown" : "status " + state.getDownloadStatus() + ", " + manager().getErrorMsg(info.getDownloadId())), e);
        }
        return stored(resourceId);
    }

    // On mobile data a download asks first and says so; allowed there, it runs to the end.
    @Test
    public void allowADownloadOnMobileData() throws Exception {
        CourseStudyActivity course = openCourse(false);
        tapDownload(course, "职业道德规范文本");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag(MobileDownloadDialogFragment.FRAGMENT_TAG);
        String tip = ((TextView) ask.getDialog().findViewById(R.id.tv_tip)).getText().toString();
        assertTrue(tip, tip.contains("流量"));
        ask.getDialog().findViewById(R.id.cb_allowed_mobile).performClick();
        assertTrue(ask.getDialog().findViewById(R.id.btn_confirm).performClick());
        awaitStatus("4001", DownloadManager.STATUS_SUCCESSFUL);
    }

    // Pause and resume (DownloadTest lists and deletes a finished one): a download waiting
    // for Wi-Fi shows as paused (not failed) in Mine's download list; a tap on Wi-Fi resumes it to
    // the end, and the list's delete removes its row and its file.
    @Test
    public void resumeDownloadWaitingForWifi() throws Exception {
        CourseStudyActivity course = openCourse(false);
        tapDownload(course, "职业道德规范文本");
        // On mobile data the app asks first; confirmed without allowing mobile downloads, it waits for Wi-Fi.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag(MobileDownloadDialogFragment.FRAGMENT_TAG);
        assertTrue(ask.getDialog().findViewById(R.id.btn_confirm).performClick());
        DownloadInfo info = awaitStatus("4001", DownloadManager.STATUS_PAUSED);

        FragmentActivity mine = CommunityScreens.open(from -> ContainerActivity.start(from, MenuFragmentTag.MineFragment, null));
        CommunityScreens.tap(mine.findViewById(R.id.tv_download_manager));
        FragmentActivity list = CommunityScreens.next(mine);
        View decor = list.getWindow().getDecorView();
        String paused = list.getString(R.string.download_pause);
        AppHost.runUntil(() -> {
            View row = listRow(decor, "职业道德规范文本");
            return row != null && paused.equals(((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        }, 10000);
        String size = ((TextView) listRow(decor, "职业道德规范文本").findViewById(R.id.tv_size)).getText().toString();
        assertTrue(size, !size.equals(list.getString(R.string.download_failed)));

        network(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(listRow(decor, "职业道德规范文本").findViewById(R.id.iv_operation).performClick());
        awaitStatus("4001", DownloadManager.STATUS_SUCCESSFUL);
        File file = new File(manager().getDataPath(info.getDownloadId()));
        assertTrue(file.exists());
        // Finished, the row moves to the downloaded rows, which show the file's size.
        AppHost.runUntil(() -> {
            View row = listRow(decor, "职业道德规范文本");
            return row != null && row.findViewById(R.id.tv_status) == null;
        }, 10000);

        // Edit mode, the row checked, delete, confirmed.
        assertTrue(decor.findViewById(R.id.tv_header_right).performClick());
        assertTrue(listRow(decor, "职业道德规范文本").performClick());
        assertTrue(decor.findViewById(R.id.btn_delete).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.btn_confirm).performClick());
        AppHost.runUntil(() -> listRow(decor, "职业道德规范文本") == null && stored("4001") == null && !file.exists(), 10000);
    }

    /** The download list's row that shows the title. */
    private static View listRow(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            if (group.getParent() instanceof android.widget.AbsListView && hasText(v, title)) {
                return v;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = listRow(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // A catalogue PDF not yet downloaded is downloaded on its tap and opens in the course's
    // reader once the download finishes.
    @Test
    public void openPdfWhenItsDownloadFinishes() throws Exception {
        CourseStudyActivity course = openCourse(true);
        View decor = course.getWindow().getDecorView();
        AppHost.runUntil(() -> row(decor, "职业道德规范文本") != null, 20000);
        View row = row(decor, "职业道德规范文本");
        AbsListView catalogue = (AbsListView) row.getParent();
        int position = catalogue.getPositionForView(row);
        assertTrue(catalogue.performItemClick(row, position, catalogue.getItemIdAtPosition(position)));

        awaitStatus("4001", DownloadManager.STATUS_SUCCESSFUL);
        ReaderModule.ReaderInfoDTO pdf = new ReaderModule.ReaderInfoDTO("职业道德规范文本", "0", "101", "0", "4001");
        AppHost.runUntil(() -> PdfRef.isSamePdf(course, pdf), 10000);
    }
}
