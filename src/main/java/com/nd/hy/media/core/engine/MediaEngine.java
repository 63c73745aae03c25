/*
 * Abstract base for playback engines that ties together the SDK listener, the controller and saved
 * progress. Its constructor registers the new instance as the singleton and installs
 * MediaStateManager as the SDK listener. onCreate builds the SDK and then binds the
 * MediaController. playMedia works out the start position from progress saved through SharePref,
 * according to the play mode, and then calls onStart. onPause and onStop save progress and
 * remember the play state, which onResume uses to decide whether to resume. onDestroy clears the
 * singleton and the Context.
 */
package com.nd.hy.media.core.engine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;

import com.nd.hy.media.core.common.SharePref;
import com.nd.hy.media.core.engine.base.IMediaEngine;
import com.nd.hy.media.core.engine.base.IMediaPlayerController;
import com.nd.hy.media.core.engine.base.IMediaPlayerListener;
import com.nd.hy.media.core.engine.model.MediaInfo;
import com.nd.hy.media.core.engine.model.PlayState;
import com.nd.hy.media.core.engine.model.ScaleType;

import java.lang.ref.WeakReference;

public abstract class MediaEngine implements IMediaEngine {


    public static final String TAG = "MediaEngine";


    protected int mFormat = PixelFormat.RGBX_8888;

    /**
     * The most recently constructed engine; getInstance and MediaCreator read it, and destroy
     * clears it.
     */
    private static MediaEngine sMediaPlayer;
    /**
     * 视频播放完毕
     */
    private boolean mIsFinished = false;

    /**
     * Captured by saveWatchProgressInfo and read by onResume to decide whether playback resumes.
     */
    protected PlayState mPlayStateBeforePause = PlayState.PlayStatePrepare;
    protected MediaInfo mMediaInfo;
    protected ScaleType mScaleType = ScaleType.FitVertical;
    /**
     * Held weakly, so get() may return null after the Context has been collected; that value is
     * passed to SharePref as it is.
     */
    protected WeakReference<Context> mContext;
    //播放器统一的状态设置命令收集在 MediaController 中
    private MediaController mMediaController = new MediaController(this);
    //播放器状态监听者MediaStateManager, 其负责通知所有播放器状态监听者进行状态的管理
    private MediaStateManager mMediaStateManager = new MediaStateManager(this);


    protected MediaEngine(Context context) {
        sMediaPlayer = this;
        mContext = new WeakReference<>(context);
        //设置引擎监听者，都通过 MediaEngine 设置给每个引擎SDK的监听器
        setListener(mMediaStateManager);
        // Linking the manager to the controller lets play and pause record state, and lets
        // load-finished events reach onLoaded.
        mMediaController.setMediaPlayerState(mMediaStateManager);
    }

    public static MediaEngine getInstance() {
        return sMediaPlayer;
    }

    public void addListener(IMediaPlayerListener mediaListener) {
        mMediaStateManager.addListener(mediaListener);
    }

    public void removeListener(IMediaPlayerListener mediaListener) {
        mMediaStateManager.removeListener(mediaListener);
    }

    /**
     * 绑定播放器操作
     *
     * @param mediaController
     */
    protected abstract void bindController(MediaController mediaController);

    /**
     * 初始化
     */
    protected abstract void onCreateVideoSdk();

    @Override
    public void onCreate() {
        // The SDK is created first, so that bindController works against an initialized SDK.
        onCreateVideoSdk();
        bindController(mMediaController);
    }


    protected abstract void setListener(IMediaPlayerListener iMediaPlayerListener);


