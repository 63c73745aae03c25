// Stand-in for Umeng update's com.umeng.update.UmengUpdateListener (no registry serves the old SDK).
package com.umeng.update;

/** Told the result of an update check: 0 update, 1 none, 2 no Wi-Fi, 3 timeout, 4 updating. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
