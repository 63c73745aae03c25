package com.nd.hy.android.educloud.view.download;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.course.CourseStudyTest;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.reader.pdf.widget.ReaderView;
import com.nd.hy.media.MediaPlayer;
import com.nd.hy.media.core.engine.sdk.mp.MPEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.nd.hy.android.educloud.view.course.CourseStudyTest.catalogue;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.click;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.container;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.hasText;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.onWifi;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.row;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a course resource, managing the downloads, studying them offline and the study record sent later, against the stub server. */
// A tall screen holds the whole catalogue: the smooth scroll to the last studied row has nowhere
// to go, where on a short one its frames run without end while the host's clock stands.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(AppHost.Runner.class)
public class DownloadTest {

    /** The screens a test opened, to be closed (one left open would hear the next test's app's events). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void settle() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 20000);
        AppHost.run(300);
        // the app exits, as it does between two uses: its download tasks and states go
        java.lang.reflect.Method exit = com.nd.hy.android.educloud.EduCloudApp.class.getDeclaredMethod("beforeExit");
        exit.setAccessible(true);
        exit.invoke(org.robolectric.RuntimeEnvironment.getApplication());
    }

    static List<DownloadInfo> downloads() {
        return new Select().from(DownloadInfo.class).execute();
    }

    /** Builds and shows the screen the given one started last; the given one, now covered, is stopped as on a phone. */
    private ActivityController<?> show(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        for (ActivityController<?> screen : screens) {
            if (screen.get() == from) {
                screen.pause().stop();
            }
        }
        ActivityController<?> screen = AppHost.show(intent);
        screens.add(screen);
        return screen;
    }

    /** Leaves the screen with the phone's back key; the phone then destroys it. */
    private static void back(ActivityController<?> screen) {
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Opens course 101, as a course row's tap does, taps the catalogue row's download button and waits until the row shows the downloaded size. */
    private Activity download(String title) throws Exception {
        signIn();
        onWifi();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.startActivity(new Intent(home, CourseStudyActivity.class).putExtra("current_course", CourseStudyTest.course(101)));
        Activity study = show(home).get();
        AppHost.runUntil(() -> catalogue(study) != null && row(catalogue(study), title) != null, 10000);
        ListView list = catalogue(study);
        click(row(list, title).findViewById(R.id.tv_catalog_resource_download));
        AppHost.runUntil(() -> row(list, title) != null && !((TextView) row(list, title)
                .findViewById(R.id.tv_catalog_resource_download)).getText().toString().isEmpty(), 20000);
        return study;
    }

    /** The stored download of the resource. */
    static DownloadInfo stored(String resourceId) {
        DownloadInfo info = null;
        for (DownloadInfo d : downloads()) {
            info = resourceId.equals(d.getResourceId()) ? d : info;
        }
        return info;
    }

    /** Where the resource's download was written. */
    static String file(String resourceId) {
        return com.nd.up91.downloadcenter.provider.DownloadManagerPro.getInstance(RuntimeEnvironment.getApplication())
                .getDataPath(stored(resourceId).getDownloadId());
    }

    @Test
    public void downloadCourseResource() throws Exception {
        // The catalogue's download button fetches the video, in the quality the app asks
        // for, into the storage card's folder
        Activity study = download("师德概述");
        TextView size = row(catalogue(study), "师德概述").findViewById(R.id.tv_catalog_resource_download);
        assertEquals("144 B", size.getText().toString());
        assertEquals(144, new File(file("1011")).length());
    }

    /** The shown row of the download list holding text. */
    static View downloadRow(ExpandableListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row of the download list. */
    static void tap(ExpandableListView list, View row) {
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Leaves the course with the back key, then opens Mine's 下载管理 (the download list) and waits for the row. */
    private Activity downloadManager(String title) throws Exception {
        back(screens.get(screens.size() - 1));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(home, MenuFragmentTag.MineFragment, null);
        Activity mine = show(home).get();
        click(mine.findViewById(R.id.tv_download_manager));
        Activity manager = show(mine).get();
        AppHost.runUntil(() -> downloadRow(manager.findViewById(R.id.elist_download), title) != null, 10000);
        return manager;
    }

    /** Taps the download list's row and shows the screen it opens. */
    private ActivityController<?> open(Activity manager, String title) throws Exception {
        ExpandableListView list = manager.findViewById(R.id.elist_download);
        tap(list, downloadRow(list, title));
        return show(manager);
    }

    @Test
    public void manageDownloadsAndDelete() throws Exception {
        // The downloaded document is listed in the download manager with its size; deleting it empties the list
        Activity study = download("职业道德规范文本");
        Activity manager = container(MenuFragmentTag.DownloadManagerFragment, null);
        ExpandableListView list = manager.findViewById(R.id.elist_download);
        AppHost.runUntil(() -> downloadRow(list, "职业道德规范文本") != null, 10000);
        assertTrue(hasText(downloadRow(list, "职业道德规范文本"), "588"));
        // edit mode, select the row, delete and confirm
        click(manager.findViewById(R.id.tv_header_right));
        tap(list, downloadRow(list, "职业道德规范文本"));
        AppHost.runUntil(() -> manager.findViewById(R.id.btn_delete).isEnabled(), 5000);
        click(manager.findViewById(R.id.btn_delete));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> downloads().isEmpty(), 10000);
    }

    /** The download list (job 80) as Mine's 下载管理 opens it, with its list fragment. */
    private ActivityController<?> downloadList() throws Exception {
        signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(home, MenuFragmentTag.DownloadManagerFragment, null);
        return show(home);
    }

    private static DownloadManagerFragmentMerge listFragment(Activity manager) {
        return CommunityScreens.fragment((android.support.v4.app.FragmentActivity) manager, DownloadManagerFragmentMerge.class);
    }

    @Test
    public void deleteDialogClosesWhenTheListIsRecreated() throws Exception {
        // The delete question over the download list, then the screen recreated (turned, or the
        // app restored): the list is back and the question, whose answer it no longer knows, is gone
        ActivityController<?> manager = downloadList();
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) manager.get()).getSupportFragmentManager();
        DownloaderDeleteConfirmDlg.newInstance(listFragment(manager.get())).show(fm, DownloaderDeleteConfirmDlg.FRAGMENT_TAG);
        AppHost.run(300);
        assertTrue(fm.findFragmentByTag(DownloaderDeleteConfirmDlg.FRAGMENT_TAG) != null);
        manager.recreate();
        AppHost.run(300);
        fm = ((android.support.v4.app.FragmentActivity) manager.get()).getSupportFragmentManager();
        assertTrue(listFragment(manager.get()) != null);
        assertEquals(null, fm.findFragmentByTag(DownloaderDeleteConfirmDlg.FRAGMENT_TAG));
    }

