/*
 * Lists a question's sub-questions as rows of item_paper_body, each bound by a
 * PaperBodyItemHolder. The row count is taken once at construction. getView either reuses a
 * recycled row's holder from its tag or inflates a fresh row and holder, and always calls
 * populateView with the sub-question and its position.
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

public class PaperBodyListAdapter extends BaseAdapter {

    private Question question;

    private int paperCount = 0;
    private int paperPosition = 0;
    private int subQuestionCount = 0;
    private CompoundButton.OnCheckedChangeListener listener;

    private FragmentActivity fragmentActivity;
    private ExerciseScene exerciseScene;

    public PaperBodyListAdapter(FragmentActivity fragmentActivity, ExerciseScene exerciseScene, Question question, int paperCount, int paperPosition, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.fragmentActivity = fragmentActivity;
        this.exerciseScene = exerciseScene;
        this.question = question;
        this.paperCount = paperCount;
        this.paperPosition = paperPosition;
        this.listener = onCheckedChangeListener;
        // A null sub-question list gives zero rows. The count is fixed here, so later changes to
        // the list do not change getCount.
        this.subQuestionCount = question.getSubQuestions() != null ? question.getSubQuestions().size() : 0;
    }

    @Override
    public int getCount() {
        return this.subQuestionCount;
    }

    @Override
    public SubQuestion getItem(int position) {
        // position must be below getCount; the list itself is read at call time.
        return this.question.getSubQuestions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        PaperBodyItemHolder itemHolder = null;

        // Only a fresh row gets a new holder and background; a recycled row keeps both and is
        // rebound below.
        if (itemView == null) {
            itemView = LayoutInflater.from(fragmentActivity).inflate(R.layout.item_paper_body, null);
            itemHolder = new PaperBodyItemHolder(fragmentActivity, exerciseScene, itemView, question, paperCount, paperPosition, listener);
            itemView.setTag(itemHolder);
            int paperBackground = exerciseScene.getPaperBackground();
            // A background resource of 0 leaves the layout's own background in place.
            if (itemView != null && paperBackground != 0) {
                itemView.setBackgroundColor(fragmentActivity.getResources().getColor(paperBackground));
            }
        } else {
            itemHolder = (PaperBodyItemHolder) itemView.getTag();
        }
        // populateView runs for fresh and recycled rows alike, so every row shows its current
        // sub-question.
        itemHolder.populateView(getItem(position), position);
        return itemView;
    }

}
