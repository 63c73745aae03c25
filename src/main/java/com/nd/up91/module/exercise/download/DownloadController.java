/*
 * Start, pause and cancel controls for a download; NO_CONTROLLER is one shared instance whose
 * methods do nothing, returned when no task exists.
 */
package com.nd.up91.module.exercise.download;

import android.content.Context;

public interface DownloadController {
	
	public static DownloadController NO_CONTROLLER = new DownloadController() {
		@Override
		public void start(Context context) {}
		@Override
		public void pause() {}
		@Override
		public void cancel() {}
	};
	
	void start(Context context);
	
	void pause();
	
	void cancel();
	
}
