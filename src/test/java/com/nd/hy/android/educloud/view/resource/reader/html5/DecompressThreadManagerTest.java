/*
 * Tests that DecompressThreadManager unpacks a zip archive into a folder beside it and reports
 * that folder, or reports an error for a damaged file. Each test writes a file into a temporary
 * folder and passes its path and a recording Listener to the singleton's addTask. It then polls
 * with await until the listener holds a result, and checks the files, the reported path and the
 * FLAG_OK marker.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opening a downloaded HTML5 package or image group unpacks it and tells the screen where its
 * files are.
 */
@RunWith(RobolectricTestRunner.class)
public class DecompressThreadManagerTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the unpacked folders
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds whichever callback arrives; await stops as soon as either field is set.
     */
    static class Listener implements DecompressListener {
        String dir;
        Throwable error;

        @Override
        public void onComplete(String filePath) {
            dir = filePath;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so
     * callbacks posted there run. On timeout it returns quietly and the assertions fail.
     */
    private static void await(Listener listener) throws InterruptedException {
        for (int i = 0; i < 250 && listener.dir == null && listener.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpacksPackageBesideItAndReportsItsFolder() throws Exception {
        File zip = tmp.newFile("course.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>课程</html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("img/p1.png"));
            out.write(new byte[]{1, 2, 3});
        }
        Listener listener = new Listener();
        DecompressThreadManager.getInstance().addTask(zip.getPath(), listener);
        await(listener);

        assertNull(listener.error);
        // For tmp/course.zip the expected folder is tmp/course/, an absolute path with a trailing
        // separator.
        assertEquals(new File(tmp.getRoot(), "course").getAbsolutePath() + File.separator, listener.dir);
        assertEquals("<html>课程</html>",
                new String(Files.readAllBytes(new File(listener.dir, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, new File(listener.dir, "img/p1.png").length());
        assertTrue(new File(listener.dir, DecompressThreadManager.FLAG_OK).exists());
    }

    @Test
    public void reportsErrorForDamagedPackage() throws Exception {
        File bad = tmp.newFile("broken.zip");
        // Plain text has no zip structure, so unpacking it must fail.
        Files.write(bad.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        Listener listener = new Listener();
        DecompressThreadManager.getInstance().addTask(bad.getPath(), listener);
        await(listener);

        assertNotNull(listener.error);
        assertNull(listener.dir);
        // A failed unpack must leave no FLAG_OK marker behind.
        assertTrue(!new File(tmp.getRoot(), "broken/" + DecompressThreadManager.FLAG_OK).exists());
    }
}
