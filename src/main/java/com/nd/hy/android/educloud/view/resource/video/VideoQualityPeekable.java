/*
 * Callers pass all of a video's FileSerial entries and get one back; the rule for choosing it lies
 * entirely with each implementation.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.util.List;

/**
 * 从一个视频的各清晰度文件中挑出要播放（或下载）的那个
 */
public interface VideoQualityPeekable {

    VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerialList);
}
