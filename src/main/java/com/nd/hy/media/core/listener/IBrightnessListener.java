package com.nd.hy.media.core.listener;

/**
 * Brightness events. A before-callback that returns false cancels the change.
 */
public interface IBrightnessListener {

    boolean onBeforeBrightnessChanged(int brightness);

    void onAfterBrightnessChanged(int brightness);
}
