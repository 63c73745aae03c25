// Stand-in for the old LibVLC's org.videolan.libvlc.Media (no registry serves the pre-2.0 LibVLC API
// the code uses).
package org.videolan.libvlc;

/** A media location. */
public class Media {

    private final String mLocation;

    public Media(LibVLC libVLC, String location) {
        mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }
}
