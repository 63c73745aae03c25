/*
 * Turns a quality code into a picking strategy and applies it to the file list. Codes 0 to 3 look
 * for that quality, unless a VideoUrlInfo is given; then its file name and video type are matched
 * and the code is ignored. Code 11 takes the highest file and code 12 the lowest. Any other code
 * logs "missed" and returns null.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.model.VideoUrlInfo;

import java.util.List;

public class VideoQualityHelper {

    public static VideoInfoWrapper.FileSerial getQualityVideo(List<VideoInfoWrapper.FileSerial> fileList, int quality, VideoUrlInfo videoUrlInfo) {
        VideoQualityPeekable peekable = null;
        switch (quality) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (videoUrlInfo == null) {
                    peekable = new VideoTargetQualityPeeker(quality);
                } else {
                    peekable = new VideoTargetQualityPeeker(videoUrlInfo.getFileName(), videoUrlInfo.getVideoType());
                }
                break;
            case 11:
                peekable = new VideoHighestQualityPeeker();
                break;
            case 12:
                peekable = new VideoLowestQualityPeeker();
                break;
        }
        if (peekable != null) {
            return peekable.getTargetFileSerial(fileList);
        }
        Ln.d("missed");
        return null;
    }
}
