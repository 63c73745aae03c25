package com.nd.hy.android.plugin.frame.core.model;

/**
 * The display mode of a plugin app: the size of its container and whether it is full screen.
 * Plugins get a new Mode through onModeChanged whenever the container changes size.
 */
public class Mode {

    private final int mWidth;
    private final int mHeight;
    private final boolean mFullScreen;

    public Mode(int width, int height, boolean fullScreen) {
        mWidth = width;
        mHeight = height;
        mFullScreen = fullScreen;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public boolean isLandscape() {
        return mWidth > mHeight;
    }
}
