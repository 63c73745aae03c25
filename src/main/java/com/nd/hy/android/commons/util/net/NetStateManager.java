/*
 * Tracks connectivity as one of three states derived from the active network, caches the latest in
 * CUR_NETSTATE and tells registered listeners when it changes. init must run first, since every
 * lookup needs the Context it stores; before that all queries report no network. Each connectivity
 * broadcast recomputes the state and notifies only if it differs from the last notified one, and
 * onExit unregisters the receiver so a later init registers again.
 */
package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.commons.util.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态：由ConnectivityManager得出当前连接（WIFI、移动网络或无网络），
 * 监听系统的连接变化广播，状态改变时通知已注册的监听者。
 */
public final class NetStateManager {

    public enum NetState {
        MOBILE, WIFY, NOWAY
    }

    /** 最近一次得出的网络状态 */
    public static volatile NetState CUR_NETSTATE = NetState.NOWAY;

    /** 最近一次通知给监听者（或开始监听时）的网络状态 */
    private static volatile NetState sNotifiedState = NetState.NOWAY;

    private static final List<OnNetStateChangedListener> sListeners = new ArrayList<OnNetStateChangedListener>();
    private static Context sContext;
    private static BroadcastReceiver sReceiver;

    private NetStateManager() {
    }

    /**
     * 读取当前网络状态并开始监听连接变化；重复调用只刷新状态
     */
    public static synchronized void init(Context context) {
        // The application context outlives any single Activity, so holding it in a static field
        // does not keep a screen alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
        // Only the first init, or the first after onExit, registers a receiver and seeds the
        // notified baseline, so repeated calls never double-register.
        if (sReceiver == null) {
            sNotifiedState = CUR_NETSTATE;
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onConnectivityChanged();
                }
            };
            sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 停止监听连接变化
     */
    public static synchronized void onExit(Context context) {
        if (sReceiver != null && sContext != null) {
            try {
                // Unregistering a receiver the system no longer holds throws
                // IllegalArgumentException; it is logged and the field is still cleared.
                sContext.unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException e) {
                Ln.e(e);
            }
        }
        sReceiver = null;
    }

    public static void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    /**
     * @return 是否有可用网络（重新读取状态）
     */
    public static boolean onNet() {
        return onNet(true);
    }

    /**
     * @param refresh 为false时直接用最近一次的状态
     */
    public static boolean onNet(boolean refresh) {
        if (refresh) {
            refresh();
        }
        return CUR_NETSTATE != NetState.NOWAY;
    }

    /**
     * @return 当前活动网络是否已连通（不只是正在连接）
     */
    public static boolean onNet2() {
        // Unlike onNet, a network that is still connecting counts as offline here, and
        // CUR_NETSTATE is left untouched.
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * @return 当前是否为WIFI连接（重新读取状态）
     */
    public static boolean isWify() {
        return refresh() == NetState.WIFY;
    }

    private static void onConnectivityChanged() {
        // The baseline is the last notified state, not CUR_NETSTATE, because onNet and isWify also
        // refresh CUR_NETSTATE and would otherwise hide a change from listeners.
        NetState before = sNotifiedState;
        NetState now = refresh();
        if (before == now) {
            return;
        }
        sNotifiedState = now;
        List<OnNetStateChangedListener> listeners;
        synchronized (sListeners) {
            // Callbacks run on a copy outside the lock, so a listener may register or unregister
            // while being notified.
            listeners = new ArrayList<OnNetStateChangedListener>(sListeners);
        }
        for (OnNetStateChangedListener listener : listeners) {
            listener.onNetStateChange(now);
        }
    }

    private static NetState refresh() {
        NetworkInfo info = activeNetwork();
        NetState state;
        // A connecting network already counts as online, and any connected type other than Wi-Fi,
        // Ethernet for example, is reported as MOBILE.
        if (info == null || !info.isConnectedOrConnecting()) {
            state = NetState.NOWAY;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = NetState.WIFY;
        } else {
            state = NetState.MOBILE;
        }
        CUR_NETSTATE = state;
        return state;
    }

    private static NetworkInfo activeNetwork() {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
