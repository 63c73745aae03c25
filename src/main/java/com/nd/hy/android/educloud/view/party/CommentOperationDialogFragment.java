/*
 * A dialog pinned to the bottom of the screen and stretched to full width, offering edit, delete
 * and cancel actions for one ArticleComment. The comment is passed through the fragment's
 * arguments and restored into mArticleComment. Delete broadcasts the comment on the EventBus under
 * "delete_comment" and then dismisses; the screen that handles removal listens for that event.
 * Cancel only dismisses.
 */
package com.nd.hy.android.educloud.view.party;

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
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class CommentOperationDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "CommentOperationDialogFragment";
    public static final String REPLY_COMMENT = "reply_comment";

    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @Restore(REPLY_COMMENT)
    private ArticleComment mArticleComment;

    public static CommentOperationDialogFragment newInstance(ArticleComment articleComment) {
        CommentOperationDialogFragment articleDialogFragment = new CommentOperationDialogFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(REPLY_COMMENT, articleComment);
        articleDialogFragment.setArguments(arg);
        return articleDialogFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // getDialog() must already exist here. The window is moved to the bottom, and its width is
        // set to the display's full pixel width, e.g. 1080 on a 1080-pixel-wide screen.
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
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
        // Rapid repeated taps are dropped for every button, so delete cannot post its event twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_edit:

                break;
            case R.id.tv_delete:
                // With no comment, no event is posted, but the dialog still closes.
                if (mArticleComment != null) {
                    onRecieveComment();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;

        }
    }

    private void onRecieveComment() {
        // Subscribers to "delete_comment" receive the ArticleComment object itself as the message.
        EventBus.postEvent("delete_comment", mArticleComment);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_operation;
    }


}
