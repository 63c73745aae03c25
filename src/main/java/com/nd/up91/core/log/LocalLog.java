/*
 * Single process-wide entry point for debug logging. The first write lazily builds the log path
 * from the SD card root, a Log folder, the app name and today's date, then starts a LogQueue whose
 * writer thread does the disk I/O. Text lines become LogEntry objects and byte blobs become
 * FileEntry objects; both are only enqueued, so callers do not wait on file writes. With DEBUG
 * false, both write methods return without logging.
 */
package com.nd.up91.core.log;

import com.nd.up91.core.base.App;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.core.util.io.IOUtils;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public enum LocalLog {
    INSTANCE;

    private static final String DATE_NAME_FORMAT = "yyyy-MM-dd";

    private static final String LOG_DIR_NAME = "Log";

    private LogQueue mLogQueue;

    public boolean DEBUG = true;

    public void init(){
        String sdRoot = SdCardStatus.getSDPath();

        String appName = AndroidUtil.getAppName(App.getApplication());
        String date = DateFormatUtils.format(System.currentTimeMillis(), DATE_NAME_FORMAT, Locale.CHINA);
        // The yyyy-MM-dd date is concatenated onto the generated path as it stands.
        String path = IOUtils.generatePath(sdRoot, LOG_DIR_NAME, appName) + date;
        mLogQueue = new LogQueue(path);
        mLogQueue.start();
    }

    public void writeLog(String msg){
        if(!DEBUG){
            return;
        }

        // Lazy init runs under the enum's lock, so concurrent first writers create a single queue
        // and writer thread.
        synchronized (this) {
            if(mLogQueue == null){
                this.init();
            }
        }

        // The time is captured here, at call time, not when the writer thread handles the entry.
        mLogQueue.add(new LogEntry(System.currentTimeMillis(), msg));


    }

    public void writeLogFile(byte[] data){
        this.writeLogFile(data, null);
    }

    public void writeLogFile(byte[] data, String suffix){
        if(!DEBUG){
            return;
        }

        synchronized (this) {
            if(mLogQueue == null){
                this.init();
            }
        }

        // FileEntry names its own file, so the writer stores this blob apart from the line log.
        mLogQueue.add(new FileEntry(System.currentTimeMillis(), data, suffix));

    }

}
