package com.nd.hy.android.commons.bus;

/**
 * 事件接收者，通过{@link EventBus#registerReceiver(EventReceiver, String...)}按事件名注册
 *
 * @param <T> 事件数据类型
 */
public interface EventReceiver<T> {

    void onEvent(String name, T data);
}
