package com.nd.hy.media.core.engine.model;

/**
 * The engine's play state as kept by MediaStateManager.
 */
public enum PlayState {
    PlayStatePrepare,
    PlayStateLoading,
    PlayStatePlaying,
    PlayStatePause,
    PlayStateStop,
    PlayStateFinish,
    PlayStateError
}
