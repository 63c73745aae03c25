/*
 * Lays out the video and document containers of the display area for the current ShowMode: full
 * video, full document, or mixed, with both sized from ScreenSizeConfig. Mode changes arrive as
 * "desktop_mode_changed" broadcasts, control bar show and hide broadcasts move the video container
 * in mixed mode, and "open_document" and configuration changes run the landscape and portrait
 * setup. Those setup paths, after a 100 ms delay, re-measure the screen into ScreenSizeConfig, set
 * the player scale and, once a document is open, broadcast the mode to use: VIDEO in portrait, a
 * remembered mode (MIXUP at first) in landscape. preScaleType carries the user's landscape video
 * scale across pause, resume and mode switches.
 */
package com.nd.hy.screen.plugins.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.util.ViewUtil;
import com.nd.hy.screen.view.ScreenSizeConfig;
import com.nd.hy.screen.view.widget.ContainerFrameLayout;

/**
 * 显示区域插件
 */
public class DesktopPlugin extends MediaPlugin {
    /** 整个显示区域视图 */
    private View mDesktopView;
    /** 视频容器 */
    private ContainerFrameLayout mVideoContainer;
    /** 文档容器 */
    private ContainerFrameLayout mDocumentContainer;

    /** 当前桌面显示模式 */
    private ShowMode mShowMode = ShowMode.VIDEO;
    /** 视频上次缩放模式 **/
    private ScaleType preScaleType = ScaleType.FitOriginal;
    
    /**
     * Base animation length in ms; the scale animations run for twice this, 600 ms.
     */
    private final int ANIM_PERIOD = 300;
    /**
     * Mode to restore in landscape; NULL until the first landscape setup with a document sets it
     * to MIXUP.
     */
    private ShowMode mBeforePauseMode = ShowMode.NULL;
    /**
     * Set by "open_document" and not cleared here; while false, orientation changes only rescale
     * the video and broadcast no mode.
     */
    private boolean hasDocument;
    /**
     * Difference between the full display height and the visible window frame, measured once in
     * landscape and subtracted from the height given to ScreenSizeConfig.
     */
    private int titlebarHeight = 0;
    
