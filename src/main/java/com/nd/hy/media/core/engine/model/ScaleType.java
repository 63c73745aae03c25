package com.nd.hy.media.core.engine.model;

/**
 * How the video picture is fitted into its container.
 */
public enum ScaleType {
    /** the video's own size, shrunk to fit when larger than the container */
    FitOriginal,
    /** fit the container, keeping the video's aspect ratio */
    FitVertical,
    Fit16_9,
    Fit4_3,
    /** stretch to the whole container */
    FitFill
}
