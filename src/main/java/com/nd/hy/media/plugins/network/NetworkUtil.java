/*
 * Classifies connectivity as Wi-Fi, mobile or none by reading each network type's state from
 * ConnectivityManager. Wi-Fi wins when both networks are connected.
 */
package com.nd.hy.media.plugins.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtil {
	public static NetworkType getConnectivityStatus(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    // Missing Wi-Fi info yields a null state, which the first test treats as not connected.
	    android.net.NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Missing mobile info counts as disconnected, so a device with neither network falls
		// through to TypeNotConnect.
		State mobileState = State.DISCONNECTED;
		if (networkInfo!=null) {
			mobileState = networkInfo.getState();
		}
		if (wifiState != null && State.CONNECTED == wifiState) {
			return NetworkType.TypeWifi;
		}else if (mobileState != null && State.CONNECTED == mobileState) {
			return NetworkType.TypeMobile;
		}else{
			return NetworkType.TypeNotConnect;
		}
	}

}
