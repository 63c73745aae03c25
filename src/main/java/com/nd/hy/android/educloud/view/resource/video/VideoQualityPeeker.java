/*
 * Base for the quality pickers, sharing one check: a list is usable only when it is non-null and
 * non-empty.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.util.List;

public abstract class VideoQualityPeeker {
    protected boolean validList(List<VideoInfoWrapper.FileSerial> fileSerialList) {
        return (fileSerialList != null && fileSerialList.size() != 0);
    }

}
