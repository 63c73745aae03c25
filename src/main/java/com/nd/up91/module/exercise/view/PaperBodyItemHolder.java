/*
 * Fills one sub-question view of an exam page and wires its input back to the exam. populateView()
 * sets the body and explanation, then handleOptions() picks a mode. In choice mode one row per
 * option is inflated into the RadioGroup. In input-subject mode a reply button broadcasts a
 * request to add or edit the written answer. Before commit the options stay editable, and checked
 * changes go to the listener from the constructor. After commit the options are locked, correct
 * options are marked, and the header and result text are colored by whether the stored result is
 * right.
 */
package com.nd.up91.module.exercise.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.QuestionType;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.utils.TextUtils;

import java.util.List;

/**
 * Item的辅助类
 */
public class PaperBodyItemHolder {

    /**
     * Used for inflating, string and color lookups, and as the context for the local broadcast.
     */
    private FragmentActivity fragmentActivity;
    private Question question;
    private int paperCount;
    private int paperPosition;
    /**
     * True when the question holds more than one sub-question; the index label then takes the
     * "paper.sub/total" form.
     */
    private boolean mIsQuizGroup;
    private ExerciseScene exerciseScene;
    /**
     * Optional outside listener; every option's checked change is passed to it through
     * mPrivateOnCheckedChangeListener.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Colors resolved once in initResources() and reused for spans and text colors.
     */
    private int mClrResultWrong;
    private int mNomalColor;
    private int mCheckColor;
    private int mTotalCountColor;
    private int mResultRightColor;
    private int mResultWrongColor;

    //混合题
    private View mTopLayout;
    private TextView mTopResult;
    private TextView mTvBody;
    private RadioGroup mRgOptions;
    private TextView mTvQuizType;
    private TextView mTvQuizIndex;
    private TextView mTvQuizResult;
    private View mVwQuizResultDivider;
    private TextView mTvQuizExplanation;
    private TextView mTvQuizExpTitle;

    //主观题
    private LinearLayout llInputSubject;
    TextView tvMyReply;
    TextView tvReplyAnswer;
    LinearLayout llReplyButton;
    TextView tvReply;

