/*
 * Plays a downloaded video offline in its own screen. Callers use the static start method, which
 * packs the MediaData into the intent under "resourceData"; onCreate reads it back and hands it to
 * a MediaProvider that shows the player in the fl_offline_video container, configured by the
 * "widgets_media_offline.xml" plugin file. The player talks back through the plugin callbacks: an
 * orientation request is ignored and a finish request closes this activity.
 */
package com.nd.hy.android.educloud.view.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.MediaProvider;
import com.nd.hy.car.framework.core.widget.base.BaseActivity;
import com.nd.hy.media.IPluginAppCallBack;

public class OfflineVideoPlayer extends BaseActivity implements IPluginAppCallBack {
    private MediaProvider provider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video);
        // The layout must be set before the player starts, because the provider puts its view into
        // fl_offline_video from that layout.
        startVideoPlayer((MediaData) getIntent().getSerializableExtra("resourceData"));
    }

    /**
     * The extra key must match the one read in onCreate, and MediaData travels as a Serializable.
     */
    public static void start(Context context, MediaData resourceData) {
        Intent intent = new Intent();
        intent.putExtra("resourceData", resourceData);
        intent.setClass(context, OfflineVideoPlayer.class);
        context.startActivity(intent);
    }

    private void startVideoPlayer(MediaData mediaData) {
        provider = new MediaProvider.Builder(getSupportFragmentManager()).setMediaData(mediaData).setResourceId(
                R.id.fl_offline_video).setPluginPath("widgets_media_offline.xml").build();
        // The provider is kept in a field so it stays reachable for the life of the activity.
        provider.start(null);
    }

    @Override public void setOrientation(int value) { }

    /**
     * The value passed in is ignored; any finish request from the player closes the screen.
     */
    @Override public void finish(int value) {
        finish();
    }
}
