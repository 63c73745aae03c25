/*
 * A download failure carrying a status code and message, both passed unchanged to
 * DownloadStopedException.
 */
package com.nd.up91.downloadcenter.provider;

public class DownloadError extends DownloadStopedException {
    public DownloadError(int status, String message) {
        super(status, message);
    }
}
