package com.nd.hy.android.educloud.view.resource.reader.html5;

/**
 * Told, on the main thread, where a downloaded package was unpacked, or why it could not be.
 */
public interface DecompressListener {
    /**
     * @param filePath the folder holding the package's files, ending with a separator
     */
    void onComplete(String filePath);

    void onError(Throwable e);
}
