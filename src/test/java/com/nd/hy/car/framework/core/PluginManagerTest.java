package com.nd.hy.car.framework.core;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.car.framework.core.widget.Widget;
import com.nd.hy.media.plugins.guide.UserGuidePlugin;
import com.nd.hy.media.plugins.main.EntryPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media player's plugin list is read from its asset, built into plugins and wired together. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    public static class Host extends FragmentActivity implements IPluginApp {
        PluginManager pluginManager;
        int containerId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(containerId);
            setContentView(container);
        }

        @Override
        public PluginManager getPluginManager() {
            return pluginManager;
        }

        @Override
        public void finish(int direction) {
            finish();
        }
        // FragmentActivity.setRequestedOrientation(int) implements IPluginApp's.
    }

    @Test
    public void mediaPluginListLoadsAndABroadcastShowsTheGuide() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.pluginManager = new PluginManager(new PluginManagerConfiguration.Builder(host)
                .setFragmentManager(host.getSupportFragmentManager())
                .setPluginPath("widgets_media.xml")
                .build());
        PluginManager manager = host.pluginManager.load(host);

        assertTrue(manager.getPlugin("plugin_entry") instanceof EntryPlugin);
        Plugin guide = (Plugin) manager.getPlugin("plugin_user_guide");
        assertTrue(guide instanceof UserGuidePlugin);
        assertFalse(guide.getPluginEntry().attribute.visible);
        assertNull(manager.getPlugin("no_such_plugin"));

        // Attached but, being declared invisible, not shown yet.
        manager.show(guide, host.containerId);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("plugin_user_guide"));
        assertFalse(guide.isAdded());

        // The entry plugin's broadcast reaches the guide, which shows itself in its container.
        ((Plugin) manager.getPlugin("plugin_entry")).getPluginContext()
                .sendBroadcast("pluginActionPreLoadingFinish", new PluginMessage(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Fragment shown = host.getSupportFragmentManager().findFragmentByTag("plugin_user_guide");
        assertTrue(shown instanceof Widget);
        assertTrue(guide.isAdded());
        assertTrue(shown.getId() == host.containerId);
    }
}
