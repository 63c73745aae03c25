package com.nd.hy.screen.doc.message;

import com.nd.hy.screen.common.ShowMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide singleton that passes page and display-mode changes on to registered
 * IMessageListener objects. The read-write lock lets several notifications run at once, while
 * regist, unregist and clear wait for them to finish. Callbacks run on the notifying thread while
 * it holds the read lock.
 */
public enum MessageDriver  {

    INSTANCE;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    Lock read = lock.readLock();
    Lock write = lock.writeLock();

    private List<IMessageListener> listeners = new ArrayList<IMessageListener>();

    /**
     * 注册
     * 
     * @param listener
     */
    public void regist(IMessageListener listener) {
        write.lock();
        // Duplicates are judged by equals, so registering the same listener twice still delivers
        // each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        write.unlock();
    }

    /**
     * 取消注册
     * 
     * @param listener
     */
    public void unregist(IMessageListener listener) {
        write.lock();
        listeners.remove(listener);
        write.unlock();
    }

    /**
     * 清空监听者
     */
    public void clear() {
        write.lock();
        listeners.clear();
        write.unlock();
    }

    /**
     * 通知页面发生变化
     * 
     * @param pageIndex
     */
    public void notifyPageChange(int pageIndex) {
        read.lock();
        // A callback must not call regist, unregist or clear on the same thread.
        // ReentrantReadWriteLock cannot upgrade a held read lock, so the write lock would wait
        // forever.
        for (IMessageListener listener : listeners) {
            listener.onPageChanged(pageIndex);
        }
        read.unlock();
    }

    /**
     * 通知展示模式发生变化
     * 
     * @param mode
     */
    public void notifyModeChange(ShowMode mode) {
        read.lock();
        for (IMessageListener listener : listeners) {
            listener.onModeChanged(mode);
        }
        read.unlock();
    }

}
