/*
 * Shows a one-time operation guide for the current show mode. Mode-change broadcasts update
 * showMode and try to show the guide, and configuration changes retry until a document has been
 * opened. showGuide skips portrait orientation and the NULL and DOCUMENT modes, while onCreateView
 * picks the video or mixed layout from showMode. Tapping the guide resets the auto-hide timer and
 * hides it.
 */
package com.nd.hy.screen.plugins.guide;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.common.SharePref;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;

/**
 * 描述：用户操作指导
 *
 */
public class UserGuidePlugin extends com.nd.hy.media.plugins.guide.UserGuidePlugin {



    /**
     * Read by both onCreateView and showGuide, so it must be updated before a guide is shown.
     */
    private ShowMode showMode = ShowMode.VIDEO;

    public UserGuidePlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);

    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        switch (showMode) {
            case VIDEO: {
                return inflater.inflate(R.layout.plugin_guide_video, null);
            }
            case MIXUP: {
                return inflater.inflate(R.layout.plugin_guide_mixup, null);
            }
            default: {
                // NULL and DOCUMENT have no layout; showGuide returns early for both of them.
                return null;
            }
        }
    }

    @Override
    public void onViewCreated(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //重设计时器
                getPluginContext().sendBroadcast("pluginActionResetAutoHide", null);
                hide();
            }
        });
    }

    /**
     * Set once a document opens and never cleared here, which stops later configuration changes
     * from showing the guide.
     */
    private boolean hasDocument = false;

    @Override
    public void onReceived(String action, PluginMessage data) {

        if (action.equals("desktop_mode_changed")) {
            showMode = (ShowMode) data.object;
            // The field is set before showGuide is called, so its checks and onCreateView see the
            // new mode.
            showGuide(showMode.getValue());
        } else if (action.equals("pluginActionOnConfigureChanged")) {
            if (!hasDocument) {
                showGuide(showMode.getValue());
            }
        } else if (action.equals("open_document")) {
            hasDocument = true;
        }
    }

    /**
     * The int parameter is the mode's value and is used only as the preference key; the mode
     * checks read the field instead.
     */
    private void showGuide(int showMode) {
        //竖屏不显示
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        //空模式不显示
        if (this.showMode == ShowMode.NULL) {
            return;
        }

        //文档模式不显示
        if (this.showMode == ShowMode.DOCUMENT) {
            return;
        }

        if (!SharePref.hasGuideNotified(getContext(), showMode)) {

            // The mode is marked as notified before the delayed show, so the next event for the
            // same value does not show the guide again.
            SharePref.setGuideNotify(getContext(), showMode);

            getPluginContext().sendBroadcast("pluginActionForceShowCtrl", null);
            // show(true) runs 10 ms later on the message loop instead of being called inline.
            showDelay();
        }
    }


    private void showDelay() {

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //直接显示
                show(true);
            }
        }, 10);

    }
}
