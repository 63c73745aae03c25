/*
 * Callback through which a loader passes each new result to its page.
 */
package com.nd.hy.android.hermes.frame.loader;

/**
 * 加载器数据更新监听，在主线程调用；加载器重置时收到null
 */
public interface IUpdateListener<T> {

    void onUpdate(T data);
}
