package com.nd.hy.android.reader.core.listener;

public interface OnPageChangeListener {

    /** @return true keeps the current page */
    boolean onBeforePageChanged(int oldPageNumber, int newPageNumber);

    void onAfterPageChanged(int currentPageNumber);
}
