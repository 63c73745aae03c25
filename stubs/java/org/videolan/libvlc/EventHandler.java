// Stand-in for the old LibVLC's org.videolan.libvlc.EventHandler (no registry serves the pre-2.0
// LibVLC API the code uses): passes player events to the registered handlers.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Player events, sent as Message.what with values under "data". */
public final class EventHandler {

    public static final int MediaPlayerBuffering = 0x103;
    public static final int MediaPlayerPlaying = 0x104;
    public static final int MediaPlayerPaused = 0x105;
    public static final int MediaPlayerStopped = 0x106;
    public static final int MediaPlayerEndReached = 0x109;
    public static final int MediaPlayerEncounteredError = 0x10a;

    private static final EventHandler INSTANCE = new EventHandler();

    private final List<Handler> mHandlers = new ArrayList<Handler>();

    private EventHandler() {
    }

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addHandler(Handler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    synchronized void callback(int event, Bundle data) {
        for (Handler handler : mHandlers) {
            Message msg = Message.obtain(handler, event);
            msg.setData(data == null ? new Bundle() : new Bundle(data));
            handler.sendMessage(msg);
        }
    }
}
