/*
 * Turns the card data built by NdExamCardDialogFragment4Exam into list rows, one per paper
 * section, each showing a title and a grid of question number cells. Each row's data is a map with
 * a single entry from section title to qids. Binding a row creates a new inner GridViewAdapter,
 * which looks up each qid's index, answer and mark in the ExerciseScene. It picks colours and
 * backgrounds from the answer state, the paper's commit state and whether the cell is the current
 * question. A tap on a cell goes through MyItemListener to the listener passed in, carrying the
 * question index.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.AnswerState;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.utils.TextUtils;
import com.nd.up91.module.exercise.view.widget.CustomAnswerSheetItem4Exam;
import com.nd.up91.module.exercise.view.widget.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdExamCardListAdapter4Exam extends BaseAdapter {
    LayoutInflater mInflater;
    Context mContext;
    List<HashMap<String,List<Integer>>> mDataLists;
    ExerciseScene exerciseScene;

    /**
     * Read once in the constructor, so a cell is highlighted as current only if it matched the
     * current index when this adapter was built.
     */
    int mCurIndex;//当前试题索引
    AdapterView.OnItemClickListener mListener;

    public NdExamCardListAdapter4Exam(Context context, List<HashMap<String,List<Integer>>> dataLists, ExerciseScene exerciseScene, AdapterView.OnItemClickListener listener) {
        this.mContext = context;
        this.mDataLists = dataLists;
        this.exerciseScene = exerciseScene;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(context);
        this.mCurIndex = exerciseScene.getCurrentPaper().getCurrentIndex();
    }

    /**
     * Returns the key of the row's single entry, or an empty string when the map is empty.
     */
    public String getTitle(int position) {//HashMap必然只有一个值，获取第一项就是了
        for(Map.Entry<String, List<Integer>> oneKV : mDataLists.get(position).entrySet()) {
            return oneKV.getKey();
        }
        return "";
    }

    /**
     * Returns the qid list of the row's single entry, or null when the map is empty.
     */
    public List<Integer> getGvData(int position) {//HashMap必然只有一个值，获取第一项就是了
        for(Map.Entry<String, List<Integer>> oneKV : mDataLists.get(position).entrySet()) {
            return oneKV.getValue();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDataLists == null ? 0 : mDataLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public HashMap<String,List<Integer>> getItem(int position) {
        return mDataLists.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewData viewData;
        // New rows get a ViewData holder stored as the tag, so recycled rows skip the findViewById
        // lookups.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ndexercise_card, null);
            viewData = new ViewData();
            viewData.title = (TextView) convertView.findViewById(R.id.tv_quiz_sheet_title);
            viewData.numGrid = (MyGridView) convertView.findViewById(R.id.gv_quiz_card_grids);
            convertView.setTag(viewData);
        }else {
            viewData = (ViewData) convertView.getTag();
        }

        String title = getTitle(position);
        // The title goes through TextUtils.trimFold and is then parsed as HTML, so markup in a
        // section title shows as formatted text.
        viewData.title.setText(Html.fromHtml(TextUtils.trimFold(title)));

        // 底部题号grid
        List<Integer> qids = getGvData(position);
        // A recycled row may now show a different section, so it always gets a new grid adapter
        // for this row's qids.
        viewData.numGrid.setAdapter(new GridViewAdapter(qids));
        viewData.numGrid.setOnItemClickListener(null);
        return convertView;
    }

    private class ViewData {
        TextView title;
        MyGridView numGrid;
    }

    /**
     * pos is the question's scene index, not the cell's grid position. The call passes a null
     * parent and an id of 0.
     */
    class MyItemListener implements View.OnClickListener {
        int pos;
        MyItemListener(int p) {
            pos = p;
        }

        @Override
        public void onClick(View v) {
            if(mListener == null) {
                return;
            }
            mListener.onItemClick(null, v, pos, 0);
        }
    }

    private class GridViewAdapter extends BaseAdapter {
        List<Integer> dataList;
        LayoutInflater mInflater;

        public GridViewAdapter(List<Integer> dataList) {
            this.dataList = dataList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Integer getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused cells are fully rebound below, including text, flag, colours, background and
            // listener.
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ndexercise_card_num_4exam, null);
            }
            int qid = getItem(position);
            int pos = exerciseScene.getQuestionIndexByQid(qid);
            CustomAnswerSheetItem4Exam numView = (CustomAnswerSheetItem4Exam) convertView.findViewById(R.id.tv_card_item);
            // The displayed number is one-based: scene index 4 shows as 5.
            numView.setText(String.valueOf(pos+1));

            // Assumes a UserAnswer exists for every qid shown; getAnswerResult is called on it
            // unchecked.
            UserAnswer ua  = exerciseScene.getUserAnswerByQid(qid);
            int paperState = exerciseScene.getCurrentPaper().getCommited();
            AnswerState answerState = ua.getAnswerResult();

            // After commit, unanswered becomes WRONG and other results pass through unchanged.
            // Before commit, any answered result becomes RIGHT, so a WRONG answer still draws as
            // done during the exam.
            if(PaperState.COMMITED.compareTo(paperState)) {
                answerState = answerState == AnswerState.NONE ? AnswerState.WRONG : answerState;
            }else {
                answerState = answerState != AnswerState.NONE ? AnswerState.RIGHT : answerState;
            }
            // 是否有标记
            numView.setFlagBitmap(ua.hasMarked() ? R.drawable.exam_card_flag_4exam : 0);

            if(answerState == AnswerState.RIGHT) {
                numView.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_done));
                numView.setBackgroundResource(mCurIndex == pos ? R.drawable.quiz_sheet_right_cur_selector_4exam : R.drawable.quiz_sheet_right_selector_4exam);
            }else if(answerState == AnswerState.WRONG) {
                numView.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_done));
                numView.setBackgroundResource(mCurIndex == pos ? R.drawable.quiz_sheet_wrong_cur_selector : R.drawable.quiz_sheet_wrong_selector);
            } else { //undone
                numView.setBackgroundResource(mCurIndex == pos ? R.drawable.quiz_sheet_cur_selector : R.drawable.quiz_sheet_selector);
                // Unanswered cells use gray text once the paper is committed and the "none" colour
                // before that.
                if(PaperState.COMMITED.compareTo(paperState)) {
                    numView.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_gray));
                }else {
                    numView.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_none));
                }
            }
            // A new listener replaces any left over from the cell's previous binding.
            numView.setOnClickListener(new MyItemListener(pos));
            return convertView;
        }
    }
}