    public boolean playMedia(final MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
        // FirstPlay and ChangeUrl resume from the progress saved under the uuid. ChangeQuality
        // keeps the current position and saves it. RetryPlay saves the given info and hands off to
        // replay without calling onStart.
        switch (mediaInfo.mode) {
            case FirstPlay:
                MediaInfo mediaInfo1 = SharePref.resumeMedia(mContext.get(), mediaInfo.uuid);
                // When nothing has been saved, the caller's value of last is kept.
                if (mediaInfo1 != null) {
                    mediaInfo.last = mediaInfo1.last;
                }
                break;
            case ChangeQuality:
                //取出当前播放的进度
                mediaInfo.last = getController().getTime();
                // The duration is read as well, so that pauseMedia can clamp last against it.
                mediaInfo.duration = getController().getLength();
                SharePref.pauseMedia(mContext.get(), mediaInfo);
                break;
            case ChangeUrl:
                MediaInfo mediaInfo2 = SharePref.resumeMedia(mContext.get(), mediaInfo.uuid);
                if (mediaInfo2 != null) {
                    mediaInfo.last = mediaInfo2.last;
                }
                break;
            case RetryPlay:
                SharePref.pauseMedia(mContext.get(), mediaInfo);
                replay(mediaInfo);
                return true;
            default:
                break;
        }
        Log.v(TAG, "mediaInfo.mode = " + mediaInfo.mode +" uuid = " + mediaInfo.uuid + " mediaInfo.last = " + mediaInfo.last + " url = " + mediaInfo.file);
        onStart(mediaInfo.file, mediaInfo.last);
        return true;
    }

    protected abstract void replay(MediaInfo mediaInfo);

    @Override
    public void onPause() {
        // Lifecycle calls made before any playMedia are ignored.
        if (mMediaInfo == null) {
            return;
        }
        // Progress is saved before pausing, so the remembered state reflects whether the video was
        // playing at that moment.
        saveWatchProgressInfo();
        getController().pause();
    }

    @Override
    public void onResume() {
        if (mMediaInfo == null) {
            return;
        }
        // If nothing is stored for the uuid, mMediaInfo becomes null and later lifecycle calls
        // return early.
        mMediaInfo = SharePref.resumeMedia(mContext.get(), mMediaInfo.uuid);
        // Playing, loading and prepare resume playback. A video that was paused stays paused, and
        // its remembered state is switched to playing. Stop, finish and error do nothing.
        switch (mPlayStateBeforePause) {
            case PlayStatePlaying:
                getController().play();
                break;
            case PlayStateLoading:
                getController().play();
                break;
            case PlayStatePause:
                mPlayStateBeforePause = PlayState.PlayStatePlaying;
                break;
            case PlayStatePrepare:
                getController().play();
                break;
        }
    }

    @Override
    public void onStop() {
        if (mMediaInfo == null) {
            return;
        }
        saveWatchProgressInfo();
        getController().stop();
    }


    public void saveWatchProgressInfo() {
        try {
            if (mMediaInfo == null) {
                return;
            }
            // isPlaying counts prepare as playing, so a video that is still preparing is resumed
            // later.
            mPlayStateBeforePause = getController().isPlaying() ? PlayState.PlayStatePlaying : PlayState.PlayStatePause;
            mMediaInfo.duration = getController().getLength();
            mMediaInfo.last = getController().getTime();
            // A position within 500 of the end is saved as 0, so a nearly finished video starts
            // over; e.g. duration 100000 and time 99600 are saved as 0.
            if (mMediaInfo.last >= mMediaInfo.duration - 500) {
                mMediaInfo.last = 0;
            }
            SharePref.pauseMedia(mContext.get(),mMediaInfo);
            Log.v(TAG, "mMediaInfo.last = " + mMediaInfo.last + "uuid = " + mMediaInfo.uuid);
        } catch (Exception ignored) {
            //ignored;
        }

    }

    /**
     * 销毁
     */
    public static void destroy() {
        sMediaPlayer = null;
    }

    protected abstract void onDestroyVideoSdk();

    @Override
    public void onDestroy() {
        // Clearing the singleton first lets MediaCreator build a new engine afterwards.
        destroy();
        onDestroyVideoSdk();
        mContext.clear();
        mContext = null;
    }


    public boolean isFinished() {
        return mIsFinished;
    }


    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void setFormat(int format) {
        this.mFormat = format;
    }

    public IMediaPlayerController getController() {
        return mMediaController;
    }

}
