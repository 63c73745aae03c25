package com.nd.hy.android.educloud.view.course.listener;

import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;

/**
 * The download button of a catalog row was tapped.
 */
public interface OnClickDownloadListener {
    void onClickDownload(CatalogWrapper catalog);
}
