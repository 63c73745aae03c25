/*
 * A full-screen dialog for writing one piece of text and sending it to the server: a new or edited
 * note, a new or edited question, or a new or edited answer, chosen by an integer mode code. One
 * of the static factories puts the mode and the source model into the arguments, and the @Restore
 * fields read them back under the same keys. afterCreate sizes the window, initView sets the
 * labels, the starting text and the length limit for that mode, and bindListener attaches the
 * watchers that keep the remaining-character counter current. A commit click runs doSubmit, which
 * checks the input, switches to a committing state and posts the action for the mode; the callback
 * either closes the dialog after posting an EventBus event or calls setCommitFail to restore the
 * editor.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CreateDiscussAction;
import com.nd.hy.android.educloud.action.CreateNoteAction;
import com.nd.hy.android.educloud.action.EditDiscussAction;
import com.nd.hy.android.educloud.action.EditNoteAction;
import com.nd.hy.android.educloud.action.ReplyDiscussAction;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.base.ErrorHandlerPageDelegate;
import com.nd.hy.android.educloud.view.quiz.SensitiveWordDialogFragment;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.view.PageDelegate;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

/***
 *
 * 通用输入框, 完成新建和编辑笔记/提问/回答功能
 *
 */
public class CommonEditDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 笔记最大字数限制
     */
    public static final int NOTE_LENGTH = 2000;
    /**
     * 提问最大字数限制
     */
    public static final int DISCUSS_LENGTH = 4000;
    public static final int DISABUSE_LENGTH = 4000;
    /**
     * 标题最大字数限制
     */
    public static final int DISABUSE_TITLE_LENGTH = 100;

    /**
     * 添加笔记
     */
    public static final int FG_DIALOG_ADD_NOTE = 1;
    /**
     * 添加问题
     */
    public static final int FG_DIALOG_ADD_QUIZ = 2;
    /**
     * 添加问题(从讨论添加)
     */
    public static final int FG_DIALOG_ADD_QUIZ_FOR_DISCUSS = 7;
    /**
     * 修改笔记
     */
    public static final int FG_DIALOG_EDIT_NOTE = 3;
    /**
     * 修改问题
     */
    public static final int FG_DIALOG_EDIT_QUIZ = 4;
    /**
     * 回答问题
     */
    public static final int FG_DIALOG_ANSWER_QUIZ = 5;
    /**
     * 编辑回答
     */
    public static final int FG_DIALOG_EDIT_ANSWER = 6;

    /**
     * Tag string for this dialog; the sensitive-word dialog uses its own TAG when it is looked up
     * and shown.
     */
    public static final String TAG = "CommonEditDialogFragment";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_quiz_title)
    EditText mEtTitle;
    @BindView(R.id.et_quiz_content)
    EditText mEtContent;
    @BindView(R.id.tv_length_tips)
    TextView mTvLengthTips;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.tv_module_name)
    TextView tvModuleName;
    @BindView(R.id.pb_progressbar)
    ProgressBar mPbProgressbar;
    /**
     * Container of the title input. It stays hidden unless initView sees hasTitle, or initQuizInfo
     * finds a non-empty title on the quiz.
     */
    @BindView(R.id.dialog_common_layout_title)
    View viewTitleInputLayout;

    /**
     * Mode code, one of the FG_DIALOG_* values. It drives the labels and limit chosen in initView
     * and the action dispatched in doSubmit; the "code" key matches every factory.
     */
    @Restore("code")
    private int mType;

    /**
     * Content length limit used by the counter and by doSubmit. initView overwrites it per mode:
     * 2000 for notes, 4000 for questions, 300 for answers.
     */
    private int mMaxLength = NOTE_LENGTH;

    @Restore("discuss_module")
    private DiscussModule mDiscussModule;

    @Restore("noteInfo")
    private Note mNote;

    @Restore("quizInfo")
    private QuizInfo mQuizInfo;

    @Restore("quizReplyInfo")
    private QuizReply mQuizReply;

    /**
     * Starting text for the content field, copied from the model by the init*Info methods; each of
     * them turns null into "".
     */
    private String mContent;

    /**
     * Heading and body of the too-long dialog that doSubmit shows when the trimmed content exceeds
     * mMaxLength; both are set per mode by the init*Info methods.
     */
    private String mTooLongTitle;

    private String mTooLongTips;

    /**
     * Mode heading captured at the end of initView, so that setCommitFail can put it back after
     * setCommitting replaced it.
     */
    private String mOrignalTitle;

    /**
     * Set to true only by newInstanceForDiscuss; it makes the title input visible in the two
     * add-question modes.
     */
    @Restore("hasTitle")
    private boolean hasTitle;

    /**
     * Optional external listener, called from onDismiss(DialogInterface) after the dialog closes.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Builds the add-question-from-discussion mode: it stores the module, sets hasTitle so the
     * title field shows, and keeps the quiz info for its course and catalog ids.
     */
    public static CommonEditDialogFragment newInstanceForDiscuss(DiscussModule discussModule, QuizInfo quizInfo) {
        CommonEditDialogFragment fragment = new CommonEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("discuss_module", discussModule);
        bundle.putInt("code", FG_DIALOG_ADD_QUIZ_FOR_DISCUSS);
        bundle.putBoolean("hasTitle", true);
        bundle.putSerializable("quizInfo", quizInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for the note modes (add or edit). initNoteInfo reads mNote without a null check, so
     * a Note must be passed here.
     */
    public static CommonEditDialogFragment newInstance(Note noteInfo, int code) {
        CommonEditDialogFragment fragment = new CommonEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("noteInfo", noteInfo);
        bundle.putInt("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for the question and answer modes that only need a QuizInfo; answerQuiz and editQuiz
     * read its quiz id.
     */
    public static CommonEditDialogFragment newInstance(QuizInfo quizInfo, int code) {
        CommonEditDialogFragment fragment = new CommonEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizInfo", quizInfo);
        bundle.putInt("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the QuizInfo factory, plus a discussion module whose title is shown in tvModuleName
     * and whose id goes to CreateDiscussAction.
     */
    public static CommonEditDialogFragment newInstance(DiscussModule discussModule, QuizInfo quizInfo, int code) {
        CommonEditDialogFragment fragment = new CommonEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizInfo", quizInfo);
        bundle.putInt("code", code);
        bundle.putSerializable("discuss_module", discussModule);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for editing an answer; editAnswer takes both the quiz id and the reply id from this
     * QuizReply.
     */
    public static CommonEditDialogFragment newInstance(QuizReply quizReplyInfo, int code) {
        CommonEditDialogFragment fragment = new CommonEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizReplyInfo", quizReplyInfo);
        bundle.putInt("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        mOnDismissListener = l;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Uses a no-title full-screen theme; afterCreate then also stretches the window to the
        // display size.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    protected PageDelegate generatePageDelegate() {
        return new ErrorHandlerPageDelegate(this, this);
    }

    /**
     * Runs after the views are bound. It sizes the window, shows the module name only when a
     * module exists, then builds the mode UI. initView comes before bindListener, so setting the
     * starting text fires no watcher; initView updates the counter itself.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        window.setAttributes(lp);
        if (mDiscussModule != null) {
            tvModuleName.setText(mDiscussModule.getTitile());
        }
        tvModuleName.setVisibility(mDiscussModule == null ? View.GONE : View.VISIBLE);
        initView();
        bindListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Default commit label. The question and answer modes replace it with a second submit
        // string.
        String strCommit = getResources().getString(R.string.setting_submit);

        switch (mType) {
            case FG_DIALOG_ADD_NOTE:
                initNoteInfo();
                mTvTitle.setText(getResources().getString(R.string.note_add));
                mEtContent.setHint(getResources().getString(R.string.note_create_tip));
                mMaxLength = NOTE_LENGTH;
                break;

            case FG_DIALOG_ADD_QUIZ:
                initQuizInfo();
                if(hasTitle){
                    viewTitleInputLayout.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(getResources().getString(R.string.quiz_add));
                mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
                mMaxLength = DISCUSS_LENGTH;
                strCommit = getResources().getString(R.string.setting_submit1);
                // For a quiz with a course title, the course title replaces the module name in
                // tvModuleName and forces it visible, even when no module was given.
                if (mQuizInfo != null && !TextUtils.isEmpty(mQuizInfo.getCourseTitle())) {
                    tvModuleName.setText(mQuizInfo.getCourseTitle());
                    tvModuleName.setVisibility(View.VISIBLE);
                }
                break;

            case FG_DIALOG_EDIT_NOTE:
                initNoteInfo();
                mTvTitle.setText(getResources().getString(R.string.note_title));
                mEtContent.setHint(getResources().getString(R.string.note_create_tip));
                mMaxLength = NOTE_LENGTH;
                break;

            case FG_DIALOG_EDIT_QUIZ:
                initQuizInfo();
                mTvTitle.setText(getResources().getString(R.string.quiz_title));
                mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
                mMaxLength = DISCUSS_LENGTH;
                strCommit = getResources().getString(R.string.setting_submit1);
                break;

            case FG_DIALOG_ANSWER_QUIZ:
            // Answering and editing an answer share the same setup; only doSubmit tells them
            // apart.
            case FG_DIALOG_EDIT_ANSWER:
                initQuizReplyInfo();
                mTvTitle.setText(getResources().getString(R.string.quiz_reply_title));
                mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
                strCommit = getResources().getString(R.string.setting_submit1);
                // Answers are limited to 300 characters, a literal and not one of the constants
                // above.
                mMaxLength = 300;
                break;
            case FG_DIALOG_ADD_QUIZ_FOR_DISCUSS:
                initQuizInfo();
                if(hasTitle){
                    viewTitleInputLayout.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(getResources().getString(R.string.quiz_add));
                mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
                mMaxLength = DISCUSS_LENGTH;
                strCommit = getResources().getString(R.string.setting_submit1);
                if (mQuizInfo != null && !TextUtils.isEmpty(mQuizInfo.getCourseTitle())) {
                    tvModuleName.setText(mQuizInfo.getCourseTitle());
                    tvModuleName.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Loads the starting text, focuses the field, runs the counter once for that text and puts
        // the cursor at the end.
        mEtContent.setText(mContent);
        mEtContent.requestFocus();
        setLengthTips(mContent);
        mEtContent.setSelection(mEtContent.getText().length());
        mTvCommit.setText(strCommit);
        // Read after the switch, so it holds the per-mode heading and not the committing text.
        mOrignalTitle = mTvTitle.getText().toString();
    }

    /**
     * 笔记弹出框
     */
    private void initNoteInfo() {
        // Throws if the note mode was built without a Note, since mNote is read directly.
        mContent = mNote.getContent();
        mTooLongTips = getResources().getString(R.string.common_note_edit_et_length_limit);
        mTooLongTitle = getResources().getString(R.string.common_note_edit_et_too_long);
        if (mContent == null) {
            mContent = "";
        }
    }

    /**
     * 问题
     */
    private void initQuizInfo() {
        // mQuizInfo may be null here. In that case the content starts empty and the title field
        // keeps whatever visibility hasTitle gave it.
        if (mQuizInfo != null) {
            mContent = mQuizInfo.getContent();
            String mQuizTitle = mQuizInfo.getTitle();
            if (!TextUtils.isEmpty(mQuizTitle)) {
            	// A quiz that already has a title shows the title input in any quiz mode,
            	// including edit mode where hasTitle is never set.
            	viewTitleInputLayout.setVisibility(View.VISIBLE);
                mEtTitle.setText(mQuizTitle);
            }
        }
        mTooLongTips = getResources().getString(R.string.common_quiz_length_limit);
        mTooLongTitle = getResources().getString(R.string.common_quiz_length_too_long);
        if (mContent == null) {
            mContent = "";
        }
    }

    /**
     * 回答
     */
    private void initQuizReplyInfo() {
        // With no reply, for example when answering through the QuizInfo factory, mContent keeps
        // its earlier value, which is null on first creation and then becomes "".
        if (mQuizReply != null) {
            mContent = mQuizReply.getContent();
        }
        mTooLongTips = getResources().getString(R.string.common_reply_length_limit);
        mTooLongTitle = getResources().getString(R.string.common_reply_length_too_long);
        if (mContent == null) {
            mContent = "";
        }
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        mTvCancel.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
        // The title and the content share one counter, so gaining focus switches it to the focused
        // field and its limit.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLengthTips(mEtContent.getText().toString());
                }
            }
        });
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLengthTips(mEtTitle.getText().toString(), DISABUSE_TITLE_LENGTH);
                }
            }
        });
        // Title watcher. The existing comment explains the emoji handling; afterTextChanged keeps
        // the counter on the title limit while it is typed in.
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A title edit strips emoji from the title, shows a toast if something was
                // removed, and then moves the title cursor to the end. afterTextChanged below
                // resets the counter to the title.
                String title = mEtTitle.getText().toString();
                String emojiFilter = EmojiFilter.filterEmoji(title);
                if (!title.equals(emojiFilter)) {
                    ToastUtil.toast(getContext().getResources().getString(R.string.talk_not_support_emoji));
                    // setText runs this watcher again. The second pass finds nothing left to
                    // filter, so the recursion stops after one step.
                    mEtTitle.setText(emojiFilter);
                    mEtTitle.setSelection(mEtTitle.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setLengthTips(mEtTitle.getText().toString(), DISABUSE_TITLE_LENGTH);
            }
        });
    }

    /**
     * Content watcher: each change recomputes the counter against mMaxLength and updates the
     * commit button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setLengthTips(mEtContent.getText().toString());
        }
    };

    /**
     * Title variant of the counter. The commit button still follows the content field, so an empty
     * title with some content leaves it enabled. With limit 100, a 40-character title shows grey
     * "60" and a 103-character title shows red "-3".
     */
    private void setLengthTips(String str, int limit) {
        if (mEtContent.length() == 0) {
            mTvCommit.setEnabled(false);
        } else {
            mTvCommit.setEnabled(true);
        }
        if (str.length() <= limit) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (limit - str.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (str.length() - limit));
        }
    }

    /**
     * Content counter and commit gate. Empty text disables commit. Otherwise it shows the
     * characters left in grey, or the excess with a minus sign in red. Example: with mMaxLength
     * 2000, 1990 characters show "10" and 2005 show "-5".
     */
    private void setLengthTips(String str) {
        if (str.length() == 0) {
            mTvCommit.setEnabled(false);
        } else {
            mTvCommit.setEnabled(true);
        }
        if (str.length() <= mMaxLength) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (mMaxLength - str.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (str.length() - mMaxLength));
        }
    }

    /**
     * Drops rapid repeat clicks, then hides the keyboard before handling cancel or commit.
     */
    @Override
    public void onClick(View v) {
        if(FastClickUtils.isFastDoubleClick()){
            return;
        }
        BasicUiUtils.hiddenKeyboard(CommonEditDialogFragment.class, getActivity(), getActivity());
        switch (v.getId()) {
            case R.id.tv_cancel:
                onDismiss(true);
                break;

            case R.id.tv_commit:
                // Commit is disabled only when doSubmit actually started a request. A validation
                // failure leaves it clickable so the user can correct the input and retry.
                if (doSubmit()) {
                    mTvCommit.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Checks in order: title length (over 100 opens the too-long dialog), empty content, network
     * state, whitespace-only content, trimmed length against mMaxLength. Only then does it enter
     * the committing state and dispatch by mode. The length is checked after trimming, so 2003
     * characters with five trailing spaces pass a 2000 limit even though the counter showed "-3".
     */
    private boolean doSubmit() {
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        if (title.length() > DISABUSE_TITLE_LENGTH) {
            new CommonTooLongDialog(getActivity(), getString(R.string.disscuss_title_too_long), "", null).show();
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            // Clearing an already empty field fires the content watcher, which keeps commit
            // disabled.
            mEtContent.setText("");
            return false;
        } else {
            if (!NetStateManager.onNet(false)) {
                showMessage(getString(R.string.network_network_err_msg));
                return false;
            }
            // Only the content is trimmed; the title is sent as typed.
            content = content.trim();
            if (content.length() <= 0) {
                showMessage(getResources().getString(R.string.common_content_empty));
                return false;
            }
            if (content.length() > mMaxLength) {
                new CommonTooLongDialog(getActivity(), mTooLongTitle, mTooLongTips, null).show();
                return false;
            }
            // The committing UI is set before the request is posted, so every callback path must
            // either dismiss or call setCommitFail.
            setCommitting();
            switch (mType) {
                case FG_DIALOG_ADD_NOTE:
                    addNote(content);
                    break;

                case FG_DIALOG_ADD_QUIZ:
                    AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "ADD");
                    addQuiz(content);
                    break;

                case FG_DIALOG_EDIT_NOTE:
                    editNote(content);
                    break;

                case FG_DIALOG_EDIT_QUIZ:
                    // Editing a question sends the title field along with the content. Adding a
                    // question from a discussion uses the titled addQuiz overload, and plain add
                    // uses the untitled one.
                    editQuiz(content, title);
                    break;

                case FG_DIALOG_ANSWER_QUIZ:
                    answerQuiz(content);
                    break;

                case FG_DIALOG_EDIT_ANSWER:
                    editAnswer(content);
                    break;
                case FG_DIALOG_ADD_QUIZ_FOR_DISCUSS:
                    addQuiz(title, content);
                default:
                    break;
            }
            // true means a request is in flight; onClick then disables commit.
            return true;
        }
    }

    /**
     * Replaces the heading with the committing text, swaps the commit button for the progress bar
     * and locks the content field while the request runs.
     */
    public void setCommitting() {
        mTvTitle.setText(R.string.committing);
        mTvCommit.setVisibility(View.GONE);
        mPbProgressbar.setVisibility(View.VISIBLE);
        mEtContent.setEnabled(false);
    }

    /**
     * Success state: a fixed success heading, no progress bar, and the content stays locked with
     * the commit button hidden.
     */
    public void setCommitSuccess() {
        mTvTitle.setText("提交成功");
        mPbProgressbar.setVisibility(View.GONE);
        mEtContent.setEnabled(false);
    }

    /**
     * Undoes setCommitting: restores the saved heading and the commit button. It then reruns the
     * counter so the enabled state matches the current content, and unlocks the content field.
     */
    public void setCommitFail() {
        mTvTitle.setText(mOrignalTitle);
        mTvCommit.setVisibility(View.VISIBLE);
        setLengthTips(mEtContent.getText().toString());
        mPbProgressbar.setVisibility(View.GONE);
        mEtContent.setEnabled(true);
    }

    /**
     * 添加笔记
     */
    private void addNote(final String content) {
        // The server's string result means success when empty. Any other value is treated as an
        // error message and shown after the editor is restored.
        postAction(new CreateNoteAction(mNote.getCourseId(), mNote.getCatalogId(), content), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    // Posted as sticky, so a subscriber that registers after the dialog closes
                    // still gets the note-created event.
                    EventBus.postEventSticky("createNoteSuccess");
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });

    }

    /**
     * A coded error with the sensitive-word code opens the sensitive-word dialog with the error
     * message. A coded error with another code shows nothing here. Any non-coded error is shown as
     * a plain message.
     */
    private void handleError(RequestCallback.ErrorType errorType) {
        if (errorType instanceof ErrorHandlerPageDelegate.CodeErrorType) {
            if (((ErrorHandlerPageDelegate.CodeErrorType) errorType).getCode() == ErrorHandlerPageDelegate.SENSITIVE_WORD_ERROR_CODE) {
                showSensitiveWord(errorType.getMessage());
            }
        } else {
            showMessage(errorType.getMessage());
        }
    }

    /**
     * 编辑笔记
     */
    private void editNote(final String content) {

        // The result's code 0 means success, and the edited text is posted with the event. Any
        // other code shows the result message. A null result only restores the editor, with no
        // message.
        postAction(new EditNoteAction(mNote.getCourseId(), mNote.getNoteId(), content), new RequestCallback<PraiseResult>() {
            @Override
            public void onSuccess(PraiseResult praiseResult) {

                if (praiseResult == null) {
                    setCommitFail();
                    return;
                }
                if (praiseResult.getCode() == 0) {
                    EventBus.postEvent("editNoteSuccess", content);
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(praiseResult.getMessage());
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * 添加问题
     */
    private void addQuiz(String title, final String content) {
        // Missing data falls back to defaults: module id 0, course id "0" and catalog id 0 without
        // a quiz. A blank course id is also sent as "0".
        int discussModuleId = mDiscussModule == null ? 0 : mDiscussModule.getModuleId();

        String courseId = "0";
        int catalogId = 0;
        if (mQuizInfo != null) {
            courseId = mQuizInfo.getCourseId();
            catalogId = mQuizInfo.getCatalogId();
        }

        CreateDiscussAction action = new CreateDiscussAction(content,
                StringUtil.isBlank(courseId) ? "0" : courseId, catalogId, discussModuleId,
                title, null);
        postAction(action, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    EventBus.postEventSticky("createDisCussSuccess");
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    private void addQuiz(final String content) {
        // Without a module this overload sends -1, not 0, and a catalog id of 0. It reads
        // mQuizInfo directly, so the add-question mode needs a QuizInfo.
        int discussModuleId = mDiscussModule == null ? -1 : mDiscussModule.getModuleId();
        CreateDiscussAction action = new CreateDiscussAction(content,
                mQuizInfo.getCourseId(), 0, discussModuleId, null, null);
        postAction(action, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    EventBus.postEventSticky("createDisCussSuccess");
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * 编辑问题
     */
    private void editQuiz(final String content, String title) {
        // Sends the trimmed content and the current title for the existing quiz id. On success the
        // new content travels with the event.
        EditDiscussAction action = new EditDiscussAction(content, mQuizInfo.getQuizId(), title, null, null);
        postAction(action, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    EventBus.postEvent("editDisCussSuccess", content);
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * 回答问题
     */
    private void answerQuiz(final String content) {
        // Answers the quiz in mQuizInfo, passing 0 as the third argument where editAnswer passes
        // the existing reply id.
        ReplyDiscussAction action = new ReplyDiscussAction(content, mQuizInfo.getQuizId(), 0);
        postAction(action, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    EventBus.postEvent("createReplySuccess");
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * 编辑回答
     */
    private void editAnswer(final String content) {
        // Both ids come from mQuizReply, so this mode needs the QuizReply factory.
        ReplyDiscussAction action = new ReplyDiscussAction(content, mQuizReply.getQuizId(), mQuizReply.getReplyId());
        postAction(action, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    EventBus.postEvent("editReplySuccess");
                    onDismiss(false);
                } else {
                    setCommitFail();
                    showMessage(s);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * Reuses a sensitive-word dialog already registered under its tag and shows it only if not
     * already added. Repeated errors therefore do not stack dialogs.
     */
    private void showSensitiveWord(String str) {
        FragmentManager fm = getFragmentManager();
        SensitiveWordDialogFragment sensitiveWordDialog = (SensitiveWordDialogFragment)
                fm.findFragmentByTag(SensitiveWordDialogFragment.TAG);
        if (sensitiveWordDialog == null) {
            sensitiveWordDialog = SensitiveWordDialogFragment.newInstance(str);
        }
        if (!sensitiveWordDialog.isAdded()) {
            sensitiveWordDialog.show(fm, SensitiveWordDialogFragment.TAG);
        }
    }

    /**
     * Does nothing before the view exists or after detachment; otherwise it closes the soft
     * keyboard through the content field's window token.
     */
    public void hideSoftKeyBoard() {
        if (mEtContent == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
    }

    /**
     * Commit success shows the success message first; cancel skips it. The dialog closes 500 ms
     * later through a Handler on the calling thread's looper, which leaves time for the message to
     * appear.
     */
    private void onDismiss(boolean cancel) {
        if (!cancel) {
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

    /**
     * Runs on every close, cancel or success. It posts a "play_video" event, then forwards to the
     * external listener if one was set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.postEvent("play_video");
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout supplying every view bound by the @BindView fields above.
        return R.layout.dialog_common_edit;
    }
}
