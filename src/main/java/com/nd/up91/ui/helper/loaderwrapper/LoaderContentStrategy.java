package com.nd.up91.ui.helper.loaderwrapper;

/**
 * Chooses the layout a {@link LoadWrapper} shows while its target loads.
 */
public interface LoaderContentStrategy {

    int generateLayoutId(boolean isVertical);
}
