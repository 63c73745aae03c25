/*
 * A dismissible dialog that shows one text passed at creation, stretched to the full display
 * width, with a confirm button that closes it. newInstance stores the text under "INPUT_CONTENT",
 * where the restore annotation on mContent reads it back; afterCreate then fills the bound views
 * and sizes the window.
 */
package com.nd.hy.android.educloud.view.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class ShowContentDialogFragment extends BaseDialogFragment {

    public static final String TAG = "ShowContentDialogFragment";

    /**
     * Must match the key used in newInstance.
     */
    @Restore("INPUT_CONTENT")
    private String mContent;

    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    public static ShowContentDialogFragment newInstance(String content) {
        ShowContentDialogFragment showContentDialogFragment = new ShowContentDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("INPUT_CONTENT", content);
        showContentDialogFragment.setArguments(arguments);
        return showContentDialogFragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mTvContent.setText(mContent);
        Dialog dialog = getDialog();
        // Lets a tap outside the dialog or the back key close it, as well as the button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Sets the window width to the full display width in pixels; other window attributes are
        // left as they were.
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);


        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_show_content;
    }

}
