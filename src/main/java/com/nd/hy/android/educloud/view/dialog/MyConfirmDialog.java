/*
 * Shows a bottom-anchored confirmation dialog with a title, a confirm button and a cancel button,
 * using the dialog_delete_confirm layout. The constructors only store the title, the optional
 * button text and the listener; views are looked up and filled in onCreate. Any dismissal of the
 * dialog posts a "play_video" event on the EventBus.
 */
package com.nd.hy.android.educloud.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;

public class MyConfirmDialog extends Dialog {
    protected Context mContext;

    protected TextView mTvTitle;
    protected Button mBtnCancel;
    protected Button mBtnConfirm;

    private String title;
    private String confirmBtnText;
    private OnConfirmListener confirmListener;

    public MyConfirmDialog(Context context, String title) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
    }

    /**
     * Because dismiss is overridden, the event fires whenever the dialog closes, including the
     * dismiss calls inside both click handlers.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        EventBus.postEvent("play_video");
    }

    public MyConfirmDialog(Context context, String title, OnConfirmListener confirmListener) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmListener = confirmListener;
    }

    /**
     * A non-null confirmBtnText replaces the layout's default confirm label. Null keeps that
     * label.
     */
    public MyConfirmDialog(Context context, String title, String confirmBtnText, OnConfirmListener confirmListener ) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or the lookups below return null.
        setContentView(R.layout.dialog_delete_confirm);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mTvTitle.setText(title);

        if (confirmBtnText != null) {
            mBtnConfirm.setText(confirmBtnText);
        }

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so "play_video" is posted only after onConfirm
                // returns.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping outside cancels the dialog. The window spans the full width, wraps its content
        // height, sits at the bottom and uses the vertical animation style.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.DialogWindowAnimVertical);
    }

    /**
     * The click handler reads the field when the button is pressed, so a listener set after
     * construction still takes effect.
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
