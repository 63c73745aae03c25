/*
 * Presents three radio buttons that let the user pick video, document or mixed desktop mode, and
 * keeps their checked state in step with mode broadcasts. A user check broadcasts
 * "desktop_mode_changed" with the chosen ShowMode and a "pluginActionResetAutoHide" request, then
 * disables all three buttons for a short interval. An incoming "desktop_mode_changed" message
 * records the mode and, for non-video modes, shows the plugin and checks the matching button
 * through changeState. On creation the buttons first take the mode of the plugin registered as
 * "DesktopPlugin", then any mode received before then.
 */
package com.nd.hy.screen.plugins.main;

import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;

/**
 * 桌面模式切换
 */
public class DesktopModePlugin extends MediaPlugin {
    /** 视频模式按钮 */
    private RadioButton mBtnVideo;
    /** 文档模式按钮 */
    private RadioButton mBtnDocument;
    /** 混排模式按钮 */
    private RadioButton mBtnMixup;

    /**
     * False only while changeState checks a button itself, so the listeners can tell those changes
     * apart from user taps and do not broadcast them back.
     */
    private boolean isFromUser = true;
    /**
     * Milliseconds the three buttons stay disabled after a user switch.
     */
    private long modeSwitchingInterval = 500;
    /**
     * Last mode received by broadcast; null until one arrives.
     */
    private ShowMode mCurShowMode;

    public DesktopModePlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        mBtnVideo = (RadioButton) findViewById(R.id.btn_video_mode);
        mBtnDocument = (RadioButton) findViewById(R.id.btn_document_mode);
        mBtnMixup = (RadioButton) findViewById(R.id.btn_mixup_mode);
        bindListener();

        IPlugin plug = getPluginContext().getPlugin("DesktopPlugin");
        if (plug instanceof DesktopPlugin) {
            changeState(((DesktopPlugin) plug).getShowMode());
        }
        // Applied second, so a mode already received by broadcast wins over the one read from
        // DesktopPlugin.
        if (mCurShowMode != null) {
            changeState(mCurShowMode);
        }
    }

    void bindListener() {
        mBtnVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check, not an uncheck, and only one not made by changeState leads to a
                // broadcast.
                if (isFromUser && isChecked) {
                    getPluginContext().sendBroadcast(
                            "desktop_mode_changed", new PluginMessage(ShowMode.VIDEO));
                    getPluginContext().sendBroadcast("pluginActionResetAutoHide", null);
                    intoModeSwitchInterval();
                    
                }
            }
        });

        mBtnDocument.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFromUser && isChecked) {
                    getPluginContext().sendBroadcast(
                            "desktop_mode_changed", new PluginMessage(ShowMode.DOCUMENT));
                    getPluginContext().sendBroadcast("pluginActionResetAutoHide", null);
                    intoModeSwitchInterval();
                }
            }
        });

        mBtnMixup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFromUser && isChecked) {
                    getPluginContext().sendBroadcast(
                            "desktop_mode_changed", new PluginMessage(ShowMode.MIXUP));
                    getPluginContext().sendBroadcast("pluginActionResetAutoHide", null);
                    intoModeSwitchInterval();  
                }
            }
        });
    }
    
    /**
     * Blocks further taps for modeSwitchingInterval ms (500 by default) so rapid taps cannot fire
     * several mode changes in a row; the Handler is created on the calling thread, which here is
     * the thread running the checked-change listener.
     */
    private void intoModeSwitchInterval(){
        mBtnMixup.setEnabled(false);
        mBtnDocument.setEnabled(false);
        mBtnVideo.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mBtnMixup.setEnabled(true);
                mBtnDocument.setEnabled(true);
                mBtnVideo.setEnabled(true);
            }
        }, modeSwitchingInterval);
    }

    @Override
    public void onReceived(String action, PluginMessage message) {
        super.onReceived(action, message);

        // For VIDEO the mode is only recorded: the plugin is not shown and no button is
        // re-checked. A null mBtnVideo means onCreated has not run yet, so the mode is kept in
        // mCurShowMode for onCreated to apply.
        if (action.equals("desktop_mode_changed")) {
            getPluginEntry().attribute.visible = true;
            mCurShowMode = (ShowMode) message.object;
            if (mCurShowMode != ShowMode.VIDEO) {
                show();
                if (mBtnVideo != null) {
                    changeState((ShowMode) message.object);
                }
            }
        } 
    }

    /**
     * 跟变切换模式变换按钮状态
     * 
     * @param mode
     */
    private void changeState(ShowMode mode) {
        // setChecked calls the listeners during the call, so isFromUser must be false around it to
        // stop the change being broadcast again. A mode outside the three cases, such as NULL,
        // checks nothing.
        isFromUser = false;
        switch (mode) {
            case VIDEO:
                mBtnVideo.setChecked(true);
                break;
            case DOCUMENT:
                mBtnDocument.setChecked(true);
                break;
            case MIXUP:
                mBtnMixup.setChecked(true);
                break;
        }
        isFromUser = true;
    }
}
