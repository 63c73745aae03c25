// Stand-in for the old LibVLC's org.videolan.libvlc.LibVLC (no registry serves the pre-2.0 LibVLC API
// the code uses; the real one is a native engine). Nothing is decoded: playing a media reports
// buffering done and playing, and the play time runs on the wall clock until paused or stopped.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;

/** A player with the old LibVLC's calls and events, and no decoder. */
public class LibVLC {

    public static final int HW_ACCELERATION_AUTOMATIC = -1;
    public static final int HW_ACCELERATION_DISABLED = 0;
    public static final int HW_ACCELERATION_DECODING = 1;
    public static final int HW_ACCELERATION_FULL = 2;

    /** Told when the native engine crashes. */
    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    private static LibVLC sInstance;

    private final MediaList mMediaList = new MediaList();
    private boolean mInitialized;
    private boolean mPlaying;
    private long mTimeAtStart;
    private long mStartedAt;
    private float mRate = 1f;
    private int mNetworkCaching;
    private int mHardwareAcceleration = HW_ACCELERATION_AUTOMATIC;
    private String mSubtitlesEncoding = "";
    private OnNativeCrashListener mCrashListener;

    LibVLC() {
    }

    /** The process-wide instance, as org.videolan.vlc.util.VLCInstance hands it out. */
    public static synchronized LibVLC getInstance() throws LibVlcException {
        if (sInstance == null) {
            sInstance = new LibVLC();
        }
        return sInstance;
    }

    public static synchronized LibVLC getExistingInstance() {
        return sInstance;
    }

    /**
     * This loads nothing and never throws, unlike LibVLC, whose init starts the native engine and
     * throws LibVlcException if that fails.
     */
    public void init(Context context) throws LibVlcException {
        mInitialized = true;
    }

    public void destroy() {
        stop();
        mInitialized = false;
    }

    public void setNetworkCaching(int networkCaching) {
        mNetworkCaching = networkCaching;
    }

    public void setSubtitlesEncoding(String encoding) {
        mSubtitlesEncoding = encoding;
    }

    public void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mCrashListener = listener;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        mHardwareAcceleration = hardwareAcceleration;
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public MediaList getMediaList() {
        return mMediaList;
    }

    public void playIndex(int position) {
        if (position < 0 || position >= mMediaList.size()) {
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, null);
            return;
        }
        synchronized (this) {
            mTimeAtStart = 0;
            mStartedAt = SystemClock.elapsedRealtime();
            mPlaying = true;
        }
        Bundle buffered = new Bundle();
        buffered.putFloat("data", 100f);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering, buffered);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
    }

    public void play() {
        synchronized (this) {
            if (mPlaying) {
                return;
            }
            mStartedAt = SystemClock.elapsedRealtime();
            mPlaying = true;
        }
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
    }

    public void pause() {
        synchronized (this) {
            if (!mPlaying) {
                return;
            }
            mTimeAtStart = getTime();
            mPlaying = false;
        }
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
    }

    public void stop() {
        synchronized (this) {
            mTimeAtStart = 0;
            mPlaying = false;
        }
        EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, null);
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public synchronized long getTime() {
        if (!mPlaying) {
            return mTimeAtStart;
        }
        return mTimeAtStart + (long) ((SystemClock.elapsedRealtime() - mStartedAt) * mRate);
    }

    public synchronized long setTime(long time) {
        mTimeAtStart = Math.max(0, time);
        mStartedAt = SystemClock.elapsedRealtime();
        return mTimeAtStart;
    }

    /** The length is unknown without a decoder. */
    public long getLength() {
        return 0;
    }

    public synchronized float getRate() {
        return mRate;
    }

    public synchronized void setRate(float rate) {
        mTimeAtStart = getTime();
        mStartedAt = SystemClock.elapsedRealtime();
        mRate = rate;
    }

    /** Nothing is streamed, so the cache is always full. */
    public float getCacheRate() {
        return 100f;
    }

    public boolean addSubtitleTrack(String path) {
        return path != null;
    }

    /**
     * This draws nothing and never calls the player's setSurfaceSize, whereas LibVLC renders video
     * to the surface and reports its size through that callback.
     */
    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void attachSubtitlesSurface(Surface surface) {
    }

    public void detachSubtitlesSurface() {
    }
}
