/*
 * Shows a confirmation dialog before downloads are deleted and reports the user's choice through
 * OnDownloaderDeleteDlgCallBack. The caller creates it with newInstance, may call setDownloadInfo
 * for a single item, and then shows it. afterCreate fills in the item count and builds a
 * cancel/confirm button row, and a click on confirm calls onDeleteConfirm.
 */
package com.nd.hy.android.educloud.view.download;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.module.exercise.view.widget.MulButton;

public class DownloaderDeleteConfirmDlg extends BaseDialogFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "DownloaderDeleteConfirmDlg";

    public static final String FRAGMENT_TAG_SINGLE = "SingleDownloaderDeleteConfirmDlg";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.mulbtn)
    MulButton mMulButton;

    private OnDownloaderDeleteDlgCallBack downloaderDeleteDlgCallBack;

    /**
     * When set before the dialog is created, the message counts exactly one item and the
     * callback's count is not asked for.
     */
    private DownloadInfo downloadInfo = null;

    /**
     * Supplied by the owner: onToBeDeletedItemCount is read once in afterCreate for the message,
     * and onDeleteConfirm runs when confirm is clicked, before the dialog closes.
     */
    public interface OnDownloaderDeleteDlgCallBack {

        void onDeleteConfirm();

        int onToBeDeletedItemCount();
    }

    /**
     * The callback is kept in a field, not in the arguments bundle, so a fragment recreated by the
     * system comes back without it and closes in afterCreate.
     */
    public static DownloaderDeleteConfirmDlg newInstance(OnDownloaderDeleteDlgCallBack callBackListener) {
        DownloaderDeleteConfirmDlg deleteDlg = new DownloaderDeleteConfirmDlg();
        deleteDlg.setDownloaderDeleteDlgCallBack(callBackListener);
        return deleteDlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (downloaderDeleteDlgCallBack == null) {
            dismiss();
            return;
        }
        String msg;

        // Example: no single item is set and the callback returns 3, so the content string is
        // formatted with 3.
        if (downloadInfo == null) {
            msg = AppContextUtil.getString(R.string.downloader_dlg_content, downloaderDeleteDlgCallBack.onToBeDeletedItemCount());
        } else {
            msg = AppContextUtil.getString(R.string.downloader_dlg_content, 1);
        }
        mTvContent.setText(msg);

        // Cancel is added first and marked focused, so it is drawn with the focus colour #1694eb
        // while confirm uses #666666.
        MulButton.MulButtonAttr attr1 = new MulButton.MulButtonAttr();
        attr1.id = R.id.btn_cancel;
        attr1.text = getResources().getString(R.string.btn_cancel);
        attr1.clickListener = this;
        attr1.focused = true;
        mMulButton.addButton(attr1);

        MulButton.MulButtonAttr attr2 = new MulButton.MulButtonAttr();
        attr2.id = R.id.btn_confirm;
        attr2.text = getResources().getString(R.string.btn_confirm);
        attr2.clickListener = this;
        attr2.focused = false;
        mMulButton.addButton(attr2);

        mMulButton.setShowTopView(true);
        mMulButton.setFocusColor("#1694eb");
        mMulButton.setNoFocusColor("#666666");
        mMulButton.setTextSize(18);
        mMulButton.setSelectorID(R.drawable.dialog_button_selector);
        mMulButton.makeView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The buttons are added only after afterCreate found a callback, so this runs on a
            // dialog whose callback was present when it was created.
            case R.id.btn_confirm:
                downloaderDeleteDlgCallBack.onDeleteConfirm();
                break;
            case R.id.btn_cancel:
                break;
            default:
                break;
        }
        // Every click dismisses, including cancel and any id not listed, so no click leaves the
        // dialog open.
        dismiss();
    }

    public OnDownloaderDeleteDlgCallBack getDownloaderDeleteDlgCallBack() {
        return downloaderDeleteDlgCallBack;
    }

    /**
     * Must be set before the dialog is shown; afterCreate dismisses at once if it is still null.
     */
    public void setDownloaderDeleteDlgCallBack(OnDownloaderDeleteDlgCallBack downloaderDeleteDlgCallBack) {
        this.downloaderDeleteDlgCallBack = downloaderDeleteDlgCallBack;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
