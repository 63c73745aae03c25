/*
 * Receives the engine SDK's callbacks and passes them on to registered listeners. It tracks the
 * play state and a private loading flag. Some callbacks are held back while the state is paused.
 * setPlayState and setStateLoading post messages to a Handler, which later turns them into
 * callbacks: message 0 reports the current state and message 1 reports loading. onVideoPlayChanged
 * marks the end of loading and tells IOnMediaEventListener, so MediaController can apply a
 * deferred seek.
 */
package com.nd.hy.media.core.engine;

import android.os.Handler;
import android.os.Message;

import com.nd.hy.media.core.engine.base.IMediaPlayerListener;
import com.nd.hy.media.core.engine.model.PlayState;

import java.util.ArrayList;

public class MediaStateManager implements IMediaPlayerListener {

    private ArrayList<IMediaPlayerListener> mListeners;
    private PlayState mPlayState = PlayState.PlayStatePrepare;
    /**
     * A Handler built with no arguments uses the Looper of the constructing thread, so state
     * notifications run later on that thread; the thread must have a Looper.
     */
    private StateChangeHandler mPlayStateHandler = new StateChangeHandler();
    //记录播放器的加载状态，是私有化加载状态
    private boolean mIsLoading = false;
    private MediaEngine mMediaEngine;
    private IOnMediaEventListener mOnMediaEventListener;

    public MediaStateManager(MediaEngine mediaEngine) {
        mListeners = new ArrayList<>();
        mMediaEngine = mediaEngine;
    }

    public void addListener(IMediaPlayerListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeListener(IMediaPlayerListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

    public void setPlayState(PlayState state) {
        // Setting the current state again posts nothing; e.g. two pause calls in a row produce one
        // notification.
        if (mPlayState == state) {
            return;
        }
        mPlayState = state;
        mPlayStateHandler.sendEmptyMessage(0);
    }

    public void setStateLoading() {
        // This is posted unconditionally, even when loading has already been reported.
        mPlayStateHandler.sendEmptyMessage(1);
    }

    public boolean isPlaying() {
        // Prepare counts as playing as well as the playing state itself.
        return mPlayState == PlayState.PlayStatePlaying
                || mPlayState == PlayState.PlayStatePrepare;
    }

    public void setOnMediaEventListener(IOnMediaEventListener listener) {
        mOnMediaEventListener = listener;
    }

    @Override
    public void onVideoPrepare(MediaEngine mediaEngine, long pos) {
        mPlayState = PlayState.PlayStatePrepare;
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoPrepare(mediaEngine, pos);
        }
        // The loading flag is set after a prepare, so MediaController holds seeks until
        // onVideoPlayChanged clears it.
        mIsLoading = true;
    }

    @Override
    public void onVideoStartPlay(MediaEngine mediaEngine, String uri) {
        //不是暂停，才算是真正的播放
        if (mPlayState != PlayState.PlayStatePause) {
            for (IMediaPlayerListener listener : mListeners) {
                listener.onVideoStartPlay(mediaEngine, uri);
            }
        }
    }

    @Override
    public void onVideoPlayChanged(MediaEngine mediaEngine, long time) {
        //不是暂停，才算是真正的播放
        if (mPlayState != PlayState.PlayStatePause) {
            for (IMediaPlayerListener listener : mListeners) {
                listener.onVideoPlayChanged(mediaEngine, time);
            }
        } else if (mPlayState == PlayState.PlayStatePause) {
            //加载的过程中Seek时，有可能由于回调的顺序混乱，导致加载完成的回调在Pause之后
            // 因此在此处补充执行暂停。
            mMediaEngine.getController().pause();
        }
        // This runs whether or not the pause was enforced, so a pending seek can still be applied.
        if (mOnMediaEventListener != null) {
            mOnMediaEventListener.onLoaded(time);
        }
        // 加载结束
        mIsLoading = false;
    }

    @Override
    public void onVideoLoading(MediaEngine mediaEngine, float percentage) {
        //暂停时不通知加载
        if (mPlayState != PlayState.PlayStatePause) {
            for (IMediaPlayerListener listener : mListeners) {
                listener.onVideoLoading(mediaEngine, percentage);
            }
        }
        // The flag is set even while paused, so seeks made during a paused load are still
        // deferred.
        mIsLoading = true;
    }

    @Override
    public void onVideoBuffering(MediaEngine mediaEngine, int percentage) {
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoBuffering(mediaEngine, percentage);
        }
    }

    @Override
    public void onVideoStop(MediaEngine mediaEngine, String uri) {
        // Stop, finish and error set the state directly, without the handler, and notify listeners
        // at once.
        mPlayState = PlayState.PlayStateStop;
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoStop(mediaEngine, uri);
        }
    }

    @Override
    public void onVideoPause(MediaEngine mediaEngine, long path) {
        // SDK pause events are passed on only when the recorded state is already paused.
        if (mPlayState == PlayState.PlayStatePause) {
            for (IMediaPlayerListener listener : mListeners) {
                listener.onVideoPause(mediaEngine, path);
            }
        }
    }

    @Override
    public void onVideoFinish(MediaEngine mediaEngine, String uri) {
        mPlayState = PlayState.PlayStateFinish;
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoFinish(mediaEngine, uri);
        }
    }

    @Override
    public void onVideoError(MediaEngine mediaEngine, String error) {
        mPlayState = PlayState.PlayStateError;
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoError(mediaEngine, error);
        }
    }

    @Override
    public void onVideoNetworkLower(MediaEngine mediaEngine, String videoQuality) {
        if (mPlayState != PlayState.PlayStatePause) {
            for (IMediaPlayerListener listener : mListeners) {
                listener.onVideoNetworkLower(mediaEngine, videoQuality);
            }
        }
    }

    @Override
    public void onVideoLoadingRate(MediaEngine mediaEngine, float percentage) {
        // Buffering and loading-rate events are passed on in every state.
        for (IMediaPlayerListener listener : mListeners) {
            listener.onVideoLoadingRate(mediaEngine, percentage);
        }
    }

    /**
     * Message 1 reports loading at 0 percent. Message 0 reports the state current when the message
     * is handled, which may differ from the state that posted it.
     */
    class StateChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mMediaEngine == null) {
                return;
            }
            // Any exception from a listener is caught, which ends the handling of this message
            // without crashing the looper.
            try {
                if (msg.what == 1) {
                    onVideoLoading(mMediaEngine, 0);
                    return;
                }
                switch (mPlayState) {
                    case PlayStatePlaying:
                        // Listeners get a null uri from this path.
                        onVideoStartPlay(mMediaEngine, null);
                        // 继续通知加载
                    case PlayStateLoading:
                        onVideoLoading(mMediaEngine, 0);
                        break;
                    case PlayStatePause:
                        // Pause listeners receive the controller's time, which is the pending seek
                        // target when one exists.
                        onVideoPause(mMediaEngine, mMediaEngine.getController().getTime());
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {
                //ignored;
            }
        }
    }

    /**
     * Implemented by MediaController to learn when loading has ended.
     */
    public interface IOnMediaEventListener {
        void onLoaded(long time);
    }

    /**
     * True from a prepare or loading callback until the next onVideoPlayChanged.
     */
    public boolean isLocalLoading(){
        return mIsLoading;
    }
}
