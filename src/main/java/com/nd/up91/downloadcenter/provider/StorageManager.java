package com.nd.up91.downloadcenter.provider;

import android.app.DownloadManager;

import java.io.File;

/**
 * Free-space rule of the download folder: a download starts only if, after it, at least the
 * low-space threshold stays free.
 */
public class StorageManager {

    /** 10 MB kept free on the download storage. */
    private static final long DOWNLOAD_DATA_DIR_LOW_SPACE_THRESHOLD = 10L * 1024 * 1024;

    static final String MSG_NO_SPACE = "下载出错(存储卡中空间不足,请整理空间后再试)";

    public static long getsDownloadDataDirLowSpaceThreshold() {
        return DOWNLOAD_DATA_DIR_LOW_SPACE_THRESHOLD;
    }

    /**
     * Fails when writing bytesNeeded more bytes into dir would leave less than the threshold free.
     */
    static void verifySpace(File dir, long bytesNeeded) throws DownloadError {
        long usable = dir.getUsableSpace();
        if (usable - Math.max(bytesNeeded, 0) < DOWNLOAD_DATA_DIR_LOW_SPACE_THRESHOLD) {
            throw new DownloadError(DownloadManager.ERROR_INSUFFICIENT_SPACE, MSG_NO_SPACE);
        }
    }
}
