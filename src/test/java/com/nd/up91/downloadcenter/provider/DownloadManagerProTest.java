/*
 * Runs DownloadManagerPro against a local HttpServer that streams a 200 KiB seeded random payload.
 * The payload goes out in 4096-byte chunks with a 10 ms sleep after each, so a full download takes
 * about 50 × 10 ms, roughly half a second, and can be caught while it is still running. The
 * download service's listener pushes every event onto a blocking queue, and next() drains that
 * queue up to the wanted event type, so the tests wait on events instead of fixed sleeps. The
 * handler records the request count and every Range header, which lets tests check where a resume
 * starts and that a blocked download never reached the server.
 */
package com.nd.up91.downloadcenter.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.up91.downloadcenter.provider.pojo.DownloadEvent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A download's life against a local HTTP server that serves a file slowly and honours Range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerProTest {

    /**
     * Each test downloads into a new directory that JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 200 × 1024 = 204800 bytes, exactly 50 chunks of 4096.
     */
    private final byte[] payload = new byte[200 * 1024];
    /**
     * The handler runs on server executor threads while the test thread reads these, so they use
     * atomic or copy-on-write types.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    /**
     * Filled by the download service's threads and polled by the test thread.
     */
    private final LinkedBlockingQueue<DownloadEvent> events = new LinkedBlockingQueue<DownloadEvent>();
    private HttpServer server;
    private DownloadManagerPro manager;
    private String base;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes on every run; the tests compare the downloaded file
        // with this array byte for byte.
        new Random(7).nextBytes(payload);
        // Port 0 lets the system pick a free port; the real port is read back when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.mp4", this::serve);
        // A cached pool lets a new request, such as a resume, be served while an earlier slow
        // response is still writing.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        manager = DownloadManagerPro.getInstance(app);
        // The listener is registered before any download starts, so no event is missed.
        AppDownloadManager.getDownloadManagerService(manager, app).addDownloadEventListener(events::add);
    }

    @After
    public void tearDown() {
        manager.stopDownloadService();
        server.stop(0);
    }

    /**
     * A missing Range header means a full 200 response; a header of the form "bytes=N-" means a
     * 206 from offset N.
     */
    private void serve(HttpExchange ex) throws java.io.IOException {
        requests.incrementAndGet();
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null) {
            ranges.add(range);
            // Only the open-ended form is parsed: "bytes=40960-" becomes "40960", so from = 40960.
            from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // For from = 40960 this sends "bytes 40960-204799/204800".
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (payload.length - 1) + "/" + payload.length);
        }
        // The declared length is what remains after the offset: 204800 − 40960 = 163840.
        ex.sendResponseHeaders(range != null ? 206 : 200, payload.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            // The last chunk is cut to what is left; at 204800 bytes every chunk is a full 4096.
            for (int i = from; i < payload.length; i += 4096) {
                out.write(payload, i, Math.min(4096, payload.length - i));
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException | java.io.IOException ignored) {
            // the client went away (pause or delete)
        }
    }

    /**
     * Events of other types are thrown away, and each wait is limited to 20 s; a timeout fails the
     * test with the missing type in its message.
     */
    private DownloadEvent next(DownloadEvent.EVENT_TYPE type) throws InterruptedException {
        while (true) {
            DownloadEvent e = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no " + type + " event", e);
            if (e.getEventType() == type) {
                return e;
            }
        }
    }

    /**
     * Starts a download from the local server into the temporary folder, allowed on any network
     * type.
     */
    private long start(String path) throws Exception {
        return manager.createAndStartDownload(base + path, folder.getRoot().getPath(), "file.mp4",
                false, DownloadManagerPro.NET_TYPE_ANY, "课件", true);
    }

    @Test
    public void downloadCompletesAndBroadcasts() throws Exception {
        long id = start("/file.mp4");
        // The SUCCESS event carries the id that createAndStartDownload returned.
        assertEquals(id, next(DownloadEvent.EVENT_TYPE.SUCCESS).getDownloadId());

        DownloadBytesAndStatusWapper state = manager.getBytesAndStatus(id);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, state.getDownloadStatus());
        assertEquals(payload.length, state.getTotalBytes());
        assertEquals(payload.length, state.getDownloadBytes());
        assertArrayEquals(payload, Files.readAllBytes(new File(manager.getDataPath(id)).toPath()));
        assertEquals(0, manager.getDownloadingCount());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The completion broadcast is expected to be the last intent sent.
        Intent done = sent.get(sent.size() - 1);
        assertEquals("com.nd.up91.download.intent.action.DOWNLOAD_COMPLETE", done.getAction());
        assertEquals(id, done.getLongExtra("extra_download_id", 0));
    }

    @Test
    public void pauseThenResumeContinuesToTheSameBytes() throws Exception {
        long id = start("/file.mp4");
        // Skips DOWNLOADING events until at least 10 % has arrived, which is 20480 bytes or about
        // 5 chunks, so the pause lands mid-file.
        while (next(DownloadEvent.EVENT_TYPE.DOWNLOADING).getProcessPercent() < 10) {
            // wait until a part of the file is there
        }
        manager.pauseDownload(id);
        // Waiting for the PAUSE event ensures the stored state is final before it is read.
        next(DownloadEvent.EVENT_TYPE.PAUSE);

        DownloadBytesAndStatusWapper paused = manager.getBytesAndStatus(id);
        assertEquals(DownloadManager.STATUS_PAUSED, paused.getDownloadStatus());
        assertTrue(paused.getDownloadBytes() > 0 && paused.getDownloadBytes() < payload.length);
        // The recorded byte count must equal the file's length on disk, because the resume offset
        // is taken from it.
        assertEquals(paused.getDownloadBytes(), new File(manager.getDataPath(id)).length());

        manager.resumeDownload(id);
        next(DownloadEvent.EVENT_TYPE.SUCCESS);
        // The first request carried no Range header, so the first recorded range is the resume,
        // and it starts exactly at the paused byte count.
        assertEquals("bytes=" + paused.getDownloadBytes() + "-", ranges.get(0));
        assertArrayEquals(payload, Files.readAllBytes(new File(manager.getDataPath(id)).toPath()));
    }

    @Test
    public void deleteStopsTheDownloadAndRemovesRecordAndFile() throws Exception {
        long id = start("/file.mp4");
        next(DownloadEvent.EVENT_TYPE.DOWNLOADING);
        File file = new File(manager.getDataPath(id));
        manager.deleteDownload(id);

        // The record and its path are gone as soon as deleteDownload returns.
        assertNull(manager.getBytesAndStatus(id));
        assertNull(manager.getDataPath(id));
        // The worker may take a moment to stop, so this polls up to 200 × 20 ms = 4 s before
        // checking the count.
        for (int i = 0; i < 200 && manager.getDownloadingCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, manager.getDownloadingCount());
        assertFalse(file.exists());
    }

    @Test
    public void failedUrlIsReportedAsError() throws Exception {
        // No context is registered for this path, so the HttpServer answers 404.
        long id = start("/missing.mp4");
        DownloadEvent failed = next(DownloadEvent.EVENT_TYPE.FAILED);

        assertEquals(404, failed.getErrorCode());
        assertEquals(DownloadManager.STATUS_FAILED, manager.getBytesAndStatus(id).getDownloadStatus());
        assertTrue(manager.getErrorMsg(id).contains("404"));
    }

    @Test
    public void wifiOnlyDownloadWaitsOnMobileNetworkUntilTheSettingAllowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        long id = manager.createAndStartDownload(base + "/file.mp4", folder.getRoot().getPath(), "file.mp4",
                false, DownloadManagerPro.NET_TYPE_WIFI_ONLY, "课件", true);
        // A wifi-only download on mobile is paused before any request: the server count stays 0.
        next(DownloadEvent.EVENT_TYPE.PAUSE);
        assertEquals(DownloadManager.STATUS_PAUSED, manager.getBytesAndStatus(id).getDownloadStatus());
        assertEquals(0, requests.get());

        // After this setting change, resuming on the same mobile network completes the whole file.
        manager.changeDownloadNetSetting(app, false);
        manager.resumeDownload(id);
        next(DownloadEvent.EVENT_TYPE.SUCCESS);
        assertEquals(payload.length, new File(manager.getDataPath(id)).length());
    }
}
