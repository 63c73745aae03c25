/*
 * Shows a bottom-anchored, full-width dialog for writing a comment on a news article, or a reply
 * to one existing comment, with a 300-character counter, emoji stripping and a per-user draft kept
 * in the local ActiveAndroid database. On open it loads any draft for the current user and key and
 * fills the field with it. Send validates the trimmed text and posts it through
 * ArticleServiceRx.createComment. Success sets isSuccess, posts an event, increments the cached
 * article comment count in the background and dismisses after 500 ms. Closing the dialog then
 * deletes the draft if the send succeeded and saves it otherwise, so cancelled or failed text
 * survives.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.model.ReplySketch;
import com.nd.hy.android.educloud.rx.base.RxBaseDialogFragment;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.EmojiFilter;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import rx.functions.Action1;

/**
 * 评论回复
 */
public class CommentReplyDialogFragment extends RxBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "CommentReplyDialogFragment";

    @BindView(R.id.et_quiz_content)
    EditText mEtContent;
    @BindView(R.id.tv_reply_count)
    TextView mTvLengthTips;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.pb_sending)
    ProgressBar mPbSending;

    /**
     * These keys match the ones newInstance writes into the arguments; a null mArticleComment
     * means the text comments on the article itself rather than replying.
     */
    @Restore("content_id")
    private int mContentId;
    @Restore("jump_flag")
    private boolean isJumpFlag;
    @Restore("reply_comment")
    private ArticleComment mArticleComment;

    /**
     * 新闻文章
     */
    public static final int NEWS_ARTICLE_TYPE = 2;

    /**
     * Set only by the createComment callbacks and read in onDismiss(DialogInterface); it starts
     * false, so a plain cancel keeps the text as a draft.
     */
    private boolean isSuccess;

    /**
     * 新建评论
     *
     * @param contentId 新闻id
     * @param isJump 是否跳转
     * @param replyComment 被回复的评论
     * @return CommentReplyDialogFragment.
     */
    public static CommentReplyDialogFragment newInstance(int contentId, boolean isJump, ArticleComment replyComment) {
        CommentReplyDialogFragment fragment = new CommentReplyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("content_id", contentId);
        args.putBoolean("jump_flag",isJump);
        // replyComment may be null, which selects a top-level article comment.
        args.putSerializable("reply_comment", replyComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pans the window so the focused field stays above the soft keyboard instead of resizing
        // the layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //宽度填充整个屏幕
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Stretches the dialog to the display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen.
        p.width = d.widthPixels;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if(!(mArticleComment == null)) {
            // The reply hint inserts the replied user's name into a string resource.
            mEtContent.setHint(String.format(getResources().getString(R.string.quiz_reply_user),mArticleComment.getUser().username));
        } else {
            mEtContent.setHint(getResources().getString(R.string.input_comment));
        }
        // The counter shows remaining characters and starts at the 300 limit.
        mTvLengthTips.setText("300");

        //缓存处理
        String sketchContent = getSketchContent();
        // The text watcher is bound only after this block, so the counter and the send button are
        // set by hand here. The cursor goes to the end of the restored text.
        if(!TextUtils.isEmpty(sketchContent)) {
            mEtContent.setText(sketchContent);
            mEtContent.setSelection(sketchContent.length());
            mTvSend.setEnabled(true);
            // Same rule as updateLengthTips: a 280-character draft shows gray "20", and a
            // 310-character draft shows red "-10".
            if(sketchContent.length() <= 300) {
                mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
                mTvLengthTips.setText("" + (300 - sketchContent.length()));
            } else {
                mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
                mTvLengthTips.setText("-" + (sketchContent.length() - 300));
            }
        }
        bindListener();
        // After 300 ms the field is made focusable, focused, and the soft keyboard is requested.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                mEtContent.requestFocus();
                InputMethodManager manager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(mEtContent, 0);
            }
        }, 300);
    }

    private String getSketchContent() {
        // Returns null when the user has no stored draft for this key.
        ReplySketch replySketch = getReplySketch();
        return replySketch == null ? null : replySketch.getContent();
    }

    private void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a double tap cannot send twice.
        if(FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_send:
                // The send button is swapped for the progress bar. sendReply restores the button's
                // visibility on a validation failure, and the error callback restores it when the
                // request fails.
                mTvSend.setEnabled(false);
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.GONE);
                sendReply();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Send is enabled for any non-empty raw text, so whitespace-only text enables it; sendReply
     * then rejects it after trimming.
     */
    private void updateLengthTips(String str) {
        if (str.length() == 0) {
            mTvSend.setEnabled(false);
        } else {
            mTvSend.setEnabled(true);
        }
        if(str.length() <= 300) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (300 - str.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (str.length() - 300));
        }
    }

    private void sendReply(){
        // Both checks use the trimmed text, while the counter counts the raw text, so trailing
        // spaces can make the counter negative even though the send passes.
        String commentContent = mEtContent.getText().toString().trim();
        if(commentContent.length() == 0) {
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
            return;
        }
        if(commentContent.length() > 300) {
            showMessage(getResources().getString(R.string.common_reply_length_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
            return;
        }
        // A null comment sends a top-level article comment; otherwise the text is sent as a reply
        // to that comment.
        if(mArticleComment == null) {
            commentArticle(commentContent, null);
        } else {
            commentArticle(commentContent, mArticleComment);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // Reads the whole field, not just the changed range. Replacing the text re-enters this
        // watcher, but the second pass finds nothing to strip, so it stops.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String originStr = mEtContent.getText().toString();
            String filterStr =  EmojiFilter.filterEmoji(originStr);
            if(!originStr.equals(filterStr)){
                ToastUtil.toast(getContext().getResources().getString(R.string.talk_not_support_emoji));
                mEtContent.setText(filterStr);
                // The cursor moves to the end only when filtered text replaces the input.
                mEtContent.setSelection(mEtContent.length());
            }
        }

        public void afterTextChanged(Editable s) {
            // Recomputes the counter and the send button's state from the full text after every
            // edit, including the emoji-stripped replacement.
            updateLengthTips(mEtContent.getText().toString());
        }
    };

    /**
     * 评论新闻.
     *  @param content   提交的内容
     * @param replyArticleComment 被回复的评论，为null时直接评论新闻
     */
    private void commentArticle(String content, ArticleComment replyArticleComment) {
        //被回复评论的id，为0表示直接评论新闻
        int replayId = replyArticleComment != null ? replyArticleComment.getCommentId(): 0;
        //评论新闻文章
        bindLifecycle(ArticleServiceRx.createComment(content, mContentId, NEWS_ARTICLE_TYPE, replayId)).subscribe(new Action1<BaseEntry<String>>() {
            @Override
            public void call(BaseEntry<String> entry) {
                // Set before dismissal so the dismiss listener deletes the draft instead of saving
                // it.
                isSuccess = true;
                EventBus.postEvent("createCommentSuccess");
                onDismiss(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the send button comes back with the error message; closing afterwards
                // saves the text as a draft.
                isSuccess = false;
                mTvSend.setEnabled(true);
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * isSilent false shows a success toast. The count update always runs. After 500 ms the dialog
     * closes, and the comment list opens only if the jump flag is set and the fragment still has a
     * context.
     */
    private void onDismiss(boolean isSilent) {
        if(!isSilent) {
            showMessage("评论成功");
        }
        new UpdateDbTask(true).execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(isJumpFlag && getContext() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("comment_type",NEWS_ARTICLE_TYPE);
                    bundle.putInt("content_id",mContentId);
                    ContainerActivity.start(getContext(), MenuFragmentTag.CommentFragment, bundle);
                }
            }
        }, 500);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close, whether by cancel, outside touch or after a successful send.
        if(isSuccess) {
            deleteCache();
        } else {
            saveCache();
        }
        super.onDismiss(dialog);
    }

    private void deleteCache() {
        if(mArticleComment == null) {
            // Only top-level drafts are broadcast; an empty string tells listeners the draft is
            // gone.
            EventBus.postEvent("catchReplySketch", "");
        }
        ReplySketch replySketch = getReplySketch();
        // Returns when no draft row exists, so there is nothing to delete.
        if(replySketch == null) {
            return;
        }
        ActiveAndroid.beginTransaction();
        replySketch.delete();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    private void saveCache() {
        String content = mEtContent.getText().toString();
        // Empty raw text removes any old draft instead of saving an empty row.
        if(TextUtils.isEmpty(content)) {
            deleteCache();
            return;
        }
        // The existing row is reused, keeping one draft row per user and key.
        ReplySketch replySketch = getReplySketch();
        if(replySketch == null) {
            replySketch = new ReplySketch();
        }
        replySketch.setUid(AuthProvider.INSTANCE.getUserId());
        replySketch.setContent(content);
        replySketch.setReplyId(convertSaveKey());
        ActiveAndroid.beginTransaction();
        replySketch.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        if(mArticleComment == null) {
            EventBus.postEvent("catchReplySketch", content);
        }
    }

    private ReplySketch getReplySketch() {
        long uid = AuthProvider.INSTANCE.getUserId();
        // Matches on user id and the key from convertSaveKey; executeSingle yields one row or
        // null.
        ProviderCriteria criteria = new ProviderCriteria("uid", uid).addEq("replyId", convertSaveKey());
        return new Select().from(ReplySketch.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
    }

    private String convertSaveKey() {
        //省略了资源类型
        return mArticleComment == null ? String.valueOf(mContentId) : mContentId + "-" + mArticleComment.getCommentId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_reply;
    }

    /**
     * 回复成功更新本地数据的评论数量
     */
    private class UpdateDbTask extends SafeAsyncTask<Boolean> {
        /**
         * true increments the cached comment count; false decrements it but never below zero.
         */
        boolean addOrDelete;

        public UpdateDbTask(boolean addOrDelete) {
            this.addOrDelete = addOrDelete;
        }

        @Override
        public Boolean call() throws Exception {
            // Finds the cached article by article id and the current project id. If no row exists,
            // nothing changes and the task still returns true.
            ProviderCriteria providerCriteria = new ProviderCriteria("articleId", mContentId);
            providerCriteria.addEq("projectId", Config.getProjectId());
            NewsArticleDetail articleDetailInfo = new Select().from(NewsArticleDetail.class)
                    .where(providerCriteria.getWhereClause(),
                            providerCriteria.getWhereParams())
                    .executeSingle();
            if(articleDetailInfo != null) {
                ActiveAndroid.beginTransaction();
                int comments = articleDetailInfo.getCommentCount();
                // For example, a count of 5 becomes 6 when adding; a count of 0 stays 0 when
                // deleting.
                if(addOrDelete) {
                    comments ++;
                } else if(comments > 0){
                    comments --;
                }
                articleDetailInfo.setCommentCount(comments);
                articleDetailInfo.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // After the base handling, the exception is logged.
            Ln.e(e);
        }
    }
}
