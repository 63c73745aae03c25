package com.nd.hy.android.educloud.view.download.inf;

/**
 * The edit pane (check all, delete) shown under an editable list.
 */
public interface IEditPaneController {
    void onShowPane();

    void onHidePane();

    /** The checked items changed. */
    void onItemSelectOperation();

    /** The list behind the pane was reloaded. */
    void reload();
}
