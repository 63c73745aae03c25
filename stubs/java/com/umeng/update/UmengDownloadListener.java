// Stand-in for Umeng update's com.umeng.update.UmengDownloadListener (no registry serves the old SDK).
package com.umeng.update;

/** Told how an update download goes. */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
