/*
 * Owned by AppDownloadManager. Its fields mirror a database row, and its download thread reports
 * back through checkNetwork, onProgress and onDownloadFinished. The volatile fields are written by
 * the download thread and read by others; pauseDownload and markDeleted only set flags that the
 * thread checks before starting and between buffers. runDownload turns every outcome into a final
 * status, a message and an error code, and always ends with onDownloadFinished, so the manager can
 * save the record and drop the download from its active set.
 */
package com.nd.up91.downloadcenter.provider;

import android.app.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: its stored record (URL, folder, file, status, bytes) and the thread that fetches
 * it. The thread continues a partial file with an HTTP Range request and stops between two
 * buffers once a pause is asked for.
 */
public class AppDownloadInfo {

    private static final int BUFFER_SIZE = 8 * 1024;
    /** The record and the listeners are told at most once per this many bytes or per percent. */
    private static final long PROGRESS_MIN_BYTES = 64 * 1024;
    private static final int TIMEOUT_MS = 20 * 1000;

    /**
     * User-visible texts stored in mErrorMsg for network failures and for download-folder
     * failures.
     */
    static final String MSG_NETWORK = "下载出错(网络连接失败)";
    static final String MSG_FILE = "下载出错(无法写入下载目录)";

    final long mId;
    boolean mIsStartDirectly;
    final String mUri;
    final String mDirPath;
    final String mFileName;
    final String mTitle;
    /**
     * Volatile because the download thread writes these while the manager and listeners read them;
     * mTotalBytes is -1 while the size is unknown.
     */
    volatile int mNetType;
    volatile int mStatus;
    volatile long mCurrentBytes;
    volatile long mTotalBytes;
    volatile String mErrorMsg;

    /**
     * Both flags are only ever set to true; each start reads a new object from the row, so a
     * paused download starts again with clear flags.
     */
    private volatile boolean mPauseRequested;
    private volatile boolean mDeleted;
    private final AppDownloadManager mManager;

    AppDownloadInfo(AppDownloadManager manager, long id, String uri, String dirPath, String fileName, String title,
                    int netType, int status, long currentBytes, long totalBytes, String errorMsg) {
        mManager = manager;
        mId = id;
        mUri = uri;
        mDirPath = dirPath;
        mFileName = fileName;
        mTitle = title;
        mNetType = netType;
        mStatus = status;
        mCurrentBytes = currentBytes;
        mTotalBytes = totalBytes;
        mErrorMsg = errorMsg;
    }

    File getFile() {
        return new File(mDirPath, mFileName);
    }

