/*
 * Shows a string-resource toast after cancelling the toast this class showed last, so repeated
 * calls replace the earlier toast instead of queueing behind it.
 */
package com.nd.hy.android.umengtool.update;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class AnalyticsUtils {

	private static WeakReference<Toast> lastRef;
	
	public static void showToast(Context context, int resId) {		
		if(null != lastRef) {
			Toast toast = lastRef.get();
			if(null != toast) {
				toast.cancel();
			}	
		}
		
		Toast toast = Toast.makeText(context, resId, 2000);
		toast.show();
		// Held weakly, so the static field never keeps a toast alive on its own.
		lastRef = new WeakReference<Toast>(toast);
	}
}
