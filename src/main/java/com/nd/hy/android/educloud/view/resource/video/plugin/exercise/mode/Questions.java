package com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of questions shown at a point of a video.
 */
public class Questions implements Serializable {
    /** Second of the video at which the group is asked. */
    public int questionInTime;
    /** Whether the user has already answered the group, so the video may be watched past it. */
    public boolean bAllowed;
    public List<Integer> questionIds = new ArrayList<>();
    public String serialId;

    public Questions() {
    }
}
