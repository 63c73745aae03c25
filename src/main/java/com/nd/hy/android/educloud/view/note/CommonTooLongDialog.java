/*
 * A dialog using the ConfirmDialog style that shows a title, an optional message and a single
 * confirm button. Each constructor stores its arguments in fields and then calls initView, which
 * inflates dialog_note_too_long, looks up the views, copies the stored text into them and wires
 * the button. Because initView reads those fields, every constructor assigns them before calling
 * it. Tapping confirm runs the positive listener, if one was given, and then dismisses the dialog.
 */
package com.nd.hy.android.educloud.view.note;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;

public class CommonTooLongDialog extends Dialog {
    TextView tvMsg;
    TextView tvTtile;
    TextView tvConfirm;
    LinearLayout llDouble;

    String mMsg;
    String mTitle;
    boolean bHasCancle;

    View.OnClickListener onPositiveListener;
    View.OnClickListener onNegativeListener;

    public CommonTooLongDialog(Context context, String title, View.OnClickListener onPositiveListener) {
        super(context, R.style.ConfirmDialog);
        mTitle = title;
        this.onPositiveListener = onPositiveListener;
        initView();
    }

    public CommonTooLongDialog(Context context, String title, String msg, View.OnClickListener onPositiveListener) {
        super(context, R.style.ConfirmDialog);
        mTitle = title;
        mMsg = msg;
        this.onPositiveListener = onPositiveListener;
        initView();
    }

    public CommonTooLongDialog(Context context, String title, String msg, View.OnClickListener onPositiveListener, View.OnClickListener onNegativeListener) {
        super(context, R.style.ConfirmDialog);
        mTitle = title;
        mMsg = msg;
        bHasCancle = true;
        this.onPositiveListener = onPositiveListener;
        this.onNegativeListener = onNegativeListener;
        initView();
    }

    /**
     * The order matters: bindView must fill the view fields before setValue and initListener use
     * them, or both would hit null views.
     */
    public void initView() {
        setContentView(R.layout.dialog_note_too_long);
        bindView();
        setValue();
        initListener();
    }

    public void bindView() {
        tvTtile = (TextView) findViewById(R.id.tvTitle);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
    }

    /**
     * A null or empty title leaves the title text from the layout. The message view is filled and
     * made visible only for a non-empty message, so the title-only constructor leaves it as
     * inflated.
     */
    public void setValue() {
        if (mTitle != null && !TextUtils.isEmpty(mTitle))
            tvTtile.setText(mTitle);

        if (mMsg != null && !TextUtils.isEmpty(mMsg)) {
            tvMsg.setText(mMsg);
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog on screen. With a
                // null listener the button just closes the dialog.
                if (onPositiveListener != null)
                    onPositiveListener.onClick(v);
                dismiss();
            }
        });
    }
}
