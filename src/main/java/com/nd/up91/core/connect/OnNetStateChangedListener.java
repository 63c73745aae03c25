/*
 * Adds a page-driven initLoader call to the commons network-state listener.
 */
package com.nd.up91.core.connect;

/**
 * 网络状态监听（旧版）：在网络状态变化之外，还由页面决定何时初始化本地数据加载
 */
public interface OnNetStateChangedListener extends com.nd.hy.android.commons.util.net.OnNetStateChangedListener {

    void initLoader();
}
