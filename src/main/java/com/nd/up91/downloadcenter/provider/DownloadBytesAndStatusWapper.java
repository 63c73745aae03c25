package com.nd.up91.downloadcenter.provider;

/**
 * Bytes written so far, total bytes (-1 while unknown) and the DownloadManager status of one
 * download.
 */
public class DownloadBytesAndStatusWapper {

    private final int mDownloadBytes;
    private final int mTotalBytes;
    private final int mDownloadStatus;

    public DownloadBytesAndStatusWapper(int downloadBytes, int totalBytes, int downloadStatus) {
        mDownloadBytes = downloadBytes;
        mTotalBytes = totalBytes;
        mDownloadStatus = downloadStatus;
    }

    public int getDownloadBytes() {
        return mDownloadBytes;
    }

    public int getTotalBytes() {
        return mTotalBytes;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }
}
