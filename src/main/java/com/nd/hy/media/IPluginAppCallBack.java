package com.nd.hy.media;

/**
 * What the hosting activity does for the player: close it (value 1 when it was in landscape) and
 * turn the screen (Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT).
 */
public interface IPluginAppCallBack {

    void finish(int value);

    void setOrientation(int value);
}
