/*
 * Each download is a row in the downloads table and, while queued or running, an AppDownloadInfo
 * in mActive. start puts it there and hands it to DownloadHandler; onDownloadFinished takes it
 * out, saves the row and posts the matching event. Database access and mActive changes run under
 * the manager's lock, while the queue, pause, file-deletion and listener calls run mostly outside
 * it. A delete during a running download only marks it, and the download thread removes the file
 * again when it ends.
 */
package com.nd.up91.downloadcenter.provider;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.up91.downloadcenter.provider.pojo.DownloadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download service behind DownloadManagerPro: keeps the download records in a database,
 * hands downloads to the DownloadHandler queue, and tells the app about them through
 * DownloadEvents and the DOWNLOAD_COMPLETE broadcast.
 */
public class AppDownloadManager {

    /**
     * Sent only inside this app's package by sendDownloadedSucBroad, with the id under
     * EXTRA_DOWNLOAD_ID.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.nd.up91.download.intent.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    /** Told on the download's own thread about progress, success, failure and pause. */
    public interface OnDownloadEventListener {
        void onDownloadEvent(DownloadEvent event);
    }

    private static final String TABLE = "downloads";

    private final Context mContext;
    private final DownloadsDatabase mDatabase;
    /** Downloads waiting in or running from the DownloadHandler, by id. */
    private final Map<Long, AppDownloadInfo> mActive = new HashMap<Long, AppDownloadInfo>();
    /**
     * Copy-on-write, so listeners can be added or removed while a download thread is posting to
     * them, without locking.
     */
    private final List<OnDownloadEventListener> mListeners = new CopyOnWriteArrayList<OnDownloadEventListener>();

