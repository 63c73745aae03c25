/*
 * Turns a vertical drag on the left third of the screen into brightness changes on the media
 * player. The first scroll of a gesture that passes the start test sets the gesture flag. It also
 * reads the system screen brightness as the base value and shows the brightness plugin. Each later
 * scroll maps the drag's total vertical offset onto that base. onGestureEnd clears the flag and
 * hides the plugin, so the next drag is judged afresh.
 */
package com.nd.hy.media.plugins.gesture.brightness;

import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.common.ViewUtil;
import com.nd.hy.media.core.listener.IGestureListener;

/**
 * @des 调节视频亮度的手势识别辅助类
 */
public class BrightnessGestureDetector implements IGestureListener {

    // 手势最小步骤长度
    private static final int GESTURE_MIN_STEP = 50;

    // 记录当前屏幕最后的亮度值
    private int mCurrentLight;
    private IPlugin brightnessPlugin;
    private IMediaPlayer mediaPlayer;
    /**
     * Screen size is read once at construction. Its width bounds the left-third start zone, and
     * its height scales drag distance into brightness steps.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Set by the first qualifying scroll and cleared only in onGestureEnd; while true, every
     * scroll adjusts brightness instead of re-running the start test.
     */
    private boolean isBrightnessGesture = false;

    public BrightnessGestureDetector(IMediaPlayer mediaPlayer, Plugin brightnessPlugin) {
        this.mediaPlayer = mediaPlayer;
        this.brightnessPlugin = brightnessPlugin;
        displayMetrics = ViewUtil.getDisplayMetrics(mediaPlayer.getContext());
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
        isBrightnessGesture = false;
        brightnessPlugin.hide();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!isBrightnessGesture) {
            // 亮度控制
            if (onBrightnessChangedStart(e1, e2)) {
                isBrightnessGesture = true;
                // The system brightness, or -1 if the setting is absent, becomes the fixed base
                // for the whole gesture.
                mCurrentLight = Settings.System.getInt(mediaPlayer.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                mediaPlayer.setBrightness(mCurrentLight);
                brightnessPlugin.show();
                return true;
            }
        } else {
            // 改变亮度
            setBrightness((int) (e2.getY() - e1.getY()));
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    /**
     * 判断是否是改变亮度
     */
    private boolean onBrightnessChangedStart(MotionEvent evt1, MotionEvent evt2) {
        int distanceX = (int) (evt2.getX() - evt1.getX());
        int distanceY = (int) (evt2.getY() - evt1.getY());
        int absX = Math.abs(distanceX);
        int absY = Math.abs(distanceY);
        // Qualifies only if the drag is more vertical than horizontal, moved more than 50 pixels
        // vertically, and began in the left third; e.g. on a 1080-wide screen the start x must be
        // under 360.
        if (absX < absY && absY > GESTURE_MIN_STEP && Math.abs(evt1.getX()) < displayMetrics.widthPixels/3)
            return true;
        return false;
    }

    /**
     * 改变视频亮度值
     */
    private void setBrightness(int distanceY) {
        // An upward drag (negative offset) raises brightness, and a full screen height maps to
        // 255; e.g. dragging up 960 px on a 1920-high screen gives +127.5.
        float brightness = (float) (distanceY * -1 * 255) / displayMetrics.heightPixels;
        // Offsets are added to the base captured at gesture start, not to the last applied value,
        // so the result tracks the total distance from touch-down.
        int light = (int) (mCurrentLight + brightness);
        Log.v(BrightnessGestureDetector.class.getName(), "brightness = " + brightness + " mCurrentLight = " + mCurrentLight);
        mediaPlayer.setBrightness(light);

    }

}
