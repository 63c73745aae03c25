/*
 * Shows a bottom-anchored, full-width dialog for writing a reply to an article or, when a comment
 * is passed in, to that comment. Typed text is stripped of emoji and counted against a
 * 300-character limit, and Send trims it and posts it through ArticleServiceRx. On success,
 * updateDbTask adds one to the locally stored comment count on a background task. Unsent text is
 * kept as a ReplySketch draft keyed by the user and convertSaveKey. The draft is restored in
 * afterCreate and then saved or deleted in onDismiss, depending on isSuccess. Drafts for the
 * article itself are also published on the EventBus as "catchReplySketch".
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
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.model.ReplySketch;
import com.nd.hy.android.educloud.rx.base.RxBaseDialogFragment;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.note.EmojiFilter;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import rx.functions.Action1;

/**
 * 帖子回复
 */
public class ArticleReplyDialogFragment extends RxBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "ArticleReplyDialogFragment";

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
     * These keys match the ones newInstance writes into the arguments bundle, so a key renamed in
     * one place must be renamed in the other.
     */
    @Restore("jump_flag")
    private boolean isJumpFlag;
    @Restore("content_id")
    private int mContentId;
    /**
     * Null means the reply targets the article itself. Non-null changes the hint, sends its
     * comment id as topId, and gives the draft its own key.
     */
    @Restore("reply_comment")
    private ArticleComment mArticleComment;

    /**
     * Filters emoji while text changes, then refreshes the counter once the edit is applied.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than only the changed range in s, so pasted text is
            // filtered as well.
            String text = mEtContent.getText().toString();
            String str = EmojiFilter.filterEmoji(text);
            if (!text.equals(str)) {
                ToastUtil.toast(ArticleReplyDialogFragment.this.getContext().getResources().getString(R.string.talk_not_support_emoji));
                mEtContent.setText(str);
                // setText resets the cursor, so it is put back at the end after filtering.
                mEtContent.setSelection(mEtContent.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the filtered setText above, so the counter and the
            // Send state follow the current text.
            updateLengthTips(mEtContent.getText().toString());
        }
    };
    /**
     * Set only by the createComment callbacks and read in onDismiss. It stays false if the dialog
     * closes before any send, which keeps the draft.
     */
    private boolean isSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommonsDialog);
        Ln.d("ArticleReplyDialogFragment create:[%s]", getClass().getSimpleName());
    }

    /**
     * contentId is used for the request, the local count update and the draft key. articleComment
     * may be null for a reply to the article.
     */
    public static ArticleReplyDialogFragment newInstance(int contentId, boolean jumpFlag, ArticleComment articleComment) {
        ArticleReplyDialogFragment fragment = new ArticleReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", contentId);
        bundle.putBoolean("jump_flag", jumpFlag);
        bundle.putSerializable("reply_comment", articleComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pans the window so the input field stays visible above the soft keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();

        // 设置下沉显示
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // 宽度填充屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        dialog.getWindow().setAttributes(lp);

        // 贴下沉底
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // With a comment, the hint is formatted with that comment author's username.
        if (mArticleComment == null) {
            mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
        } else {
            mEtContent.setHint(String.format(getResources().getString(R.string.quiz_reply_user), mArticleComment.getUser().username));
        }
        mTvLengthTips.setText("300");

        // Restores a saved draft. For example, a 310-character draft shows "-10" in red with Send
        // enabled, and sendReply then rejects it.
        String sketchContent = getSketchContent();
        if (!TextUtils.isEmpty(sketchContent)) {
            mEtContent.setText(sketchContent);
            mEtContent.setSelection(sketchContent.length());
            mTvSend.setEnabled(true);
            if (sketchContent.length() <= 300) {
                mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
                mTvLengthTips.setText("" + (300 - sketchContent.length()));
            } else {
                mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
                mTvLengthTips.setText("-" + (sketchContent.length() - 300));
            }
        }

        // The watcher is attached only after the draft is restored, so the restore skips the emoji
        // filter and updateLengthTips, which is why the counter logic is repeated above.
        bindListener();

        // Focus and the keyboard request are deferred 300 ms, so they run after the dialog window
        // is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                mEtContent.requestFocus();
                // 请求弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtContent, 0);
            }
        }, 300);
    }

    /**
     * Returns null when this user has no draft under the current key.
     */
    private String getSketchContent() {
        ReplySketch sketch = getReplySketch();
        return sketch == null ? null : sketch.getContent();
    }

    private void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtils reports as a rapid repeat are ignored, so one tap cannot start
        // two sends.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                // Send is swapped for the progress bar until sendReply or the error callback
                // restores it.
                mTvSend.setEnabled(false);
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.GONE);
                sendReply();
                break;
        }
    }

    /**
     * Counts the untrimmed text. With 0 characters Send is disabled, 250 shows "50" in gray, and
     * 305 shows "-5" in red.
     */
    private void updateLengthTips(String content) {
        if (content.length() == 0) {
            mTvSend.setEnabled(false);
        } else {
            mTvSend.setEnabled(true);
        }
        if (content.length() <= 300) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (300 - content.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (content.length() - 300));
        }
    }

    private void sendReply() {
        // Checks the trimmed text, so 302 characters ending in three spaces shows "-2" but is sent
        // as 299.
        String content = mEtContent.getText().toString().trim();
        if (content.length() == 0) {
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
            return;
        }
        if (content.length() > 300) {
            showMessage(getResources().getString(R.string.common_reply_length_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
            return;
        }
        this.commentArticle(content, mArticleComment);
    }

    private void commentArticle(String content, ArticleComment comment) {

        // topId is 0 for a reply to the article, otherwise the id of the comment being answered.
        int topId = comment != null ? comment.getCommentId() : 0;
        bindLifecycle(ArticleServiceRx.createComment(content, mContentId, 2, topId))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object response) {
                        // isSuccess is set before dismissal, so onDismiss deletes the draft
                        // instead of saving the sent text.
                        isSuccess = true;

                        EventBus.postEvent("createCommentSuccess");
                        new updateDbTask(true).execute();
                        // Passing false shows the success message before dismiss.
                        onDismiss(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog stays open with its text, and Send returns so the user can
                        // retry; the server message is shown.
                        isSuccess = false;
                        mTvSend.setEnabled(true);
                        mPbSending.setVisibility(View.GONE);
                        mTvSend.setVisibility(View.VISIBLE);
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs off the UI thread. It finds the NewsArticleDetail row for this article and the current
     * project, then adds or removes one comment. The count does not drop below 0; for example, 0
     * stays 0 on delete. If no row exists, nothing changes.
     */
    private class updateDbTask extends SafeAsyncTask<Boolean> {
        boolean addOrDelete;

        public updateDbTask(boolean addOrDelete) {
            this.addOrDelete = addOrDelete;
        }

        @Override
        public Boolean call() throws Exception {
            ProviderCriteria where = new ProviderCriteria("articleId", mContentId);
            where.addEq("projectId", Config.getProjectId());
            NewsArticleDetail dbArticleDetail =
                    new Select().from(NewsArticleDetail.class).where(where.getWhereClause(), where.getWhereParams()).executeSingle();
            if (dbArticleDetail != null) {
                // The read, change and save of the count run inside one ActiveAndroid transaction.
                ActiveAndroid.beginTransaction();
                int count = dbArticleDetail.getCommentCount();
                if (addOrDelete) {
                    count += 1;
                } else if (count > 0) {
                    count -= 1;
                }
                dbArticleDetail.setCommentCount(count);
                dbArticleDetail.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }

            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e(e);
        }
    }

    private void onDismiss(boolean isCancel) {
        if (!isCancel) {
            showMessage(getString(R.string.comment_success));
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isSuccess) {
            deleteCache();
        } else {
            saveCache();
        }
        super.onDismiss(dialog);
    }

    /**
     * For a reply to the article, an empty "catchReplySketch" event tells listeners the draft is
     * gone. The stored row, if any, is then deleted.
     */
    private void deleteCache() {
        if (mArticleComment == null) {
            EventBus.postEvent("catchReplySketch", "");
        }

        ReplySketch sketch = getReplySketch();
        if (sketch == null) {
            return;
        }
        ActiveAndroid.beginTransaction();
        sketch.delete();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    private void saveCache() {
        // Returns early when the field is null, as it is once the views are unbound, so nothing is
        // saved then.
        if (mEtContent == null) {
            return;
        }

        String content = mEtContent.getText().toString();
        // Empty text removes any stored draft instead of saving a blank one.
        if (TextUtils.isEmpty(content)) {
            deleteCache();
            return;
        }

        // Reuses the existing row for this key, so each user has at most one draft per article or
        // comment target.
        ReplySketch sketch = getReplySketch();
        if (sketch == null) {
            sketch = new ReplySketch();
        }
        sketch.setUid(AuthProvider.INSTANCE.getUserId());
        sketch.setContent(content);
        sketch.setReplyId(convertSaveKey());

        ActiveAndroid.beginTransaction();
        sketch.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        if (mArticleComment == null) {
            EventBus.postEvent("catchReplySketch", content);
        }
    }

    /**
     * Looks up the draft by the current user id and convertSaveKey, and returns the first match or
     * null.
     */
    private ReplySketch getReplySketch() {
        ProviderCriteria where = new ProviderCriteria("uid", AuthProvider.INSTANCE.getUserId())
                .addEq("replyId", convertSaveKey());
        return new Select().from(ReplySketch.class)
                .where(where.getWhereClause(), where.getWhereParams())
                .executeSingle();
    }

    /**
     * For contentId 42, the key is "42" for the article and "42-7" for a reply to comment 7.
     */
    private String convertSaveKey() {
        return mArticleComment == null ? String.valueOf(mContentId) : mContentId + "-" + mArticleComment.getCommentId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_reply;
    }
}
