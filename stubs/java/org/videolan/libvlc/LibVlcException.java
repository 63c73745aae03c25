// Stand-in for the old LibVLC's org.videolan.libvlc.LibVlcException (no registry serves the pre-2.0
// LibVLC API the code uses).
package org.videolan.libvlc;

/** LibVLC failed to start. */
public class LibVlcException extends Exception {
    public LibVlcException() {
        super();
    }

    public LibVlcException(String message) {
        super(message);
    }
}
