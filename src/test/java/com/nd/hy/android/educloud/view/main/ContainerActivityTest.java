/*
 * Checks that opening a screen by its MenuFragmentTag produces an intent aimed at
 * ContainerActivity, and that the activity built from that intent shows the matching fragment,
 * visible, in its content container.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.setting.AboutUsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen opened by its MenuFragmentTag is shown in ContainerActivity. */
@RunWith(AppHost.Runner.class)
public class ContainerActivityTest {

    @Test
    public void aTagOpensItsScreenInTheContainer() throws Exception {
        AppHost.awaitApp();
        // A plain activity acts as the caller, so the started intent can be read back from its
        // shadow without launching anything.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(from, MenuFragmentTag.AboutFragment, null);
        // Robolectric only records the start; the next steps build the container from this intent
        // by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());

        FragmentActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // Draining the main looper lets any posted fragment transaction finish before the
        // container is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = container.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        assertTrue(shown instanceof AboutUsFragment);
        assertTrue(shown.isVisible());
    }
}
