/*
 * Reports whether the reader's tool bar is currently visible.
 */
package com.nd.hy.android.reader.core;

public interface ToolBar {

    boolean isToolBarVisible();
}
