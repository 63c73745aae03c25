package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;

import java.io.Serializable;

/**
 * What the video player needs to play one course video and record its study progress. It travels
 * in the player's arguments as "resourceData".
 */
public class MediaData implements Serializable {
    public String userId;
    public String courseId;
    public String catalogId;
    public String resourceId;
    public int baseResourceId;
    public int baseResourceType;
    public int baseChapterId;
    public int baseSectionId;
    public String title;
    /** Path of the downloaded video; null when played online. */
    public String localUrl;
    public String serialId;
    public boolean offLine;
    public VideoInfoWrapper videoInfoWrapper;
    /** The document that goes with a downloaded video, if any. */
    public DocInfoEntry docInfoEntry;

    public MediaData() {
    }
}
