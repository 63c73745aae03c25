/*
 * Wraps the Android MediaPlayer so that its lifecycle calls first ask a shared MPState object
 * whether the call is allowed in the current state. If it is not, the call throws
 * IllegalStateException. If it is, the call is forwarded to the platform and the resulting state
 * is recorded. Listener setters wrap the caller's listener so that asynchronous events (prepared,
 * error, info) update MPState before the caller hears of them. Position and duration getters
 * return 0 instead of throwing when not allowed, and otherwise cache their values in MPState.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * 播放器二次封装类，状态感知播放器
 *
 */
public class SafeMediaPlayer extends MediaPlayer {

    /**
     * Created on first use by getMPState. Read it only through that method, because the field
     * stays null until then.
     */
    private MPState mMPState;

    @Override
    public void reset() {
        // The recorded state changes only after super returns, so a platform exception leaves
        // MPState as it was. Every guarded method below follows this order.
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }
        super.reset();
        getMPState().setCurrentState(MPState.MP_IDLE);
    }

    /**
     * All six setDataSource overloads share one guard and move the recorded state to
     * MP_INITIALIZED.
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(path);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException,
            IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepare();
        getMPState().setCurrentState(MPState.MP_PREPARED);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            // The message says "prepare" here as well, so both prepare variants report the same
            // action.
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepareAsync();
        // The move to MP_PREPARED happens only in the wrapper installed by setOnPreparedListener.
        // If that setter was never called, the state stays MP_PREPARNING. Calling it with null
        // still installs the wrapper.
        getMPState().setCurrentState(MPState.MP_PREPARNING);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Setting the state before forwarding lets the caller's listener call start, which
                // passes the enableStart check.
                getMPState().setCurrentState(MPState.MP_PREPARED);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(getIllegalStateDesc("start"));
        }
        super.start();
        getMPState().setCurrentState(MPState.MP_STARTED);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }
        super.pause();
        getMPState().setCurrentState(MPState.MP_PAUSED);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }
        super.stop();
        getMPState().setCurrentState(MPState.MP_STOPED);
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Completion does not change the recorded state; the wrapper only forwards the event and
        // ignores a null listener.
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The state becomes MP_ERROR even when no listener is given. Returning false in
                // that case lets the platform go on to call the completion listener.
                getMPState().setCurrentState(MPState.MP_ERROR);
                return listener != null && listener.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Passed straight through; buffering updates do not touch MPState.
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        super.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                getInfo(mp, what, extra);
                // Any info event, whatever its what code, marks playback as having started.
                getMPState().setStartPlayed(true);
                return listener != null && listener.onInfo(mp, what, extra);
            }
        });
    }

    @Override
    public void release() {
        // After a successful release the state is MP_END, so later guarded calls depend on what
        // MPState allows from that state.
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }
        super.release();
        getMPState().setCurrentState(MPState.MP_END);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Seeking does not change the recorded state.
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // When the state forbids it, the method returns 0 instead of throwing. Otherwise the
        // platform value is also stored as the current time in MPState.
        if (getMPState().enableGetCurrentPosition()) {
            int currentTime = super.getCurrentPosition();
            getMPState().setCurrentTime(currentTime);
            return currentTime;
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Same pattern as getCurrentPosition: 0 when not allowed, otherwise the value is stored as
        // the total time.
        if (getMPState().enableGetDuration()) {
            int totalDuration = super.getDuration();
            getMPState().setTotalTime(totalDuration);
            return totalDuration;
        } else {
            return 0;
        }
    }

    /**
     * Uses only the recorded state, not the platform's isPlaying.
     */
    public boolean isPlayed() {
        // playing or paused
        return getMPState().getCurrentState() == MPState.MP_STARTED
                || getMPState().getCurrentState() == MPState.MP_PAUSED;
    }

    private String getIllegalStateDesc(String action) {
        // For example, a failed start yields the MPState text followed by " --> start 不合法".
        return new StringBuilder(getMPState().toString()).append(" --> ").append(action).append(" 不合法").toString();
    }

    /**
     * Synchronized so that callback threads and the caller, racing on the first access, still get
     * a single shared instance.
     */
    public synchronized MPState getMPState() {
        if (mMPState == null) {
            mMPState = new MPState();
        }
        return mMPState;
    }

    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
        }
    }
}
