/*
 * Shows each sub question of one question as a list row, with its HTML body, its explanation and a
 * radio group of option buttons rebuilt on every bind. Each row reads its sub answer from the
 * scene's current paper: paperPosition picks the question's answer and the sub question's index
 * picks the sub answer. Every option's checked change is passed on to the listener given at
 * construction. Results and correct-answer marks appear once the paper is committed or, in
 * done-show mode, once that sub answer is committed.
 */
package com.nd.up91.module.exercise.biz.ndvideo.views;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;
import com.nd.up91.module.exercise.model.AnswerShowModel;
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
 * 单题适配器
 */
public class VideoListAdapter extends BaseAdapter {
    /**
     * Left-side icons for single-choice options, indexed by zero-based option position. Only six
     * options can get an icon; setOption returns false past that.
     */
    private static int[] SINGLE_SELECTOR =
        {
                R.drawable.def_video_choice_single_a_selector,
                R.drawable.def_video_choice_single_b_selector,
                R.drawable.def_video_choice_single_c_selector,
                R.drawable.def_video_choice_single_d_selector,
                R.drawable.def_video_choice_single_e_selector,
                R.drawable.def_video_choice_single_f_selector
        };

    /**
     * The same position-to-icon mapping for multi-choice options.
     */
    private static int[] MULTI_SELECTOR =
        {
                R.drawable.def_video_choice_multi_a_selector,
                R.drawable.def_video_choice_multi_b_selector,
                R.drawable.def_video_choice_multi_c_selector,
                R.drawable.def_video_choice_multi_d_selector,
                R.drawable.def_video_choice_multi_e_selector,
                R.drawable.def_video_choice_multi_f_selector
        };

    private int paperCount = 0;
    /**
     * Index of this question in the current paper's answer list; handleOptions uses it to find the
     * matching UserAnswer.
     */
    private int paperPosition = 0;

    private FragmentActivity fragmentActivity;
    private ExerciseScene exerciseScene;
    /**
     * Receives every option's checked change through the holder's forwarding listener; when null,
     * the changes are dropped.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    private Question question;
    private int subQuestionCount = 0;
    private int mResultRightColor;
    private int mResultWrongColor;

    private int mClrResultWrong;
    private int mNomalColor;
    private int mCheckColor;
    private int mTotalCountColor;

    public VideoListAdapter(FragmentActivity activity, ExerciseScene exerciseScene, Question quiz, int paperCount, int paperPosition, CompoundButton.OnCheckedChangeListener listener){
        fragmentActivity = activity;
        this.exerciseScene = exerciseScene;
        this.question = quiz;
        this.paperCount = paperCount;
        this.paperPosition = paperPosition;
        this.listener = listener;
        // A null sub question list counts as zero rows, so the list shows nothing for such a
        // question.
        subQuestionCount = quiz.getSubQuestions() != null ? quiz.getSubQuestions().size() : 0;

        mClrResultWrong = activity.getResources().getColor(R.color.txt_exercise_result_wrong);
        mNomalColor = activity.getResources().getColor(R.color.white);
        mCheckColor = activity.getResources().getColor(R.color.color_blue3);
        mTotalCountColor = activity.getResources().getColor(R.color.gray_99);
    }

    @Override
    public int getCount() {
        return subQuestionCount;
    }

    @Override
    public SubQuestion getItem(int position) {
        return question.getSubQuestions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView != null){
            viewHolder = (ViewHolder)convertView.getTag();
        }else{
            // Inflated without a parent, so the XML root's layout params are not applied. The
            // holder is stored as the tag so that recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(fragmentActivity).inflate(R.layout.item_video_paper_body, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

            // The scene background is applied only on fresh inflation and only when it is
            // non-zero; recycled rows keep the color they got then.
            int backgroundResId = exerciseScene.getPaperBackground();
            if(convertView != null && backgroundResId != 0){
                convertView.setBackgroundColor(fragmentActivity.getResources().getColor(backgroundResId));
            }
        }

        // Each bind rewrites the body, explanation and options, so nothing from the row's previous
        // position survives.
        viewHolder.populateView(this.getItem(position), position);

        return convertView;
    }

    /**
     * Caches one row's views and rebuilds the option group for whichever sub question the row is
     * bound to. It reads the adapter's question, scene and paper position directly.
     */
    private class ViewHolder
    {
        private TextView mTopResult;
        private TextView mTvBody;
        private RadioGroup mRgOptions;

        private TextView mTvQuizType;
        private TextView mTvQuizResult;
        private TextView mTvQuizExplanation;
        private TextView mTvQuizExpTitle;

