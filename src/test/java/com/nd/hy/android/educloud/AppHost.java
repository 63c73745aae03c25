package com.nd.hy.android.educloud;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.service.RequestServiceRunner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * The app's test host, shared by the start (Launch) and the tests: {@link Runner} starts the stub
 * server once per JVM and does Robolectric's host set-up; the static helpers launch the manifest's
 * launcher, run the app's requests and background work, and print what the screen shows.
 */
public final class AppHost {

    /** The address the app's config asset points at. */
    static final String CONFIG_ASSET = "src/main/assets/config/api.json";

    private AppHost() {
    }

    /**
     * Robolectric's runner with the stub server behind it. The server listens on the port of
     * config/api.json; when another run holds that port it takes a free one, and the app's Config
     * addresses are pointed there once the app has read its settings. Before the app starts,
     * Fresco's SoLoader is put in test mode (there are no native libraries on the host).
     */
    public static class Runner extends RobolectricTestRunner {

        private static StubServer server;
        private static String assetUrl;

        public Runner(Class<?> testClass) throws InitializationError {
            // A device's media player keeps the playback speed it is given (PlaybackMediaPlayer), and
            // a picture scaled by a matrix keeps its pixels (ScaledBitmap).
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class,
                    () -> new Config.Builder().setShadows(PlaybackMediaPlayer.class, ScaledBitmap.class).build()).build());
            startServer();
        }

        private static synchronized void startServer() throws InitializationError {
            if (server != null) {
                return;
            }
            try {
                String api = new String(Files.readAllBytes(Paths.get(CONFIG_ASSET)), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"RAW_API\"\\s*:\\s*\"(http://127\\.0\\.0\\.1:(\\d+))\"").matcher(api);
                if (!m.find()) {
                    throw new InitializationError("no 127.0.0.1 RAW_API in " + CONFIG_ASSET);
                }
                assetUrl = m.group(1);
                try {
                    server = StubServer.start(Integer.parseInt(m.group(2)));
                } catch (BindException busy) {
                    server = StubServer.start(0);
                }
            } catch (IOException e) {
                throw new InitializationError(e);
            }
            System.setProperty("hy.auth.endpoint", server.url());
            System.setProperty("stub.server.url", server.url());
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Map<Thread, Object> earlierTestsTasks = tasksWaitingForMainThread();
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            loader.loadClass("com.facebook.soloader.SoLoader").getMethod("setInTestMode").invoke(null);
            // The ready flag is static: an earlier test's app set it, this test's app has yet to.
            loader.loadClass("com.nd.hy.android.hermes.frame.base.AppContextUtil").getMethod("setIsReady", boolean.class).invoke(null, false);
            // The host's clock starts again with each test; the app's last-tap time (static) does not.
            Field lastTap = loader.loadClass("com.nd.hy.android.educloud.util.FastClickUtils").getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, -500);
            // Set again for every test: a test of the auth module alone may have pointed it elsewhere.
            System.setProperty("hy.auth.endpoint", server.url());
            super.beforeTest(sandbox, method, bootstrappedMethod);
            // only those still waiting for the same post: one that went on may be in this test's work
            earlierTestsTasks.forEach((task, post) -> {
                if (LockSupport.getBlocker(task) == post) {
                    task.interrupt();
                }
            });
            if (!assetUrl.equals(server.url())) {
                repoint(loader, assetUrl, server.url());
            }
            loader.loadClass(AppHost.class.getName()).getMethod("playMedia").invoke(null);
        }

        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            awaitAppWork();
            super.afterTest(method, bootstrappedMethod);
        }

        /**
         * What the app still does off its main thread when a test ends (a request, a database
         * write) is let run out, for at most a few seconds, before the test's app is torn down:
         * on a device its process outlives the screen. Cut off, a write could leave the shared
         * database in a transaction.
         */
        private static void awaitAppWork() {
            long end = System.currentTimeMillis() + 3000;
            try {
                while (System.currentTimeMillis() < end && appWorkRunning()) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private static boolean appWorkRunning() {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread.State state = e.getKey().getState();
                if (e.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) {
                    continue;
                }
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.nd.")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Every app start leaves background tasks that wait for a post to its main thread; once
         * that test is over its looper never runs them, and the shared task pools would fill up
         * (one of them has a single thread). They are released (interrupted) once the next test's
         * host is set up: what they post on the way out would be dropped while it is set up.
         * Each is given with what it waits on.
         */
        private static Map<Thread, Object> tasksWaitingForMainThread() throws InterruptedException {
            Map<Thread, Object> waiting = new java.util.HashMap<>();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : e.getValue()) {
                    if ("postToUiThreadAndWait".equals(frame.getMethodName())) {
                        // one that has just posted waits a moment later
                        Object post = LockSupport.getBlocker(e.getKey());
                        for (int i = 0; i < 20 && post == null; i++) {
                            Thread.sleep(5);
                            post = LockSupport.getBlocker(e.getKey());
                        }
                        if (post != null) {
                            waiting.put(e.getKey(), post);
                        }
                        break;
                    }
                }
            }
            return waiting;
        }

        private static void repoint(ClassLoader loader, String from, String to) throws IllegalAccessException {
            Class<?> config;
            try {
                config = loader.loadClass("com.nd.hy.android.educloud.base.Config");
            } catch (ClassNotFoundException notYetBuilt) {
                return;
            }
            for (Field f : config.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    String value = (String) f.get(null);
                    if (value != null && value.startsWith(from)) {
                        f.set(null, to + value.substring(from.length()));
                    }
                }
            }
        }
    }

    /** Robolectric's media player with the playback speed a device's keeps (it has none). */
    @Implements(MediaPlayer.class)
    public static class PlaybackMediaPlayer extends ShadowMediaPlayer {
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

    /**
     * Robolectric's bitmap, whose copy through a scaling matrix (Bitmap.createBitmap with a Matrix)
     * has no pixels: a whole picture scaled by a matrix of scales alone is scaled as a device does.
     */
    @Implements(android.graphics.Bitmap.class)
    public static class ScaledBitmap extends org.robolectric.shadows.ShadowLegacyBitmap {
        @Implementation
        protected static android.graphics.Bitmap createBitmap(android.graphics.Bitmap src, int x, int y, int width,
                int height, android.graphics.Matrix m, boolean filter) {
            float[] v = new float[9];
            if (m != null) {
                m.getValues(v);
            }
            if (m == null || m.isIdentity() || x != 0 || y != 0 || width != src.getWidth() || height != src.getHeight()
                    || v[android.graphics.Matrix.MSKEW_X] != 0 || v[android.graphics.Matrix.MSKEW_Y] != 0
                    || v[android.graphics.Matrix.MSCALE_X] <= 0 || v[android.graphics.Matrix.MSCALE_Y] <= 0) {
                return org.robolectric.shadows.ShadowLegacyBitmap.createBitmap(src, x, y, width, height, m, filter);
            }
            return android.graphics.Bitmap.createScaledBitmap(src, Math.round(width * v[android.graphics.Matrix.MSCALE_X]),
                    Math.round(height * v[android.graphics.Matrix.MSCALE_Y]), filter);
        }
    }

    /**
     * A device's media player reads the media it is given; Robolectric's plays what it is told. Each
     * data source (the stub server's or a local MP4) is told as its file says: the length in its
     * movie header ('mvhd'), a frame shown at each of its seconds. (Robolectric times an event by the
     * media's position; a device shows a first frame wherever playing starts, so one at second 1 alone
     * never came to a video resumed or sought past it, and the engine never read its position.)
     */
    public static void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field name = DataSource.class.getDeclaredField("dataSource");
                name.setAccessible(true);
                String uri = (String) name.get(source);
                try (InputStream in = uri.contains("://") ? new URL(uri).openStream() : Files.newInputStream(Paths.get(uri))) {
                    DataInputStream data = new DataInputStream(in);
                    for (int word = 0; word != 0x6d766864; ) {
                        word = word << 8 | data.readUnsignedByte();
                    }
                    boolean wide = data.readUnsignedByte() == 1;
                    data.skipBytes(wide ? 3 + 16 : 3 + 8);
                    long scale = data.readInt();
                    long length = wide ? data.readLong() : data.readInt() & 0xffffffffL;
                    ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo((int) (length * 1000 / scale), 0);
                    for (int at = 1000; at < length * 1000 / scale; at += 1000) {
                        media.scheduleInfoAtOffset(at, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                    return media;
                }
            } catch (Exception notMedia) {
                return null;
            }
        });
    }

    /** True once the manifest's application (EduCloudApp) and launcher are in the build. */
    public static boolean appBuilt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return false;
        }
        return app.getClass().getName().equals("com.nd.hy.android.educloud.EduCloudApp");
    }

    /** The stub server's address (as the app reaches it). */
    public static String serverUrl() {
        return System.getProperty("stub.server.url");
    }

    /**
     * Runs the app until its background start-up (database, network state, the app's afterCreate)
     * is done, as it is on a device before the first screen shows.
     */
    public static void awaitApp() throws Exception {
        runUntil(() -> com.nd.hy.android.hermes.frame.BaseHermesApp.isReady(), 20000);
        // the ready flag and the shared background pool outlive a test: when this app's own
        // database set-up is still queued behind an earlier test's work, do it here
        Application app = RuntimeEnvironment.getApplication();
        if (com.activeandroid.ActiveAndroid.getContext() != app) {
            com.activeandroid.ActiveAndroid.initialize(app, false);
        }
        runningTask(1);
        storageCard();
    }

    /**
     * A device has its storage card mounted, with room for downloads; Robolectric reports it
     * removed and its free space 0 unless told.
     */
    public static void storageCard() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * A device lists the app's own task among the running ones; Robolectric lists none unless told.
     * Screens count its activities (one for a screen opened alone, two for one opened from another).
     */
    public static void runningTask(int activities) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Builds and shows the manifest's launcher activity, as a tap on the app's icon does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        awaitApp();
        Application app = RuntimeEnvironment.getApplication();
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Builds and shows the activity that an intent the app started names, as the system does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> show(Intent intent) {
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the app until done is true (at most timeoutMillis): the recorded request services, the
     * main looper with its clock moved on (delayed posts), and real time for background threads.
     */
    public static void runUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            RequestServiceRunner.runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for the app");
    }

    /** Runs the app for a while (real milliseconds), whatever it does. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        try {
            runUntil(() -> System.currentTimeMillis() >= end, millis + 1000);
        } catch (AssertionError ignored) {
            // the time is up either way
        }
    }

    /**
     * What the screen shows: the activity, then each visible view with an id or a text, top to
     * bottom ("id: text"); then each dialog shown over it, the same way.
     */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        list(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) f).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        out.append("dialog ").append(f.getClass().getName()).append('\n');
                        list(dialog.getWindow().getDecorView(), out);
                    }
                }
            }
        }
        return out.toString();
    }

    private static void list(View root, StringBuilder out) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        final int[] a = new int[2];
        final int[] b = new int[2];
        views.sort((x, y) -> {
            x.getLocationOnScreen(a);
            y.getLocationOnScreen(b);
            return a[1] != b[1] ? Integer.compare(a[1], b[1]) : Integer.compare(a[0], b[0]);
        });
        for (View v : views) {
            out.append("  ").append(idName(v));
            if (v instanceof TextView) {
                out.append(": ").append(((TextView) v).getText().toString().replace('\n', ' '));
            } else {
                out.append(" (").append(v.getClass().getSimpleName()).append(')');
            }
            out.append('\n');
        }
    }

    private static void collect(View v, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (text || (v.getId() != View.NO_ID && !idName(v).startsWith("android:") && !idName(v).startsWith("#"))) {
            views.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), views);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "-";
        }
        try {
            Resources res = v.getResources();
            String pkg = res.getResourcePackageName(v.getId());
            String name = res.getResourceEntryName(v.getId());
            return "android".equals(pkg) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }
}
