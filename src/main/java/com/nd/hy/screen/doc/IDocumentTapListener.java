package com.nd.hy.screen.doc;

import android.view.View;

/**
 * Told of a single tap on a document page.
 */
public interface IDocumentTapListener {

    void onSingleTap(View view, float x, float y);
}
