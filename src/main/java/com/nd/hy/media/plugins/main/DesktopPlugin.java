/*
 * Keeps the player's scale mode in step with screen orientation: landscape uses the remembered
 * preScaleType, and portrait forces FitOriginal. preScaleType is saved on pause in landscape, on a
 * scale_mode_changed message, and when rotating to portrait. It is reapplied on resume in
 * landscape and after rotating back. Each configuration change also re-initialises Config with the
 * usable area. In landscape that area is the display minus a title-bar height measured once; in
 * portrait it is the root view's measured size.
 */
package com.nd.hy.media.plugins.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.ViewUtil;
import com.nd.hy.media.core.engine.Config;
import com.nd.hy.media.core.engine.model.ScaleType;

public class DesktopPlugin extends MediaPlugin {
    private View mDesktopView;
    /**
     * Starts as FitOriginal, so landscape uses that mode until a scale has been saved.
     */
    private ScaleType preScaleType = ScaleType.FitOriginal;
    /**
     * Zero means not yet measured. It is filled in on the first landscape pass and reused
     * afterwards.
     */
    private int titlebarHeight = 0;

    public DesktopPlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        mDesktopView = findViewById(R.id.rl_root_view);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.v(DesktopPlugin.class.getName()," desktop plugin on pause. preScaleType = "+preScaleType);

        // Saved on pause in landscape and reapplied on resume.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            preScaleType = getMediaPlayer().getScale();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        Log.v(DesktopPlugin.class.getName()," desktop plugin on resume. preScaleType = "+preScaleType);

        // Portrait always gets FitOriginal and leaves preScaleType untouched, so the next
        // landscape resume restores the saved mode.
        getMediaPlayer().setScale(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? preScaleType : ScaleType.FitOriginal);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.setScaleDelay(newConfig);
    }

    private void setScaleDelay(final Configuration newConfig){
        // Runs 10 ms later on the calling thread's Looper and branches on the captured newConfig,
        // not on the configuration current at run time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
                {

                    if(titlebarHeight==0) {
                        Rect rect = getDoorViewRect();
                        // Display height minus visible frame height; e.g. a 1080 px display with a
                        // 1032 px visible frame gives 48.
                        titlebarHeight = ViewUtil.getDisplayMetrics(getContext()).heightPixels - rect.height();
                    }
                    // Width is the full display width; height subtracts the cached title-bar
                    // height.
                    Config.initConfig(getContext(), ViewUtil.getDisplayMetrics(getContext()).widthPixels, ViewUtil.getDisplayMetrics(getContext()).heightPixels - titlebarHeight);
                    getMediaPlayer().setScale(preScaleType);
                }
                else
                {
                    // Uses the root view's last measured size, so onCreated must already have
                    // found mDesktopView.
                    Config.initConfig(getContext(),mDesktopView.getMeasuredWidth(), mDesktopView.getMeasuredHeight());
                    // Saved before forcing FitOriginal, so rotating back to landscape restores the
                    // mode that was active.
                    preScaleType =  getMediaPlayer().getScale();
                    getMediaPlayer().setScale(ScaleType.FitOriginal);
                }
            }
        }, 10);
    }

    @Override
    public void onReceived(String action, PluginMessage pluginMessage) {
        super.onReceived(action, pluginMessage);
        if(action.equals("scale_mode_changed")){
            // Keeps the remembered mode current when the scale is changed elsewhere, whatever the
            // orientation.
            preScaleType = getMediaPlayer().getScale();
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private Rect getDoorViewRect(){
        Rect rect = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
