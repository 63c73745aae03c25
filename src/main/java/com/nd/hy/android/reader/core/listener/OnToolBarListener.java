/*
 * Callbacks around a tool bar action and each change in its visibility.
 */
package com.nd.hy.android.reader.core.listener;

public interface OnToolBarListener {

    void onToolBarActionStart();

    void onToolBarStateChanged(boolean visible);

    void onToolBarActionEnd();
}
