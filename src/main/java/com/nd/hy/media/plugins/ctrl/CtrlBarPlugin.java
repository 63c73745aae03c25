/*
 * Shows a play/pause/replay button, a seek bar counted in whole seconds and a "current / total"
 * time label, and keeps them in step with the media player. Player events reach the inner
 * MediaListener, which swaps the button image and moves the seek bar. Seek-bar drags and seek
 * gestures both pass through onProgressChanged, which stores the target position in mSeekTime;
 * that position is applied when the drag or gesture ends. The class also broadcasts stop, start
 * and reset auto-hide actions so the bar stays on screen while the user is interacting with it.
 */
package com.nd.hy.media.plugins.ctrl;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.plugins.core.BaseControllerBar;
import com.nd.hy.media.plugins.gesture.seek.ISeekGestureListener;
import com.nd.hy.media.util.StringFormat;
import com.nd.hy.media.util.TimeUtil;

public class CtrlBarPlugin extends BaseControllerBar implements View.OnClickListener, ISeekGestureListener
{

    private ImageButton mBtnPlayClip;
    private MediaListener mMediaListener;
    private TextView mTvTime;
    private SeekBar mSbVideo;
    /**
     * Target position in milliseconds, written by onProgressChanged and read when a drag or
     * gesture is released.
     */
    private long mSeekTime = 0;
    /**
     * True between onSeekGestureStart and onSeekGestureStop. While set, onProgressChanged treats
     * bar changes as a user seek, and onVideoPlayingChanged stops overwriting the bar.
     */
    private boolean fromGesture = false;// 是否是手势调节的

    public CtrlBarPlugin(IPluginContext pPluginCtx, PluginEntry pPluginEntry)
    {
        super(pPluginCtx, pPluginEntry);
    }

    @Override
    public void onCreated()
    {
        super.onCreated();
        mBtnPlayClip = (ImageButton) findViewById(R.id.btn_play);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        mBtnPlayClip.setOnClickListener(this);
        mMediaListener = new MediaListener();
        getMediaPlayer().addVideoListener(mMediaListener);
        mSbVideo.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        getContentView().setOnClickListener(this);
        // Runs after the views are looked up, so a player that is already playing, paused or
        // finished is reflected as soon as the bar is created.
        resumeVideoState();
    }

    @Override
    public void onClick(View v)
    {
        // A click on the content view itself only resets auto-hide; only the play button changes
        // playback.
        if (v != getContentView())
        {
            if (getMediaPlayer().isPause())
            {
                // A paused player sitting at or past the end restarts from 0 instead of resuming
                // at the end.
                if (getMediaPlayer().getTime() >= getMediaPlayer().getLength())
                {
                    getMediaPlayer().replayClip(0);
                }
                else
                {
                    getMediaPlayer().play();
                }
            }
            else if (getMediaPlayer().getState() == IMediaPlayer.STATE_INITIALIZED || getMediaPlayer().isFinish()
                    || getMediaPlayer().getState() == IMediaPlayer.STATE_ERROR)
            {
                // In the initialized, finished or error state, a position within 1000 ms of the
                // end restarts at 0. For example, length 60000 and time 59500 restart at 0.
                // Otherwise the clip replays from the current time, such as 30000 after an error
                // midway.
                if (getMediaPlayer().getLength() >= 0
                        && Math.abs(getMediaPlayer().getLength() - getMediaPlayer().getTime()) <= 1000)
                    getMediaPlayer().replayClip(0);
                else
                    getMediaPlayer().replayClip(getMediaPlayer().getTime());
            }
            else if (getMediaPlayer().isPause() || getMediaPlayer().isFinish())
            {

            }
            else
            {
                // Every remaining state, such as playing, pauses the player.
                getMediaPlayer().pause();
            }
        }
        // Sent for every click, including clicks on the content view.
        getPluginContext().sendBroadcast("pluginActionResetAutoHide", null);
    }

    private void updateTime(long pTime)
    {
        // A position past the clip length is shown as 0.
        String lVCurted = TimeUtil.millisToString(pTime > getMediaPlayer().getLength() ? 0 : pTime, false);
        String lTotalDuration = TimeUtil.millisToString(getMediaPlayer().getLength(), false);
        SpannableStringBuilder strBuilder = StringFormat.formatTime(getContext(), lVCurted, lTotalDuration, " / ");
        mTvTime.setText(strBuilder);
    }

