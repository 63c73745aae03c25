package com.nd.hy.android.educloud;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.educloud.service.auth.AuthProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the discussion, article, ranking and sign-in job tests: sign in as a stub-server
 * account, open a screen the way the app does (its own start method from a running activity) and
 * find, wait for and tap what the screen shows.
 */
public final class CommunityScreens {

    private CommunityScreens() {
    }

    /** Waits for the app's start-up and signs in (project 1) as the given stub-server account. */
    public static void signIn(String account) throws Exception {
        AppHost.awaitApp();
        // the fake clock starts again with each test, the app's last-tap time does not
        java.lang.reflect.Field last = com.nd.hy.android.educloud.util.FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        // the app's start-up may still be queued behind an earlier test's: this test's application
        // holds the sign-in either way
        com.nd.hy.android.hermes.frame.base.AppContextUtil.init(RuntimeEnvironment.getApplication());
        AuthProvider.INSTANCE.init(RuntimeEnvironment.getApplication());
        com.nd.hy.android.educloud.base.Config.APP_ID = "1";
        assertNull(AuthProvider.INSTANCE.login(account, "123456", null, null,
                com.nd.hy.android.educloud.base.Config.getSolution()).getMessage());
        AuthProvider.INSTANCE.setVisitor(false);
        // as the login and platform screens leave it: the project picked, its info and the user's fetched
        com.nd.hy.android.educloud.model.Project project = new com.nd.hy.android.educloud.model.Project();
        project.setProjectId(1);
        project.setTitle("莱州教育云");
        com.nd.hy.android.educloud.cache.ProjectCache.save(project);
        com.nd.hy.android.educloud.service.biz.UserService.getProjectInfo();
        com.nd.hy.android.educloud.service.biz.UserService.getUserInfo(String.valueOf(AuthProvider.INSTANCE.getUserId()));
    }

    /** Runs the app's start call from a running activity and builds the activity it starts. */
    public static FragmentActivity open(Consumer<Activity> start) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        return next(from);
    }

    /** Builds and shows the activity that the given one started last (null check included). */
    public static FragmentActivity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the host's task list, as PushOpenBaseActivity reads it: one task with the opener and the screen
        AppHost.runningTask(2);
        return (FragmentActivity) AppHost.show(intent).get();
    }

    /** Runs the app until the activity starts another (e.g. after a request), then builds that one. */
    @SuppressWarnings("unchecked")
    public static FragmentActivity awaitNext(Activity from) throws Exception {
        AppHost.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        return next(from);
    }

    /** The started activity's intent, if one was started (not built). */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static boolean shows(Activity activity, String text) {
        return AppHost.screen(activity).contains(text);
    }

    /** Runs the app until the screen shows the text. */
    public static void await(Activity activity, String text) throws Exception {
        try {
            AppHost.runUntil(() -> shows(activity, text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown on\n" + AppHost.screen(activity)
                    + dumpLists(activity.getWindow().getDecorView()) + "last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static String dumpLists(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof AdapterView) {
            AdapterView<?> l = (AdapterView<?>) v;
            out.append(l.getClass().getSimpleName()).append(' ').append(l.getWidth()).append('x').append(l.getHeight())
                    .append(" items ").append(l.getCount()).append(" children ").append(l.getChildCount()).append('\n');
            for (View p = l; p.getParent() instanceof View; p = (View) p.getParent()) {
                out.append("  in ").append(((View) p.getParent()).getClass().getSimpleName()).append(' ')
                        .append(((View) p.getParent()).getWidth()).append('x').append(((View) p.getParent()).getHeight()).append('\n');
            }
        }
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            out.append("RecyclerView ").append(r.getWidth()).append('x').append(r.getHeight()).append(" items ")
                    .append(r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()).append(" children ")
                    .append(r.getChildCount()).append(" manager ").append(r.getLayoutManager()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(dumpLists(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The visible text view showing exactly this text (or containing it). */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view of the class under root, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or view that shows the text: a list row as a list tap, else the view or its clickable parent. */
    public static void tap(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" not shown on\n" + AppHost.screen(activity), view);
        tap(view);
    }

    public static void tap(View view) {
        // a tap comes later than the app's double-tap guard (0.5 s)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View child = view;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                child = v;
                break;
            }
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
                return;
            }
        }
        assertTrue(child.performClick());
    }

    /** Taps the row of the list (laid out or not) whose view shows the text. */
    public static void tapItem(AdapterView<?> list, String text) {
        // the adapter's rows: a list not laid out (e.g. in a closed popup) may not count them yet
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (row != null && find(row, text) != null) {
                assertTrue(list.performItemClick(row, i, list.getAdapter().getItemId(i)));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The fragment of the given class shown by the activity (dialogs included), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(child)) {
                    return (T) child;
                }
            }
        }
        return null;
    }

    /** Asks the stub server directly (GET, as the signed-in user of project 1) and returns the answer's text. */
    public static String ask(String pathAndQuery) throws Exception {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        java.net.URL url = new java.net.URL(AppHost.serverUrl() + pathAndQuery + sep + "projectId=1&accessToken="
                + AuthProvider.INSTANCE.getUserAccessToken());
        try (java.io.InputStream in = url.openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        }
    }

    /** Types the text into the edit view with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen (MainActivity) of the signed-in user, as the login and platform screens leave the app. */
    public static FragmentActivity home() throws Exception {
        return Robolectric.buildActivity(com.nd.hy.android.educloud.view.main.MainActivity.class).setup().get();
    }

    /** Taps the home grid's tile of a module type (1 party work, 3 discussion, …) and builds the screen it opens. */
    public static FragmentActivity tile(FragmentActivity home, int moduleType) throws Exception {
        AdapterView<?> grid = home.findViewById(com.nd.hy.android.educloud.R.id.gl_main);
        AppHost.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof com.nd.hy.android.educloud.view.main.MainOperation
                    && ((com.nd.hy.android.educloud.view.main.MainOperation) item).getIndex() == moduleType) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
                assertTrue(grid.performItemClick(grid.getAdapter().getView(i, null, (ViewGroup) grid), i, grid.getItemIdAtPosition(i)));
                return next(home);
            }
        }
        throw new AssertionError("no tile of module type " + moduleType + " on the home screen");
    }
}
