/*
 * Forwards each document-loading callback unchanged to the NotificationService instance for the
 * app id given at construction. Start, progress count, failure and completion all pass through
 * with their arguments as received.
 */
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.model.Document;

public class SimpleDocLoadListener implements OnDocLoadingListener {

    /**
     * The service is looked up again on every callback, keyed by this id, which is never changed
     * after construction.
     */
    private String mAppId;

    public SimpleDocLoadListener(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void onDocLoadingStart() {
        NotificationService.get(mAppId).onDocLoadingStart();
    }

    @Override
    public void onDocLoading(int docCount) {
        NotificationService.get(mAppId).onDocLoading(docCount);
    }

    @Override
    public void onDocLoadingFailed(Exception error) {
        NotificationService.get(mAppId).onDocLoadingFailed(error);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        NotificationService.get(mAppId).onDocLoadingComplete(document);
    }
}
