/*
 * Returns the process-wide MediaEngine and builds one of the requested type only when none exists
 * yet. Auto mode looks up the VLC engine's class name in a string resource and uses VLC only if
 * reflection can load that class. If no engine results, a RuntimeException with a localized
 * message is thrown.
 */
package com.nd.hy.media.core.engine;

import android.content.Context;

import com.nd.hy.media.R;
import com.nd.hy.media.core.engine.sdk.mp.MPEngine;
import com.nd.hy.media.core.engine.sdk.vlc.VLCEngine;

public class MediaCreator {
    public enum EngineType {
        MediaEngineAuto(0),
        MediaEngineVLC(R.string.class_name_engine_vlc),
        MediaEngineMP(R.string.class_name_engine_mp);

        private int engineId;

        EngineType(int id) {
            engineId = id;
        }

        public boolean forName(Context context) {
            // The class name is read from the string resource held by this constant, and
            // Class.forName checks that the class can be loaded.
            String className = context.getResources().getString(engineId);
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static MediaEngine create(Context context, EngineType type) throws RuntimeException {
        // An existing engine is returned whatever type is requested; MediaEngine's constructor
        // registers each new instance, so the next call finds it.
        MediaEngine mediaEngine = MediaEngine.getInstance();
        if (mediaEngine != null) {
            return mediaEngine;
        }
        switch (type) {
            case MediaEngineAuto:
                mediaEngine = autoCreate(context);
                break;
            case MediaEngineVLC:
                mediaEngine = new VLCEngine(context);
                break;
            case MediaEngineMP:
                mediaEngine = new MPEngine(context);
                break;
        }
        // Only auto mode can produce null here, when the VLC class cannot be loaded.
        if (mediaEngine == null) {
            throw new RuntimeException(context.getResources().getString(R.string.media_player_init_failed));
        }
        return mediaEngine;
    }

    private static MediaEngine autoCreate(Context context) {
        // Auto mode only ever tries VLC; the MP engine is chosen only when asked for by name.
        if (EngineType.MediaEngineVLC.forName(context)) {
            return new VLCEngine(context);
        }
        return null;
    }
}
