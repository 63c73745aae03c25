/*
 * Front for the engine-specific IMediaPlayerController that records state and defers seeks. play
 * and pause record the intended state in MediaStateManager before forwarding the call. Every other
 * call returns a default value when no engine controller is bound. A seek requested while loading
 * is held in mSyncTime, and getTime reports it. The state manager calls onLoaded when loading
 * ends, and onLoaded then applies or drops the pending seek.
 */
package com.nd.hy.media.core.engine;

import android.util.Log;

import com.nd.hy.media.core.engine.base.IMediaPlayerController;
import com.nd.hy.media.core.engine.model.PlayState;

public class MediaController implements IMediaPlayerController,
        MediaStateManager.IOnMediaEventListener {

    private IMediaPlayerController mMediaPlayerController;
    private MediaStateManager mMediaStateManager;
    private MediaEngine mMediaEngine;
    /**
     * The pending seek target; -1 means no seek is pending.
     */
    private long mSyncTime = -1;

    public MediaController(MediaEngine mediaEngine) {
        mMediaEngine = mediaEngine;
    }

    public void setMediaPlayerState(MediaStateManager mediaStateManager) {
        // This must be called before play, pause, seekTo or isPlaying, because they use the
        // manager without a null check. Registering as the event listener is what makes onLoaded
        // fire.
        mMediaStateManager = mediaStateManager;
        mMediaStateManager.setOnMediaEventListener(this);
    }

    public void setMediaPlayerController(IMediaPlayerController controller) {
        mMediaPlayerController = controller;
    }

    @Override
    public void play() {
        // The state is recorded even when no engine controller is bound, so listeners are still
        // notified of the intent.
        mMediaStateManager.setPlayState(PlayState.PlayStatePlaying);
        if (mMediaPlayerController == null) {
            return;
        }
        mMediaPlayerController.play();
    }

    @Override
    public void pause() {
        mMediaStateManager.setPlayState(PlayState.PlayStatePause);
        if (mMediaPlayerController == null) {
            return;
        }
        mMediaPlayerController.pause();
    }

    @Override
    public void stop() {
        if (mMediaPlayerController == null) {
            return;
        }
        mMediaPlayerController.stop();
    }

    @Override
    public boolean isSeekable() {
        if (mMediaPlayerController == null) {
            return false;
        }
        return mMediaPlayerController.isSeekable();
    }

    @Override
    public long seekTo(long time) {
        if (mMediaPlayerController == null ) {
            return 0;
        }
        // While loading, or while a seek is already pending, the new target replaces the earlier
        // one and no seek is made; e.g. seeks to 10000 and then 20000 during a load leave only
        // 20000 for onLoaded.
        if (mMediaStateManager.isLocalLoading()
                || mSyncTime != -1) {
            mSyncTime = time;
            Log.e(MediaController.class.getName(), ">>>>>>>>> sync time = " + mSyncTime);
            return mSyncTime;
        } else {
            Log.e(MediaController.class.getName(), "see now = " + time);
            // Loading is signalled before the engine seeks, so listeners get a loading callback
            // for this seek.
            mMediaStateManager.setStateLoading();
            return mMediaPlayerController.seekTo(time);
        }
    }

    @Override
    public long getTime() {
        if (mMediaPlayerController == null) {
            return 0;
        }
        // The pending target is reported so callers see the requested position until the deferred
        // seek is resolved.
        if (mSyncTime != -1) {
            return mSyncTime;
        }
        return mMediaPlayerController.getTime();
    }

    @Override
    public long getLength() {
        if (mMediaPlayerController == null ) {
            return 0;
        }
        return mMediaPlayerController.getLength();
    }

    @Override
    public long getBuffering() {
        if (mMediaPlayerController == null ) {
            return 0;
        }
        return mMediaPlayerController.getBuffering();
    }

    @Override
    public boolean isPlaying() {
        return mMediaStateManager.isPlaying();
    }

    @Override
    public void setRate(float rate) {
        if (mMediaPlayerController == null ) {
            return;
        }
        mMediaPlayerController.setRate(rate);
    }

    @Override
    public float getRate() {
        if (mMediaPlayerController == null ) {
            return 0.0f;
        }
        return mMediaPlayerController.getRate();
    }

    @Override
    public void onLoaded(long time) {
        // The deferred seek is applied only if the controller can seek and the loaded time is at
        // least 3 * 1000 away from the target; e.g. a target of 60000 with a loaded time of 58500
        // differs by 1500, so the seek is dropped. In both branches the target is cleared, so
        // getTime goes back to the engine's own time.
        if (isSeekable() && -1 != mSyncTime && Math.abs(time - mSyncTime) >= 3 * 1000) {
            long syncTime = mSyncTime;
            mSyncTime = -1;
            mMediaPlayerController.seekTo(syncTime);
            mMediaStateManager.setStateLoading();
        } else {
            mSyncTime = -1;
        }
    }
}
