/*
 * Callbacks marking the start, steps and end of a scroll.
 */
package com.nd.hy.android.reader.core.listener;

public interface OnScrollListener {

    void onScrollBegin();

    void onScroll();

    void onScrollEnd();
}
