package com.nd.up91.core.download;

/**
 * Told how an {@link EasyFileDownloader} download goes.
 */
public interface EssyDownloaderListener {

    void onDownloadFail(String msg);

    void onDownloadStatus(String status);

    void onDownloadSuccess();

    void onProgressChanged(long offset, long max);
}
