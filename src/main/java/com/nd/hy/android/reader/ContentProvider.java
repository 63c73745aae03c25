package com.nd.hy.android.reader;

import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;

/**
 * Supplies the document the reader opens. load reports progress and the loaded document (or the
 * failure) to the listener, on any thread.
 */
public interface ContentProvider {

    void load(OnDocLoadingListener onDocLoadingListener);
}
