/*
 * Shows a bottom-anchored, full-width action sheet for a single ArticleComment. Delete publishes
 * the comment on the EventBus as "delete_comment" and closes the sheet, and cancel just closes it.
 * This dialog sends no request itself, so the actual deletion depends on whichever screen handles
 * that event. Taps that FastClickUtils reports as rapid repeats are ignored.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.rx.base.RxBaseDialogFragment;
import com.nd.hy.android.educloud.util.FastClickUtils;

/**
 * 编辑Dialog
 */
public class CommentOperationDialogFragment extends RxBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "CommentOperationDialogFragment";

    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Filled from the "reply_comment" argument set in newInstance. It may be null, in which case
     * delete only closes the sheet.
     */
    @Restore("reply_comment")
    private ArticleComment mArticleComment;

    public static CommentOperationDialogFragment newInstance(ArticleComment articleComment) {
        CommentOperationDialogFragment fragment = new CommentOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reply_comment", articleComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless dialog with the CustomDlg style.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // 设置下沉显示
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 宽度填充屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        // The dialog width is set to the full pixel width of the current display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        dialog.getWindow().setAttributes(lp);

        bindListener();
    }

    private void bindListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_delete:
                // No event is posted without a comment, so handlers never receive a null payload.
                if (mArticleComment != null) {
                    onRecieveComment();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
        }
    }

    /**
     * Delivers the comment under the "delete_comment" key; the receiver must listen for that exact
     * string.
     */
    private void onRecieveComment() {
        EventBus.postEvent("delete_comment", mArticleComment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_operation;
    }


}