    /**
     * Reads the sub-question and answer that handleOptions() stored as tags on the clicked view.
     * It sends an ACTION_PAPER local broadcast with EDITREPLY when a non-empty answer exists and
     * ADDREPLY otherwise.
     */
    private View.OnClickListener replyOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            SubQuestion subQuestion = (SubQuestion) v.getTag(R.id.tag_subquestion);
            SubAnswer subAnswer = (SubAnswer) v.getTag(R.id.tag_subanswer);
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
            if (subAnswer.getAnswer() != null && subAnswer.getAnswer().length() > 0) {
                intent.putExtra("paperAction", PaperAction.EDITREPLY);
            } else {
                intent.putExtra("paperAction", PaperAction.ADDREPLY);
            }
            intent.putExtra("subQuestion", subQuestion);
            intent.putExtra("subAnswer",subAnswer);
            LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(intent);
        }
    };

    /**
     * Sub-questions are counted for the group flag, colors are loaded, and every child view is
     * looked up once here; later calls reuse these references.
     */
    public PaperBodyItemHolder(FragmentActivity activity, ExerciseScene scene, View layoutView,Question question, int paperCount, int paperPosition, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.fragmentActivity = activity;
        this.exerciseScene = scene;
        this.question = question;
        this.paperCount = paperCount;
        this.paperPosition = paperPosition;
        this.mIsQuizGroup = question.getSubQuestions().size() > 1;
        this.onCheckedChangeListener = onCheckedChangeListener;
        initResources();
        mTopLayout = layoutView.findViewById(R.id.top_layout_id);
        mTopResult = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_top_result);
        mTvBody = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_body);
        mRgOptions = (RadioGroup) layoutView.findViewById(R.id.rg_sub_quiz_opts);
        mTvQuizType = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_type);
        mTvQuizIndex = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_index);
        mTvQuizResult = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_result);
        mVwQuizResultDivider = layoutView.findViewById(R.id.divider_view_id);
        mTvQuizExplanation = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_explanation);
        mTvQuizExpTitle = (TextView) layoutView.findViewById(R.id.tv_sub_quiz_exp_title);
        llInputSubject = (LinearLayout) layoutView.findViewById(R.id.ll_input_subject);
        tvMyReply = (TextView) layoutView.findViewById(R.id.tv_my_reply);
        tvReplyAnswer = (TextView) layoutView.findViewById(R.id.tv_reply_answer);
        llReplyButton = (LinearLayout) layoutView.findViewById(R.id.ll_reply_button);
        tvReply = (TextView) layoutView.findViewById(R.id.tv_reply);
    }

    /**
     * @param subQuiz    当前子题
     * @param subIndext  子题在混合题中的位置
     */
    public void populateView(final SubQuestion subQuiz, final int subIndext) {
        // The explanation has to be set before handleOptions() runs, because that method hides the
        // explanation views when this text is empty.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, subQuiz.getBody(), fragmentActivity);
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuizExplanation, 0, subQuiz.getExplanation(), fragmentActivity);

        showQuizType(subQuiz, subIndext, true);

        handleOptions(mRgOptions, subQuiz);
    }

    /**
     * Clears the options, decides between choice mode and input-subject mode, sets what is visible
     * for the committed or uncommitted paper, and then adds the mark flag and result display.
     */
    private void handleOptions(RadioGroup rgOptions, SubQuestion subQuiz) {
        rgOptions.removeAllViews();
        rgOptions.clearCheck();

        // The sub-question's position in its question selects its SubAnswer; a sub-question not
        // found there leaves the options empty and shows nothing else.
        int index = question.getSubQuestions().indexOf(subQuiz);
        if (index < 0) {
            return;
        }

        UserPaper userPaper = exerciseScene.getCurrentPaper();
        // The answer is found by page position and then by sub-question index, so the user's
        // answer lists must line up with the paper's questions and sub-questions.
        SubAnswer subAnswer = userPaper.getCurrentAnswers().get(paperPosition).getSubAnswers().get(index);
        // Input mode needs both the scene flag and a BRIEF sub-question; any other type falls
        // through to the option list.
        boolean isInputSubject = exerciseScene.isInputSubject() && subQuiz.getType() == QuestionType.BRIEF;
        // The boolean from this PaperState comparison is taken as whether the paper has been
        // committed; it drives the result display and the locking of options.
        boolean isCommited = PaperState.COMMITED.compareTo(userPaper.getCommited());
        int visibility = isCommited ? View.VISIBLE : View.GONE;

        mTvQuizResult.setVisibility(visibility);
        if (mTopResult != null) {
            mTopResult.setVisibility(visibility);
        }
        // Before commit the header goes back to the plain title background; after commit
        // showResult() colors it right or wrong.
        if (visibility != View.VISIBLE) {
            mTopLayout.setBackgroundResource(R.color.page_title_background);
            mTvQuizType.setBackgroundResource(R.color.page_title_background);
            mTvQuizIndex.setBackgroundResource(R.color.page_title_background);
        }
        // An empty explanation hides the divider, explanation and title even after commit.
        if (mTvQuizExplanation.getText().length() == 0) {
            visibility = View.GONE;
        }
        mVwQuizResultDivider.setVisibility(visibility);
        mTvQuizExplanation.setVisibility(visibility);
        mTvQuizExpTitle.setVisibility(visibility);
        if(isInputSubject){
            rgOptions.setVisibility(View.GONE);
            llReplyButton.setVisibility(View.VISIBLE);
            // In input mode the divider is shown no matter whether the paper is committed.
            mVwQuizResultDivider.setVisibility(View.VISIBLE);

            if(subAnswer.getAnswer().length()>0){
                llInputSubject.setVisibility(View.VISIBLE);
                tvReplyAnswer.setText(subAnswer.getAnswer());
                tvReply.setText(fragmentActivity.getString(R.string.edit_subject_answer));
            }else{
                llInputSubject.setVisibility(View.GONE);
                tvReply.setText(fragmentActivity.getString(R.string.add_subject_answer));
            }
            tvReply.setTag(R.id.tag_subquestion,subQuiz);
            tvReply.setTag(R.id.tag_subanswer, subAnswer);
            tvReply.setOnClickListener(replyOnClickListener);

            llReplyButton.setTag(R.id.tag_subquestion,subQuiz);
            llReplyButton.setTag(R.id.tag_subanswer, subAnswer);
            llReplyButton.setOnClickListener(replyOnClickListener);
            // Gives the reply row pressed feedback: gray on press, white on release or cancel. It
            // returns false so the click listener still fires.
            llReplyButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            llReplyButton.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gray_99));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            llReplyButton.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.white));
                            break;
                    }
                    return false;
                }
            });
        }else {
            llInputSubject.setVisibility(View.GONE);
            llReplyButton.setVisibility(View.GONE);
            rgOptions.setVisibility(View.VISIBLE);
            setupOptions(rgOptions, subQuiz, subAnswer, isCommited);
        }

        // Runs before showResult(); on a committed paper showResult() then replaces the flag
        // drawable on mTopResult with the right or wrong drawable.
        if (exerciseScene.isMarkQuestion()) {
            showMark(subAnswer);
        }
        if (isCommited) {
            showResult(subAnswer, subQuiz, index);
        }
    }

    /**
     * Shows the flag view and toggles the marked state of the SubAnswer stored as its tag. The
     * drawable is refreshed on each tap, so the flag follows the answer object rather than the
     * value captured at setup.
     */
    private void showMark(final SubAnswer subAnswer) {
        mTopResult.setVisibility(View.VISIBLE);
        mTopResult.setTag(subAnswer);
        mTopResult.setBackgroundResource(subAnswer.isMarked() ? R.drawable.exam_flag_open
                : R.drawable.exam_flag_close);
        mTopResult.setClickable(true);
        mTopResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SubAnswer answer = (SubAnswer) v.getTag();
                answer.setMarked(!answer.isMarked());
                mTopResult.setBackgroundResource(answer.isMarked() ? R.drawable.exam_flag_open
                        : R.drawable.exam_flag_close);
            }
        });
    }

    private void showResult(SubAnswer subAnswer, SubQuestion subQuestion, int subIndex) {
        // Only a result of exactly 1 counts as right; any other value is shown as wrong.
        boolean isRight = subAnswer.getResult() == 1;
        if (mTopLayout != null) {
            mTopLayout.setBackgroundResource(isRight ? R.color.page_title_right_background : R.color.page_title_error_background);
            mTvQuizType.setBackgroundResource(isRight ? R.color.page_title_right_background : R.color.page_title_error_background);
            mTvQuizIndex.setBackgroundResource(isRight ? R.color.page_title_right_background : R.color.page_title_error_background);
        }
        if (mTopResult != null) {
            mTopResult.setBackgroundResource(isRight ? R.drawable.quiz_top_right : R.drawable.quiz_top_wrong);
        }
        // Called again so the index label takes the right or wrong color.
        showQuizType(subQuestion, subIndex, isRight);

        // Non-objective types get a fixed verdict sentence, and the explanation view is filled
        // with the model answer, a newline and the explanation.
        if (!QuestionType.isObjective(subQuestion.getType())) {
            mTvQuizResult.setText(generateResultText(true, isRight));

            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuizExplanation, 0,
                    subQuestion.getAnswer() + "\n" + subQuestion.getExplanation(), fragmentActivity);
        } else {
            CharSequence answerText = generateResultText(true, isRight, subQuestion.getAnswer(), subAnswer);
            mTvQuizResult.setText(answerText);
        }
    }

    /**
     * Builds the correct-answer prefix, a five-space gap and a verdict; only the verdict is
     * colored. For answer "AB", the prefix and answer come to 7 characters, start is 7 + 5 = 12,
     * and the span runs from 12 to the end. A wrong verdict either reports no answer, when the
     * user's answer is empty, or appends that answer.
     */
    private CharSequence generateResultText(boolean answered, boolean isRight, String answer, SubAnswer subAnswer) {
        StringBuilder text = new StringBuilder();
        text.append("正确答案：");
        text.append(answer);
        if (answered) {
            if (isRight) {
                int start = text.length() + "     ".length();
                text.append("     您答对了");
                CharSequence cs = new Spannable.Factory().newSpannable(text.toString());
                ((Spannable) cs).setSpan(new ForegroundColorSpan(mResultRightColor), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return cs;
            } else {
                int start = text.length() + "     ".length();
                if (subAnswer.getAnswer().length() == 0) {
                    text.append("     您未作答。");
                } else {
                    text.append("     您错答为：");
                    text.append(subAnswer.getAnswer());
                }
                CharSequence cs = new Spannable.Factory().newSpannable(text.toString());
                ((Spannable) cs).setSpan(new ForegroundColorSpan(mResultWrongColor), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return cs;
            }
        } else {
            // Without an answer a plain String is returned with no color span.
            text.append("     您未作答。");
            return text.toString();
        }

    }

    /**
     * Three fixed sentences for answered-right, answered-wrong and not answered; only the wrong
     * one is spanned, coloring the characters at offsets 3 and 4.
     */
    private CharSequence generateResultText(boolean answered, boolean isRight) {
        if (!answered) {
            return "这题您未作答，看下答案";
        } else if (isRight) {
            return "这题您会做，对下答案";
        } else {
            Spannable cs = new Spannable.Factory().newSpannable("这题您不会，看下答案");
            cs.setSpan(new ForegroundColorSpan(mClrResultWrong), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return cs;
        }
    }

    /**
     * Inflates one row per option and sets each row's checked state, listeners and enabled state.
     * Rows are locked once the paper is committed.
     */
    private void setupOptions(final RadioGroup rgGroup, final SubQuestion subQuiz,
                              final SubAnswer subAnswer, final boolean isCommited) {
        boolean isSingle = QuestionType.isSingleChoice(subQuiz.getType());
        List<String> options = subQuiz.getOptions();
        List<Integer> userChecks = subAnswer.getChecks();
        // The model answer converted to option numbers, compared below with the 1-based option
        // numbers.
        List<Integer> ckRight = UserAnswer.answerToCheckValue(subQuiz.getType(), subQuiz.getAnswer(), 1);

        // 答案字符数与选中项数量不一致时，按答案字符重建选中项
        String strAnswer = subAnswer.getAnswer();
        // Rebuilding happens only when the counts differ; lists of equal length are kept even if
        // their letters differ. Each letter maps to its 1-based number, so "AC" becomes [1, 3].
        if(strAnswer!=null && strAnswer.length() != userChecks.size()) {
            userChecks.clear();
            for(int i = 0; i < strAnswer.length();i++) {
                userChecks.add(strAnswer.charAt(i) - 'A' + 1);
            }
        }

        RelativeLayout appOption = null;
        boolean isEnabled = !isCommited;
        for (int i = 0; i < options.size(); i++) {
            // Options are numbered from 1, so option i is checked when the user's list contains i
            // + 1.
            boolean isChecked = userChecks.contains(i + 1);

            String options_content = options.get(i);
            appOption = appendOption(rgGroup, subAnswer, options_content, i + 1, isSingle, isChecked);
            CompoundButton rb_quiz_option = (CompoundButton) appOption.getTag(R.id.tag_holder);
            rb_quiz_option.setOnCheckedChangeListener(mPrivateOnCheckedChangeListener);
            // After commit, every correct option shows its mark, whether or not the user chose it.
            if (isCommited && ckRight.contains(i + 1)) {
                showResultMark(rb_quiz_option);
            }

            TextView tv_quiz_option_content = (TextView) appOption.getTag(R.id.tag_other);
            tv_quiz_option_content.setOnTouchListener(mPrivateTextOnClickListener);
            appOption.setOnClickListener(mPrivateOnClickListener);
            // Rows are disabled and made non-clickable once the paper is committed, so answers
            // cannot change after commit.
            appOption.setEnabled(isEnabled);
            appOption.setClickable(isEnabled);
        }
    }

    /**
     * The mark view is the one appendOption() stored on the button under tag_holder; a layout
     * without a mark view is skipped.
     */
    private void showResultMark(CompoundButton rb_quiz_option) {
        View markView = (View) rb_quiz_option.getTag(R.id.tag_holder);
        if (markView != null) {
            markView.setVisibility(View.VISIBLE);
        }
    }

    private int getLayoutQuizOption(boolean isSingle) {
        return isSingle ? R.layout.check_item_quiz_option_single : R.layout.check_item_quiz_option_mult;
    }

    /**
     * Inflates a single- or multiple-choice row into the group and links its views through tags.
     * The row holds the button and the content text, the button holds the SubAnswer, its mark view
     * and its letter view, and the content text holds the row.
     */
    private RelativeLayout appendOption(RadioGroup root, final SubAnswer subAnswer,
                                        String cnt, int index, boolean isSingle, boolean isChecked) {
        int layoutres = getLayoutQuizOption(isSingle);
        // Inflating with the group as root attaches the row, so the new row is the group's last
        // child.
        LayoutInflater.from(fragmentActivity).inflate(layoutres, root);
        RelativeLayout itemLayout = (RelativeLayout) root.getChildAt(root.getChildCount() - 1);

        // 题目所有部分的Layout
        CompoundButton rb_quiz_option = (CompoundButton) itemLayout.findViewById(R.id.rb_quiz_option);

        TextView tv_quiz_option_content = (TextView) itemLayout.findViewById(R.id.tv_quiz_option_content);
        tv_quiz_option_content.setTag(itemLayout);

        View iv_quiz_option_mark = itemLayout.findViewById(R.id.iv_quiz_option_mark);
        TextView iv_quiz_option_text = (TextView) itemLayout.findViewById(R.id.iv_quiz_option_text);

        itemLayout.setTag(R.id.tag_holder, rb_quiz_option);
        itemLayout.setTag(R.id.tag_other, tv_quiz_option_content);

        // The button id is the 1-based option number, which is the value RadioGroup reports when
        // this option is checked.
        rb_quiz_option.setId(index);
        rb_quiz_option.setTag(subAnswer);
        rb_quiz_option.setTag(R.id.tag_holder, iv_quiz_option_mark);
        rb_quiz_option.setTag(R.id.tag_other, iv_quiz_option_text);

        // 填充数据
        rb_quiz_option.setChecked(isChecked);
        // Letters are shown only for the three choice types and only when the layout has a letter
        // view.
        if ((subAnswer.getType() == QuestionType.SINGLE_CHOICE
                || subAnswer.getType() == QuestionType.MULTIPLE_CHOICE
                || subAnswer.getType() == QuestionType.X_CHOICE)
                && iv_quiz_option_text != null) {
            // The letter is derived from the 1-based index: 1 gives 'A', 3 gives 'C'.
            iv_quiz_option_text.setText(String.valueOf((char) ('A' + index - 1)));
            // The letter is white on a checked option and blue on an unchecked one; this color is
            // set only when the row is built.
            iv_quiz_option_text.setTextColor(rb_quiz_option.isChecked() ? mNomalColor : mCheckColor);
        }
        HtmlTextHelper.setHtmlTextAndImageLightBox(tv_quiz_option_content, 0,
                TextUtils.trimFold(cnt),
                fragmentActivity);
        return itemLayout;
    }

    /**
     * Writes the position label and the type title; the position is colored with the normal blue
     * when isOk is true and with the wrong color otherwise.
     */
    private void showQuizType(SubQuestion quiz, int index, boolean isOk) {
        CharSequence info = generateQuizTypeInfo(
                mIsQuizGroup,
                paperPosition + 1,
                paperCount,
                index + 1,
                isOk ? mCheckColor : mClrResultWrong,
                mTotalCountColor);
        mTvQuizIndex.setText(info);
        mTvQuizType.setText(quiz.getTypeTitle());
    }

    private void initResources() {
        mClrResultWrong = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_wrong);
        mNomalColor = fragmentActivity.getResources().getColor(R.color.white);
        mCheckColor = fragmentActivity.getResources().getColor(R.color.color_blue3);
        mTotalCountColor = fragmentActivity.getResources().getColor(R.color.gray_99);
        mResultRightColor = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_analyze_right);
        mResultWrongColor = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_analyze_wrong);
    }

    /**
     * Formats "paper.sub/total" for a group or "paper/total" otherwise. Everything before the
     * slash is colored and enlarged 1.5 times, and the slash and total are grayed and shrunk to
     * 0.8. For paper 3, sub 2 of 10 the text is "3.2/10": the split is at 3, the first span covers
     * 0..3, and the second covers 3..6, which is the whole "/10".
     */
    private CharSequence generateQuizTypeInfo(boolean isGroup, int paperIndex, int paperSum, int subIndex, final int color, final int totleColor) {
        String temp = isGroup ? String.format("%d.%d/%d", paperIndex, subIndex, paperSum)
                : String.format("%d/%d", paperIndex, paperSum);
        int split = temp.indexOf('/');

        Spannable cs = new Spannable.Factory().newSpannable(temp);
        cs.setSpan(new ForegroundColorSpan(color), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(1.5f), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new ForegroundColorSpan(totleColor), split, split + String.valueOf(paperSum).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.8f), split, split + String.valueOf(paperSum).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return cs;
    }

    /**
     * Passes touches on the option text to its row, stored as the text's tag, so tapping the text
     * acts like tapping the row. It returns false so the text keeps its own handling.
     */
    private View.OnTouchListener mPrivateTextOnClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            RelativeLayout layout = (RelativeLayout) view.getTag();
            layout.onTouchEvent(event);
            return false;
        }
    };
    /**
     * Toggles the row's button, stored under tag_holder. The change then reaches
     * mPrivateOnCheckedChangeListener.
     */
    private View.OnClickListener mPrivateOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CompoundButton cb = (CompoundButton) v.getTag(R.id.tag_holder);
            if (cb.isChecked()) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
        }
    };
    /**
     * Passes every option change to the outside listener; with no listener set, the change only
     * updates the button.
     */
    private CompoundButton.OnCheckedChangeListener mPrivateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };
}
