/*
 * Throttles the watched-video count. A call more than one second after the last launched query
 * starts a new GetWatchedVideoTask and caches its result. An earlier call gets the cached count at
 * once, which is 0 before any query has finished.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

public enum VideoWatchedLoadHelper {

    INSTANCE;

    private long lastSendTime;
    private int count;


    public void getSyncData(final IUpdateListener<Integer> listener) {
        long time = System.currentTimeMillis();
        // Example: after a launch at 5000 ms, a call at 5800 ms gets the cached value, and a call
        // at 6001 ms queries again.
        if (lastSendTime + 1000 < time) {
            lastSendTime = time;
            new GetWatchedVideoTask(new IUpdateListener<Integer>() {
                @Override
                public void onUpdate(Integer data) {
                    count = data;
                    if (listener != null) {
                        listener.onUpdate(data);
                    }
                }
            }).execute();
        } else if (listener != null) {
            listener.onUpdate(count);
        }
    }

}
