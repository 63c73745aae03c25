/*
 * Forwards connectivity-change broadcasts to a single listener as a NetworkType. start registers
 * this receiver on the stored context and stop unregisters it. mHasRegister turns repeated start
 * or stop calls into no-ops, so at most one registration exists at a time.
 */
package com.nd.hy.media.plugins.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkChangeMonitor extends BroadcastReceiver {

    private Context mContext;
    private OnNetworkChangeListener mOnNetworkChangeListener;
    private boolean mHasRegister = false;


    public NetworkChangeMonitor(Context context, OnNetworkChangeListener networkChangeListener){
        this.mContext = context;
        this.mOnNetworkChangeListener = networkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            // The type comes from a fresh ConnectivityManager query, not from the intent.
            // Consecutive broadcasts can therefore report the same type, which
            // NetworkPlugin.onChange filters out.
            NetworkType type = NetworkUtil.getConnectivityStatus(context);
            switch (type) {
                case TypeWifi:
                    mOnNetworkChangeListener.onChange(NetworkType.TypeWifi);
                    break;
                case TypeMobile:
                    mOnNetworkChangeListener.onChange(NetworkType.TypeMobile);
                    break;
                case TypeNotConnect:
                    mOnNetworkChangeListener.onChange(NetworkType.TypeNotConnect);
                    break;
                default:
                    break;
            }
        }
    }

    public void start(){
        // Guard against registering twice when start is called again without a stop.
        if(mHasRegister) return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, intentFilter);

        mHasRegister = true;
    }

    public void stop(){
        if(mHasRegister){
            // The flag is cleared before unregistering, so the monitor reads as stopped even if
            // unregisterReceiver throws.
            mHasRegister = false;
            mContext.unregisterReceiver(this);
        }
    }
}
