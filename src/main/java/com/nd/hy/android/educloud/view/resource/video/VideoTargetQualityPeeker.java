/*
 * Picks one video file, either by exact file name and type when resuming a download, or by
 * quality. The constructor used sets the mode, and the two-string constructor leaves targetQuality
 * at 0.
 */
package com.nd.hy.android.educloud.view.resource.video;

import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.util.Collections;
import java.util.List;

public class VideoTargetQualityPeeker extends VideoQualityPeeker implements VideoQualityPeekable {
    public static final String TAG = VideoTargetQualityPeeker.class.getName();
    private int targetQuality;
    private String videoType;
    private String fileName;

    private boolean resumeDownload = false;

    public VideoTargetQualityPeeker(int quality) {
        this.targetQuality = quality;
    }

    public VideoTargetQualityPeeker(String fileName, String videoType) {
        this.fileName = fileName;
        this.videoType = videoType;
        this.resumeDownload = true;
    }

    @Override
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileList) {
        if (!validList(fileList)) {
            return null;
        }
        VideoInfoWrapper.FileSerial ret = null;
        boolean found = false;
        if (resumeDownload) {
            // Scans from the end, so when several entries match, the one latest in the list wins.
            for (int i = fileList.size(); --i >= 0; ) {
                ret = fileList.get(i);
                // safeEquals is false whenever its first argument is null, so a null fileName or
                // videoType here never matches anything.
                if (safeEquals(videoType, ret.videoType)
                        && safeEquals(fileName, ret.fileName)) {
                    Ln.d(TAG, "resumeDownload,found video videoType = " + videoType + " videoType = " + videoType);
                    found = true;
                    break;
                }
            }
        } else {
            // Sorts the caller's list in place. Both the exact pass and the fallback pass then
            // walk it in that order.
            Collections.sort(fileList);
            for (int i = 0; i < fileList.size(); i++) {
                ret = fileList.get(i);
                //找到指定清晰度的文件，如果文件有格式也找到了
                if (targetQuality == ret.quality && ret.videoType != null) {
                    found = true;
                    break;
                }
            }

            //如果没有找到，取第一个清晰度高于目标且有格式的文件
            if (!found) {
                // Example: target 2 with typed files of qualities 1 and 3 has no exact match, so
                // the 3 is returned. With only quality 1 available, the result is null.
                for (int i = 0; i < fileList.size(); i++) {
                    ret = fileList.get(i);
                    if (targetQuality < ret.quality && ret.videoType != null) {
                        found = true;
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "targetQuality = " + targetQuality + "videoType = " + videoType + " videoType = " + videoType);
        // ret still holds the last element examined when nothing matched, so found decides the
        // result.
        return found ? ret : null;
    }

    /**
     * Both null branches return false, so two nulls do not count as equal.
     */
    private boolean safeEquals(String a, String b) {
        if (a == null) {
            if (b == null) {
                return false;
            } else {
                return false;
            }
        } else {
            return a.equals(b);
        }
    }
}
