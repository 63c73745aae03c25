package com.nd.up91.core.view.gesture;

/**
 * Told of horizontal flings; each returns true when it consumed the fling.
 */
public interface OnFlingListener {

    boolean onFlingLeft();

    boolean onFlingRight();
}
