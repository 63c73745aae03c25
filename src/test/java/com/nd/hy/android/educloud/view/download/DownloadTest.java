package com.nd.hy.android.educloud.view.download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.reader.pdf.widget.ReaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static com.nd.hy.android.educloud.view.course.CourseStudyTest.catalogue;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.click;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.container;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.hasText;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.next;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.onWifi;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.openCourse;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.row;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 79-81 (JOBS.md): downloading a course resource, managing the downloads and reading one offline, against the stub server. */
// A tall screen holds the whole catalogue: the smooth scroll to the last studied row has nowhere
// to go, where on a short one its frames run without end while the host's clock stands.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(AppHost.Runner.class)
public class DownloadTest {

    @After
    public void settle() throws Exception {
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

    /** Taps a catalogue row's download button and waits until the row shows the downloaded size. */
    static Activity downloadPdf() throws Exception {
        signIn();
        onWifi();
        Activity study = openCourse(101);
        AppHost.runUntil(() -> catalogue(study) != null && row(catalogue(study), "职业道德规范文本") != null, 10000);
        ListView list = catalogue(study);
        click(row(list, "职业道德规范文本").findViewById(R.id.tv_catalog_resource_download));
        AppHost.runUntil(() -> row(list, "职业道德规范文本") != null && !((TextView) row(list, "职业道德规范文本")
                .findViewById(R.id.tv_catalog_resource_download)).getText().toString().isEmpty(), 20000);
        return study;
    }

    @Test
    public void downloadCourseResource() throws Exception {
        // Job 79: the catalogue's download button fetches the document into the storage card's folder
        Activity study = downloadPdf();
        TextView size = row(catalogue(study), "职业道德规范文本").findViewById(R.id.tv_catalog_resource_download);
        assertEquals("588 B", size.getText().toString());
        DownloadInfo info = null;
        for (DownloadInfo d : downloads()) {
            info = "4001".equals(d.getResourceId()) ? d : info;
        }
        String path = com.nd.up91.downloadcenter.provider.DownloadManagerPro.getInstance(study).getDataPath(info.getDownloadId());
        assertEquals(588, new File(path).length());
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

    @Test
    public void manageDownloadsAndDelete() throws Exception {
        // Job 80: the downloaded document is listed in the download manager with its size; deleting it empties the list
        Activity study = downloadPdf();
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

    @Test
    public void readDownloadedPdfOffline() throws Exception {
        // Job 81: tapped in the download list, the downloaded PDF opens in the offline reader with
        // its page drawn and its page bar
        downloadPdf();
        Activity manager = container(MenuFragmentTag.DownloadManagerFragment, null);
        ExpandableListView list = manager.findViewById(R.id.elist_download);
        AppHost.runUntil(() -> downloadRow(list, "职业道德规范文本") != null, 10000);
        tap(list, downloadRow(list, "职业道德规范文本"));
        Activity reader = next(manager);
        assertTrue(reader instanceof OfflinePlayerActivity);
        ReaderView pages = reader.findViewById(R.id.reader_view);
        AppHost.runUntil(() -> pages.getSelectedView() != null
                && ((ImageView) ((ViewGroup) pages.getSelectedView()).getChildAt(0)).getDrawable() != null
                && !reader.findViewById(R.id.tv_progress).isShown(), 10000);
        assertEquals("1 / 1", ((TextView) reader.findViewById(R.id.tv_page_number)).getText().toString());
    }
}
