package com.nd.hy.screen.doc;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.hy.screen.doc.base.Page;

/**
 * Told how the loading of a slide page into its view goes.
 */
public interface OnPageLoadingListener {

    void onLoadingStarted(Page page, View view);

    void onLoadingFailed(Page page, View view);

    void onLoadingComplete(Page page, View view, Bitmap bitmap);

    void onLoadingCancelled(Page page, View view);
}
