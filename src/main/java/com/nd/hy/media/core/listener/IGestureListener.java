/*
 * Callbacks for single and double taps, scrolls between two motion events with their distances,
 * and the start and end of a gesture.
 */
package com.nd.hy.media.core.listener;

import android.view.MotionEvent;

/**
 * Gestures on the player's surface.
 */
public interface IGestureListener {

    boolean onSingleTap(MotionEvent event);

    boolean onDoubleTap(MotionEvent event);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onGestureBegin();

    boolean onGestureEnd();
}
