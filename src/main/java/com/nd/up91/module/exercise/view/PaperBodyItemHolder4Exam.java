/*
 * Binds one sub-question of an exam paper into a reused item view and wires up its answer
 * controls. The constructor finds every child view once and loads the colors. populateView then
 * fills the body and explanation HTML and the index label, and calls handleOptions. handleOptions
 * reads the matching SubAnswer from the scene's current paper and shows either a reply button for
 * typed answers or a list of inflated choice rows. When the paper is committed it also colors the
 * header right or wrong, marks the correct options and shows result text; option check changes go
 * to the listener passed in, and reply taps go out as a local broadcast.
 */
package com.nd.up91.module.exercise.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
 * Keeps the views of one list row for the row's whole life; the adapter rebinds it to other
 * sub-questions, so each populateView must reset whatever the previous binding set.
 */
public class PaperBodyItemHolder4Exam {
    private FragmentActivity fragmentActivity;
    private ExerciseScene exerciseScene;

    // quiz layout
    private View mTopLayout;
    /**
     * Serves as the mark-flag toggle in showMark and as the right/wrong badge in showResult.
     */
    private TextView mTopResult;
    private TextView mTvBody;
    private RadioGroup mRgOptions;
    private TextView mTvQuizType;
    private TextView mTvQuizIndex;
    private TextView mTvQuizResult;
    private View mVwQuizResultDivider;
    private TextView mTvQuizExplanation;
    private TextView mTvQuizExpTitle;
    private LinearLayout llInputSubject;               // 我的回答区域
    TextView tvMyReply;                                // 我的回答
    TextView tvReplyAnswer;                            // 回答
    LinearLayout llReplyButton;                        // 回答按钮区域
    TextView tvReply;                                  // 我要回答

    // colors
    private int mResultRightColor;
    private int mResultWrongColor;
    private int mCheckColor;
    private int mClrResultWrong;
    private int mTotalCountColor;
    private int mNomalColor;

    // member
    private Question question;
    /**
     * paperPosition selects this question's UserAnswer among the paper's current answers and is
     * shown 1-based; paperCount is the total shown after the slash.
     */
    private int paperCount = 0;
    private int paperPosition = 0;
    /**
     * True when the question has more than one sub-question, which switches the index label to the
     * "question.sub/total" form.
     */
    private boolean mIsQuizGroup = false;
    /**
     * Outer listener that receives every option check change through
     * mPrivateOnCheckedChangeListener; it may be null.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * The question and its sub-question list must be non-null, since the list size is read here to
     * set the group flag.
     */
    public PaperBodyItemHolder4Exam(FragmentActivity fragmentActivity, ExerciseScene exerciseScene, View rootView, Question injectQuestion, int paperCount, int paperPosition, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.fragmentActivity = fragmentActivity;
        this.exerciseScene = exerciseScene;
        this.question = injectQuestion;
        this.paperCount = paperCount;
        this.paperPosition = paperPosition;
        this.mIsQuizGroup = question.getSubQuestions().size() > 1;
        this.onCheckedChangeListener = onCheckedChangeListener;
        initResources();
        mTopLayout = rootView.findViewById(R.id.top_layout_id);
        mTopResult = (TextView) rootView.findViewById(R.id.tv_sub_quiz_top_result);
        mTvBody = (TextView) rootView.findViewById(R.id.tv_sub_quiz_body);
        mRgOptions = (RadioGroup) rootView.findViewById(R.id.rg_sub_quiz_opts);
        mTvQuizType = (TextView) rootView.findViewById(R.id.tv_sub_quiz_type);
        mTvQuizIndex = (TextView) rootView.findViewById(R.id.tv_sub_quiz_index);
        mTvQuizResult = (TextView) rootView.findViewById(R.id.tv_sub_quiz_result);
        mVwQuizResultDivider = rootView.findViewById(R.id.divider_view_id);
        mTvQuizExplanation = (TextView) rootView.findViewById(R.id.tv_sub_quiz_explanation);
        mTvQuizExpTitle = (TextView) rootView.findViewById(R.id.tv_sub_quiz_exp_title);
        llInputSubject   = (LinearLayout)rootView.findViewById(R.id.ll_input_subject);
        tvMyReply        = (TextView)    rootView.findViewById(R.id.tv_my_reply);
        tvReplyAnswer    = (TextView)    rootView.findViewById(R.id.tv_reply_answer);
        llReplyButton    = (LinearLayout)rootView.findViewById(R.id.ll_reply_button);
        tvReply          = (TextView)    rootView.findViewById(R.id.tv_reply);
    }

