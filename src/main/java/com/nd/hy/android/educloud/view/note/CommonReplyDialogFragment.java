/*
 * Bottom dialog for writing a reply, limited to 300 characters, either to a discussion or, when a
 * QuizReply is given, to another user's reply. Typed text is stripped of emoji and counted live.
 * Send trims the text, checks its length and posts a ReplyDiscussAction, whose callback either
 * closes the dialog or restores the Send button. Unsent text is kept as a ReplySketch row keyed by
 * user and by quiz id or quiz-reply pair: afterCreate reloads it, and onDismiss saves or deletes
 * it. For top-level replies the draft is also posted on EventBus as "catchReplySketch".
 */
package com.nd.hy.android.educloud.view.note;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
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
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.ReplyDiscussAction;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.model.ReplySketch;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.base.ErrorHandlerPageDelegate;
import com.nd.hy.android.educloud.view.quiz.SensitiveWordDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.view.PageDelegate;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

public class CommonReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
  public static final String TAG = CommonReplyDialogFragment.class.getSimpleName();
  @Restore("quizInfo")
  private QuizInfo mQuizInfo;
  @Restore("quizReplyInfo")
  private QuizReply mQuizReply;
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
   * The watcher runs on every change, both typed and set in code, including the draft loaded in
   * afterCreate; afterTextChanged then refreshes the counter and the Send state.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Strips emoji as they are typed. The setText re-enters this watcher, but that pass finds no
    // emoji, so it ends. The cursor moves to the end only when emoji were removed.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String content = mEtContent.getText().toString();
      String tag = EmojiFilter.filterEmoji(content);
      if (!content.equals(tag)) {
        ToastUtil.toast(
          getContext().getResources().getString(R.string.talk_not_support_emoji));
        mEtContent.setText(tag);
        mEtContent.setSelection(mEtContent.length());
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {
      updateLengthTips(mEtContent.getText().toString());
    }
  };

  /**
   * Set by the request callbacks; onDismiss reads it to decide between discarding and keeping the
   * draft.
   */
  private boolean isSuccess;

  @Override
  protected PageDelegate generatePageDelegate() {
    return new ErrorHandlerPageDelegate(this, this);
  }

  /**
   * quizReply may be null for a reply to the discussion itself. quizInfo is read without a null
   * check by the send and draft-key code, so it must be supplied.
   */
  public static CommonReplyDialogFragment newInstance(QuizInfo quizInfo, QuizReply quizReply) {
    CommonReplyDialogFragment commonReplyDialogFragment = new CommonReplyDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("quizInfo", quizInfo);
    args.putSerializable("quizReplyInfo", quizReply);
    commonReplyDialogFragment.setArguments(args);
    return commonReplyDialogFragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_common_reply;
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    final Dialog dialog = getDialog();
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = dm.widthPixels;
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    // When replying to a reply, the hint names the user being answered.
    if (mQuizReply == null) {
      mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
    } else {
      mEtContent.setHint(String.format(getResources().getString(R.string.quiz_reply_user), mQuizReply.getUser().username));
    }
    bindListener();
    // Starts the counter at the full allowance; a loaded draft overwrites it below.
    mTvLengthTips.setText("300");

    String content = getSketchContent();
    if (!TextUtils.isEmpty(content)) {
      mEtContent.setText(content);
      mEtContent.setSelection(content.length());
      mTvSend.setEnabled(true);
      // A 280-character draft shows "20" in gray and a 312-character one shows "-12" in red, the
      // same rule as updateLengthTips.
      int length = content.length();
      if (length <= 300) {
        mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
        mTvLengthTips.setText("" + (300 - length));
      } else {
        mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
        mTvLengthTips.setText("-" + (length - 300));
      }
    }

    // Focus and the keyboard request are deferred by 300 ms, so they run after the dialog has been
    // set up and shown.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();
        InputMethodManager inputMannager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMannager.showSoftInput(mEtContent, 0);
      }
    }, 300);
  }

  private String getSketchContent() {
    ReplySketch replySketch = getReplySketch();
    if (replySketch == null) {
      return null;
    }
    return replySketch.getContent();
  }

  private void bindListener() {
    mTvSend.setOnClickListener(this);
    mTvCancel.setOnClickListener(this);
    mEtContent.addTextChangedListener(mTextWatcher);
  }

  @Override
  public void onClick(View view) {
    if (FastClickUtils.isFastDoubleClick()) {
      return;
    }
    int i = view.getId();
    if (i == R.id.tv_cancel) {
      dismiss();

    } else if (i == R.id.tv_send) {
      // Send is disabled and swapped for the progress bar while the request runs; the early
      // returns in sendReply and the failure callbacks swap their visibility back.
      mTvSend.setEnabled(false);
      mPbSending.setVisibility(View.VISIBLE);
      mTvSend.setVisibility(View.GONE);
      sendReply();
    }
  }

  private void updateLengthTips(String content) {
    // Send is enabled for any non-empty text, even text over 300 characters or only spaces;
    // sendReply rejects those cases.
    if (content.length() == 0) {
      mTvSend.setEnabled(false);
    } else {
      mTvSend.setEnabled(true);
    }
    int length = content.length();
    if (length <= 300) {
      mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
      mTvLengthTips.setText("" + (300 - length));
    } else {
      mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
      mTvLengthTips.setText("-" + (length - 300));
    }
  }

  private void sendReply() {
    // Leading and trailing spaces are trimmed first, so whitespace-only input returns quietly with
    // the button shown again.
    String content = mEtContent.getText().toString().trim();
    if (content.length() == 0) {
      mPbSending.setVisibility(View.GONE);
      mTvSend.setVisibility(View.VISIBLE);
      return;
    }
    // The check uses the trimmed length, while the live counter uses the untrimmed text. So 299
    // characters plus 3 trailing spaces show "-2" yet pass this check.
    if (content.length() > 300) {
      showMessage(getResources().getString(R.string.common_reply_length_too_long));
      mPbSending.setVisibility(View.GONE);
      mTvSend.setVisibility(View.VISIBLE);
      return;
    }

    // Both the analytics label and the request shape depend on whether a reply is being answered.
    if (mQuizReply == null) {
      AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "DETAIL_REPLY");
      replyQuiz(content);
    } else {
      AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "DETAIL_REPLY_REPLY");
      replyUserReply(content);
    }
  }

  private void replyQuiz(String content) {
    postAction(new ReplyDiscussAction(content, mQuizInfo.getQuizId(), 0), new RequestCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // The flag is set before the dialog closes, so onDismiss deletes the draft instead of
        // saving it.
        isSuccess = true;
        EventBus.postEvent("createReplySuccess");
        onDismiss(false);
      }

      @Override
      public void onFail(ErrorType errorType) {
        isSuccess = false;
        mTvSend.setEnabled(true);
        mPbSending.setVisibility(View.GONE);
        mTvSend.setVisibility(View.VISIBLE);

        // A CodeErrorType failure shows its message in the sensitive-word dialog; any other
        // failure is shown as a plain message.
        if (errorType instanceof ErrorHandlerPageDelegate.CodeErrorType) {
          ((ErrorHandlerPageDelegate.CodeErrorType) errorType).getCode();

          showSensitiveWord(errorType.getMessage());
        } else {
          showMessage(errorType.getMessage());
        }
      }
    });
  }

  private void showSensitiveWord(String msg) {
    FragmentManager fragmentManager = getFragmentManager();
    // Reuses a dialog already registered under the tag, which keeps the message it was created
    // with.
    SensitiveWordDialogFragment sensitiveWordDialogFragmnet=(SensitiveWordDialogFragment) fragmentManager.findFragmentByTag(SensitiveWordDialogFragment.TAG);
    if (sensitiveWordDialogFragmnet==null) {
      sensitiveWordDialogFragmnet=SensitiveWordDialogFragment.newInstance(msg);
    }

    if (!sensitiveWordDialogFragmnet.isAdded()) {
      sensitiveWordDialogFragmnet.show(fragmentManager, SensitiveWordDialogFragment.TAG);
    }

  }

  private void replyUserReply(String content) {
    // Works like replyQuiz, but also passes the id of the user who wrote the reply being answered.
    postAction(new ReplyDiscussAction(content, mQuizInfo.getQuizId(), 0, mQuizReply.getUser().userId), new RequestCallback<String>() {
      @Override
      public void onSuccess(String result) {
        isSuccess = true;
        EventBus.postEvent("createReplySuccess");
        onDismiss(false);
      }

      @Override
      public void onFail(ErrorType errorType) {
        isSuccess = false;
        mTvSend.setEnabled(true);
        mPbSending.setVisibility(View.GONE);
        mTvSend.setVisibility(View.VISIBLE);
        if (errorType instanceof ErrorHandlerPageDelegate.CodeErrorType) {
          ((ErrorHandlerPageDelegate.CodeErrorType) errorType).getCode();

          showSensitiveWord(errorType.getMessage());
        } else {
          showMessage(errorType.getMessage());
        }
      }
    });
  }

  /**
   * The parameter shadows the field. Both callers pass false, so the fixed message is always shown
   * before the dialog closes 500 ms later.
   */
  private void onDismiss(boolean isSuccess) {
    if (!isSuccess) {
      showMessage("提交成功");
    }
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    }, 500);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // A reply still being sent is not kept as a draft: its result no longer reaches this dialog.
    if (isSuccess || mPbSending.getVisibility() == View.VISIBLE) {
      deleteCache();
    } else {
      // Any other dismissal, including Cancel, keeps the current text as a draft.
      saveCache();
    }
    super.onDismiss(dialog);
  }

  /**
   * Removes this key's stored draft if one exists. For a top-level reply it first posts an empty
   * draft, so listeners see it as cleared.
   */
  private void deleteCache() {
    if (mQuizReply == null) {
      EventBus.postEvent("catchReplySketch", "");
    }
    ReplySketch replySketch = getReplySketch();
    if (replySketch == null) {
      return;
    }
    // The delete runs inside an ActiveAndroid transaction, marked successful before endTransaction
    // commits it.
    ActiveAndroid.beginTransaction();
    replySketch.delete();
    ActiveAndroid.setTransactionSuccessful();
    ActiveAndroid.endTransaction();
  }

  private void saveCache() {
    String content = mEtContent.getText().toString();
    // Empty text leaves nothing to keep, so any stored draft is removed instead of saving an empty
    // row.
    if (TextUtils.isEmpty(content)) {
      deleteCache();
      return;
    }

    // An existing row for this user and key is updated rather than a second row being added.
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

    if (mQuizReply == null) {
      EventBus.postEvent("catchReplySketch", content);
    }
  }

  private ReplySketch getReplySketch() {
    long uid = AuthProvider.INSTANCE.getUserId();
    // The lookup combines the user id with convertSaveKey, so drafts of different users or reply
    // targets are kept apart.
    ProviderCriteria replySketchCriteria = new ProviderCriteria("uid", uid).addEq("replyId", convertSaveKey());
    return new Select().from(ReplySketch.class).where(replySketchCriteria.getWhereClause(), replySketchCriteria.getWhereParams()).executeSingle();
  }

  /**
   * For quiz 42 the key is "42" for a top-level reply and "42-7" when answering reply 7.
   */
  private String convertSaveKey() {
    return mQuizReply == null ? String.valueOf(mQuizInfo.getQuizId()) : (mQuizInfo.getQuizId() + "-" + mQuizReply.getReplyId());
  }
}
