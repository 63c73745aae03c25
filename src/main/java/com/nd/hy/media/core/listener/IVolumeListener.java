package com.nd.hy.media.core.listener;

/**
 * Volume events. A before-callback that returns false cancels the change.
 */
public interface IVolumeListener {

    boolean onBeforeVolumeChanged(int volume);

    void onAfterVolumeChanged(int volume);

    boolean onBeforeMute(boolean mute);

    void onAfterMute(boolean mute);
}
