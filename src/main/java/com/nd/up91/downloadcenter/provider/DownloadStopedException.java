package com.nd.up91.downloadcenter.provider;

/**
 * Ends a download's run. The status is a DownloadManager status (STATUS_PAUSED when the user or
 * the network setting stops it); for a DownloadError it is the reason of the failure (an HTTP
 * code or a DownloadManager ERROR_ value).
 */
public class DownloadStopedException extends Exception {

    private final int mStatus;

    public DownloadStopedException(int status, String message) {
        super(message);
        mStatus = status;
    }

    public int getFinalStatus() {
        return mStatus;
    }
}
