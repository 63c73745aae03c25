/*
 * Turns LibVLC events and the engine's own messages into IMediaPlayerListener calls, running on
 * the looper of the thread that built the handler. Alongside the dispatch it drives
 * MediaLoadingMonitor: playing, prepare and buffering messages start it, while end, stop and error
 * stop it. Every listener call is skipped when the engine has no listener, and exceptions in
 * dispatch are swallowed.
 */
package com.nd.hy.media.core.engine.sdk.vlc;

import android.os.Handler;
import android.os.Message;

import com.nd.hy.media.core.engine.base.IMediaPlayerListener;

import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;

public class VLCEventHandler extends Handler {
    /**
     * Never cleared here, so the null check in handleMessage only covers construction with null.
     */
    private VLCEngine mEngine;

    public VLCEventHandler(VLCEngine engine) {
        super();
        mEngine = engine;
    }

    private MediaLoadingMonitor mMediaLoadingMonitor = new MediaLoadingMonitor();

    @Override
    public void handleMessage(Message msg) {
        if (mEngine == null) {
            return;
        }

        try {
            IMediaPlayerListener listener = mEngine.getListener();
            switch (msg.what) {
                // Playback ended: report finish and stop polling.
                case EventHandler.MediaPlayerEndReached:
                    if (listener != null) {
                        listener.onVideoFinish(mEngine, null);
                    }
                    mMediaLoadingMonitor.stop();
                    break;

                // Polling starts once playback runs, so stalls are reported as loading.
                case EventHandler.MediaPlayerPlaying:
                    if (listener != null) {
                        listener.onVideoStartPlay(mEngine, null);
                    }
                    mMediaLoadingMonitor.start();
                    break;

                case EventHandler.MediaPlayerPaused:
                    if (listener != null && mEngine.getLibVLC() != null) {
                        listener.onVideoPause(mEngine, mEngine.getLibVLC().getTime());
                    }
                    break;
                // Reports the current playback time when LibVLC still exists.
                case 268:
                    if (listener != null && mEngine.getLibVLC() != null) {
                        listener.onVideoPlayChanged(mEngine, mEngine.getLibVLC().getTime());
                    }
                    break;
                case 275:
                    if (listener != null) {
                        // Reads the int "data" extra, as sent through
                        // VLCEngine.postInvalidate(int, Bundle).
                        Integer bufferProgress = msg.getData().getInt("data");
                        listener.onVideoBuffering(mEngine, bufferProgress);
                    }
                    break;
                case 276:
                    float rate = msg.getData().getFloat("data");
                    if (listener != null && mEngine != null) {
                        LibVLC vlc = mEngine.getLibVLC();
                        if (vlc != null && vlc.isPlaying()) {
                            // Reported only while playing and divided by 8, e.g. 800 becomes 100.
                            listener.onVideoLoadingRate(mEngine, rate / 8f);
                        }
                    }
                    break;

                case 16385:
                    if (listener != null) {
                        listener.onVideoNetworkLower(mEngine, null);
                    }
                    break;
                // Posted by VLCEngine.onStart; arg1 is the start time.
                case 24577:
                    if (listener != null) {
                        listener.onVideoPrepare(mEngine, msg.arg1);
                    }
                    mMediaLoadingMonitor.start();
                    break;

                case EventHandler.MediaPlayerStopped:
                    if (listener != null) {
                        listener.onVideoStop(mEngine, null);
                    }
                    mMediaLoadingMonitor.stop();
                    break;

                case EventHandler.MediaPlayerEncounteredError:
                    if (listener != null) {
                        listener.onVideoError(mEngine, null);
                    }
                    mMediaLoadingMonitor.stop();
                    break;
                case EventHandler.MediaPlayerBuffering:
                    if (listener != null) {
                        // When posted by the monitor the bundle is empty, so getFloat returns 0
                        // and onVideoLoading gets 0.
                        float progress = msg.getData().getFloat("data");
                        listener.onVideoLoading(mEngine, (int) progress);
                    }
                    // Restarting replaces the timer but keeps equalCount, so during a stall each
                    // later tick posts again, about every 300 ms.
                    mMediaLoadingMonitor.start();
                    break;

                // Posted by VLCEngine.setSurfaceSize with the target box in arg1 and arg2.
                case 16384:
                    mEngine.onVideoSizeChanged(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // 处理无法预期的空指针异常
        }
    }

    /**
     * Every 300 ms while playing, compares the controller time with the previous sample. Four
     * unchanged samples in a row (about 1.2 s) post MediaPlayerBuffering, which the handler
     * reports as loading.
     */
    class MediaLoadingMonitor {
        Timer timer;
        /**
         * Last sampled controller time, compared on each tick.
         */
        long preLoadingTime;
        int equalCount = 0; // consecutive checks without playback progress

        /**
         * Calls stop first so only one timer runs; the first check fires at once.
         */
        public void start() {
            stop();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mEngine == null) {
                        return;
                    }
                    LibVLC vlc = mEngine.getLibVLC();
                    if (vlc != null && vlc.isPlaying()) {
                        long currentTime = mEngine.getController().getTime();
                        if (preLoadingTime != currentTime) {
                            preLoadingTime = currentTime;
                            equalCount = 0;
                        } else {
                            equalCount++;
                            if (equalCount >= 4) {
                                // The check runs on the Timer thread. Posting MediaPlayerBuffering
                                // moves the listener call back onto the handler's looper.
                                VLCEventHandler.this.sendEmptyMessage(EventHandler.MediaPlayerBuffering);
                            }
                        }
                    }
                }
            }, 0, 300);

        }

        /**
         * With no timer running this only leaves the field null.
         */
        public void stop() {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        }
    }

}
