// Stand-in for the old LibVLC's org.videolan.libvlc.MediaList (no registry serves the pre-2.0 LibVLC
// API the code uses).
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

/** The play list of a LibVLC instance. */
public class MediaList {

    private final List<Media> mItems = new ArrayList<Media>();

    public synchronized void clear() {
        mItems.clear();
    }

    public synchronized void add(Media media, boolean noVideo) {
        mItems.add(media);
    }

    public synchronized int size() {
        return mItems.size();
    }

    public synchronized Media getMedia(int index) {
        return mItems.get(index);
    }
}
