/*
 * Classifies the active network as WiFi, another network type, or none, and caches the answer in
 * the static CUR_NETSTATE shared by every caller. onNet refreshes that cache from the application
 * context unless told not to, then reports whether any network is active.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.up91.module.exercise.ExerciseManager;

public class NetStateManager {

	public static enum NetState
	{
		MOBILE, WIFY, NOWAY
	};

	/**
	 * Starts as NOWAY, so onNet(false) called before any refresh reports offline.
	 */
	public static NetState CUR_NETSTATE = NetState.NOWAY;

	protected static NetState getCurNetState(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null)
		{ // connected to the internet
			if (isConnectionFast(activeNetwork.getType(), activeNetwork.getSubtype()))
			{
				CUR_NETSTATE = NetState.WIFY;
			}
			else
			{
				// Any active network that is not WiFi, whether mobile or another type, ends up
				// here.
				CUR_NETSTATE = NetState.MOBILE;
			}

		}
		else
		{
			CUR_NETSTATE = NetState.NOWAY;
		}

		return CUR_NETSTATE;
	}

	public static boolean onNet(boolean refresh)
	{
		if (refresh)
		{
			getCurNetState(ExerciseManager.getAppContext());
		}

		return CUR_NETSTATE != NetState.NOWAY;
	}

	public static boolean onNet()
	{
		return onNet(true);
	}

	// only WiFi counts as a fast connection
	protected static boolean isConnectionFast(int type, int subType)
	{
		boolean breath = false;
		if (type == ConnectivityManager.TYPE_WIFI)
		{
			breath = true;
			System.out.println("CONNECTED VIA WIFI");
		}
		return breath;
	}

}
