package com.nd.hy.car.framework.core;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.MediaPlayer;
import com.nd.hy.media.MediaPlayerConfiguration;
import com.nd.hy.media.R;
import com.nd.hy.media.core.engine.MediaCreator;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.guide.UserGuidePlugin;
import com.nd.hy.media.plugins.main.EntryPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's plugin list is read from its asset, built into plugins and wired together. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    public static class Host extends FragmentActivity {
        final int containerId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(containerId);
            setContentView(container);
        }
    }

    /**
     * The player, plus what its layouts still lack (they are the resource step's): the plugin
     * container fl_media_plugin, and the video surface the video plugin binds from its own
     * layout, bound here before the desktop plugin resumes.
     */
    public static class Player extends MediaPlayer {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            if (root.findViewById(R.id.fl_media_plugin) == null) {
                FrameLayout plugins = new FrameLayout(inflater.getContext());
                plugins.setId(R.id.fl_media_plugin);
                root.addView(plugins);
            }
            return root;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (getView().findViewById(R.id.vv_media_player) == null) {
                FrameLayout frame = new FrameLayout(getContext());
                frame.addView(new VideoView(getContext()));
                setView((VideoView) frame.getChildAt(0), frame);
            }
        }
    }

    // The app's own plugins in the list read the video's study records.
    @Before
    public void setUp() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        Config.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void mediaPluginListLoadsAndABroadcastShowsTheGuide() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MediaPlayer player = new Player();
        player.setArguments(MediaPlayer.newInstance(new MediaPlayerConfiguration.Builder()
                .setPluginConfigure("widgets_media.xml")
                .setEngineType(MediaCreator.EngineType.MediaEngineMP)
                .build()).getArguments());
        // The video the app hands its player (MediaProvider), read by the app's plugins.
        MediaData video = new MediaData();
        video.userId = "1";
        video.courseId = "1";
        video.baseResourceId = 1;
        player.getArguments().putSerializable("resourceData", video);
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, player).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        PluginManager manager = player.getPluginManager();
        assertTrue(manager.getPlugin("plugin_entry") instanceof EntryPlugin);
        Plugin guide = (Plugin) manager.getPlugin("plugin_user_guide");
        assertTrue(guide instanceof UserGuidePlugin);
        assertNull(manager.getPlugin("no_such_plugin"));
        // The started desktop plugin sits in the player's plugin container.
        assertTrue(((Plugin) manager.getPlugin("plugin_desktop")).isAdded());
        // The guide is declared invisible: attached to a container, not shown.
        manager.show(guide, R.id.fl_media_plugin);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());

        // The entry plugin's broadcast (sent once a clip is ready) reaches the guide, which
        // shows itself.
        player.setClip(new Clip("/sdcard/video.mp4", "视频"));
        ((Plugin) manager.getPlugin("plugin_entry")).getPluginContext()
                .sendBroadcast("pluginActionPreLoadingFinish", new PluginMessage(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guide.isAdded());
    }
}
