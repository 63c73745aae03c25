/*
 * Shows a dialog with a message and a single confirm button that dismisses it. newInstance stores
 * the message in the arguments under "alert_content", and afterCreate reads it back after the
 * views are bound, then sets it as the text and wires up the button. The layout is a shared
 * single-confirm dialog with a fade animation.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 *  当包含敏感词的时候  给出提示   确认之后自动关闭窗口 消失
 */
public class SensitiveWordDialogFragment extends BaseDialogFragment {

    /**
     * The argument bundle that afterCreate reads is set only here, so instances should be created
     * through this method.
     */
    public static SensitiveWordDialogFragment newInstance(String msg) {
        SensitiveWordDialogFragment fragment = new SensitiveWordDialogFragment();
        Bundle bd = new Bundle();
        bd.putString("alert_content", msg);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commons_single_confirm;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * The class's simple name, for use as a fragment tag.
     */
    public static final String TAG = SensitiveWordDialogFragment.class.getSimpleName();
    @BindView(R.id.dialog)
    LinearLayout mDialog;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Reads the message stored by newInstance.
        String  msg = getArguments().getString("alert_content");
        mTvContent.setText(msg);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

    }

}
