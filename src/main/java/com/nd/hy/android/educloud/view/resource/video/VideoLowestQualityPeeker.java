/*
 * Returns the smallest file under FileSerial's natural ordering, or null for a null or empty list.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.util.Collections;
import java.util.List;

public class VideoLowestQualityPeeker extends VideoQualityPeeker implements VideoQualityPeekable{
    @Override
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileList) {
        if (!validList(fileList)) {
            return null;
        }
        // Sorts the caller's list in place before taking index 0.
        Collections.sort(fileList);
        return fileList.get(0);
    }
}
