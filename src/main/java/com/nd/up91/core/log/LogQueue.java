/*
 * Owns the unbounded queue that LocalLog fills and a WriteDispatcher thread drains, so producers
 * and the disk writer share one LinkedBlockingQueue. start must run before anything is written.
 * Calling it again quits the old dispatcher and starts a new one on the same queue and path, so
 * pending entries carry over.
 */
package com.nd.up91.core.log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 管理日志
 *
 */
public class LogQueue {

    private final LinkedBlockingQueue<LogEntry> mIoQueue = new LinkedBlockingQueue<LogEntry>();

    private WriteDispatcher mDispatcher;

    private String mPath;



    protected LogQueue(String path){
        mPath = path;
    }

    protected void start(){
        // The old thread is told to stop before its replacement starts on the same queue.
        if(mDispatcher != null){
            mDispatcher.quit();
        }

        mDispatcher = new WriteDispatcher(mIoQueue, mPath);
        mDispatcher.start();

    }


    protected void add(LogEntry entry){

        synchronized (mIoQueue) {
            mIoQueue.add(entry);
        }


    }


    protected void finish(LogEntry entry){
        synchronized (mIoQueue) {
            mIoQueue.remove(entry);
        }
    }


}
