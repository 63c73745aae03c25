/*
 * Callbacks for a document load: its start, progress, a failure with its exception, or the loaded
 * Document.
 */
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

public interface OnDocLoadingListener {

    void onDocLoadingStart();

    void onDocLoading(int progress);

    void onDocLoadingFailed(Exception e);

    void onDocLoadingComplete(Document document);
}
