package com.nd.hy.android.educloud.view.guide;

/**
 * The guide overlays. The value is the key under which SharePref remembers that the guide was
 * shown; it stays clear of the player's own guide modes (0 to 3), which share that store.
 */
public enum Guide {
    Course(10),
    CourseMain(11),
    Reader(12),
    Exercise(13),
    EXAM(14),
    EXAM2(15);

    private final int value;

    Guide(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
