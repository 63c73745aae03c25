/*
 * Asks before downloading over the mobile network. Toggling the checkbox stores the choice in
 * AllowMobileNetDownloadCache at once, whatever button is pressed afterwards. Confirm runs the
 * listener given to setOnClickListener and then closes the dialog, and cancel just closes it.
 */
package com.nd.hy.android.educloud.view.download;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class MobileDownloadDialogFragment extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String FRAGMENT_TAG = MobileDownloadDialogFragment.class.getName();
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.cb_allowed_mobile)
    CheckBox mCbAllowedMobileDownload;
    @BindView(R.id.tv_tip)
    TextView mTvContent;

    /**
     * Kept only in this field, so a recreated dialog has none and confirm then just dismisses.
     */
    private View.OnClickListener mOkListener;

    public static MobileDownloadDialogFragment newInstance() {
        return new MobileDownloadDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mobile_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mCbAllowedMobileDownload.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through and leave the dialog open.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener receives the confirm button as its view.
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Sets the action for confirm only; cancel never calls it. It must be set before the user can
     * press confirm.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.mOkListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AllowMobileNetDownloadCache.setCheckStatus(isChecked);
    }
}
