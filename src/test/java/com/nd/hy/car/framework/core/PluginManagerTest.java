package com.nd.hy.car.framework.core;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.MediaPlayer;
import com.nd.hy.media.MediaPlayerConfiguration;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.MediaCreator;
import com.nd.hy.media.core.engine.sdk.mp.MPEngine;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    // The app's own plugins in the list read the video's study records.
    @Before
    public void setUp() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        Config.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    private ActivityController<Host> hostController;

    // The engines share one event registry: a player left open would hear the next one's events.
    @After
    public void tearDown() {
        if (hostController != null) {
            hostController.destroy();
        }
        ActiveAndroid.dispose();
    }

    /** The player as MediaProvider hands it over: a plugin list, the MediaPlayer engine, the video. */
    private MediaPlayer startPlayer(String pluginList) {
        hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        MediaPlayer player = MediaPlayer.newInstance(new MediaPlayerConfiguration.Builder()
                .setPluginConfigure(pluginList)
                .setEngineType(MediaCreator.EngineType.MediaEngineMP)
                .build());
        // The video the app hands its player (MediaProvider), read by the app's plugins.
        MediaData video = new MediaData();
        video.userId = "1";
        video.courseId = "1";
        video.baseResourceId = 1;
        player.getArguments().putSerializable("resourceData", video);
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, player).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void mediaPluginListLoadsAndABroadcastShowsTheGuide() {
        MediaPlayer player = startPlayer("widgets_media.xml");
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

    // A downloaded video on the offline list: no study record to fetch before playing.
    @Test
    public void playPluginResumesThePausedEngine() {
        String url = "/sdcard/video.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = startPlayer("widgets_media_offline.xml");
        Plugin play = (Plugin) player.getPluginManager().getPlugin("plugin_play");
        player.setClip(new Clip(url, "视频"));
        player.playClip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.media.MediaPlayer engine = ((MPEngine) player.getMediaEngine()).getMediaPlayer();
        assertTrue(engine.isPlaying());
        assertFalse(play.isVisible());

        // Paused: the play plugin shows; its button starts the engine again and hides itself.
        player.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(engine.isPlaying());
        assertTrue(player.isPause());
        assertTrue(play.isVisible());
        assertTrue(((MediaPlugin) play).findViewById(R.id.btn_replay).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(engine.isPlaying());
        assertTrue(player.isPlaying());
        assertFalse(play.isVisible());
    }
}

