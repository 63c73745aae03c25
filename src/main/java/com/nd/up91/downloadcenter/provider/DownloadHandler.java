/*
 * Schedules downloads through a singleton. New downloads wait in an insertion-ordered queue and
 * move to an in-progress map when started, with at most three running unless one asks to start
 * directly. When a download ends, dequeueDownload frees its slot, promotes waiting downloads and
 * wakes waiters once both collections are empty. All methods lock the instance, which guards both
 * maps.
 */
package com.nd.up91.downloadcenter.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DownloadHandler {
    private static final String TAG = "DownloadHandler";
    private static final DownloadHandler mDownloadHandler = new DownloadHandler();

    private static final int DEFAULT_MAX_CONCURRENT_DOWNLOAD_ALLOWED = 3;
    private final LinkedHashMap<Long, AppDownloadInfo> mDownloadsQueue = new LinkedHashMap<Long, AppDownloadInfo>();
    private final HashMap<Long, AppDownloadInfo> mDownloadsInProgress = new HashMap<Long, AppDownloadInfo>();
    private final int mMaxConcurrentDownloadsAllowed;

    public DownloadHandler() {
        super();

        mMaxConcurrentDownloadsAllowed = DEFAULT_MAX_CONCURRENT_DOWNLOAD_ALLOWED;
    }

    static DownloadHandler getInstance() {
        return mDownloadHandler;
    }

    synchronized void enqueueDownload(AppDownloadInfo downloadInfo) {
        // Only the waiting queue is checked, so a repeated id is ignored while it is still
        // waiting.
        if (!mDownloadsQueue.containsKey(downloadInfo.mId)) {
            mDownloadsQueue.put(downloadInfo.mId, downloadInfo);
            startDownloadThread(downloadInfo);
        }
    }

    private synchronized void startDownloadThread(AppDownloadInfo downloadInfo) {
        Iterator<Long> iterator = mDownloadsQueue.keySet().iterator();
        ArrayList<Long> downloadsToPurge = new ArrayList<Long>();
        // A direct start skips the concurrency cap and can push the in-progress count above three.
        if (downloadInfo != null && downloadInfo.mIsStartDirectly) {
            long id = downloadInfo.mId;
            downloadInfo.startDownloadThread();
            downloadsToPurge.add(id);
            mDownloadsInProgress.put(id, downloadInfo);
        } else {
            // Fills free slots in queue order: with 2 running and 4 waiting, only the oldest
            // waiting download starts.
            while (mDownloadsInProgress.size() < mMaxConcurrentDownloadsAllowed
                    && iterator.hasNext()) {
                Long id = iterator.next();
                mDownloadsQueue.get(id).startDownloadThread();
                downloadsToPurge.add(id);
                mDownloadsInProgress.put(id, mDownloadsQueue.get(id));
            }
        }
        // Ids are removed after the loop because removing them from the map during keySet
        // iteration would throw ConcurrentModificationException.
        for (Long id : downloadsToPurge) {
            mDownloadsQueue.remove(id);
        }
    }

    public synchronized void pauseDownloadThreadById(long downloadId) {
        AppDownloadInfo downloadInfo = mDownloadsInProgress.get(downloadId);
        if (downloadInfo != null) {
            downloadInfo.pauseDownload();
        }
    }

    synchronized boolean hasDownloadInQueue(long downloadId) {
        return mDownloadsQueue.containsKey(downloadId)
                || mDownloadsInProgress.containsKey(downloadId);
    }

    synchronized void dequeueDownload(long downloadId) {
        mDownloadsInProgress.remove(downloadId);
        // Passing null skips the direct-start branch and promotes queued downloads into the freed
        // slot.
        startDownloadThread(null);

        if (mDownloadsInProgress.isEmpty() && mDownloadsQueue.isEmpty()) {
            notifyAll();
        }
    }

    public synchronized void WaitUntilDownloadsTerminate() throws InterruptedException {
        if (!mDownloadsInProgress.isEmpty() || !mDownloadsQueue.isEmpty()) {
            // Waits once, for at most 5 seconds, so this can return while downloads are still
            // active.
            wait(5000);
        }
    }

    synchronized boolean isInProcessing(long downloadId) {
        return mDownloadsInProgress.containsKey(downloadId);
    }
}
