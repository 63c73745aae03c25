/*
 * Callbacks marking the start, steps and end of a zoom.
 */
package com.nd.hy.android.reader.core.listener;

public interface OnScaleListener {

    void onScaleBegin();

    void onScale();

    void onScaleEnd();
}
