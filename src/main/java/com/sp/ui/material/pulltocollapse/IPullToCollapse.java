package com.sp.ui.material.pulltocollapse;

/**
 * A view whose bottom layer can be pulled up to collapse it under the top layer.
 */
public interface IPullToCollapse {

    /** Scrolls out and back once to show the user that the view can be pulled. */
    boolean demo();

    PullToCollapseBase.Mode getMode();

    void setMode(PullToCollapseBase.Mode mode);

    PullToCollapseBase.State getState();

    boolean isPullToCollapseEnabled();

    boolean getFilterTouchEvents();

    void setFilterTouchEvents(boolean filterEvents);

    void setManualReset(boolean manual);

    void setOnPullEventListener(PullToCollapseBase.OnPullEventListener listener);
}