    @Test
    public void imageGroupUnpackedOpensInTheListsReader() throws Exception {
        // A downloaded picture set tapped in the list, then its files unpacked (the list's
        // decompression answer, which nothing asks of it yet): the list's own reader shows them
        ActivityController<?> manager = downloadList();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        java.nio.file.Files.copy(new File("stubs/server/files/images/icon.png").toPath(), new File(dir, "1.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        android.os.Bundle set = new android.os.Bundle();
        set.putString("Uri", dir.getPath() + ".zip");
        set.putString("resourceTitle", "图片集");
        set.putString("courseId", "101");
        set.putInt("resourceId", 4002);
        // its reading time, as the course's catalogue stores it for each document
        com.nd.hy.android.educloud.model.DocNeedTime need = new com.nd.hy.android.educloud.model.DocNeedTime();
        need.setDocId("4002");
        need.save();
        com.nd.hy.android.commons.bus.EventBus.postEvent("studyCourseOpenReaderImage", set);
        AppHost.run(300);
        listFragment(manager.get()).onComplete(dir.getPath());
        AppHost.run(600);
        assertEquals("1 / 1", ((TextView) manager.get().findViewById(R.id.tv_page_number)).getText().toString());
    }

    @Test
    public void playDownloadedVideoOffline() throws Exception {
        // Off the network, the downloaded video, tapped in Mine's download list, plays from
        // its file in the offline player
        download("师德概述");
        DownloadJobsTest.network(ConnectivityManager.TYPE_WIFI, false);
        Activity player = open(downloadManager("师德概述"), "师德概述").get();
        assertTrue(player instanceof OfflineVideoPlayer);
        String path = file("1011");
        AppHost.runUntil(() -> {
            MediaPlayer media = (MediaPlayer) ((OfflineVideoPlayer) player).getSupportFragmentManager().findFragmentByTag(MediaPlayer.class.getName());
            return media != null && media.isPlaying() && path.equals(((MPEngine) media.getMediaEngine()).getUrl());
        }, 20000);
    }

    @Test
    public void readOfflineAndSendTheRecordOnceOnline() throws Exception {
        // Off the network, the downloaded PDF opens from Mine's download list in the
        // offline reader with its page drawn; left with the phone's back key, the reader keeps its
        // study record, which is sent once the network is back
        download("职业道德规范文本");
        int before = watched();
        DownloadJobsTest.network(ConnectivityManager.TYPE_WIFI, false);
        ActivityController<?> reader = open(downloadManager("职业道德规范文本"), "职业道德规范文本");
        assertTrue(reader.get() instanceof OfflinePlayerActivity);
        ReaderView pages = reader.get().findViewById(R.id.reader_view);
        AppHost.runUntil(() -> pages.getSelectedView() != null
                && ((ImageView) ((ViewGroup) pages.getSelectedView()).getChildAt(0)).getDrawable() != null
                && !reader.get().findViewById(R.id.tv_progress).isShown(), 10000);
        assertEquals("1 / 1", ((TextView) reader.get().findViewById(R.id.tv_page_number)).getText().toString());

        back(reader);
        AppHost.runUntil(() -> kept().size() == 1, 10000);

        DownloadJobsTest.network(ConnectivityManager.TYPE_WIFI, true);
        AppHost.runUntil(() -> kept().isEmpty() && watched() > before, 10000);
    }

    /** The study records of the document kept on the device to be sent later. */
    private static List<OfflineRequest> kept() {
        return new com.activeandroid.query.Select().from(OfflineRequest.class).where("body LIKE ?", "%resourceId=4001%").execute();
    }

    /** The seconds the server holds the student read the PDF 4001 of course 101. */
    private static int watched() throws Exception {
        String answer = com.nd.hy.android.educloud.CommunityScreens.ask("/v1/document/lastpage?courseId=101&documentId=4001");
        return new com.fasterxml.jackson.databind.ObjectMapper().readTree(answer).path("data").path("watchedDuration").asInt();
    }
}
