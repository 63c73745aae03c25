package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.util.List;

/**
 * Picks the clip of one quality from a video's clips.
 */
public interface VideoQualityPeekable {
    VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileList);
}
