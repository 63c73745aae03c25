package com.nd.hy.android.educloud.view.download.inf;

/**
 * A list in edit mode that tells its edit pane when the number of checked items changes.
 */
public interface IEditObservable {
    void registerObserver(IEditPaneController observer);

    void unRegisterObserver(IEditPaneController observer);

    void notifySelectCountChanged();
}
