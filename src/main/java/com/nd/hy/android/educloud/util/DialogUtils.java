/*
 * Wraps an AlertDialog builder around a Context kept from construction, and reports the user's
 * choice through DialogHandler callbacks.
 */
package com.nd.hy.android.educloud.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 简单的提示对话框
 */
public class DialogUtils {

    /** 对话框按钮的处理：左边为确定，右边为取消 */
    public interface DialogHandler {
        void handleLeft();

        void handleRight();
    }

    private final Context context;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /** 只有一个“确定”按钮的提示，只能点确定关闭（走 handleLeft） */
    public void showOneBtnDialog(String message, final DialogHandler handler) {
        // The back key and outside taps cannot close this dialog, so the button, which dismisses
        // and then calls handleLeft, is the only way out; handler must not be null, or the click
        // throws.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handler.handleLeft();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