    void startDownloadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        }, "download-" + mId).start();
    }

    void pauseDownload() {
        mPauseRequested = true;
    }

    /**
     * Deleting also asks for a pause so the thread stops at its next buffer, and the manager then
     * deletes the file instead of saving the record.
     */
    void markDeleted() {
        mDeleted = true;
        mPauseRequested = true;
    }

    boolean isDeleted() {
        return mDeleted;
    }

    int getPercent() {
        // A whole percent that stays 0 while the size is unknown; 3,000 of 12,000 bytes gives 25.
        return mTotalBytes > 0 ? (int) (mCurrentBytes * 100 / mTotalBytes) : 0;
    }

    private void runDownload() {
        int errorCode = 0;
        try {
            // A pause asked for while the download still waited in the queue ends it as paused
            // without touching the network.
            if (mPauseRequested) {
                throw new DownloadStopedException(DownloadManager.STATUS_PAUSED, null);
            }
            // A Wi-Fi-only download that is off Wi-Fi stops here as paused.
            mManager.checkNetwork(this);
            transfer();
            mStatus = DownloadManager.STATUS_SUCCESSFUL;
        } catch (DownloadError e) {
            // The stored status is always FAILED, and the DownloadError's final status becomes the
            // error code sent with the failure event.
            mStatus = DownloadManager.STATUS_FAILED;
            mErrorMsg = e.getMessage();
            errorCode = e.getFinalStatus();
        } catch (DownloadStopedException e) {
            mStatus = e.getFinalStatus();
            mErrorMsg = e.getMessage();
        } catch (IOException e) {
            // A read that fails after a pause was asked for is recorded as paused rather than as a
            // network failure.
            if (mPauseRequested) {
                mStatus = DownloadManager.STATUS_PAUSED;
            } else {
                mStatus = DownloadManager.STATUS_FAILED;
                mErrorMsg = MSG_NETWORK;
                errorCode = DownloadManager.ERROR_HTTP_DATA_ERROR;
            }
        } catch (RuntimeException e) {
            // Any other runtime error is recorded as an unknown failure.
            mStatus = DownloadManager.STATUS_FAILED;
            mErrorMsg = MSG_NETWORK;
            errorCode = DownloadManager.ERROR_UNKNOWN;
        } finally {
            // Runs on every path, so the manager always saves or deletes the download and frees
            // its active slot.
            mManager.onDownloadFinished(this, errorCode);
        }
    }

    private void transfer() throws DownloadStopedException, IOException {
        File dir = new File(mDirPath);
        // An existing directory passes; otherwise it must be creatable, or the download fails with
        // a file error.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadError(DownloadManager.ERROR_FILE_ERROR, MSG_FILE);
        }
        File file = getFile();
        // A partial file left by a pause is continued from its end.
        mCurrentBytes = file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(mUri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            // "bytes=N-" asks for everything from byte N onward, right after the partial file's
            // last byte.
            if (mCurrentBytes > 0) {
                conn.setRequestProperty("Range", "bytes=" + mCurrentBytes + "-");
            }
            int code = conn.getResponseCode();
            boolean append;
            // A 206 answer's length is what remains, so the total is the bytes on disk plus that
            // length: 1,000 on disk and a length of 4,000 gives 5,000. An unknown length leaves
            // the total at -1.
            if (code == HttpURLConnection.HTTP_PARTIAL && mCurrentBytes > 0) {
                append = true;
                long length = conn.getContentLengthLong();
                mTotalBytes = length < 0 ? -1 : mCurrentBytes + length;
            } else if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: start again from the first byte.
                append = false;
                mCurrentBytes = 0;
                mTotalBytes = conn.getContentLengthLong();
            } else if (code == 416 && mCurrentBytes > 0 && mCurrentBytes == mTotalBytes) {
                return;
            } else {
                // Any other status fails, with the HTTP status passed as the error's code.
                throw new DownloadError(code, "下载出错(服务器返回" + code + ")");
            }
            if (mTotalBytes >= 0) {
                // Checks room only for the bytes still to come, and only when the size is known.
                StorageManager.verifySpace(dir, mTotalBytes - mCurrentBytes);
            }
            // Running from the moment the size is known; until then the download stays pending.
            mStatus = DownloadManager.STATUS_RUNNING;
            mManager.onProgress(this);
            InputStream in = conn.getInputStream();
            OutputStream out;
            // If the file cannot be opened, the answer stream is closed before failing, since the
            // finally below does not cover it yet.
            try {
                out = new FileOutputStream(file, append);
            } catch (IOException e) {
                in.close();
                throw new DownloadError(DownloadManager.ERROR_FILE_ERROR, MSG_FILE);
            }
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastReported = mCurrentBytes;
                int lastPercent = getPercent();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so at most one buffer of received data is dropped;
                    // the file keeps what was written, for the next Range request.
                    if (mPauseRequested) {
                        // Closing the connection first keeps the rest of the body from being read.
                        conn.disconnect();
                        throw new DownloadStopedException(DownloadManager.STATUS_PAUSED, null);
                    }
                    out.write(buffer, 0, n);
                    mCurrentBytes += n;
                    // Reports once 64 KiB have passed since the last report or the whole percent
                    // changes; for a 1 MiB file each 1% step, about 10 KiB, already triggers a
                    // report.
                    if (mCurrentBytes - lastReported >= PROGRESS_MIN_BYTES || getPercent() != lastPercent) {
                        out.flush();
                        lastReported = mCurrentBytes;
                        lastPercent = getPercent();
                        mManager.onProgress(this);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // With no known size, the bytes read become the total; with a known size, a short or
            // long body fails as a network error.
            if (mTotalBytes < 0) {
                mTotalBytes = mCurrentBytes;
            } else if (mCurrentBytes != mTotalBytes) {
                throw new DownloadError(DownloadManager.ERROR_HTTP_DATA_ERROR, MSG_NETWORK);
            }
        } finally {
            conn.disconnect();
        }
    }
}
