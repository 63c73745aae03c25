/*
 * Asks the user to confirm leaving the app while courseware downloads are running. The count
 * passed to newInstance is stored in the arguments under "downloadCount", restored into count, and
 * shown in the tip text. Cancel only dismisses the dialog. Confirm dismisses it and then calls the
 * application's exit.
 */
package com.nd.hy.android.educloud.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class ExitAppDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = ExitAppDialogFragment.class.getSimpleName();
    private static final String DOWNLOADING_COUNT = "downloadCount";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.line_divider)
    View mLineDivider;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @Restore(DOWNLOADING_COUNT)
    private int count;

    /**
     * The count travels in the arguments bundle, so it survives the fragment being recreated. For
     * example, 3 makes the tip read "3个课件正在下载，确定退出？". A value of 0 still shows the tip, with 0 as
     * the number.
     */
    public static ExitAppDialogFragment newInstance(int downloadingNums) {
        ExitAppDialogFragment fragment = new ExitAppDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DOWNLOADING_COUNT, downloadingNums);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The tip is built by joining the restored count to a fixed text, so it shows whatever
        // number the arguments held.
        mTvTip.setText(count + "个课件正在下载，确定退出？");
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit_config;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                dismiss();
                EduCloudApp.exitApp();
                break;
            default:
                break;
        }
    }

}
