/*
 * Renders an answer sheet as a list of titled groups, each holding a grid of numbered question
 * cells. Every list row reads one group map (title to question ids) and binds a fresh
 * GridViewAdapter for its cells. Each cell looks up its question's index and user answer in the
 * shared ExerciseScene and chooses colour, background and flag from the answer and the paper's
 * committed state. Cell taps go through MyItemListener to the caller's OnItemClickListener.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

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
import com.nd.up91.module.exercise.view.widget.CustomAnswerSheetItem;
import com.nd.up91.module.exercise.view.widget.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdExerciseCardListAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater mInflater;
	AdapterView.OnItemClickListener mListener;
	/**
	 * Each element is a map read as one group: its key is the group title and its value the
	 * question ids of that group. Only the first entry the map yields is used.
	 */
	List<HashMap<String, List<Integer>>> mDataLists;
	/**
	 * Captured once in the constructor, so a later change of the paper's current index is not
	 * reflected until a new adapter is built.
	 */
	int mCurIndex;
	ExerciseScene exerciseScene;
	public NdExerciseCardListAdapter(Context context,
									 List<HashMap<String, List<Integer>>> sumCards, 
									 ExerciseScene exerciseScene,
									 AdapterView.OnItemClickListener listener) {
		mContext = context;
		mDataLists = sumCards;
		this.exerciseScene = exerciseScene;
		mListener = listener;
		mInflater = LayoutInflater.from(context);
		mCurIndex = exerciseScene.getCurrentPaper().getCurrentIndex();
	}
	
	/**
	 * Returns the key of the first entry the HashMap iterates. With several entries, which one
	 * comes first is not defined by HashMap. An empty map gives "".
	 */
	public String getTitle(int groupIndex){
		HashMap<String, List<Integer>> data = mDataLists.get(groupIndex);
		for (Map.Entry<String, List<Integer>> entry : data.entrySet()) {
			return entry.getKey();
		}
		return "";
	}
	
	/**
	 * Same first-entry rule as getTitle, returning the id list instead. An empty map gives null.
	 */
	public List<Integer> getGvData(int groupIndex){
		HashMap<String, List<Integer>> data = mDataLists.get(groupIndex);
		for (Map.Entry<String, List<Integer>> entry : data.entrySet()) {
			return entry.getValue();
		}
		return null;
	}
	
	@Override
	public int getCount() {
		// A null group list shows as zero rows rather than failing.
		return mDataLists == null ? 0 : mDataLists.size();
	}

	@Override
	public HashMap<String, List<Integer>> getItem(int position) {
		return mDataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewData viewData = null;
		// Standard holder pattern: the looked-up views are stored in the tag so recycled rows skip
		// findViewById.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_ndexercise_card, null);
			viewData = new ViewData();
			viewData.title = (TextView)convertView.findViewById(R.id.tv_quiz_sheet_title);
			viewData.numGrid = (MyGridView)convertView.findViewById(R.id.gv_quiz_card_grids);
			convertView.setTag(viewData);
		}else{
			viewData = (ViewData)convertView.getTag();
		}
		viewData.title.setText(Html.fromHtml(TextUtils.trimFold(getTitle(position))));
		// A new inner adapter is created on every bind, because a recycled row may show a
		// different group.
		viewData.numGrid.setAdapter(new GridViewAdapter(getGvData(position)));
		// Clears any grid-level item listener. Taps are delivered only by the per-cell
		// MyItemListener set in GridViewAdapter.getView.
		viewData.numGrid.setOnItemClickListener(null);
		return convertView;
	}
	
	private class ViewData{
		TextView title;
		MyGridView numGrid;
	}

	private class GridViewAdapter extends BaseAdapter{
		LayoutInflater mInflater;
		List<Integer> dataList;
		public GridViewAdapter(List<Integer> data) {
			dataList = data;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Integer getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_ndexercise_card_num, null);
			}
			int qid = getItem(position);
			// Converts the question id to its zero-based position in the scene. The label is one
			// more, so index 0 shows "1".
			int curNum = exerciseScene.getQuestionIndexByQid(qid);
			CustomAnswerSheetItem tvCardItem = (CustomAnswerSheetItem)convertView.findViewById(R.id.tv_card_item);
			tvCardItem.setText(String.valueOf(curNum + 1));
			
			UserAnswer useranswer = exerciseScene.getUserAnswerByQid(qid);
			int commited = exerciseScene.getCurrentPaper().getCommited();
			AnswerState as = useranswer.getAnswerResult();
			// After commit, an unanswered question is drawn as wrong. Before commit, any answered
			// question is drawn as right, so correctness is not shown until submission.
			if(PaperState.COMMITED.compareTo(commited)){
				if(as == AnswerState.NONE){
					as = AnswerState.WRONG;
				}
			}else{
				if(as != AnswerState.NONE){
					as = AnswerState.RIGHT;
				}
			}
			
			// A marked question gets the flag drawable. Passing 0 clears it on recycled cells.
			tvCardItem.setFlagBitmap(useranswer.hasMarked()?R.drawable.exam_card_flag:0);
			
			// Cells matching mCurIndex use the "cur" variant of their background to highlight the
			// question currently open.
			if(as == AnswerState.RIGHT) {
				tvCardItem.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_done));
				tvCardItem.setBackgroundResource(mCurIndex == curNum ? 
						R.drawable.quiz_sheet_right_cur_selector : R.drawable.quiz_sheet_right_selector);
			}else if(as == AnswerState.WRONG){
				tvCardItem.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_done));
				tvCardItem.setBackgroundResource(mCurIndex == curNum ? 
						R.drawable.quiz_sheet_wrong_cur_selector : R.drawable.quiz_sheet_wrong_selector);
			}else{
				tvCardItem.setBackgroundResource(mCurIndex == curNum ? 
						R.drawable.quiz_sheet_cur_selector : R.drawable.quiz_sheet_selector);
				if(PaperState.COMMITED.compareTo(commited)){
					tvCardItem.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_gray));
				}else{
					tvCardItem.setTextColor(mContext.getResources().getColor(R.color.answer_sheet_font_none));
				}
			}
			
			// A new listener replaces the previous one on a recycled cell. It carries the question
			// index, not the grid position.
			tvCardItem.setOnClickListener(new MyItemListener(curNum));
			
			return convertView;
		}
	}
	
	class MyItemListener implements View.OnClickListener{
		int pos;
		MyItemListener(int position){
			pos = position;
		}
		@Override
		public void onClick(View v) {
			if(mListener != null){
				// Passes no AdapterView and id 0, so receivers must rely only on the position
				// argument, which is the question index.
				mListener.onItemClick(null, v, pos, 0);
			}
		}
	}

}
