/*
 * Subclasses supply the context, the plugin and fragment managers, the app id and the full-screen
 * state. Size, screen location and listener are not kept here: each call looks up the
 * PluginApplication registered in PluginServices under getAppId(). They work only while one is
 * registered, from its constructor until stop.
 */
package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;

/**
 * An app hosting plugins (the document reader, the exercise expander). It gives the plugins their
 * context, fragment manager and window state; its PluginApplication places them on screen.
 */
public abstract class IPluginApplication {

    public abstract Context getContext();

    public abstract PluginManager getPluginManager();

    public abstract FragmentManager getFragmentManager();

    public abstract void finish();

    public abstract String getAppId();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreen);

    private PluginApplication application() {
        return PluginServices.getInstance().getPluginApplication(getAppId());
    }

    public int getWidth() {
        PluginApplication app = application();
        // With no registered app, the width, the height and the location report 0, 0 and {0, 0}.
        return app == null ? 0 : app.getWidth();
    }

    public int getHeight() {
        PluginApplication app = application();
        return app == null ? 0 : app.getHeight();
    }

    public int[] getLocationOnScreen() {
        PluginApplication app = application();
        return app == null ? new int[2] : app.getLocationOnScreen();
    }

    public void setOnApplicationListener(PluginApplication.OnApplicationListener listener) {
        PluginApplication app = application();
        if (app != null) {
            // With no registered app the listener is dropped, not kept for later.
            app.setOnApplicationListener(listener);
        }
    }
}
