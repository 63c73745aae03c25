/*
 * Turns MediaPlayer callbacks into messages on this handler's thread, and turns each message into
 * a VideoState and sub-code that it reports to the engine through onStateChanged. The constructor
 * registers the handler as six listeners on the engine's player. The callbacks and the polling
 * loop post codes through sendEvent, and handleMessage maps each code to a state. After
 * MP_PLAY_START, an RxJava interval polls the playback position every 300 ms and reports playing
 * or loading, using the buffered percentages that onBufferingUpdate records. release() stops the
 * polling and drops the engine, and any message still queued is then ignored.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hy.media.core.engine.model.VideoState;
import com.nd.hy.media.core.engine.sdk.mp.log.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MPEventHandler extends Handler implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * These are message what values and are not sequential.
     */
    public static final int MP_PREPARE = 1;
    public static final int MP_PREPARED = 17;
    public static final int MP_PLAY_START = 2;
    public static final int MP_PLAYING = 33;
    public static final int MP_PAUSE = 4;
    public static final int MP_LOADING = 34;

    public static final int MP_FINISH = 5;
    /**
     * An MP_ERROR message carries an ErrorInfo in Message.obj, which is built by onError.
     */
    public static final int MP_ERROR = 6;
    public static final int MP_BUFFING = 7;

    /**
     * Set to null by release(). handleMessage checks isRelease first, so the code it reaches never
     * sees a null engine.
     */
    private MPEngine mMPEngine;
    private boolean isRelease;
    /**
     * Holds one slot per buffering percent from 1 to 100. A report of percent p sets index p-1 to
     * 1, so onBufferingUpdate(45) sets index 44. The polling loop reads the slot at the playback
     * percent.
     */
    private int[] bufferPercent;
    /**
     * Only one polling loop runs at a time, because startPlayingListener cancels any earlier
     * subscription before it creates a new one.
     */
    private Subscription mPlayingSubscription;

    public MPEventHandler(MPEngine mMPEngine) {
        this.mMPEngine = mMPEngine;
        // The engine's media player must already exist when this handler is built, because every
        // listener is attached here.
        this.mMPEngine.getMediaPlayer().setOnBufferingUpdateListener(this);
        this.mMPEngine.getMediaPlayer().setOnCompletionListener(this);
        this.mMPEngine.getMediaPlayer().setOnVideoSizeChangedListener(this);
        this.mMPEngine.getMediaPlayer().setOnSeekCompleteListener(this);
        this.mMPEngine.getMediaPlayer().setOnErrorListener(this);
        this.mMPEngine.getMediaPlayer().setOnInfoListener(this);
        this.bufferPercent = new int[100];
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages still queued when the engine was released find no engine to report to.
        if (isRelease) {
            return;
        }

        switch (msg.what) {
            case MP_PREPARE:
                Logger.debug(this, "MP_PREPARE");
                // The sub-code is stored on the shared VideoState constant and also passed to the
                // engine, so both carry the same value.
                VideoState.Preparing.setVideoState(0);
                stateChanged(VideoState.Preparing, 0, null);
                break;

            case MP_PREPARED:
                Logger.debug(this, "MP_PREPARED");
                VideoState.Preparing.setVideoState(1);
                stateChanged(VideoState.Preparing, 1, null);
                break;

            case MP_PLAY_START:
                Logger.debug(this, "MP_PLAY_START");
                VideoState.Playing.setVideoState(16);
                stateChanged(VideoState.Playing, 16, null);
                if (mMPEngine != null) {
                    // Polling starts with 0 as the last known position, so the first tick sees
                    // movement unless the position is still 0.
                    startPlayingListener(mMPEngine.getMediaPlayer(), 0);
                }
                break;

            case MP_PLAYING:
                Logger.debug(this, "MP_PLAYING");
                VideoState.Playing.setVideoState(20);
                stateChanged(VideoState.Playing, 20, null);
                break;

            case MP_LOADING:
                Logger.debug(this, "MP_LOADING");
                VideoState.Playing.setVideoState(17);
                // Only MP_LOADING passes a non-null object, the float 0, to the engine; the other
                // non-error states pass null.
                stateChanged(VideoState.Playing, 17, 0f);
                break;

            case MP_PAUSE:
                Logger.debug(this, "MP_PAUSE");
                VideoState.Pause.setVideoState(33);
                stateChanged(VideoState.Pause, 33, null);
                break;

            case MP_ERROR:
                Logger.debug(this, "MP_ERROR");
                VideoState.Finish.setVideoState(50);
                stateChanged(VideoState.Finish, 50, msg.obj);
                stopPlayingListener();
                break;

            case MP_FINISH:
                // A completion counts as early when more than 1000 ms remain and the player state
                // is not playback-completed. An early completion is reported with the same
                // sub-code 50 as an error; otherwise the sub-code is 48.
                if (isEarlyFinish() && mMPEngine.getMediaPlayer().getMPState().getCurrentState() != MPState.MP_PLAYBACK_COMPLETED) {
                    Logger.debug(this, "视频播放提前结束");
                    VideoState.Finish.setVideoState(50);
                    stateChanged(VideoState.Finish, 50, null);
                } else {
                    VideoState.Finish.setVideoState(48);
                    stateChanged(VideoState.Finish, 48, null);
                }
                // Polling stops on both completion branches, so no MP_PLAYING or MP_LOADING
                // message arrives after a finish.
                stopPlayingListener();
                break;

            default:
                break;
        }
    }

    /**
     * Called only from handleMessage after the isRelease check, which keeps mMPEngine non-null
     * here.
     */
    private void stateChanged(VideoState currentState, int state, Object obj) {
        mMPEngine.onStateChanged(currentState, state, obj);
    }

    public void sendEvent(int what) {
        sendEmptyMessage(what);
    }

    public void sendEvent(int what, int ext) {
        // The int goes into Message.arg1 and arg2 is 0. handleMessage does not read either
        // argument.
        sendMessage(obtainMessage(what, ext, 0));
    }

    public void sendEvent(int what, Object object) {
        sendMessage(obtainMessage(what, object));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            if (percent > 0) {
                // A percent of 0 marks nothing, and percents 1 to 100 map to indexes 0 to 99.
                this.bufferPercent[(percent - 1)] = 1;
            }
            // Any buffering report marks playback as started. MPState.enableGetCurrentPosition
            // requires this flag along with a started or paused state.
            mMPEngine.getMediaPlayer().getMPState().setStartPlayed(true);
            Logger.debug(this, "buffer percent --> " + percent);
        } catch (Exception localException) {
            Logger.printStackTrace(localException);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion goes through the message queue, so the early-finish check runs on the
        // handler's thread.
        sendEvent(MP_FINISH);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // Errors are reported only when the engine's stop state is not MP_NEED_RESET. The
            // ErrorInfo is built before the player is released because the classifier receives mp.
            // Returning false reports the error to MediaPlayer as not handled.
            int stopMpState = mMPEngine.getOnStopMpState().getCurrentState();
            if (stopMpState!= MPState.MP_NEED_RESET) {
                sendEvent(MP_ERROR, new MpErrorHandler().getErrorType(mp, mMPEngine.getUrl(), what, extra));
                mMPEngine.getMediaPlayer().release();
                Logger.debug(this, " onError = " + what + ", " + extra);
            }
        } catch (NullPointerException localNullPointerException)  {
            Logger.printStackTrace(localNullPointerException);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(this, " onInfo = " + what + ", " + extra);
        // raw numbers are info codes hidden in the public MediaPlayer API
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_RENDERING_START");
                // Only the first rendered video frame changes state, to MP_PLAYING. Every other
                // info code is only logged.
                sendEvent(MP_PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_STARTED_AS_NEXT");
                break;
            case 900:
                Logger.debug(this, " onInfo --> MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case 860:
                Logger.debug(this, " onInfo --> 该视频无法解码");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case 703:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NETWORK_BANDWIDTH");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case 803:
                Logger.debug(this, " onInfo --> MEDIA_INFO_EXTERNAL_METADATA_UPDATE");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            // The video's width and height are passed twice, as both pairs of arguments to the fit
            // sizer.
            mMPEngine.getFitSizer().setSize(width, height, width, height);
            Logger.debug(this, " onVideoSizeChanged width = " + width + " height = " + height);
        } catch (Exception localException) {
            Logger.printStackTrace(localException);
        }
    }

    /**
     * The interval emits on RxJava's default scheduler, so the mapping function runs off the main
     * thread and reaches the handler only through sendEvent. The subscriber's onNext does nothing.
     * A Throwable is logged, and the loop restarts with the same mediaPlayer and startPosition.
     */
    public void startPlayingListener(final SafeMediaPlayer mediaPlayer, final long startPosition) {
        stopPlayingListener();
        // A one-element array holds the previous tick's position, so the anonymous function can
        // update it between ticks.
        final long[] lastPosition = {startPosition};
        mPlayingSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        Logger.debug(MPEventHandler.this, "循环获取播放状态");
                        boolean isFinish = false;
                        if (mediaPlayer.isPlaying()) {
                            long position = mMPEngine.getMediaPlayer().getCurrentPosition();
                            // Example: position 30000 ms of a 120000 ms duration gives percent 25.
                            // An unknown duration (0 or negative) gives percent -1, which skips
                            // the buffered check.
                            long duration = mMPEngine.getMediaPlayer().getDuration();
                            int percent = duration > 0 ? (int) (100L * position / duration) : -1;
                            isFinish = true;
                            // If the current playback percent was reported as buffered, the tick
                            // reports playing. Otherwise an unmoved position reports loading, and
                            // a moved position reports playing. For example, at 25% with slot 25
                            // unset and position 30000 on two ticks in a row, MP_LOADING is sent
                            // and isFinish becomes false.
                            if ((percent >= 0) && (percent < bufferPercent.length) && bufferPercent[percent] > 0) {
                                sendEvent(MP_PLAYING);
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                            } else if (position == lastPosition[0]) {
                                sendEvent(MP_LOADING);
                                isFinish = false;
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在缓冲...");
                            } else {
                                sendEvent(MP_PLAYING);
                                isFinish = true;
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                            }
                            lastPosition[0] = position;
                            // This is sent on every playing tick except one that reported
                            // MP_LOADING above.
                            if (isFinish) {
                                sendEvent(MP_PLAYING);
                            }
                        }
                        // The boolean is emitted to a subscriber that ignores it. When the player
                        // is not playing, the tick sends nothing and returns false.
                        return isFinish;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.printStackTrace(throwable);
                        Logger.debug(MPEventHandler.this, "循环出错 --> 重新启动循环...");
                        // The restart first calls stopPlayingListener, which clears the failed
                        // subscription, and then begins from startPosition again.
                        startPlayingListener(mediaPlayer, startPosition);
                    }
                });
    }

    /**
     * Calling this before any loop has started, or calling it twice, does nothing. After it runs,
     * mPlayingSubscription is null.
     */
    public void stopPlayingListener() {
        if ((mPlayingSubscription != null) && (!mPlayingSubscription.isUnsubscribed())) {
            mPlayingSubscription.unsubscribe();
            mPlayingSubscription = null;
        }
    }

    /**
     * The order matters: polling stops first so no new events are posted, then isRelease makes
     * handleMessage drop queued messages, and only then is the engine reference cleared.
     */
    public void release() {
        stopPlayingListener();
        this.isRelease = true;
        this.mMPEngine = null;
    }


    /**
     * Compares the player's current position with the total time stored in MPState. For example,
     * 58000 of 60000 ms leaves 2000, which is more than 1000, so the finish is early. A missing
     * engine or player returns false.
     */
    private boolean isEarlyFinish() {
        boolean isEarlyFinish = false;
        if ((mMPEngine != null) && (mMPEngine.getMediaPlayer() != null)) {
            int currentTime = mMPEngine.getMediaPlayer().getCurrentPosition();
            int totalTime = mMPEngine.getMediaPlayer().getMPState().getTotalTime();
            Log.e("mp-finish-time", currentTime + "|" + totalTime);
            if (totalTime - currentTime > 1000) {
                isEarlyFinish = true;
            }
        }
        return isEarlyFinish;
    }

}
