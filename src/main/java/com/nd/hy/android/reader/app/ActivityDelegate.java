/*
 * Uses a FragmentActivity, held through the soft reference in AppDelegate, as the reader host;
 * full screen means landscape orientation and leaving it means portrait. Every call catches
 * exceptions, so a cleared reference makes setters do nothing and getters return null or false.
 */
package com.nd.hy.android.reader.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ReaderPlayer;

public class ActivityDelegate extends AppDelegate<FragmentActivity> {

    public ActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        try {
            if (fullScreen) {
                // Only requests an orientation; isFullScreen reads the current configuration
                // instead of this request.
                appDelegate.get().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                appDelegate.get().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public FragmentManager getFragmentManager() {
        try {
            return appDelegate.get().getSupportFragmentManager();
        } catch (Exception ex) {

            return null;
        }
    }

    @Override
    public Context getContext() {
        try {
            return appDelegate.get();
        } catch (Exception e) {

            return null;
        }
    }

    @Override
    public boolean isFullScreen() {
        try {
            return appDelegate.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finish(ReaderPlayer reader) {
        // Stops the player first, then finishes the activity; a failure while finishing the
        // activity is ignored.
        super.finish(reader);
        try {
            appDelegate.get().finish();
        } catch (Exception e) {

        }
    }
}
