package com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode;

import java.io.Serializable;

/**
 * A question group marker on the progress bar: the group, its index and where the marker sits.
 */
public class ExerciseItemData implements Serializable {
    public Questions question;
    public int questionIndex;
    public int x;
    public int y;

    public ExerciseItemData() {
    }
}
