package com.nd.hy.media.plugins.gesture.seek;

/**
 * Horizontal seek gesture: start, each change and stop, with the position in milliseconds.
 */
public interface ISeekGestureListener {

    boolean onSeekGestureStart(long position);

    void onSeekChanged(long position);

    boolean onSeekGestureStop(long position);
}
