/*
 * Shows a full-width dialog, which cannot be cancelled, asking the user to complete their profile;
 * its single button closes the dialog and opens RegisterInfoActivity on the registration info
 * fragment.
 */
package com.nd.hy.android.educloud.view.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.RegisterInfoActivity;

/**
 * 提示用户去完善个人资料
 */
public class CompleteUserInfoDialogFragment extends BaseDialogFragment {

    public static final String TAG = CompleteUserInfoDialogFragment.class.getSimpleName();

    @BindView(R.id.btn_sure)
    Button mBtnSure;

    public static CompleteUserInfoDialogFragment newInstance() {
        return new CompleteUserInfoDialogFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // With cancel disabled, the back key and outside touches cannot close it, so the button is
        // the only way out.
        dialog.setCancelable(false);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width comes from the default display's width, stretching the dialog across the screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开完善个人资料页面
                CompleteUserInfoDialogFragment.this.getDialog().dismiss();
                // The activity is started after the dialog's dismiss call, with null as the third
                // argument.
                RegisterInfoActivity.start(CompleteUserInfoDialogFragment.this.getActivity(), MenuFragmentTag.RegisterInfoFragment, null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_complete_user_into;
    }
}
