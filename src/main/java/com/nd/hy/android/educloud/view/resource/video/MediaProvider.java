/*
 * Owns one player fragment inside a host container view. A Builder collects the fragment manager,
 * the container view id, the media data and the plugin configuration. start() then replaces any
 * existing player with a new fragment carrying that data. The fragment is tagged with the
 * MediaPlayer class name, which is how stop() finds it again. pause() and play() form a pair, so
 * play() only resumes playback that pause() itself halted. setOrientation() hides the player's
 * bars before asking for a new screen orientation.
 */
package com.nd.hy.android.educloud.view.resource.video;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.nd.hy.media.MediaPlayer;
import com.nd.hy.media.MediaPlayerConfiguration;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.MediaCreator;

public class MediaProvider {
    private MediaPlayer mediaPlayer;
    private MediaData mediaData;
    private FragmentManager fragmentManager;
    /**
     * Used as the id of the container view that start() places the player into, not as a media id.
     */
    private int resourceId;
    private String pluginPath;
    private boolean mIsAutoPause;
    private Bitmap mBitmap;

    /**
     * The bitmap is only read in start(), so it must be set before start() to reach the player.
     */
    public void setBackGround(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    private MediaProvider(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.mediaData = builder.mediaData;
        this.resourceId = builder.resourceId;
        this.pluginPath = builder.pluginPath;
    }

    public void start(String pushMessage) {
        // Removes the player left by an earlier start, found by its tag. The removal and the
        // replace below are separate transactions and are committed in that order.
        stop();
        MediaCreator.EngineType engineType = MediaCreator.EngineType.MediaEngineVLC;
        // The VLC engine is the default. On API levels above P the MP engine is chosen instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            engineType = MediaCreator.EngineType.MediaEngineMP;
        }
        MediaPlayerConfiguration mediaPlayerConfiguration = new MediaPlayerConfiguration.Builder().setPluginConfigure(pluginPath).setEngineType(engineType).build();
        mediaPlayer = MediaPlayer.newInstance(mediaPlayerConfiguration);
        Bundle bundle = mediaPlayer.getArguments();
        bundle.putSerializable("resourceData", mediaData);
        if (mBitmap != null) {
            bundle.putParcelable("blurView", mBitmap);
        }
        // A non-empty push message is written under the title, id and uri keys alike. A null or
        // empty message leaves those arguments unset.
        if (!TextUtils.isEmpty(pushMessage)) {
            bundle.putString("resourceTitle", pushMessage);
            bundle.putString("resourceId", pushMessage);
            bundle.putString("resourceUri", pushMessage);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(resourceId, mediaPlayer, MediaPlayer.class.getName());
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the host has saved its state. The cost is that the change can be lost if that
        // state is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void stop() {
        Fragment fragment = fragmentManager.findFragmentByTag(MediaPlayer.class.getName());
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setOrientation(final int orientation) {
        try {
            getPlugin("plugin_title_bar").hide();
            getPlugin("plugin_ctrl_bar").hide();
        } catch (Exception ex) {
        }

        // Timing: the bars are hidden now, finished after 5 ms, and the orientation is requested
        // after 500 ms. Every step swallows its exceptions, so a call before start() or a missing
        // plugin changes nothing. Each new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getPlugin("plugin_title_bar").finish();
                    getPlugin("plugin_ctrl_bar").finish();
                } catch (Exception ex) {
                }
            }
        }, 5L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.getPluginManager().getApp().setRequestedOrientation(orientation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
    }

    private MediaPlugin getPlugin(String pluginPath) {
        // Callers wrap this in try/catch, so a failed lookup or cast is absorbed there.
        return (MediaPlugin) mediaPlayer.getPluginManager().getPlugin(pluginPath);
    }

    public static class Builder {
        private MediaData mediaData;
        private FragmentManager fragmentManager;
        private int resourceId;
        private String pluginPath;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setMediaData(MediaData mediaData) {
            this.mediaData = mediaData;
            return this;
        }

        public Builder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public MediaProvider build() {
            return new MediaProvider(this);
        }
    }

    public boolean isSameMedia(MediaData mediaData) {
        // Media counts as the same only when both the base resource id and the course id match. A
        // null courseId in the argument throws NullPointerException.
        if (mediaData == null || this.mediaData == null) {
            return false;
        }

        if (mediaData.baseResourceId == this.mediaData.baseResourceId && mediaData.courseId.equals(this.mediaData.courseId)) {
            return true;
        }

        return false;
    }

    public boolean isVideoPlaying(MediaData mediaData) {
        try {
            // Compares only resourceId with the current data and does not look at playback state.
            // Any exception, such as null data or a null id here, yields false.
            return this.mediaData.resourceId.equals(mediaData.resourceId);
        } catch (Exception e) {
            return false;
        }
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    public void pause() {
        // Requires start() to have run. Only a playing or loading player is paused, and the pause
        // is remembered.
        if (mediaPlayer.getState() == IMediaPlayer.STATE_PLAYING || mediaPlayer.getState() == IMediaPlayer.STATE_LOADING) {
            mediaPlayer.pause();
            mIsAutoPause = true;
        }
    }

    public void play() {
        // A pause the user made leaves the flag false, so it is not undone. Like pause(), this
        // needs start() to have run first.
        if (mediaPlayer.isPause() && mIsAutoPause) {
            mediaPlayer.play();
            mIsAutoPause = false;
        }
    }
}