    public DesktopPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        mDesktopView = findViewById(R.id.rl_root_view);
        mVideoContainer = ((ContainerFrameLayout) findViewById(R.id.fl_desktop_point1));
        mDocumentContainer = ((ContainerFrameLayout) findViewById(R.id.fl_desktop_point2));
        // Measured sizes are still zero before layout, so ScreenSizeConfig is filled after a 50 ms
        // delay.
        mDesktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenSizeConfig.initConfig(getContext(), mDesktopView.getMeasuredWidth(),
                        mDesktopView.getMeasuredHeight());
            }
        }, 50);
        
    }

    @Override
    public void onReceived(String action, PluginMessage message) {
        super.onReceived(action, message);
        if (action.equals("desktop_mode_changed")) {
            setShowMode((ShowMode) message.object);
        }else if(action.equals("ctrlbar_show")){
            if (mShowMode == ShowMode.MIXUP) {
                // In mixed mode the video sits at the bottom and must move up by the control bar
                // height while the bar shows.
                resizeVideoFrameLayoutSize(true);
            }
        } else if(action.equals("ctrlbar_hidden")){
            if (mShowMode == ShowMode.MIXUP) {
                resizeVideoFrameLayoutSize(false);
            }
        } else if(action.equals("open_document")){
            hasDocument = true;
            // Both setup methods are called; each checks the current orientation and only the
            // matching one acts.
            setVideoModeAtLandscape();
            setVideoModeAtPortrait();
        } else if(action.equals("scale_mode_changed")){
            // Remembers the user's scale so modeFullVideo can restore it in landscape.
            preScaleType = getMediaPlayer().getScale();
        }
    }

    /**
     * 设置显示模式
     * 
     * @param mode
     */
    public void setShowMode(ShowMode mode) {
        // Any other value, such as NULL, is stored but changes no layout.
        mShowMode = mode;
        switch (mShowMode) {
        case MIXUP:
            modeMixUp();
            break;
        case VIDEO:
            modeFullVideo();
            break;
        case DOCUMENT:
            modeFullDocument();
            break;
        }
    }

    /**
     * 获取当前显示模式
     */
    public ShowMode getShowMode() {
        return mShowMode;
    }

    /**
     * 混排模式
     */
    private void modeMixUp() {
        mDocumentContainer.setVisibility(View.VISIBLE);
        mVideoContainer.setVisibility(View.VISIBLE);
        
        mDocumentContainer.setSize(ScreenSizeConfig.sDocWidthInTwoScreen,
                ScreenSizeConfig.sDocHeightInTwoScreen);
        mVideoContainer.setSize(ScreenSizeConfig.sVideoWidthInTwoScreen,
                ScreenSizeConfig.sVideoHeightInTwoScreen);
        
        // Mixed mode forces a 4:3 fit without touching preScaleType, so going back to full video
        // in landscape restores the earlier scale.
        getMediaPlayer().setScale(ScaleType.Fit4_3);
        getMediaPlayer().onVideoSizeChanged(ScreenSizeConfig.sVideoWidthInTwoScreen,
                ScreenSizeConfig.sVideoHeightInTwoScreen);
        // Without a registered control bar plugin the bar is treated as shown.
        IPlugin plugin = getPluginContext().getPlugin("plugin_ctrl_bar");
        if(plugin != null){
            resizeVideoFrameLayoutSize(plugin.isVisible());
        }else{
            resizeVideoFrameLayoutSize(true);
        }
        mDocumentContainer.postInvalidate();
        
        ViewUtil.startScaleAnimation(mDocumentContainer, ANIM_PERIOD * 2);
        ViewUtil.startScaleAnimation(mVideoContainer, ANIM_PERIOD * 2);
    }

    /**
     * 自屏模式
     */
    private void modeFullVideo() {
        mDocumentContainer.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        
        mVideoContainer.setSize(ScreenSizeConfig.sFullWidth, ScreenSizeConfig.sFullHeight);
        mVideoContainer.setMargins(0, 0, 0, 0);
        getMediaPlayer().onVideoSizeChanged(ScreenSizeConfig.sFullWidth,
                ScreenSizeConfig.sFullHeight);
        // Only landscape restores the remembered scale; portrait always uses FitOriginal.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            getMediaPlayer().setScale(preScaleType);
        } else{
            getMediaPlayer().setScale(ScaleType.FitOriginal);
        }
    }

    /**
     * 全屏模式
     */
    private void modeFullDocument() {
        mVideoContainer.setVisibility(View.GONE);
        mDocumentContainer.setVisibility(View.VISIBLE);
        
        mDocumentContainer.setSize(ScreenSizeConfig.sFullWidth, ScreenSizeConfig.sFullHeight);
        mDocumentContainer.setMargins(0, 0, 0, 0);
        ViewUtil.startScaleAnimation(mDocumentContainer, ANIM_PERIOD * 2);
    }

    /**
     * Puts the video container at the bottom of the full area: with sFullHeight 1000 and
     * sVideoHeightInTwoScreen 400, marginTop is 600, or 540 when a 60 px control bar shows.
     */
    private void resizeVideoFrameLayoutSize(boolean showCrtlBar){
        int marginTop = ScreenSizeConfig.sFullHeight
                - ScreenSizeConfig.sVideoHeightInTwoScreen;
        if(showCrtlBar){
            marginTop = marginTop
                    - getContext().getResources()
                            .getDimensionPixelSize(R.dimen.plugin_ctrl_bar_height);
        }
        mVideoContainer.setMargins(0, marginTop, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Portrait always shows FitOriginal, so only a landscape scale is kept.
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Logs the value from before it may be overwritten with the current scale.
        Log.v(DesktopPlugin.class.getName() ," desktop plugin on pause. preScaleType = " + preScaleType);
        // MIXUP forces Fit4_3, which DOCUMENT keeps, so only VIDEO holds the user's scale.
        if (mShowMode == ShowMode.VIDEO) {
            preScaleType = getMediaPlayer().getScale();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Log.v(DesktopPlugin.class.getName() ," desktop plugin on resume. preScaleType = " + preScaleType);
        // MIXUP expects Fit4_3 and other modes the remembered scale; only when the player differs
        // is the screen config rebuilt with the cached title bar height and the scale applied.
        ScaleType resumeScale = mShowMode == ShowMode.MIXUP ? ScaleType.Fit4_3 : preScaleType;
        if(getMediaPlayer().getScale() != resumeScale){
            ScreenSizeConfig.initConfig(getContext(), ViewUtil.getDisplayMetrics(getContext()).widthPixels,
                    ViewUtil.getDisplayMetrics(getContext()).heightPixels - titlebarHeight);
            getMediaPlayer().setScale(resumeScale);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both run on every configuration change; each returns at once unless the new orientation
        // matches.
        setVideoModeAtLandscape();
        setVideoModeAtPortrait();
    }

    private void setVideoModeAtPortrait(){
        // With a document open the video container fills the screen at once; the delayed part
        // re-measures the desktop view after the new layout, resets the scale to FitOriginal and
        // then broadcasts VIDEO so the other plugins follow.
        if (getContentView().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (hasDocument) {
                modeFullVideo();
            }
            mDesktopView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenSizeConfig.initConfig(getContext(), mDesktopView.getMeasuredWidth(),
                            mDesktopView.getMeasuredHeight());
                    getMediaPlayer().setScale(ScaleType.FitOriginal);
                    if (hasDocument) {
                        if (ShowMode.NULL != mBeforePauseMode) {
                            mBeforePauseMode = mShowMode;
                        }
                        getPluginContext().sendBroadcast("desktop_mode_changed",
                                new PluginMessage(ShowMode.VIDEO));
                    }
                }
            }, 100);

        }
    }
    
    private void setVideoModeAtLandscape(){
        // Landscape setup runs only while this plugin is visible.
        if (getContentView().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isVisible()) {
            mDesktopView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ScaleType.FitOriginal != null){
                        getMediaPlayer().setScale(preScaleType);
                    }
                    // Measured once, e.g. a 1080 px display with a 1020 px visible frame gives 60,
                    // which is then reused here and in onResume.
                    if (titlebarHeight == 0) {
                        Rect rc = getDoorViewRect();
                        titlebarHeight = ViewUtil.getDisplayMetrics(getContext()).heightPixels
                                - rc.height();
                    }
                    ScreenSizeConfig.initConfig(getContext(),
                            ViewUtil.getDisplayMetrics(getContext()).widthPixels,
                            ViewUtil.getDisplayMetrics(getContext()).heightPixels - titlebarHeight);
                    if (hasDocument) {
                        // The first landscape setup with a document picks MIXUP; later ones
                        // broadcast the stored mode.
                        if (mBeforePauseMode == ShowMode.NULL) {
                            mShowMode = ShowMode.MIXUP;
                            mBeforePauseMode = mShowMode;
                        }
                        getPluginContext().sendBroadcast("desktop_mode_changed",
                                new PluginMessage(mBeforePauseMode));
                    }
                }
            }, 100);
        }
    }
    
    /**
     * Casts the context to Activity, so this plugin must run with an Activity context.
     */
    private Rect getDoorViewRect(){
        Rect rc = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
        return rc;
    }
}
