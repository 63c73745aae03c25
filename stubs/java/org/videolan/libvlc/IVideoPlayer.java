// Stand-in for the old LibVLC's org.videolan.libvlc.IVideoPlayer (no registry serves the pre-2.0
// LibVLC API the code uses).
package org.videolan.libvlc;

/** Told the video's surface size. */
public interface IVideoPlayer {
    void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
}
