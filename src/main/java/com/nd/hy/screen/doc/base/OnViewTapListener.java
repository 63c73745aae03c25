package com.nd.hy.screen.doc.base;

import android.view.View;

/**
 * Told of a single tap on a document view.
 */
public interface OnViewTapListener {

    void onSingleTap(View view, float x, float y);
}
