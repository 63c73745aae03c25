package com.nd.hy.android.educloud.view.download.inf;

/**
 * What the edit pane can do on an editable list.
 */
public interface IEditOperation {
    void setEditing(boolean edit);

    void cancelEdit();

    void clearSelected();

    void checkAll();

    int getCheckedCount();

    void deleteSelectedItems();

    void onShowHide(boolean isShowEdPaneCtrl);
}
