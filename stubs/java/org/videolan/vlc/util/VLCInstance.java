// Stand-in for the VLC app's org.videolan.vlc.util.VLCInstance (part of the VLC app, not of any served
// library).
package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

/** Hands out the process-wide LibVLC. */
public final class VLCInstance {

    private VLCInstance() {
    }

    public static LibVLC getLibVlcInstance() throws LibVlcException {
        return LibVLC.getInstance();
    }
}
