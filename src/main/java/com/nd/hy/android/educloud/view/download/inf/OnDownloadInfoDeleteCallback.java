package com.nd.hy.android.educloud.view.download.inf;

import com.nd.hy.android.educloud.model.DownloadInfo;

/**
 * Called with the download records the user chose to delete.
 */
public interface OnDownloadInfoDeleteCallback {
    void onDownlaodInfoDelete(DownloadInfo... infoes);
}
