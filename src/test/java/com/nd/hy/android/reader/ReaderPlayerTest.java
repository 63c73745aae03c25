/*
 * Runs two Robolectric tests of the reader. The first builds a ReaderPlayer in a bare
 * FragmentActivity, using the plugin list from a configuration asset. It opens an image document
 * whose pages are PNG files in a temporary folder and binds the views of the render and control
 * bar plugins. It then moves to a page and checks the plugin order, the page count, the page saved
 * in shared preferences, and that stop drops the plugin manager. The second test cancels a
 * RenderAsyncTask in the middle of a render and checks the order of ending, cleanup and posting.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.activeandroid.ActiveAndroid;
import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.educloud.model.DocNeedTime;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.reader.app.ActivityDelegate;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.reader.image.R;
import com.nd.hy.android.reader.image.widget.HackyViewPager;
import com.nd.hy.android.reader.pdf.base.AbsCancellableRender;
import com.nd.hy.android.reader.pdf.base.RenderAsyncTask;
import com.nd.hy.android.reader.plugins.DocOpenPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An image-group document opens in ReaderPlayer and page moves reach the plugins; a PDF page's redraw waits for its aborted draw. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPlayerTest {

    /**
     * The images and the PDF are written here and deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // The app's control bar plugin in the list reads the document's records.
    @Before
    public void setUp() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // Uses the application's cache directory as the config's storage path.
        Config.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void imageGroupOpensAndPageMovesReachThePlugins() throws Exception {
        final List<String> files = unzippedImages(3);
        // Only create() is run; the container gets a generated id so the player can be placed into
        // it by id.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        ReaderPlayer player = new ReaderPlayer.Builder()
                .setContainerId(container.getId())
                .setAppDelegate(new ActivityDelegate(activity))
                .setConfiguration(new ReaderConfiguration.Builder().setPluginPath("reader_configuration.xml").build())
                .build();
        // start() calls onApplicationStart, which opens the document. The title and page count are
        // checked right after start, so the opening completes inside that call.
        player.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer application) {
                application.open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener listener) {
                        Document document = new Document("图片文档");
                        document.setDocType(Document.Type.IMAGE);
                        // Page numbers are 1-based, so files 0, 1 and 2 become pages 1, 2 and 3.
                        for (int i = 0; i < files.size(); i++) {
                            Page page = new Page();
                            page.setNumber(i + 1);
                            page.setPageUrl(files.get(i));
                            document.addPage(page);
                        }
                        listener.onDocLoadingComplete(document);
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer application) {
            }
        });
        // The document the app opens (course 1, resource 7) and its required reading time.
        Bundle args = new Bundle();
        args.putString("courseId", "1");
        args.putInt("resourceId", 7);
        player.setArguments(args);
        // Its doc id "7" matches the resourceId put in the arguments. It is saved before start()
        // so the row is in the database when the plugins read it.
        DocNeedTime needTime = new DocNeedTime();
        needTime.setDocId("7");
        needTime.setNeedTime(0);
        needTime.save();
        player.start();

        // plugins come from the configuration asset, in file order; classes not in the build are skipped
        List<Plugin> plugins = player.getPluginManager().getPluginList();
        assertEquals("@+id/reader_image", plugins.get(0).getId());
        assertTrue(player.getPluginManager().getPlugin("@+id/reader_doc_open") instanceof DocOpenPlugin);
        assertEquals("图片文档", player.getDocument().getTitle());
        // Three image files give three pages.
        assertEquals(3, player.getPageCount());

        // the image render plugin's view: a pager with the render id (its layout supplies it in the app)
        FrameLayout renderView = new FrameLayout(activity);
        HackyViewPager pager = new HackyViewPager(activity);
        pager.setId(R.id.reader_view);
        renderView.addView(pager);
        plugins.get(0).onBindView(renderView);
        // the control bar's view, from its layout as in the app
        ((Plugin) player.getPluginManager().getPlugin("@+id/reader_ctrl")).onBindView(
                LayoutInflater.from(activity).inflate(com.nd.hy.android.educloud.R.layout.reader_ctrl, null));

        // Page numbers are 1-based, so 2 is the second image.
        player.gotoPageNumber(2);
        assertEquals(2, player.getCurrentPageNumber());
        // DocOpenPlugin heard the page change and keeps it for the next opening
        assertEquals(2, activity.getSharedPreferences(DocOpenPlugin.class.getSimpleName(), Context.MODE_PRIVATE)
                .getInt(Page.class.getName() + player.getDocument().getId(), -1));

        player.stop();
        // stop releases the plugin manager, and the getter returns null afterward.
        assertNull(player.getPluginManager());
    }

    // A page drawn anew while its earlier draw still runs: the earlier draw is aborted and waited for
    // before its cookie is released, and its result is not shown.
    @Test
    public void redrawWaitsForTheAbortedDraw() throws Exception {
        // The file only has to let MuPDFCore open it; the render below never draws anything from
        // it.
        File pdf = tmp.newFile("one.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write("%PDF-1.4\n1 0 obj << /Type /Pages /Count 1 >> endobj\n".getBytes("ISO-8859-1"));
        out.close();
        // The latch opens once the render is running, so the cancel below lands in the middle of a
        // draw.
        final CountDownLatch drawing = new CountDownLatch(1);
        final AtomicBoolean drawEnded = new AtomicBoolean();
        final AtomicBoolean cleanedWhileDrawing = new AtomicBoolean();
        final AtomicBoolean posted = new AtomicBoolean();
        RenderAsyncTask<Object, Object> task = new RenderAsyncTask<Object, Object>(
                new AbsCancellableRender<Object, Object>(new MuPDFCore(RuntimeEnvironment.getApplication(), pdf.getPath())) {
                    @Override
                    public Object doInBackground(MuPDFCore.Cookie cookie, Object... params) {
                        drawing.countDown();
                        // Spins until cancelAndWait aborts this render's cookie.
                        while (!cookie.isAborted()) {
                            Thread.yield();
                        }
                        // the native draw takes a moment to notice the abort
                        for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) {
                            Thread.yield();
                        }
                        drawEnded.set(true);
                        return null;
                    }

                    @Override
                    public void doCleanup() {
                        // Records a cleanup that came before the render returned; super then
                        // releases the cookie.
                        if (!drawEnded.get()) {
                            cleanedWhileDrawing.set(true);
                        }
                        super.doCleanup();
                    }
                }) {
            @Override
            protected void onPostExecute(Object result) {
                // Would run on the main looper for a completed task; it must not run for the
                // cancelled one.
                posted.set(true);
                super.onPostExecute(result);
            }
        };
        task.execute();
        // Returns false if the render has not started within 5 s.
        assertTrue(drawing.await(5, TimeUnit.SECONDS));
        // Returns only after the render has returned, which the next assertion checks through
        // drawEnded.
        task.cancelAndWait();
        assertTrue(drawEnded.get());
        assertFalse(cleanedWhileDrawing.get());
        // Runs any queued main-thread work so that a post-execute, if one had been queued, would
        // have run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(posted.get());
    }

    /**
     * Writes count PNG files of 4×6 pixels, named 1.png, 2.png and so on, and returns their
     * absolute paths in page order.
     */
    private List<String> unzippedImages(int count) throws Exception {
        File dir = tmp.newFolder("unzipped");
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            File file = new File(dir, i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getAbsolutePath());
        }
        assertNotNull(paths.get(0));
        return paths;
    }
}
