package com.nd.hy.media.plugins.settings.rate;

import com.nd.hy.media.R;

/**
 * desc:播放倍速 (ids are used as the items' view ids)
 */
public enum Rate {

    RATE_1X(0, R.string.rate_1x),
    RATE_1_25X(1, R.string.rate_1_25x),
    RATE_1_5X(2, R.string.rate_1_5x);

    int id;
    int resourceId;

    Rate(int id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }
}
