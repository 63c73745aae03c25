/*
 * A bottom-anchored dialog where the user writes a comment on a piece of content, or a reply to
 * one existing comment, and sends it. It shows how many of 300 characters remain, strips emoji
 * while the user types, and keeps unsent text as a draft per user and target. A send click runs
 * onClick, then sendReply, then commentArticle, which posts a CreateCommentArticle action. On
 * success, onDismiss(boolean) raises the locally cached comment count through updateDbTask and
 * closes the dialog after a short delay, optionally opening the comment list. Closing in any way
 * runs onDismiss(DialogInterface), which deletes or saves the draft depending on isSuccess and the
 * progress bar's visibility.
 */
package com.nd.hy.android.educloud.view.party;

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
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CreateCommentArticle;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.model.PartyArticleDetail;
import com.nd.hy.android.educloud.model.ReplySketch;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.EmojiFilter;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 * 描述:党建作品评论\美丽书记家帖子回复对话框
 */
public class PartyWorkReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The value 1 (BEAUTIFUL_HOME_REPLY_TYPE) makes updateDbTask update the home-article table;
     * any other value updates the party-article table. The value is also sent with the request and
     * picks the analytics label.
     */
    @Restore("comment_type")
    private int mCommentType;
    @Restore("content_id")
    private int mContentId;
    /**
     * Null means a comment on the content itself; otherwise this is a reply to that comment, which
     * changes the hint, the commented id sent to the server and the draft key.
     */
    @Restore("reply_comment")
    private ArticleComment mArticleComment;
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
     * When true, a successful send also opens the comment list for this content after the dialog
     * closes.
     */
    @Restore("jump_flag")
    private boolean isJumpFlag;
    /**
     * Set only by the request callback, and read by onDismiss(DialogInterface) to choose between
     * deleting and saving the draft.
     */
    private boolean isSuccess;
    public static final String TAG = "PartyWorkReplyDialogFragment";

    public static final int PARTY_WORK_REPLY_TYPE = 0;
    public static final int BEAUTIFUL_HOME_REPLY_TYPE = 1;

    public static PartyWorkReplyDialogFragment newInstance(int contentId, int commentType, boolean isJumpFlag, ArticleComment comment) {
        PartyWorkReplyDialogFragment dialogFragment = new PartyWorkReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_type", commentType);
        bundle.putInt("content_id", contentId);
        bundle.putBoolean("jump_flag", isJumpFlag);
        bundle.putSerializable("reply_comment", comment);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_reply;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard pans the window instead of resizing it, so the bottom-anchored input stays
        // above the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog spans the full display width, measured from the activity's default display.
        params.width = dm.widthPixels;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        if (mArticleComment == null) {
            mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
        } else {
            // The hint names the user whose comment is being answered.
            mEtContent.setHint(String.format(getResources().getString(R.string.quiz_reply_user), mArticleComment.getUser().username));
        }
        // With no draft, the counter starts at the full 300 remaining.
        mTvLengthTips.setText("300");
        // A stored draft is restored with the cursor at its end, and the counter is set the same
        // way as in updateLengthTips: a 120-character draft shows gray "180", a 310-character
        // draft shows red "-10".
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
        bindListener();
        // Focus is requested and the soft keyboard shown 300 ms later, through a Handler on the
        // calling thread's looper, not while afterCreate is still running.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                //请求获得焦点
                mEtContent.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext()
                                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtContent, 0);
            }
        }, 300);
    }

    /**
     * Returns null when the current user has no draft under this dialog's key.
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
    public void onClick(View v) {
        // Rapid repeat clicks on either button are ignored.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                // The progress bar replaces the send button for as long as the request is in
                // flight; onDismiss(DialogInterface) treats a visible progress bar as a send in
                // progress and drops the draft.
                mTvSend.setEnabled(false);
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.GONE);
                // Only the two known types log an analytics event; other values send the reply
                // without one.
                switch (mCommentType){
                    case PARTY_WORK_REPLY_TYPE:
                        AnalyticsAgent.onEvent(getActivity(), "COMMENT", "PART_WORK");
                        break;
                    case BEAUTIFUL_HOME_REPLY_TYPE:
                        AnalyticsAgent.onEvent(getActivity(), "COMMENT", "FEAUTIFUL_HOME");
                        break;
                }
                sendReply();
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Strips emoji as the user types. The setText below re-enters this watcher, but the
            // second pass finds nothing to filter, so it stops. The cursor moves to the end only
            // when emoji were removed.
            String content = mEtContent.getText().toString();
            String filterStr = EmojiFilter.filterEmoji(content);
            if (!content.equals(filterStr)) {
                String notSupport = getContext().getResources().getString(R.string.talk_not_support_emoji);
                ToastUtil.toast(notSupport);
                mEtContent.setText(filterStr);
                mEtContent.setSelection(mEtContent.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = mEtContent.getText().toString();
            // Runs after each edit, including the one made by the emoji filter, so the counter
            // always matches the final text.
            updateLengthTips(content);
        }
    };


    /**
     * The count uses the untrimmed length: 305 characters show red "-5", and 0 characters show
     * "300" with send disabled.
     */
    private void updateLengthTips(String content) {
        // Only zero length disables send, so whitespace-only or over-limit text still enables it.
        // sendReply trims the text, keeps back an empty one and enforces the limit.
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
        // The limit is checked on the trimmed text, so 302 characters that include 3 trailing
        // spaces show "-2" in the counter yet still pass, sending 299 characters.
        String content = mEtContent.getText().toString().trim();
        // Text that is blank after trimming sends nothing; the button comes back in place of the
        // progress bar.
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
        if (mArticleComment == null) {
            commentArticle(content, null);
        } else {
            commentArticle(content, mArticleComment);
        }

    }

    private void commentArticle(String content, ArticleComment articleComment) {
        // 0 marks a comment on the content itself; otherwise it is the id of the comment being
        // answered.
        int beComment = articleComment != null ? articleComment.getCommentId() : 0;
        postAction(new CreateCommentArticle(content, mContentId, mCommentType, beComment), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Set before the dialog closes, so onDismiss(DialogInterface) deletes the draft
                // instead of saving the text that was just sent.
                isSuccess = true;
                EventBus.postEvent("createCommentSuccess");
                onDismiss(false);
            }

            @Override
            public void onFail(ErrorType errorType) {
                // On failure the dialog stays open with its text and an enabled send button, and
                // the error message is shown.
                isSuccess = false;
                mTvSend.setEnabled(true);
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * The success toast shows only when needToast is false, and the one call here passes false.
     * The cached count update starts at once, while dismissal and the optional jump to
     * CommentFragment wait 500 ms.
     */
    private void onDismiss(boolean needToast) {
        if (!needToast) {
            showMessage("评论成功");
        }
        new updateDbTask(true).execute();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(isJumpFlag){
                    Bundle bundle=new Bundle();
                    bundle.putInt("comment_type",mCommentType);
                    bundle.putInt("content_id",mContentId);
                    ContainerActivity.start(getContext(), MenuFragmentTag.CommentFragment,bundle);
                }
            }
        }, 500);

    }

    /**
     * Adjusts the cached comment count of the matching locally stored detail row: addOrDelete true
     * adds one, false subtracts one but never goes below 0. This class only creates it with true.
     * The work runs in call(), and exceptions reach onException.
     */
    private class updateDbTask extends SafeAsyncTask<Boolean> {
        boolean addOrDelete;

        public updateDbTask(boolean addOrDelete) {
            this.addOrDelete = addOrDelete;
        }

        @Override
        public Boolean call() throws Exception {
            // Home rows match on articleId, user and project; party rows match on user, meetingId
            // and project. If no row matches, nothing is changed.
            if (mCommentType == BEAUTIFUL_HOME_REPLY_TYPE) {
                ProviderCriteria criteria = new ProviderCriteria("articleId", mContentId);
                criteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                        .addEq("projectId", Config.APP_ID);
                HomeArticleDetail detail = new Select().from(HomeArticleDetail.class)
                        .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
                if (detail != null) {
                    ActiveAndroid.beginTransaction();
                    int originalCount = detail.getCommentCount();
                    if (addOrDelete) {
                        originalCount++;
                    } else {
                        if (originalCount > 0) {
                            originalCount--;
                        }
                    }
                    detail.setCommentCount(originalCount);
                    detail.save();
                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();
                }

            } else {
                ProviderCriteria criteria1 = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
                criteria1.addEq("meetingId", mContentId)
                        .addEq("projectId", Config.APP_ID);
                PartyArticleDetail detail1 = new Select().from(PartyArticleDetail.class)
                        .where(criteria1.getWhereClause(), criteria1.getWhereParams()).executeSingle();

                if (detail1 != null) {
                    ActiveAndroid.beginTransaction();
                    int originalCount = detail1.getCommentCount();
                    if (addOrDelete) {
                        originalCount++;
                    } else {
                        if (originalCount > 0) {
                            originalCount--;
                        }
                    }
                    detail1.setCommentCount(originalCount);
                    detail1.save();
                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();
                }

            }
            return true;
        }

        @Override
        protected void onException(final Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e(e);
        }
    }

    /**
     * Runs on every close, whether by cancel, back or after success, so any unsent text survives
     * as a draft. Text still being sent is not kept: its result no longer reaches this dialog.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // A send in progress also counts as handled, since its callback may arrive after the
        // dialog is gone.
        if (isSuccess || mPbSending.getVisibility() == View.VISIBLE) {
            deleteCache();
        } else {
            saveCache();
        }
        super.onDismiss(dialog);
    }

    /**
     * For a comment on the content itself, an empty string is posted under "catchReplySketch"
     * before the stored row, if any, is deleted.
     */
    private void deleteCache() {
        if (mArticleComment == null) {
            EventBus.postEvent("catchReplySketch", "");
        }
        ReplySketch replySketch = getReplySketch();
        if (replySketch != null) {
            ActiveAndroid.beginTransaction();
            replySketch.delete();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * The untrimmed text is stored, so a blank-looking draft with spaces is kept, while truly
     * empty text deletes the draft instead. An existing row for this key is reused, so each user
     * and key have at most one draft.
     */
    private void saveCache() {
        String content = mEtContent.getText()
                .toString();
        if (TextUtils.isEmpty(content)) {
            deleteCache();
            return;
        }

        ReplySketch replySketch = getReplySketch();

        if (replySketch == null) {
            replySketch = new ReplySketch();
        }

        replySketch.setUid(AuthProvider.INSTANCE.getUserId());
        replySketch.setContent(content);
        replySketch.setReplyId(convertSaveKey());

        ActiveAndroid.beginTransaction();
        replySketch.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        if (mArticleComment == null) {
            // Only drafts for the content itself are announced, paired with deleteCache's
            // empty-string event.
            EventBus.postEvent("catchReplySketch", content);
        }
    }

    /**
     * Looks up the current user's draft by key; executeSingle returns the first match or null.
     */
    private ReplySketch getReplySketch() {
        long uid = AuthProvider.INSTANCE.getUserId();
        ProviderCriteria criteria = new ProviderCriteria("uid", uid).addEq("replyId", convertSaveKey());
        return new Select().from(ReplySketch.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
    }

    /**
     * Content 42 gives key "42", and a reply to comment 7 on it gives "42-7", so replies to
     * different comments keep separate drafts.
     */
    private String convertSaveKey() {
        if (mArticleComment == null) {
            return String.valueOf(mContentId);
        } else {
            return mContentId + "-" + mArticleComment.getCommentId();
        }
    }
}
