/*
 * BaseDialogFragment calls this after its own dismissal handling finishes.
 */
package com.nd.hy.android.educloud.view.callback;

import android.content.DialogInterface;

/**
 * 对话框关闭时的回调，由显示对话框的页面接着做下一步
 */
public interface OnDialogDismissListener {
    void onDismiss(DialogInterface dialog);
}
