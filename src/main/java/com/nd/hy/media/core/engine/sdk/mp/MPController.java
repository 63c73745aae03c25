/*
 * Adapts the engine's SafeMediaPlayer to IMediaPlayerController. Each call fetches the player from
 * MPEngine at call time, so the controller follows the engine after the player is released and
 * recreated. A null player yields 0, false or no action. Start, pause and seek availability are
 * checked against the player's MPState before the player is touched.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

import com.nd.hy.media.core.engine.base.IMediaPlayerController;
import com.nd.hy.media.core.engine.model.VideoState;

public class MPController implements IMediaPlayerController {


    private MPEngine mMPEngine;
    /**
     * Caches the last position returned by getTime or given to setPosition.
     */
    private long mPosition;
    private int mBuffering;
    private VideoState mVideoState = VideoState.Preparing;

    public MPController(MPEngine mpEngine) {
        mMPEngine = mpEngine;
    }

    @Override
    public void play() {
        // Starts only when the player state allows it. MP_PLAY_START is sent before start(), so
        // handlers see it ahead of playback.
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null && mMPEngine.getMediaPlayer().getMPState().enableStart()) {

            Log.d("999", "surface --> onPrepared");

            mMPEngine.getMpEventHandler().sendEvent(MPEventHandler.MP_PLAY_START);

            mMPEngine.getMediaPlayer().start();

        }
    }

    @Override
    public void pause() {
        // In any state where MPState does not allow pausing, the call is silently ignored.
        if (mMPEngine.getMediaPlayer() != null && mMPEngine.getMediaPlayer().getMPState().enablePause()) {
            mMPEngine.getMediaPlayer().pause();
        }
    }

    @Override
    public void stop() {
        if (mMPEngine.getMediaPlayer()==null){
            return;
        }
        // Unlike play and pause, stop makes no MPState check first.
        mMPEngine.getMediaPlayer().stop();
    }

    @Override
    public boolean isSeekable() {
        if (mMPEngine.getMediaPlayer()==null) {
            return false;
        }
        // Seekability comes from the player state tracked in MPState, not from the media itself.
        return mMPEngine.getMediaPlayer().getMPState().enableSeekTo();
    }

    @Override
    public long seekTo(long time) {
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            // The long millisecond position is narrowed to int because MediaPlayer.seekTo takes an
            // int. The method returns 0 in every case, so the new position must be read back
            // through getTime.
            mMPEngine.getMediaPlayer().seekTo((int) time);
        }
        return 0;
    }

    @Override
    public long getTime() {
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            // Each read refreshes the cached mPosition from the player.
            mPosition = mMPEngine.getMediaPlayer().getCurrentPosition();
            return mPosition;
        }
        return 0;
    }

    @Override
    public long getLength() {
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            return mMPEngine.getMediaPlayer().getDuration();
        }
        return 0;
    }

    @Override
    public long getBuffering() {
        return mBuffering;
    }

    @Override
    public boolean isPlaying() {
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            return mMPEngine.getMediaPlayer().isPlaying();
        }
        return false;
    }

    /**
     * Does nothing below API 23, where PlaybackParams does not exist. It also returns unchanged
     * when the state is MP_IDLE or MP_STOPED.
     */
    @Override
    public void setRate(float rate) {
        if (mMPEngine == null || mMPEngine.getMediaPlayer()==null) {
            return;
        }
        MPState state = mMPEngine.getMediaPlayer().getMPState();
        int currentState = state.getCurrentState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (currentState == MPState.MP_IDLE || currentState == MPState.MP_STOPED) {
                return;
            }

            // Reads the current params and changes only the speed, so other settings such as pitch
            // carry over. For example, a rate of 1.5 plays at one and a half times normal speed.
            PlaybackParams playbackParams = mMPEngine.getMediaPlayer().getPlaybackParams();
            playbackParams.setSpeed(rate);
            mMPEngine.getMediaPlayer().setPlaybackParams(playbackParams);
        }


    }

    @Override
    public float getRate() {
        // Below API 23, or with no player, this returns 0 rather than the normal rate of 1.0.
        if (mMPEngine.getMediaPlayer() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mMPEngine.getMediaPlayer().getPlaybackParams().getSpeed();
        }
        return 0;
    }

    /**
     * Only the cached value changes; the player is not seeked.
     */
    public void setPosition(long position) {
        mPosition = position;
    }
}
