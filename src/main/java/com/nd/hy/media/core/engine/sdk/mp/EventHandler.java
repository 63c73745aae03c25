/*
 * Process-wide registry. The lazily created singleton owns a list of handlers, and each add and
 * remove is synchronized on that instance, so calls from different threads do not interleave.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the MediaPlayer engines' event handlers registered by MPEngine.onCreate, until the engine
 * releases its player.
 */
public class EventHandler {

    private static EventHandler sInstance;

    private final List<MPEventHandler> handlers = new ArrayList<MPEventHandler>();

    /**
     * Synchronized on the class, so two first callers cannot create two instances.
     */
    public static synchronized EventHandler getInstance() {
        if (sInstance == null) {
            sInstance = new EventHandler();
        }
        return sInstance;
    }

    public synchronized void addHandler(MPEventHandler handler) {
        // Null and already registered handlers are ignored, so each handler is listed at most once
        // and one removeHandler drops it.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(MPEventHandler handler) {
        handlers.remove(handler);
    }
}