        public ViewHolder(View view){
            mTopResult = (TextView)view.findViewById(R.id.tv_sub_quiz_top_result);
            mTvBody = (TextView)view.findViewById(R.id.tv_sub_quiz_body);
            mRgOptions = (RadioGroup)view.findViewById(R.id.rg_sub_quiz_opts);
            mTvQuizType = (TextView)view.findViewById(R.id.tv_sub_quiz_type);
            mTvQuizResult = (TextView)view.findViewById(R.id.tv_sub_quiz_result);
            mTvQuizExplanation = (TextView)view.findViewById(R.id.tv_sub_quiz_explanation);
            mTvQuizExpTitle = (TextView) view.findViewById(R.id.tv_sub_quiz_exp_title);

        }

        private void populateView(SubQuestion subQuiz, int subIndex){
            String trimedBody= subQuiz.getBody();

            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, trimedBody, fragmentActivity);

            String trimedExplain = subQuiz.getExplanation();
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuizExplanation, 0, trimedExplain, fragmentActivity);

            // Runs after the explanation text is set, because handleOptions checks that text's
            // length to decide whether the explanation and its title show.
            handleOptions(mRgOptions, subQuiz);
        }

        /**
         * 创建选项
         * @param rg        RadioGroup
         * @param quiz      小题
         */
        private void handleOptions(RadioGroup rg, SubQuestion quiz){
            // Recycled rows still hold the previous sub question's options, so the group is
            // emptied before any early return.
            rg.removeAllViews();
            rg.clearCheck();

            // indexOf finds the first equal sub question. If none is found, the row is left with
            // no options and its result views are not updated.
            int subIndex = question.getSubQuestions().indexOf(quiz);
            if(subIndex < 0){
                return;
            }

            UserPaper userPaper = exerciseScene.getCurrentPaper();
            // Takes this question's answer by its paper position, then the sub answer at the sub
            // question's index. For example, paperPosition 2 and subIndex 1 read
            // answers[2].subAnswers[1].
            UserAnswer userAnswer = userPaper.getCurrentAnswers().get(paperPosition);
            SubAnswer subAnswer = userAnswer.getSubAnswers().get(subIndex);

            int currentIndex = userPaper.getCurrentIndex();

            // The shared footer commit button is updated only while the paper's current index is 0
            // and the scene's data strategy is NonDegreeVideo.
            if (currentIndex == 0){
                if (exerciseScene.getDataStrategy() instanceof NonDegreeVideo){
                    // the footer commit button is shown only for uncommitted questions of type 15
                    if (question != null && 15 == question.getType() && !PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper().getCommited())){
                        GlobalVariable.footCommitButton.setVisibility(View.VISIBLE);
                    } else {
                        GlobalVariable.footCommitButton.setVisibility(View.GONE);
                    }
                }
            }

            int visibility = View.GONE;
            // The paper-level comparison with COMMITED decides first. Only when it yields false
            // and the scene uses DONE_SHOW does the sub answer's own commit flag decide.
            boolean showResult = PaperState.COMMITED.compareTo(userPaper.getCommited());
            if((showResult == false) && exerciseScene.getAnswerShowModel() == AnswerShowModel.DONE_SHOW){
                showResult = subAnswer.isCommited();
            }
            setupOptions(rg, quiz, subAnswer, showResult);

            // The result text and the optional top result share one visibility; the explanation
            // and its title follow it unless the explanation text is empty.
            visibility = showResult ? View.VISIBLE : View.GONE;
            mTvQuizResult.setVisibility(visibility);

            if(mTopResult != null){
                mTopResult.setVisibility(visibility);
            }

            if(mTvQuizExplanation.getText().length() == 0){
                visibility = View.GONE;
            }
            mTvQuizExplanation.setVisibility(visibility);
            mTvQuizExpTitle.setVisibility(visibility);
        }

        private void setupOptions(RadioGroup rg, SubQuestion quiz, SubAnswer subAnswer, boolean showResult){
            // Builds one button per option and checks those in the sub answer's check list. When
            // results show, it also marks the correct options and locks the rows.
            final boolean isSingleChoice = QuestionType.isSingleChoice(quiz.getType());
            final List<String> options = quiz.getOptions();
            int count = options.size();
            List<Integer> checks = subAnswer.getChecks();
            List<Integer> correctAnswers = UserAnswer.answerToCheckValue(
                    quiz.getType(),
                    quiz.getAnswer(),
                    1);

            // When the stored answer string and the check list differ in length, checks are
            // rebuilt from the letters with A mapped to 1, so "AC" becomes [1, 3]. Equal lengths
            // leave the existing checks untouched even if the letters differ.
            String strAnswers = subAnswer.getAnswer();
            if(strAnswers != null && (strAnswers.length() != checks.size())){
                checks.clear();
                for(int j = 0; j < strAnswers.length(); ++j){
                    checks.add(strAnswers.charAt(j) - 'A' + 1);
                }
            }


            // Rows stay clickable only while results are hidden.
            boolean isEnable = !showResult;

            for(int i = 0; i < count; ++i){
                // Option values are 1-based, matching both the check list and the correct-answer
                // list.
                int optionValue = i + 1;
                final boolean isChecked = checks.contains(optionValue);

                RelativeLayout rl = appendOption(rg, subAnswer, options.get(i), optionValue, isSingleChoice, isChecked);
                CompoundButton btnCheck = (CompoundButton)rl.getTag(R.id.tag_holder);
                // The listener is attached after appendOption sets the initial checked state, so
                // restoring checks on bind does not notify the outer listener.
                btnCheck.setOnCheckedChangeListener(mPrivateOnCheckedChangeListener);

                // Only correct options get their mark image, and only when results show; other
                // options get no mark here.
                if(showResult && correctAnswers.contains(optionValue)){
                    this.showResultMark(btnCheck);
                }

                rl.setEnabled(isEnable);
                rl.setClickable(isEnable);
            }

        }

        /**
         * One instance per holder, shared by all its option buttons; it checks the outer listener
         * for null on every change.
         */
        private CompoundButton.OnCheckedChangeListener mPrivateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        };

        private void showResultMark(CompoundButton btnOption){
            // The button's tag_holder tag holds the mark image stored in appendOption; a null tag
            // leaves the button unchanged.
            View ivMark = (View)btnOption.getTag(R.id.tag_holder);

            if(ivMark != null){
                ivMark.setVisibility(View.VISIBLE);
            }
        }

        private int getLayoutQuizOption(boolean isSingle){
            return isSingle ? R.layout.check_item_video_option_single : R.layout.check_item_video_option_mult;
        }

        private RelativeLayout appendOption(RadioGroup rg,
                                            SubAnswer subAnswer,
                                            String body,
                                            int optionValue,
                                            boolean isSingle,
                                            boolean isChecked){
            int iResId = getLayoutQuizOption(isSingle);
            LayoutInflater inflater = LayoutInflater.from(fragmentActivity);
            // Inflating with a root attaches the row to the group and returns the group, so the
            // new row is fetched as its last child.
            inflater.inflate(iResId, rg);

            RelativeLayout rl = (RelativeLayout)rg.getChildAt(rg.getChildCount() - 1);
            CompoundButton btnOption = (CompoundButton)rl.findViewById(R.id.rb_quiz_option);
            // Tag layout: the row's tag_holder points to its button, the button's tag_holder to
            // its mark image, and the button's id is the 1-based option value. setTag(subAnswer)
            // below replaces this plain tag, so the sub answer is the button's default tag.
            btnOption.setTag(rl);
            View ivMark = rl.findViewById(R.id.iv_quiz_option_mark);
            rl.setTag(R.id.tag_holder, btnOption);

            btnOption.setId(optionValue);
            btnOption.setTag(subAnswer);
            btnOption.setTag(R.id.tag_holder, ivMark);

            // An optionValue of 3 becomes index 2, which selects the third icon in the selector
            // array.
            setOption(btnOption, optionValue - 1, isSingle);

            btnOption.setChecked(isChecked);

            String bodyTrim = TextUtils.trimFold(body);
            HtmlTextHelper.setHtmlTextAndImageLightBox(btnOption, 0 , bodyTrim, fragmentActivity);

            return rl;
        }

    }

    /**
     * 设置显示选项为圆形ABCD选项图标。
     *
     * @param item    要现实圆形ABCD选项图标的CompoundButton选项对象。
     * @param index   索引序号
     * @param isSingle
     *
     * @return true      表示问题设置图标设置成功。
     *         false     表示没有对选项对象进行设置。
     */
    public boolean setOption(View item, int index,boolean isSingle) {
        // Casts the view to CompoundButton, so any other view type throws. The drawable gets
        // explicit bounds from its minimum size because setCompoundDrawables draws nothing without
        // bounds.
        View option = item;
        CompoundButton cb = (CompoundButton)option;
        Drawable d;
        if(isSingle) {
            // An index of 6 or more returns false and leaves the button's current left drawable in
            // place.
            if(SINGLE_SELECTOR != null && index < SINGLE_SELECTOR.length) {
                d = cb.getContext().getResources().getDrawable(SINGLE_SELECTOR[index]);

                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                cb.setCompoundDrawables(d, null, null, null);
                return true;
            } else {
                return false;
            }
        } else if(MULTI_SELECTOR != null) {
            if(index < MULTI_SELECTOR.length) {
                d = cb.getContext().getResources().getDrawable(MULTI_SELECTOR[index]);

                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                cb.setCompoundDrawables(d, null, null, null);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

}
