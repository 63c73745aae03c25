package com.nd.up91.downloadcenter.provider;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's entry to the download centre. A download is an HTTP GET of a URL into a file of a
 * folder the app names; its id stays valid until deleteDownload. Statuses are the
 * DownloadManager STATUS_ values.
 */
public class DownloadManagerPro {

    /** Network flag of createAndStartDownload: any network. */
    public static final int NET_TYPE_ANY = 0;
    /** Network flag of createAndStartDownload: WLAN only; on another network it waits paused. */
    public static final int NET_TYPE_WIFI_ONLY = 1;

    private static DownloadManagerPro sInstance;

    private final Context mContext;
    private final AppDownloadManager mService;

    private DownloadManagerPro(Context context) {
        mContext = context;
        mService = new AppDownloadManager(context);
    }

    public static synchronized DownloadManagerPro getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new DownloadManagerPro(appContext);
        }
        return sInstance;
    }

    AppDownloadManager getService() {
        return mService;
    }

    /**
     * Records a download of url into dirPath/fileName and queues it.
     *
     * @param isStartDirectly start at once, past the limit of three downloads at a time
     * @param netType         NET_TYPE_ANY or NET_TYPE_WIFI_ONLY
     * @param overwrite       replace a file of that name; otherwise a free name "name-1.ext" is taken
     * @return the download id
     */
    public long createAndStartDownload(String url, String dirPath, String fileName, boolean isStartDirectly,
                                       int netType, String title, boolean overwrite) throws DownloadStopedException {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new DownloadError(DownloadManager.ERROR_UNKNOWN, "下载出错(下载地址无效)");
        }
        if (TextUtils.isEmpty(dirPath)) {
            throw new DownloadError(DownloadManager.ERROR_DEVICE_NOT_FOUND, "下载出错(未找到存储卡)");
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadError(DownloadManager.ERROR_FILE_ERROR, AppDownloadInfo.MSG_FILE);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(dir, fileName);
        if (overwrite) {
            file.delete();
        } else {
            file = uniqueFile(dir, fileName);
        }
        long id = mService.insert(url, dir.getAbsolutePath(), file.getName(), title, netType);
        mService.start(id, isStartDirectly);
        return id;
    }

    private static File uniqueFile(File dir, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        File file = new File(dir, fileName);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file;
    }

    public void pauseDownload(long downloadId) {
        mService.pause(downloadId);
    }

    /** Continues a paused or failed download from the bytes it has. */
    public void resumeDownload(long downloadId) {
        mService.start(downloadId, false);
    }

    /** Downloads again from the first byte, e.g. after the file was removed. */
    public void restartDownload(long downloadId) {
        AppDownloadInfo info = mService.get(downloadId);
        if (info == null) {
            return;
        }
        mService.pause(downloadId);
        waitUntilStopped(downloadId);
        info.getFile().delete();
        info = mService.get(downloadId);
        if (info == null) {
            return;
        }
        info.mCurrentBytes = 0;
        info.mTotalBytes = -1;
        info.mErrorMsg = null;
        mService.save(info);
        mService.start(downloadId, false);
    }

    private void waitUntilStopped(long downloadId) {
        try {
            for (int i = 0; i < 100 && mService.getActiveIds().contains(downloadId); i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the download and removes its record and its file. */
    public void deleteDownload(long downloadId) {
        mService.delete(downloadId);
    }

    /** Pauses every queued and running download and waits (at most 5 s) for them to stop. */
    public void stopDownloadService() {
        for (long id : mService.getActiveIds()) {
            mService.pause(id);
        }
        try {
            DownloadHandler.getInstance().WaitUntilDownloadsTerminate();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Downloads queued or running. */
    public int getDownloadingCount() {
        return mService.getActiveCount();
    }

    /** Null when no download has this id. */
    public DownloadBytesAndStatusWapper getBytesAndStatus(long downloadId) {
        AppDownloadInfo info = mService.get(downloadId);
        if (info == null) {
            return null;
        }
        return new DownloadBytesAndStatusWapper((int) info.mCurrentBytes, (int) info.mTotalBytes, info.mStatus);
    }

    /** Absolute path of the download's file, or null when no download has this id. */
    public String getDataPath(long downloadId) {
        AppDownloadInfo info = mService.get(downloadId);
        return info == null ? null : info.getFile().getAbsolutePath();
    }

    /** Why the download failed, or null. */
    public String getErrorMsg(long downloadId) {
        AppDownloadInfo info = mService.get(downloadId);
        return info == null ? null : info.mErrorMsg;
    }

    public boolean isDownloadedSuc(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_SUCCESSFUL;
    }

    public void sendDownloadedSucBroad(long downloadId, Context context) {
        mService.sendDownloadedSucBroad(downloadId);
    }

    /**
     * Applies the WLAN-only setting to every download; with WLAN only and no WLAN, running
     * downloads pause.
     */
    public void changeDownloadNetSetting(Context context, boolean isWifiOnly) {
        mService.setNetTypeOfAll(isWifiOnly ? NET_TYPE_WIFI_ONLY : NET_TYPE_ANY);
        if (isWifiOnly && !mService.isOnWifi()) {
            for (long id : mService.getActiveIds()) {
                mService.pause(id);
            }
        }
    }
}