    /*
     * 手势开始时的回调
     * @see com.nd.hy.media.plugins.gesture.seek.ISeekGestureListener#onSeekGestureStart(long)
     */
    @Override
    public boolean onSeekGestureStart(long pPosition)
    {
        // Set before the gesture moves the bar, so onProgressChanged works out mSeekTime from the
        // bar position.
        fromGesture = true;
        getPluginContext().sendBroadcast("pluginActionStopAutoHide", null);
        return false;
    }

    /*
     * 手势结束时的回调
     * @see com.nd.hy.media.plugins.gesture.seek.ISeekGestureListener#onSeekGestureStop(long)
     */
    @Override
    public boolean onSeekGestureStop(long pPosition)
    {
        getPluginContext().sendBroadcast("pluginActionStartAutoHide", null);
        fromGesture = false;
        // A finished player is restarted at mSeekTime. A paused player seeks and then resumes. In
        // any other state nothing is applied here.
        if (getMediaPlayer().isFinish())
        {
            getMediaPlayer().replayClip(mSeekTime);
        }
        else if (getMediaPlayer().isPause())
        {
            getMediaPlayer().seek(mSeekTime);
            getMediaPlayer().play();
        }

        return false;
    }

    /*
     * 手势调节过程中的回调
     * @see com.nd.hy.media.plugins.gesture.seek.ISeekGestureListener#onSeekChanged(long)
     */
    @Override
    public void onSeekChanged(long pPosition)
    {
        // When the length is zero or unknown, the bar has no usable range, so gesture updates are
        // dropped.
        if (getMediaPlayer().getLength() <= 0)
        {
            return;
        }
        // Milliseconds are converted to seconds to match the bar's maximum, e.g. 95400 ms gives
        // 95. setProgress triggers onProgressChanged, which refreshes mSeekTime and the time
        // label.
        int lProgress = (int) (pPosition / 1000L);
        mSbVideo.setProgress(lProgress);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStopTrackingTouch(SeekBar pSeekBar)
        {
            getPluginContext().sendBroadcast("pluginActionStartAutoHide", null);
            if (getMediaPlayer().isFinish())
            {
                // At the end of a clip, a release within 2000 ms of the current position is
                // ignored, so a small touch does not restart the clip.
                if (Math.abs(mSeekTime - getMediaPlayer().getTime()) >= 2000)
                {
                    getMediaPlayer().replayClip(mSeekTime);
                }
            }
            else if ((getMediaPlayer().isPause() || getMediaPlayer().isPlaying()
                    || getMediaPlayer().getState() == IMediaPlayer.STATE_LOADING)
                    && getMediaPlayer().seek(mSeekTime))
            {
                // The player resumes only if seek reported success. A seek is attempted only when
                // the player is paused, playing or loading.
                getMediaPlayer().play();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar pSeekBar)
        {
            getPluginContext().sendBroadcast("pluginActionStopAutoHide", null);
        }

        @Override
        public void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser)
        {
            if (pFromUser || fromGesture)
            {
                // The bar position is converted back to milliseconds by proportion, multiplying
                // before dividing. For example, length 120000, progress 30 and max 120 give 30000.
                mSeekTime = getMediaPlayer().getLength() * mSbVideo.getProgress() / mSbVideo.getMax();
            }
            else
            {
                // Progress driven by the player shows the real time. When the player has finished
                // or is within 1000 ms of the end, the value snaps to the full length so the label
                // shows the whole duration.
                mSeekTime = getMediaPlayer().getTime();
                if (getMediaPlayer().isFinish() || Math.abs(mSeekTime - getMediaPlayer().getLength()) <= 1000)
                {
                    mSeekTime = getMediaPlayer().getLength();
                }
            }
            updateTime(mSeekTime);
        }
    };

