/*
 * Shows a seek bar that mirrors the media player's brightness while a brightness drag runs. onLoad
 * registers a BrightnessGestureDetector, which shows and hides this plugin. onResume subscribes to
 * brightness changes and syncs the bar. Each change moves the bar and restarts the auto-hide
 * timer, and onPause stops both the subscription and the timer.
 */
package com.nd.hy.media.plugins.gesture.brightness;

import android.widget.SeekBar;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.media.core.listener.IBrightnessListener;

/**
 * @des 调整视频亮度的视图
 */
public class BrightnessPlugin extends MediaPlugin implements IBrightnessListener {

    protected SeekBar sbBrightness;
    protected BrightnessGestureDetector gestureDetector;
    protected AutoHideProxy autoHideProxy = new AutoHideProxy();

    public BrightnessPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public boolean onBeforeBrightnessChanged(int value) {
        // Accepts every change, because this listener only reflects values once they are applied.
        return true;
    }

    @Override
    public void onAfterBrightnessChanged(int value) {
        // Values of 5 or less display as an empty bar; e.g. 3 shows as 0.
        if (value <= 5) {
            value = 0;
        }
        sbBrightness.setProgress(value);
        autoHideProxy.start();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        gestureDetector = new BrightnessGestureDetector(getMediaPlayer(), this);
        getMediaPlayer().addGestureListener(gestureDetector);
    }

    @Override
    public void onPause() {
        getMediaPlayer().removeBrightnessListener(this);
        autoHideProxy.stop();
    }

    @Override
    public void onResume() {
        getMediaPlayer().addBrightnessListener(this);
        // The bar is null until onCreated has run, so a resume before view creation skips the
        // sync.
        if (sbBrightness != null) {
            sbBrightness.setProgress(getMediaPlayer().getBrightness());
        }
        autoHideProxy.start();
    }

    @Override
    public void onCreated() {
        sbBrightness = (SeekBar) findViewById(R.id.sb_brightness);
        // Binds auto-hide to this plugin with a delay of 1200; the start() calls in onResume and
        // on each change restart it.
        autoHideProxy.set(this, 1200L);
    }

}
