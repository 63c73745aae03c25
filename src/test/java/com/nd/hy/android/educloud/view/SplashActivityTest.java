package com.nd.hy.android.educloud.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The first launch shows the user-protocol statement until it is accepted and the
 * feature guide once; the project info from the stub server decides the register button.
 */
@RunWith(AppHost.Runner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsStatementAndGuideOnceThenLoginAndVisitor() throws Exception {
        assumeTrue("the app (EduCloudApp, SplashActivity) is not in the build yet", AppHost.appBuilt());

        // First launch: statement and guide; the server's project 1 allows registering
        // (app.json's INDEX_CAN_REG says no).
        Activity splash = AppHost.launch().get();
        AppHost.runUntil(() -> shown(splash, R.id.rl_function_guide) && pages(splash) == 3, 10000);
        assertNotNull(statement(splash));
        assertTrue(shown(splash, R.id.btn_register));

        // Declining closes it without a record.
        click(statement(splash).getDialog().findViewById(R.id.btn_left));
        AppHost.runUntil(() -> statement(splash) == null, 2000);
        assertFalse(prefs().getBoolean("user_protocol_agreement", false));

        // Paging to the last guide page and tapping its login button leaves login and visitor,
        // the guide's pages and dots gone.
        ViewPager pager = splash.findViewById(R.id.vp_function_guide);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        click(lastPage(pager).findViewById(R.id.btn_login));
        AppHost.runUntil(() -> !shown(splash, R.id.rl_function_guide) && shown(splash, R.id.rl_btn), 5000);
        assertFalse(shown(splash, R.id.vp_function_guide) || shown(splash, R.id.view_group));
        assertTrue(splash.findViewById(R.id.rl_btn).findViewById(R.id.btn_login).isShown());
        assertTrue(shown(splash, R.id.tv_visitor_login));
        splash.finish();

        // Second launch: no guide, the statement again until accepted.
        Activity second = AppHost.launch().get();
        AppHost.runUntil(() -> shown(second, R.id.rl_btn), 10000);
        assertFalse(shown(second, R.id.rl_function_guide));
        assertEquals(0, pages(second));
        click(statement(second).getDialog().findViewById(R.id.btn_right));
        AppHost.runUntil(() -> statement(second) == null, 2000);
        assertTrue(prefs().getBoolean("user_protocol_agreement", false));
        second.finish();

        // Third launch: accepted, so no statement.
        Activity third = AppHost.launch().get();
        AppHost.runUntil(() -> shown(third, R.id.rl_btn), 10000);
        assertNull(statement(third));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("educloud", Context.MODE_PRIVATE);
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    private static int pages(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_function_guide);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static DialogFragment statement(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("StatementDialog") && f.isAdded()
                    && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The guide's last page (its views carry the page index 2 as tag). */
    private static View lastPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewWithTag(2) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("the last guide page is not shown");
    }

    private static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
    }
}
