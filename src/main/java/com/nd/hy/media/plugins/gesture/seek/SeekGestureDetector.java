/*
 * Turns a horizontal drag into a seek on the media player and broadcasts the target time to
 * registered listeners. The first qualifying scroll sets the gesture flag and either shows the
 * seek plugin or, when the control bar is visible, adds that bar as a listener. It then calls
 * onSeekGestureStart on every listener. Later scrolls recompute the target from the drag's total
 * horizontal offset and report it through onSeekChanged. onGestureEnd sends onSeekGestureStop,
 * hides the plugin, seeks, and then clears the listener list, so listeners must be added again
 * before another drag can reach them.
 */
package com.nd.hy.media.plugins.gesture.seek;

import android.view.MotionEvent;

import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.common.ViewUtil;
import com.nd.hy.media.core.listener.IGestureListener;
import com.nd.hy.media.plugins.ctrl.CtrlBarPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 手势快进快退辅助类
 */
public class SeekGestureDetector implements IGestureListener {

    // 移动手势最小步骤长度
    private static final int GESTURE_MIN_STEP = 50;

    private IMediaPlayer iMediaPlayer;
    private IPlugin seekPlugin;
    private IPluginContext pluginContext;

    private boolean isSeekGesture = false;
    /**
     * The target written by updateSeekBar keeps its value between gestures, so onSeekGestureStart
     * receives the previous drag's target, or 0 before any drag.
     */
    private long gestureSetTime;
    private List<ISeekGestureListener> seekGestureListenerList = new ArrayList<>();

    public SeekGestureDetector(IMediaPlayer iMediaPlayer, IPlugin seekPlugin, IPluginContext pluginContext) {
        this.iMediaPlayer = iMediaPlayer;
        this.seekPlugin = seekPlugin;
        this.pluginContext = pluginContext;
    }

    public void addSeekGestureListener(ISeekGestureListener listener) {
        // Skips duplicates so each listener gets each event once.
        if(seekGestureListenerList != null && !seekGestureListenerList.contains(listener)) {
            seekGestureListenerList.add(listener);
        }
    }

    public void removeSeekGestureListener(ISeekGestureListener listener) {
        if(seekGestureListenerList != null && seekGestureListenerList.contains(listener)) {
            seekGestureListenerList.remove(listener);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onGestureBegin() {
        return false;
    }

    @Override
    public boolean onGestureEnd() {
        if (isSeekGesture) {
            isSeekGesture = false;
            // 拖动手势结束时，刷新进度
            for (ISeekGestureListener listener : seekGestureListenerList) {
                // Listeners hear the stop before the player seeks, and they see the player's
                // position before the jump.
                listener.onSeekGestureStop(gestureSetTime);
            }
            seekPlugin.hide();
            iMediaPlayer.seek(gestureSetTime);
            // Removes every listener after each finished drag, including those added by
            // SeekGesturePlugin.onResume.
            seekGestureListenerList.clear();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!isSeekGesture) {
            // 是否是进度控制
            if (onSeekChangedStart(e1, e2)) {
                // Requires the plugin under this id to be a CtrlBarPlugin or absent, or the cast
                // fails.
                CtrlBarPlugin plugin = (CtrlBarPlugin) pluginContext.getPlugin("plugin_ctrl_bar");
                if(plugin != null) {
                    // While the full control bar is showing, the seek plugin stays hidden, and the
                    // bar receives the events if it implements ISeekGestureListener.
                    if(!plugin.isVisible()) {
                        seekPlugin.show();
                    } else if (plugin instanceof ISeekGestureListener) {
                        addSeekGestureListener(plugin);
                    }
                } else {
                    seekPlugin.show();
                }
                isSeekGesture = true;
                for(ISeekGestureListener listener: seekGestureListenerList) {
                    listener.onSeekGestureStart(gestureSetTime);
                }
                return true;
            }
        } else {
            updateSeekBar((int) (e2.getX() - e1.getX()));
            return true;
        }
        return false;
    }

    /**
     * 滑动
     */
    private void updateSeekBar(int distanceX) {
        // Scales so that a drag of four player widths spans the whole length; e.g. length 600000,
        // width 1000 and a +500 drag give 75000.
        long value = iMediaPlayer.getLength() * Math.abs(distanceX) / (iMediaPlayer.getWidth() * 4);
        // Offsets are applied to the current playback time, not the time at drag start, with the
        // sign taken from the drag direction.
        gestureSetTime = (int) (iMediaPlayer.getTime() + value * (distanceX > 0 ? 1 : -1));
        // Clamped into 0..length; e.g. time 580000 plus 75000 becomes 600000, and a result below 0
        // becomes 0.
        if (gestureSetTime > iMediaPlayer.getLength()) {
            gestureSetTime = iMediaPlayer.getLength();
        }
        if (gestureSetTime < 0) {
            gestureSetTime = 0;
        }
        for(ISeekGestureListener listener: seekGestureListenerList) {
            listener.onSeekChanged(gestureSetTime);
        }
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    /**
     * 判断是否是改变搜索进度
     */
    private boolean onSeekChangedStart(MotionEvent evt1, MotionEvent evt2) {
        int distanceX = (int) (evt2.getX() - evt1.getX());
        int distanceY = (int) (evt2.getY() - evt1.getY());
        int absX = Math.abs(distanceX);
        int absY = Math.abs(distanceY);
        // Needs a mostly horizontal drag of more than 50 pixels; equal horizontal and vertical
        // distances are rejected.
        if (absX <= absY)
            return false;
        if (absX > GESTURE_MIN_STEP) {
            ViewUtil.getDisplayMetrics(iMediaPlayer.getContext());
            return true;
        }
        return false;
    }

}