    /**
     * Called on every getView. position is the sub-question's place in the list and is first drawn
     * with the normal index color; showResult may redraw it later.
     */
    public void populateView(SubQuestion subQuestion, int position) {
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, subQuestion.getBody(), fragmentActivity);
        // 解析
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuizExplanation, 0, subQuestion.getExplanation(), fragmentActivity);

        // 题型
        this.showQuizType(subQuestion, position, true);
        // options
        this.handleOptions(mRgOptions, subQuestion);
    }

    /**
     * 显示选择备选答案
     */
    private void handleOptions(RadioGroup radioGroup, SubQuestion subQuestion) {
        // Clear the rows and the check left by the previous sub-question, because the holder is
        // reused.
        radioGroup.removeAllViews();
        radioGroup.clearCheck();
        // indexOf matches by equals. The SubAnswer is fetched by this same index, so answers and
        // sub-questions are taken to be in the same order.
        int itemIndex = question.getSubQuestions().indexOf(subQuestion);
        if (itemIndex < 0) { // 应该不会发生这种情况，如果发生了，这种情况应该止步于caller！
            return;
        }
        UserPaper userPaper = this.exerciseScene.getCurrentPaper();
        UserAnswer userAnswer = userPaper.getCurrentAnswers().get(paperPosition);
        SubAnswer subAnswer = userAnswer.getSubAnswers().get(itemIndex);

        // 是不是问答题、主观题
        boolean isSubject = exerciseScene.isInputSubject() && subQuestion.getType() == QuestionType.BRIEF;

        // 作答结果显示
        // ----------------------------------------------------------
        boolean hasResult = PaperState.COMMITED.compareTo(Integer.valueOf(userPaper.getCommited()));
        int visibility = hasResult ? View.VISIBLE : View.GONE;
        mTvQuizResult.setVisibility(visibility);
        if( mTopResult != null ) {
            mTopResult.setVisibility(visibility);
        }
        // Reset the header to the neutral title color, because a reused view may still carry the
        // right or wrong color set by showResult.
        if( visibility != View.VISIBLE ) {
            mTopLayout.setBackgroundResource(R.color.page_title_background);
            mTvQuizType.setBackgroundResource(R.color.page_title_background);
            mTvQuizIndex.setBackgroundResource(R.color.page_title_background);
        }
        // An empty explanation stays hidden even after commit.
        if (mTvQuizExplanation.getText().length() == 0) {
            visibility = View.GONE;
        }
        mVwQuizResultDivider.setVisibility(visibility);
        mTvQuizExplanation.setVisibility(visibility);
        mTvQuizExpTitle.setVisibility(visibility);

        // For typed answers the option list is replaced by a reply button, and the divider shows
        // even before commit.
        if (isSubject) {
            radioGroup.setVisibility(View.GONE);
            llReplyButton.setVisibility(View.VISIBLE);
            mVwQuizResultDivider.setVisibility(View.VISIBLE);

            // The saved text decides both whether the reply box shows and whether the button
            // offers to edit or to add an answer.
            if (subAnswer.getAnswer().length() > 0) {
                llInputSubject.setVisibility(View.VISIBLE);
                tvReplyAnswer.setText(subAnswer.getAnswer());
                tvReply        .setText(fragmentActivity.getString(R.string.edit_subject_answer));
            }
            else {
                llInputSubject.setVisibility(View.GONE);
                tvReply        .setText(fragmentActivity.getString(R.string.add_subject_answer));
            }

            // The label and its row both carry the sub-question and answer as tags, because
            // replyOnClickListener reads them from whichever of the two was clicked.
            tvReply.setTag(R.id.tag_subquestion, subQuestion);
            tvReply.setTag(R.id.tag_subanswer, subAnswer);
            tvReply.setOnClickListener(replyOnClickListener);

            llReplyButton.setTag(R.id.tag_subquestion, subQuestion);
            llReplyButton.setTag(R.id.tag_subanswer, subAnswer);
            llReplyButton.setOnClickListener(replyOnClickListener);

            // Only changes the pressed background. Returning false lets the touch still produce a
            // click.
            llReplyButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    switch (motionEvent.getAction()){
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

        } else {
            // For choice questions, hide the reply views and rebuild the option rows; the rows are
            // locked when results are shown.
            llInputSubject.setVisibility(View.GONE);
            llReplyButton.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            this.setupOptions(radioGroup, subQuestion, subAnswer, hasResult);
        }

        // 标记
        // ----------------------------------------------------------
        if (exerciseScene.isMarkQuestion()) {
            // Marking runs before showResult, so when both apply the result badge replaces the
            // flag image on mTopResult.
            this.showMark(subAnswer);
        }

        // 正确性
        // ----------------------------------------------------------
        if (hasResult) {
            this.showResult(subAnswer, subQuestion, itemIndex);
        }
    }

    /**
     * 显示标记标志
     */
    private void showMark(SubAnswer subAnswer) {
        // This forces the flag visible even before commit. The click handler reads the SubAnswer
        // from the view tag, so it toggles the answer the view is bound to at click time.
        mTopResult.setVisibility( View.VISIBLE );
        mTopResult.setTag(subAnswer);
        mTopResult.setBackgroundResource(subAnswer.isMarked() ? R.drawable.exam_flag_open_4exam : R.drawable.exam_flag_close_4exam);
        mTopResult.setClickable(true);
        mTopResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAnswer subAnswer = (SubAnswer) v.getTag();
                // Flips the flag on the model and redraws the icon to match; nothing is sent
                // elsewhere.
                subAnswer.setMarked(!subAnswer.isMarked());
                mTopResult.setBackgroundResource(subAnswer.isMarked() ? R.drawable.exam_flag_open_4exam : R.drawable.exam_flag_close_4exam);
            }
        });
    }

    /**
     * 显示做对做错信息
     *
     * @param subAnswer 用户作答信息
     */
    private void showResult(SubAnswer subAnswer, SubQuestion subQuestion, int itemIndex) {
        // A result of exactly 1 counts as correct; any other value colors the header and index as
        // wrong.
        boolean options = subAnswer.getResult() == 1;
        if( mTopLayout != null ) {
            mTopLayout.setBackgroundResource(options ? R.color.page_title_right_background : R.color.page_title_error_background);
            mTvQuizType.setBackgroundResource(options ? R.color.page_title_right_background : R.color.page_title_error_background);
            mTvQuizIndex.setBackgroundResource(options ? R.color.page_title_right_background : R.color.page_title_error_background);
        }
        if( mTopResult != null ) {
            mTopResult.setBackgroundResource(options ? R.drawable.quiz_top_right : R.drawable.quiz_top_wrong);
        }
        // Redraws the index label, using the wrong-result color when the answer was not right.
        this.showQuizType(subQuestion, itemIndex, options);

        // 非选择题直接展示答案
        if (!QuestionType.isObjective(subQuestion.getType())) {
            mTvQuizResult.setText(generateResultText(true, options));
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuizExplanation, 0, subQuestion.getAnswer() + "\n" + subQuestion.getExplanation(), fragmentActivity);
            return;
        }

        // 逐一展示,做题结果和正确性，题干解析等
        CharSequence spannable = generateResultText(true, options, subQuestion.getAnswer(), subAnswer);
        mTvQuizResult.setText(spannable);
    }

    /**
     * 生成作答结果文本
     */
    private CharSequence generateResultText(boolean answered, boolean correct, String correctAnswer, SubAnswer userAnswer) {
        StringBuilder result = new StringBuilder();
        result.append("正确答案：");
        result.append(correctAnswer);
        CharSequence spannable;

        if( answered ) {
            if (correct) {
                // The span skips the five spaces. "正确答案：" is 5 characters, so with correct answer
                // "AB" the length is 7 and mark is 12; the span then covers 12 to 16, which is
                // only "您答对了".
                int mark = result.length() + 5;
                result.append("     您答对了");

                spannable= new Spannable.Factory().newSpannable(result.toString());
                ((Spannable) spannable).setSpan(new ForegroundColorSpan(mResultRightColor), mark, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int mark = result.length() + 5;
                // An empty stored answer reads as not answered; otherwise the user's own letters
                // follow, and the whole tail gets the wrong-result color.
                if( userAnswer.getAnswer().length() == 0 ) {
                    result.append("     您未作答。");
                } else {
                    result.append("     您错答为：");
                    result.append(userAnswer.getAnswer());
                }
                spannable = new Spannable.Factory().newSpannable(result.toString());
                ((Spannable) spannable).setSpan(new ForegroundColorSpan(mResultWrongColor), mark, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Without an answer a plain String is returned, with no color span.
            spannable = result.append("     您未作答。").toString();
        }

        return spannable;
    }

    /**
     * Short summary for non-objective questions; only the wrong case gets a color.
     */
    private CharSequence generateResultText(boolean answered, boolean correct) {
        if (!answered) {
            return "这题您未作答，看下答案";
        }

        if (correct) {
            return "这题您会做，对下答案";
        }

        Spannable spannable = new Spannable.Factory().newSpannable("这题您不会，看下答案");
        // Indices 3 to 5 cover the two characters "不会", drawn in the wrong-result color.
        spannable.setSpan(new ForegroundColorSpan(mClrResultWrong), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * 初始化显示 radioGroup
     */
    private void setupOptions(RadioGroup radioGroup, SubQuestion subQuestion, SubAnswer subAnswer, boolean checkable) {
        boolean singleCheck = QuestionType.isSingleChoice(subQuestion.getType());
        List<String> options = subQuestion.getOptions();
        List<Integer> userChechResult = subAnswer.getChecks();
        // The correct answer is turned into the same 1-based option numbers and is used to mark
        // the right rows after commit.
        List<Integer> quizCheckResult = UserAnswer.answerToCheckValue(subQuestion.getType(), subQuestion.getAnswer(), 1);
        String answer = subAnswer.getAnswer();
        // When the stored letters and the check list differ in length, the list from getChecks is
        // cleared and rebuilt from the letters: 'A' maps to 1, so "AC" becomes [1, 3].
        if( answer != null && answer.length() != userChechResult.size() ) {
            userChechResult.clear();
            for( int wIndex = 0; wIndex < answer.length(); ++wIndex ) {
                userChechResult.add( answer.charAt(wIndex) - 'A' + 1 );
            }
        }

        // 添加选项
        for (int index = 0; index < options.size(); ++index) {
            // Options are numbered from 1, so the row at index 0 is checked when the list holds 1.
            boolean check = userChechResult.contains(index+1);
            RelativeLayout option = appendOption(radioGroup, subAnswer, options.get(index), index+1, singleCheck, check);
            CompoundButton cb = (CompoundButton) option.getTag(R.id.tag_holder);
            // This listener is attached only after appendOption has called setChecked, so building
            // the rows sends nothing to the outer listener.
            cb.setOnCheckedChangeListener(mPrivateOnCheckedChangeListener);

            // 标记同学正确答案
            if( checkable && quizCheckResult.contains(index+1) ) {
                this.showResultMark(cb);
            }

            // bind listener
            TextView tv = (TextView) option.getTag(R.id.tag_other);
            tv.setOnTouchListener(mPrivateTextOnClickListener);
            option.setOnClickListener(mPrivateOnClickListener);

            // enable
            option.setEnabled(!checkable);
            option.setClickable(!checkable);
        }
    }

    private void showResultMark(CompoundButton checkBox) {
        // appendOption stored the mark view under tag_holder; a row layout without one leaves
        // nothing to show.
        View ivMark = (View)checkBox.getTag(R.id.tag_holder);
        if( ivMark != null ) {
            ivMark.setVisibility(View.VISIBLE);
        }
    }

    private int getLayoutQuizOption(boolean singleCheck) {
        // Single-choice rows and multi-choice rows use separate layouts, and so separate button
        // kinds.
        return singleCheck ? R.layout.check_item_quiz_option_single : R.layout.check_item_quiz_option_mult;
    }

    private RelativeLayout appendOption(RadioGroup radioGroup, SubAnswer subAnswer, String text, int itemIndex, boolean singleCheck, boolean check) {
        int layoutId = getLayoutQuizOption(singleCheck);
        // The row is inflated straight into the group, so the new row is the group's last child
        // and is read back from there.
        LayoutInflater.from(fragmentActivity).inflate(layoutId, radioGroup);
        RelativeLayout quizOption = (RelativeLayout) radioGroup.getChildAt(radioGroup.getChildCount() - 1);
        CompoundButton rbQuizOption = (CompoundButton) quizOption.findViewById(R.id.rb_quiz_option);
        TextView textView = (TextView) quizOption.findViewById(R.id.tv_quiz_option_content);
        textView.setTag(quizOption);
        View ivOptionMark = quizOption.findViewById(R.id.iv_quiz_option_mark);
        TextView tvOptionText = (TextView) quizOption.findViewById(R.id.iv_quiz_option_text);

        // The row keeps its button and content text in tags; the button in turn keeps the
        // SubAnswer, the mark view and the letter view.
        quizOption.setTag(R.id.tag_holder, rbQuizOption);
        quizOption.setTag(R.id.tag_other, textView);

        // The button's id becomes the 1-based option number.
        rbQuizOption.setId(itemIndex);
        rbQuizOption.setTag(subAnswer);
        rbQuizOption.setTag(R.id.tag_holder, ivOptionMark);
        rbQuizOption.setTag(R.id.tag_other, tvOptionText);
        rbQuizOption.setChecked(check);

        // Only the three choice types get a letter: itemIndex 1 gives 'A' and 3 gives 'C'. Checked
        // rows use mNomalColor, unchecked rows mCheckColor.
        if( (subAnswer.getType() == QuestionType.SINGLE_CHOICE || subAnswer.getType() == QuestionType.MULTIPLE_CHOICE || subAnswer.getType() == QuestionType.X_CHOICE) && tvOptionText != null ) {
            tvOptionText.setText(String.valueOf( (char)('A' + itemIndex - 1) ));
            tvOptionText.setTextColor(rbQuizOption.isChecked() ? mNomalColor : mCheckColor);
        }

        HtmlTextHelper.setHtmlTextAndImageLightBox(textView, 0, TextUtils.trimFold(text), fragmentActivity);

        return quizOption;
    }

    /**
     * Sends a local broadcast, delivered only inside this app's process, carrying the sub-question
     * and answer from the clicked view's tags. The action extra is EDITREPLY when answer text
     * already exists and ADDREPLY otherwise.
     */
    private View.OnClickListener replyOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SubQuestion item    = (SubQuestion) view.getTag(R.id.tag_subquestion);
            SubAnswer subAnswer = (SubAnswer) view.getTag(R.id.tag_subanswer);

            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);

            //判断回答区域的状态
            String answer = subAnswer.getAnswer();

            if( answer != null && answer.length() > 0 ) {
                intent.putExtra("paperAction", PaperAction.EDITREPLY);
            } else {
                intent.putExtra("paperAction", PaperAction.ADDREPLY);
            }
            intent.putExtra("subQuestion", item);
            intent.putExtra("subAnswer", subAnswer);
            LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(intent);

        }
    };


    private void showQuizType(SubQuestion subQuestion, int itemIndex, boolean correct) {
        // The index is drawn in the normal color when correct is true and in the wrong-result
        // color otherwise; the type title comes from the sub-question.
        CharSequence indexSpannable = generateQuizTypeInfo(mIsQuizGroup, paperPosition, paperCount, itemIndex, correct ? mCheckColor : mClrResultWrong, mTotalCountColor);
        mTvQuizIndex.setText(indexSpannable);
        mTvQuizType.setText(subQuestion.getTypeTitle());
    }

    private void initResources() {
        // Loads every color once, from the constructor, before any view is bound.
        mClrResultWrong = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_wrong);
        mNomalColor = fragmentActivity.getResources().getColor(R.color.white);
        mCheckColor = fragmentActivity.getResources().getColor(R.color.color_blue3);
        mTotalCountColor = fragmentActivity.getResources().getColor(R.color.gray_99);
        mResultRightColor = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_analyze_right);
        mResultWrongColor = fragmentActivity.getResources().getColor(R.color.txt_exercise_result_analyze_wrong);
    }

    private CharSequence generateQuizTypeInfo(boolean isQuizGroup, int pos, int paperLength, int itemIndex, int colorIndex, int colorTotal) {
        // With pos 2 and 20 questions the text is "3/20" and markLen is 1, so "3" is drawn larger
        // in the index color. In a group with itemIndex 0 it is "3.1/20" and markLen is 3.
        String quizPosText = String.format("%d/%d", pos+1, paperLength);
        if( isQuizGroup ) {
            quizPosText = String.format("%d.%d/%d", pos+1, itemIndex+1, paperLength);
        }
        int markLen = quizPosText.indexOf('/');
        Spannable spanQuizText = new Spannable.Factory().newSpannable(quizPosText);
        spanQuizText.setSpan( new ForegroundColorSpan(colorIndex), 0, markLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanQuizText.setSpan( new RelativeSizeSpan(1.5f), 0, markLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // The tail runs from the slash over the digits of the total, 1 to 4 for "/20", and is
        // drawn smaller in the total color.
        spanQuizText.setSpan( new ForegroundColorSpan(colorTotal), markLen, markLen+String.valueOf(paperLength).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanQuizText.setSpan( new RelativeSizeSpan(0.8f), markLen, markLen+String.valueOf(paperLength).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        return spanQuizText;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private CompoundButton.OnCheckedChangeListener mPrivateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if( onCheckedChangeListener != null ) {
                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    /**
     * Passes each touch on the option text to the row stored in the text view's tag, so touching
     * the text also presses and clicks the row. Returning false leaves the text view's own
     * handling in place.
     */
    private View.OnTouchListener mPrivateTextOnClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RelativeLayout view = (RelativeLayout)v.getTag();
            view.onTouchEvent(event);
            return false;
        }
    };

    /**
     * A row click toggles that row's button. The change then reaches
     * mPrivateOnCheckedChangeListener and, through it, the outer listener.
     */
    private View.OnClickListener mPrivateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CompoundButton checkBox = (CompoundButton)v.getTag(R.id.tag_holder);
            if( checkBox.isChecked() ) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    };
}
