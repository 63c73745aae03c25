/*
 * Switches an Android window between full-screen and forced non-full-screen by setting window
 * flags. It can store the chosen state through SPrefHelper so that restoreFullScreen can apply it
 * later. The single enum constant holds no state of its own; everything is read from the window
 * flags or from the stored value.
 */
package com.nd.up91.ui.helper;

import android.view.Window;
import android.view.WindowManager;

import com.nd.up91.core.util.device.SPrefHelper;

public enum FullScreenHelper
{
    Instance;
    private static final String FULL_SCREEN = "fullscreen";
    private static final String LAST_FULL_SCREEN_STATE = "lastFullScreenState";

    public boolean isCurrWindowFullScreen(Window window)
    {
        // True only when the FLAG_FULLSCREEN bit is set; FLAG_FORCE_NOT_FULLSCREEN is not checked
        // here.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public boolean toggleFullScreenState(Window window, boolean rememberLastState)
    {
        final boolean oldState = isCurrWindowFullScreen(window);
        final boolean newState = !oldState;
        setFullScreen(window, newState);
        if (rememberLastState)
            new SPrefHelper(window.getContext(), FULL_SCREEN).put(LAST_FULL_SCREEN_STATE, newState);
        return newState;
    }

    public boolean toggleFullScreenStateThenRemember(Window window)
    {
        return toggleFullScreenState(window, true);
    }

    private void setFullScreen(Window window, boolean fullScreen)
    {
        // Each branch sets one flag and clears the opposing one, so the two flags are never left
        // on together.
        if (fullScreen)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    public void restoreFullScreen(Window window)
    {
        setFullScreen(window, new SPrefHelper(window.getContext(), FULL_SCREEN).getBoolean(LAST_FULL_SCREEN_STATE));
    }
}
