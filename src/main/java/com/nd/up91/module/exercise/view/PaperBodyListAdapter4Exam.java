/*
 * Exam-mode list of a question's sub-questions, with each item_paper_body row bound by a
 * PaperBodyItemHolder4Exam. The row count is fixed at construction. getView reuses the holder kept
 * in a recycled row's tag, or inflates a new row, creates its holder and applies the scene
 * background, then rebinds the row to the sub-question at that position.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubQuestion;

public class PaperBodyListAdapter4Exam extends BaseAdapter {

    private Question question;

    private int paperCount = 0;
    private int paperPosition = 0;
    private int subQuestionCount = 0;
    private CompoundButton.OnCheckedChangeListener listener;

    private FragmentActivity fragmentActivity;
    private ExerciseScene exerciseScene;

    public PaperBodyListAdapter4Exam(FragmentActivity fragmentActivity, ExerciseScene exerciseScene, Question question, int paperCount, int paperPosition, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.fragmentActivity = fragmentActivity;
        this.exerciseScene = exerciseScene;
        this.question = question;
        this.paperCount = paperCount;
        this.paperPosition = paperPosition;
        this.listener = onCheckedChangeListener;
        // With no sub-question list the adapter reports zero rows; the count is not refreshed
        // afterwards.
        this.subQuestionCount = question.getSubQuestions() != null ? question.getSubQuestions().size() : 0;
    }

    @Override
    public int getCount() {
        return this.subQuestionCount;
    }

    @Override
    public SubQuestion getItem(int position) {
        // Reads the live list, so position has to stay below the count taken at construction.
        return this.question.getSubQuestions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        PaperBodyItemHolder4Exam itemHolder = null;

        // A new holder and background are set up only once per inflated row; recycled rows bring
        // both along.
        if (itemView == null) {
            itemView = LayoutInflater.from(fragmentActivity).inflate(R.layout.item_paper_body, null);
            itemHolder = new PaperBodyItemHolder4Exam(fragmentActivity, exerciseScene, itemView, question, paperCount, paperPosition, listener);
            itemView.setTag(itemHolder);
            int paperBackground = exerciseScene.getPaperBackground();
            // A zero background resource keeps the layout's default background.
            if (itemView != null && paperBackground != 0) {
                itemView.setBackgroundColor(fragmentActivity.getResources().getColor(paperBackground));
            }
        } else {
            itemHolder = (PaperBodyItemHolder4Exam) itemView.getTag();
        }
        // Every call rebinds the holder, because recycled rows still show the previous
        // sub-question.
        itemHolder.populateView(getItem(position), position);
        return itemView;
    }

}
