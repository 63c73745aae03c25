package com.nd.hy.android.reader.image.widget.listener;

/**
 * Told when the page at a position changes its zoom, so the other pages follow.
 */
public interface OnPageViewScaleListener {

    void onScale(int position, float scale);
}
