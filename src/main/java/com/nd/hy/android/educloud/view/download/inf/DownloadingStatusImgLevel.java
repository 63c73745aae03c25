package com.nd.hy.android.educloud.view.download.inf;

/**
 * Image levels of the download row's operation icon: 0 downloading, 1 paused, 2 failed,
 * 3 queued; in edit mode 4 checked and 5 unchecked.
 */
public interface DownloadingStatusImgLevel {
    int LEVEL_DOWNLOADING = 0;
    int LEVEL_PAUSED = 1;
    int LEVEL_FAILED = 2;
    int LEVEL_WAITING = 3;
    int LEVEL_CHECKED = 4;
    int LEVEL_UNCHECKED = 5;
}
