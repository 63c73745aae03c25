/*
 * Base broadcast receiver that passes only download-complete intents on to the subclass hook
 * doOwnBiz, and lets the subclass read the download id from the intent.
 */
package com.nd.hy.android.educloud.view.resource.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class DownloadCenterDownloadSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.nd.up91.download.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            doOwnBiz(context, intent);
        }
    }

    protected abstract void doOwnBiz(Context context, Intent intent);

    public long getDownloadId(Intent intent) {
        // Returns 0 when the intent carries no download id extra.
        return intent.getLongExtra("extra_download_id", 0l);
    }
}
