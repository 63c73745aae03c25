/*
 * Shows a small progress bar that follows a seek drag and restarts playback when the drag ends.
 * SeekGesturePlugin adds it as a listener on its SeekGestureDetector. At drag start the bar's max
 * is set from the clip length, and each drag update places the bar proportionally and restarts
 * auto-hide. At drag end a finished clip is replayed from the chosen time, while a paused one is
 * seeked and played.
 */
package com.nd.hy.media.plugins.gesture.seek;

import android.view.View;
import android.widget.SeekBar;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;

/**
 * @des 迷你拖动控制条
 */
public class MiniCtrlBarPlugin extends MediaPlugin implements ISeekGestureListener{

    private SeekBar sbVideo;
    private AutoHideProxy autoHideProxy = new AutoHideProxy();

    public MiniCtrlBarPlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        sbVideo = (SeekBar) findViewById(R.id.sb_video);
        autoHideProxy.set(this, 1200L);
    }

    @Override
    public void onResume() {
        super.onResume();
        autoHideProxy.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        autoHideProxy.stop();
    }

    @Override
    public boolean onSeekGestureStart(long time) {
        // The max is the length divided by 1000, e.g. 90000 gives 90; onSeekChanged scales time
        // against this value.
        sbVideo.setMax((int) (getMediaPlayer().getLength()/1000));
        return false;
    }

    @Override
    public boolean onSeekGestureStop(long time) {
        // Acts only on finished or paused playback; in every case the detector seeks to the same
        // time itself right after notifying listeners.
        if (getMediaPlayer().isFinish()) {
            getMediaPlayer().replayClip(time);
        } else {
            if (getMediaPlayer().isPause()) {
                getMediaPlayer().seek(time);
                getMediaPlayer().play();
            }
        }
        return false;
    }

    @Override
    public void onSeekChanged(long time) {
        long length = getMediaPlayer().getLength();
        // Guards the division below against a zero or negative length.
        if (length <= 0) {
            return;
        }
        // Multiplies in long before dividing; e.g. time 45000, max 90, length 90000 gives progress
        // 45.
        int progress = (int) (time * sbVideo.getMax() / length);
        sbVideo.setProgress(progress);
        autoHideProxy.start();
    }
}
