/*
 * Plays media through Android's MediaPlayer, wrapped as SafeMediaPlayer, and reports itself as the
 * ORIGINAL engine. onStart resets the player, sets the data source and calls prepareAsync. The
 * prepared callback then seeks and plays through MPController, unless the stop-time MPState shows
 * that a stop arrived while preparing. Events go out through MPEventHandler, which onCreate adds
 * to the shared EventHandler and releaseMediaPlayer removes. onStateChanged turns VideoState
 * changes into IMediaPlayerListener calls, and the surface callbacks attach the current
 * SurfaceHolder to the player whenever one exists.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.nd.hy.media.core.engine.MediaController;
import com.nd.hy.media.core.engine.MediaEngine;
import com.nd.hy.media.core.engine.base.IMediaPlayerListener;
import com.nd.hy.media.core.engine.model.EngineType;
import com.nd.hy.media.core.engine.model.ErrorInfo;
import com.nd.hy.media.core.engine.model.MediaInfo;
import com.nd.hy.media.core.engine.model.PlayErrorType;
import com.nd.hy.media.core.engine.model.PlayState;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.engine.model.SubTitle;
import com.nd.hy.media.core.engine.model.VideoState;
import com.nd.hy.media.core.engine.sdk.mp.log.Logger;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.listener.IVideoListener;
import com.nd.hy.media.core.model.Clip;

import java.io.IOException;

public class MPEngine extends MediaEngine implements IVideoListener {

    private static final String TAG = "MPEngine";
    /**
     * Created by onCreateVideoSdk and set to null by releaseMediaPlayer. MPController reads it
     * through getMediaPlayer on every call.
     */
    private SafeMediaPlayer mediaPlayer;
    private IMediaPlayerListener mediaPlayerListener;
    private MPController mController;
    private String mUrl;
    private long mPosition;
    private VideoView mVideoView;
    private AbsFitSizer mFitSizer;
    /**
     * Created lazily by getOnStopMpState. The prepared callback checks whether this state is
     * MP_PREPARNING to choose between stopping and playing.
     */
    private MPState mOnStopMpState;
    private SurfaceHolder mSurfaceHolder;
    private MPEventHandler mMpEventHandler;

    /**
     * surfaceCreated and surfaceChanged both attach the holder, so a player that exists when the
     * surface appears or changes renders into it. A setDisplay failure caused by the player's
     * state is logged and ignored.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceHolder = holder;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDisplay(holder);
                } catch (IllegalStateException e) {
                    Logger.printStackTrace(e);
                }
            }
            Log.d("999", "surface --> surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDisplay(holder);
                } catch (IllegalStateException e) {
                    Logger.printStackTrace(e);
                }
            }
            Log.d("999", "surface --> surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the cached holder is cleared; setDisplay is not called here.
            mSurfaceHolder = null;
            Log.d("999", "surface --> surfaceDestroyed");
        }
    };

    public MPEngine(Context context) {
        super(context);
    }

    /**
     * Gives the media controller an MPController bound to this engine. setRate, getRate and replay
     * here also use mController, so this must run before they are called.
     */
    @Override
    protected void bindController(MediaController mediaController) {
        mController = new MPController(this);
        mediaController.setMediaPlayerController(mController);
    }

    @Override
    protected void setListener(IMediaPlayerListener listener) {
        mediaPlayerListener = listener;
    }

    public IMediaPlayerListener getMediaPlayerListener() {
        return mediaPlayerListener;
    }

    public SafeMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    @Override
    public void onCreate() {

        super.onCreate();
        Logger.init(true, 1);

        // The null check means repeated onCreate calls register only one MPEventHandler with the
        // shared EventHandler.
        if (mMpEventHandler == null) {
            mMpEventHandler = new MPEventHandler(this);
            EventHandler.getInstance().addHandler(mMpEventHandler);
        }
    }

    @Override
    protected void onCreateVideoSdk() {
        createMediaPlayer();
    }

    @Override
    protected void onDestroyVideoSdk() {
        releaseMediaPlayer();
    }

    public MPEventHandler getMpEventHandler() {
        return mMpEventHandler;
    }

    /**
     * Each SDK creation builds a fresh player and replaces mMpEventHandler with a new instance.
     */
    private void createMediaPlayer() {
        mediaPlayer = new SafeMediaPlayer();
        mMpEventHandler = new MPEventHandler(this);
    }

    @Override
    public void onStart(String url, long position) {
        mUrl = url;
        mPosition = position;
        try {
            // The order matters: reset returns the player to idle so a new data source can be set,
            // and only then can preparation start.
            mediaPlayer.reset();
            setDataSource(mUrl);
            onVideoPrepare(position);
            if (mMpEventHandler != null) {
                // Sends a message with what 17 and the start position in arg1, truncated to int
                // milliseconds.
                Message message = new Message();
                message.what = 17;
                message.arg1 = (int) position;
                mMpEventHandler.sendMessage(message);
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("设置数据源引发IO异常")
                    .exception(e)
                    .build();
            // IOException and IllegalStateException are both reported as MP_ERROR with type
            // UNKNOWN and the exception attached.
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        } catch (IllegalStateException e2) {
            Logger.printStackTrace(e2);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("播放器状态非法")
                    .exception(e2)
                    .build();
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        }


    }


    /**
     * A leading slash marks a local path, which goes in as a Uri together with the context.
     * Anything else, such as an http URL, goes in as a plain string. For example, "/sdcard/a.mp4"
     * takes the Uri branch.
     */
    private void setDataSource(String url) throws IOException {
        if (url.startsWith("/")) {
            mediaPlayer.setDataSource(mContext.get(), Uri.parse(url));
        } else {
            Logger.debug(this, "设置视频数据源...");
            mediaPlayer.setDataSource(url);
        }
    }

    /**
     * Synchronized so that concurrent first callers share one lazily created instance.
     */
    public synchronized MPState getOnStopMpState() {
        if (mOnStopMpState == null) {
            mOnStopMpState = new MPState();
        }
        return mOnStopMpState;
    }

    /**
     * Plays again on the current player without resetting or re-preparing it; the model argument
     * is not read.
     */
    @Override
    protected void replay(MediaInfo model) {
        mController.play();
    }

    @Override
    public void onBindView(VideoView videoView, ViewGroup root) {
        mVideoView = videoView;
        mFitSizer = new SimpleFitSizer(videoView, root);
        SurfaceHolder holder = videoView.getHolder();
        // The push-buffers type matters only on old Android versions and is ignored on newer ones.
        // The added callback hands the surface to the player once it exists.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(mSurfaceCallback);

    }

    public AbsFitSizer getFitSizer() {
        return mFitSizer;
    }

    @Override
    public float getCacheRate() {
        return 0;
    }

    @Override
    public void onVideoSizeChanged(int widthPixels, int heightPixels) {

    }

    @Override
    public void postInvalidate(int what, Bundle data) {

    }

    @Override
    public void postInvalidate(PlayState state) {

    }


    @Override
    public void setNetworkCaching(int cachingRate) {
    }

    @Override
    public void setSubTitle(SubTitle subTitle) {

    }

    @Override
    public void setRate(float rate) {
        mController.setRate(rate);
    }

    @Override
    public float getRate() {
        return mController.getRate();
    }

    @Override
    public void setScale(ScaleType scaleType) {
        // Requires onBindView first, because mFitSizer is created there.
        mScaleType = scaleType;
        mFitSizer.setScaleType(scaleType);
    }

    @Override
    public ScaleType getScale() {
        return mScaleType;
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.ORIGINAL;
    }

    @Override
    public void onVideoPrepare(long position) {
        prepareAndPlay(position);
    }

    /**
     * Prepares asynchronously and starts playback from the given position once preparation
     * completes. Any exception during setup is reported as MP_ERROR.
     */
    private void prepareAndPlay(final long position) {

        try {
            Logger.debug(this, "视频播放准备中...");
            mediaPlayer.prepareAsync();
            // Keeps the screen awake while the video plays. The prepared listener is attached
            // after prepareAsync has been started.
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.debug(this, "视频准备完成");
                    // 准备完成前已被停止: 不开始播放, 只记下起始位置
                    if (getOnStopMpState().getCurrentState() == MPState.MP_PREPARNING) {
                        mMpEventHandler.stopPlayingListener();

                        mediaPlayer.stop();
                        mPosition = position;
                    } else {
                        mMpEventHandler.sendEvent(MPEventHandler.MP_PREPARED);
                        // The seek comes before play so that playback begins at the requested
                        // position. For example, onStart(url, 30000) starts at 30 seconds.
                        mController.seekTo(position);
                        mController.play();
                        // Local paths, detected with the same leading-slash test as setDataSource,
                        // also mark the MPState as started.
                        if (getUrl().startsWith("/")) {
                            mediaPlayer.getMPState().setStartPlayed(true);
                        }
                    }
                }
            });

        } catch (Exception e) {
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("准备过程中出错")
                    .exception(e)
                    .build();
            // Any exception thrown while starting preparation or attaching listeners becomes
            // MP_ERROR with type UNKNOWN.
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR,errorInfo);
        }
    }

    @Override
    public void onVideoPlayingChanged(long position) {

    }

    @Override
    public boolean onBeforePlayClip(Clip clip, long endTime) {
        return false;
    }

    @Override
    public void onAfterPlayClip(Clip clip, long originalEndTime) {

    }

    @Override
    public void onVideoLoadingRate(float rate) {

    }


    @Override
    public boolean onVideoBeforeStop() {
        return false;
    }

    /**
     * Stopping releases the whole player, so mediaPlayer stays null until createMediaPlayer runs
     * again.
     */
    @Override
    public void onVideoAfterStop() {
        releaseMediaPlayer();
    }

    @Override
    public boolean onVideoBeforePause() {
        return false;
    }

    @Override
    public void onVideoAfterPause() {

    }

    @Override
    public boolean onVideoBeforePlay() {
        return false;
    }

    @Override
    public void onVideoAfterPlay() {

    }

    @Override
    public void onVideoLoading(int percent) {

    }

    @Override
    public boolean onVideoBeforeSeek(long position) {
        return false;
    }

    @Override
    public void onVideoAfterSeek(long position) {

    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onVideoError(Exception e) {

    }

    /**
     * Maps each VideoState to one listener call. Preparing passes a fixed value, Playing calls
     * onVideoStartPlay for code 16 and onVideoPlayChanged with the current position for code 20,
     * and Pause reports the current position. Any exception, such as from a null listener or
     * player, is caught and logged only when it has a message.
     */
    public void onStateChanged(VideoState state, int code, Object msg) {
        try {
            switch (state) {
                case Preparing:
                    mediaPlayerListener.onVideoPrepare(this, 24577L);
                    break;
                case Playing:
                    if (code == 16) {
                        mediaPlayerListener.onVideoStartPlay(this, null);
                    } else if (code == 20) {
                        mediaPlayerListener.onVideoPlayChanged(this, mediaPlayer.getCurrentPosition());
                    }
                    break;
                case Pause:
                    mediaPlayerListener.onVideoPause(this, mediaPlayer.getCurrentPosition());
                    break;
                case Finish:
                    mediaPlayerListener.onVideoFinish(this, null);
                    // Finish also sets the player state to MP_PLAYBACK_COMPLETED after the listener is notified.
                    mediaPlayer.getMPState().setCurrentState(MPState.MP_PLAYBACK_COMPLETED);
                    break;
                default:
                    break;

            }
        } catch(Exception e){
            if(!TextUtils.isEmpty(e.getMessage())){
                Log.e(TAG, "onStateChanged: " + e.getMessage() );
            }
        }
    }

    private void releaseMediaPlayer() {
        // The handler is released and unregistered before the player is touched. The stop and
        // release calls each catch IllegalStateException separately, so a failed stop still lets
        // release run. Afterwards mediaPlayer is null, and MPController calls do nothing until the
        // SDK is created again.
        mMpEventHandler.release();
        EventHandler.getInstance().removeHandler(mMpEventHandler);

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.printStackTrace(e);
            }
            try {
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Logger.printStackTrace(e);
            }
            // Setting the field to null is what the other methods' null checks rely on to tell
            // that no player exists.
            mediaPlayer = null;
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
