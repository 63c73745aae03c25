/*
 * Callbacks for loading one page: start, progress, failure, or completion with the page's bitmap.
 */
package com.nd.hy.android.reader.core.listener;

import android.graphics.Bitmap;

public interface OnPageLoadingListener {

    void onPageLoadingStart(int pageNumber);

    void onPageLoading(int progress);

    void onPageLoadingComplete(int pageNumber, Bitmap bitmap);

    void onPageLoadingFailed(int pageNumber);
}