    AppDownloadManager(Context context) {
        mContext = context;
        mDatabase = new DownloadsDatabase(context);
        // Downloads cut off by the end of the last process wait for the user to resume them.
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_PAUSED);
        // Any row left pending or running is set to paused, so nothing looks active until start is
        // called again.
        mDatabase.getWritableDatabase().update(TABLE, values, "status IN (?, ?)",
                new String[]{String.valueOf(DownloadManager.STATUS_PENDING), String.valueOf(DownloadManager.STATUS_RUNNING)});
    }

    public static AppDownloadManager getDownloadManagerService(DownloadManagerPro downloadManagerPro, Context context) {
        return downloadManagerPro.getService();
    }

    public void addDownloadEventListener(OnDownloadEventListener listener) {
        // A listener already present is not added again, so it hears each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadEventListener(OnDownloadEventListener listener) {
        mListeners.remove(listener);
    }

    // ---- records ----

    synchronized long insert(String uri, String dirPath, String fileName, String title, int netType) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("dir", dirPath);
        values.put("file_name", fileName);
        values.put("title", title);
        values.put("net_type", netType);
        // New rows start pending with 0 bytes and an unknown total of -1; insert returns the new
        // row id, or -1 if SQLite could not insert.
        values.put("status", DownloadManager.STATUS_PENDING);
        values.put("current_bytes", 0L);
        values.put("total_bytes", -1L);
        return mDatabase.getWritableDatabase().insert(TABLE, null, values);
    }

    synchronized void save(AppDownloadInfo info) {
        // Writes only the fields a download changes; URL, folder, file name and title stay as
        // inserted.
        ContentValues values = new ContentValues();
        values.put("status", info.mStatus);
        values.put("current_bytes", info.mCurrentBytes);
        values.put("total_bytes", info.mTotalBytes);
        values.put("error_msg", info.mErrorMsg);
        values.put("net_type", info.mNetType);
        mDatabase.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(info.mId)});
    }

    /** The running or queued download, else the stored record, else null. */
    synchronized AppDownloadInfo get(long id) {
        AppDownloadInfo active = mActive.get(id);
        if (active != null) {
            // A download marked deleted counts as gone even while its thread still runs.
            return active.isDeleted() ? null : active;
        }
        Cursor cursor = mDatabase.getReadableDatabase().query(TABLE, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // A missing row gives null, and the cursor is closed either way.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    synchronized void remove(long id) {
        mDatabase.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    synchronized void setNetTypeOfAll(int netType) {
        ContentValues values = new ContentValues();
        values.put("net_type", netType);
        mDatabase.getWritableDatabase().update(TABLE, values, null, null);
        // Active downloads hold their own copy of the net type, so it is updated here as well; a
        // running one checks it only when it starts, in checkNetwork.
        for (AppDownloadInfo info : mActive.values()) {
            info.mNetType = netType;
        }
    }

    private AppDownloadInfo fromCursor(Cursor c) {
        // getColumnIndexOrThrow makes a missing column fail at once rather than reading index -1.
        return new AppDownloadInfo(this,
                c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("uri")),
                c.getString(c.getColumnIndexOrThrow("dir")),
                c.getString(c.getColumnIndexOrThrow("file_name")),
                c.getString(c.getColumnIndexOrThrow("title")),
                c.getInt(c.getColumnIndexOrThrow("net_type")),
                c.getInt(c.getColumnIndexOrThrow("status")),
                c.getLong(c.getColumnIndexOrThrow("current_bytes")),
                c.getLong(c.getColumnIndexOrThrow("total_bytes")),
                c.getString(c.getColumnIndexOrThrow("error_msg")));
    }

    // ---- queue ----

    /** Queues the stored download unless it is already queued or running. */
    void start(long id, boolean isStartDirectly) {
        DownloadHandler handler = DownloadHandler.getInstance();
        AppDownloadInfo info;
        synchronized (this) {
            // A second start while the download is tracked or still queued does nothing, so one
            // download never runs twice.
            if (mActive.containsKey(id) || handler.hasDownloadInQueue(id)) {
                return;
            }
            // No active entry exists at this point, so get reads a fresh object from the row, with
            // the bytes saved at the last progress report.
            info = get(id);
            if (info == null) {
                return;
            }
            info.mIsStartDirectly = isStartDirectly;
            // The row is saved as pending, with the old error cleared, before the handler sees it.
            info.mStatus = DownloadManager.STATUS_PENDING;
            info.mErrorMsg = null;
            save(info);
            mActive.put(id, info);
        }
        // Enqueued after the lock is released, so the handler call never holds the manager's lock.
        handler.enqueueDownload(info);
    }

    /** Asks a queued or running download to stop; it records itself as paused when it does. */
    void pause(long id) {
        AppDownloadInfo info;
        synchronized (this) {
            info = mActive.get(id);
        }
        if (info == null) {
            return;
        }
        DownloadHandler handler = DownloadHandler.getInstance();
        // A download the handler is processing is paused through the handler; one still waiting
        // only gets its flag set, which runDownload checks before it starts.
        if (handler.isInProcessing(id)) {
            handler.pauseDownloadThreadById(id);
        } else {
            info.pauseDownload();
        }
    }

    /** Stops the download if it runs and removes its record and its file. */
    void delete(long id) {
        AppDownloadInfo info;
        synchronized (this) {
            // get returns null for an active download already marked deleted, so a second delete
            // does nothing.
            info = get(id);
            if (info == null) {
                return;
            }
            AppDownloadInfo active = mActive.get(id);
            if (active != null) {
                // A tracked download is only marked; its thread keeps the slot until
                // onDownloadFinished, which deletes the file again once the thread stops.
                active.markDeleted();
            }
            remove(id);
        }
        // Deleted outside the lock; File.delete returns false rather than throwing when the file
        // is missing.
        info.getFile().delete();
    }

    synchronized List<Long> getActiveIds() {
        // A copy, so callers can walk it while downloads finish.
        return new ArrayList<Long>(mActive.keySet());
    }

    synchronized int getActiveCount() {
        return mActive.size();
    }

    void checkNetwork(AppDownloadInfo info) throws DownloadStopedException {
        // Only Wi-Fi-only downloads are checked; any other net type may use any network.
        if (info.mNetType != DownloadManagerPro.NET_TYPE_WIFI_ONLY) {
            return;
        }
        if (!isOnWifi()) {
            throw new DownloadStopedException(DownloadManager.STATUS_PAUSED, null);
        }
    }

    boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no active network counts as being off Wi-Fi.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- reports ----

    void onProgress(AppDownloadInfo info) {
        // Progress from a deleted download is neither saved nor posted, so listeners hear nothing
        // after the delete.
        if (info.isDeleted()) {
            return;
        }
        save(info);
        post(new DownloadEvent(DownloadEvent.EVENT_TYPE.DOWNLOADING, null, info.mId, info.getPercent(), info.mFileName));
    }

    void onDownloadFinished(AppDownloadInfo info, int errorCode) {
        synchronized (this) {
            // The thread may have written more after delete removed the file, so the file is
            // removed again here.
            if (info.isDeleted()) {
                info.getFile().delete();
            } else {
                save(info);
            }
            // Removed under the same lock that start checks, so a new start can follow right away.
            mActive.remove(info.mId);
        }
        // The handler slot is released after the lock is dropped and before listeners are told.
        DownloadHandler.getInstance().dequeueDownload(info.mId);
        if (info.isDeleted()) {
            return;
        }
        DownloadEvent event;
        // Any status other than successful or failed, such as paused, posts a PAUSE event with the
        // current percent.
        switch (info.mStatus) {
            case DownloadManager.STATUS_SUCCESSFUL:
                sendDownloadedSucBroad(info.mId);
                // Success always reports 100 percent.
                event = new DownloadEvent(DownloadEvent.EVENT_TYPE.SUCCESS, null, info.mId, 100f, info.mFileName);
                break;
            case DownloadManager.STATUS_FAILED:
                event = new DownloadEvent(DownloadEvent.EVENT_TYPE.FAILED, null, info.mId, info.getPercent(), info.mFileName);
                // The code is the DownloadError's final status, ERROR_HTTP_DATA_ERROR or
                // ERROR_UNKNOWN, as set by runDownload.
                event.setErrorCode(errorCode);
                break;
            default:
                event = new DownloadEvent(DownloadEvent.EVENT_TYPE.PAUSE, null, info.mId, info.getPercent(), info.mFileName);
                break;
        }
        post(event);
    }

    void sendDownloadedSucBroad(long id) {
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(EXTRA_DOWNLOAD_ID, id);
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private void post(DownloadEvent event) {
        // Listeners run on the calling thread, in the order they were added.
        for (OnDownloadEventListener listener : mListeners) {
            listener.onDownloadEvent(event);
        }
    }

    Context getContext() {
        return mContext;
    }

    private static class DownloadsDatabase extends SQLiteOpenHelper {
        DownloadsDatabase(Context context) {
            super(context, "up91_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the download id used by every query here; AUTOINCREMENT keeps the ids of
            // deleted rows from being reused.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, dir TEXT,"
                    + " file_name TEXT, title TEXT, net_type INTEGER, status INTEGER, current_bytes INTEGER,"
                    + " total_bytes INTEGER, error_msg TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