    private void setFinishState()
    {
        // Being within 1000 ms of the end counts as reaching it: the button shows replay and the
        // bar is filled. Otherwise, for example after an error midway, the button shows play.
        if (Math.abs(getMediaPlayer().getLength() - getMediaPlayer().getTime()) <= 1000)
        {
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_replay_selector);
            mSbVideo.setProgress(mSbVideo.getMax());
        }
        else
        {
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_play_selector);
        }
    }

    /**
     * @return void
     * @Description: 设置播放器具体状态
     */
    private void resumeVideoState()
    {
        try
        {
            // Error and finish states go to setFinishState, which decides between the replay and
            // play images.
            int state = getMediaPlayer().getState();
            if (state == IMediaPlayer.STATE_PAUSED)
            {
                mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_play_selector);
            }
            else if (state == IMediaPlayer.STATE_ERROR || state == IMediaPlayer.STATE_FINISH)
            {
                setFinishState();
            }
            else
            {
                mBtnPlayClip.setBackgroundResource(R.drawable.plugin_pause_selector);
            }
            // The maximum is set in whole seconds, e.g. a length of 95400 ms gives 95, and the
            // current time is converted the same way.
            mSbVideo.setMax((int) (getMediaPlayer().getLength() / 1000L));
            int lProgress = (int) (getMediaPlayer().getTime() / 1000L);
            mSbVideo.setProgress(lProgress);
        }
        catch (Exception e)
        {
            // ignore e
        }
    }

    class MediaListener extends BaseMediaListener
    {
        @Override
        public void onVideoPrepare(long mills)
        {
            // Auto-hide starts 100 ms after preparation, posted on the content view.
            getContentView().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    getPluginContext().sendBroadcast("pluginActionStartAutoHide", null);
                }
            }, 100);
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_pause_selector);
        }

        @Override
        public void onVideoLoading(int progress)
        {
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_pause_selector);
        }

        @Override
        public void onVideoAfterPlay()
        {
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_pause_selector);
            int max = mSbVideo.getMax();
            // The maximum and progress are reset only when the length in seconds differs from the
            // current maximum, for example after a new clip loads.
            int lengthSeconds = (int) (getMediaPlayer().getLength() / 1000L);
            if (max != lengthSeconds)
            {
                mSbVideo.setMax(lengthSeconds);
                mSbVideo.setProgress(0);
            }
        }

        @Override
        public void onVideoAfterPause()
        {
            mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_play_selector);
        }

        @Override
        public void onVideoPlayingChanged(long time)
        {
            if (0 == getMediaPlayer().getLength()) // 如果播放长度为0，则不做处理
            {
                return;
            }
            if (!mSbVideo.isPressed() && !fromGesture) // 如果进度条不处于按下状态且不在手势调节中
            {
                int lProgress = (int) (time / 1000L);
                mSbVideo.setProgress(lProgress);
            }
        }

        @Override
        public void onVideoFinish()
        {
            setFinishState();
            overlayAfterFinish();
        }

        @Override
        public void onVideoAfterStop()
        {
            setFinishState();
            // A stop shows the bar if it is hidden but leaves auto-hide alone, unlike finish or
            // error.
            if (!isVisible())
            {
                CtrlBarPlugin.this.show();
            }
        }

        @Override
        public void onVideoError(Exception e)
        {
            setFinishState();
            overlayAfterFinish();
        }

        @Override
        public void onVideoAfterSeek(long pMills)
        {
            super.onVideoAfterSeek(pMills);
            if (getMediaPlayer().getLength() <= 0)
            {
                return;
            }
            if (getMediaPlayer().isPause())
            {
                // A seek while paused to the length or beyond shows replay and keeps the bar on
                // screen.
                if (pMills >= getMediaPlayer().getLength())
                {
                    mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_replay_selector);
                    overlayAfterFinish();
                }
                else
                {
                    mBtnPlayClip.setBackgroundResource(R.drawable.plugin_bar_play_selector);
                }
            }
            int lProgress = (int) (pMills / 1000L);
            mSbVideo.setProgress(lProgress);
        }

        /**
         * @description 播放完成后显示控制栏并停止自动隐藏
         */
        private void overlayAfterFinish()
        {
            Log.v("AutoHideProxy", "overlayAfterFinish from ctrl bar............");
            CtrlBarPlugin.this.show();
            // The stop broadcast is posted 100 ms later, so it goes out after show() has run.
            getContentView().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    getPluginContext().sendBroadcast("pluginActionStopAutoHide", null);
                }
            }, 100);
        }
    }
}
