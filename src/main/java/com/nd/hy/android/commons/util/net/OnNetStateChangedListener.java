/*
 * Callback receiving the new state each time the tracked connectivity state changes.
 */
package com.nd.hy.android.commons.util.net;

/**
 * 网络状态变化监听，在主线程调用
 */
public interface OnNetStateChangedListener {

    void onNetStateChange(NetStateManager.NetState netState);
}
