/*
 * Shows a confirm dialog whose message is passed in through the fragment arguments. The dialog
 * fills the display width and closes when the user touches outside it. Cancel only dismisses the
 * dialog, while Sure finishes the hosting activity. newInstance is the way to create it, because
 * it writes the message under the key that mContent is restored from. Base-class hooks supply the
 * layout and the animation style, and afterCreate runs after the views are bound.
 */
package com.nd.hy.android.educloud.view.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class SaveTipDialogFragment extends BaseDialogFragment {

    public static final String TAG = "SaveTipDialogFragment";

    /**
     * The key string must stay equal to the one newInstance puts into the arguments. That shared
     * string is the only link between the two.
     */
    @Restore("INPUT_CONTENT")
    private String mContent;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.dialog)
    LinearLayout mDialog;

    /**
     * Putting the message in the arguments Bundle, not in a constructor, lets the framework
     * rebuild the fragment with the same message.
     */
    public static SaveTipDialogFragment newInstance(String content) {
        SaveTipDialogFragment dialog = new SaveTipDialogFragment();
        Bundle argument = new Bundle();
        argument.putString("INPUT_CONTENT", content);
        dialog.setArguments(argument);
        return dialog;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // mContent may be null if the fragment was created without newInstance. In that case the
        // text view is left empty.
        mTvContent.setText(mContent);
        //设置点击外围解散
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Setting the window width to the display width in pixels makes the dialog span the whole
        // screen. getWidth on Display is the older API for this size.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only closes the dialog and leaves the activity open. This is the
                // opposite of the Sure button.
                getDialog().dismiss();
            }
        });

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check guards the case where the fragment is already detached when the click
                // arrives. Without it, getActivity() would return null and the call would crash.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_save_tip_content;
    }
}
