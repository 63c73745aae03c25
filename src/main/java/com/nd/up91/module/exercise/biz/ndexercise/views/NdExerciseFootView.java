/*
 * Builds and drives the footer bar of an exercise paper, switching between a normal bar, a
 * slide-in submit panel and a post-commit "back" bar. The constructor inflates the layout, routes
 * every button to the single onClick, and after a short delay picks the bar from the paper's
 * committed state. Clicks are turned into local broadcasts on ReceiverKey.ACTION_PAPER carrying a
 * PaperAction under "paperAction", which some receiver acts on. Answer statistics from
 * ExerciseScene decide whether submit is allowed and whether redo means the wrong answers only or
 * a new paper.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.view.widget.ImageTextView;

public class NdExerciseFootView implements View.OnClickListener {
	public static char FOOTER_STATE_NAMAL = 0;
	public static char FOOTER_STATE_SUMBIT = 1;
	public static char FOOTER_STATE_REDO = 2;
	
	Context context;
	ExerciseScene exerciseScene;
	View rootView;
	/**
	 * Set by delayShowView once the paper is committed and read by onClick to choose which redo
	 * broadcast to send.
	 */
	boolean redoWrong = false;
	
	RelativeLayout normalLayout;
	RelativeLayout submitLayout;
	RelativeLayout submitBtnLayout;
	RelativeLayout submitLeftBtnLayout;
	ImageTextView btnCard;
	ImageTextView btnRemark;
	TextView btnSubmit;
	RelativeLayout rightLayout;
	TextView tvRightMore;
	RelativeLayout leftLayout;
	TextView tvLeftMore;
	LinearLayout backLayout;
	TextView btnRedoCard;
	TextView btnRedo;
	
	Animation inFromRightAnim;
	Animation outToRightAnim;
	
	public NdExerciseFootView(Context context, ExerciseScene exerciseScene) {
		this.context = context;
		this.exerciseScene = exerciseScene;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.view_exercise_footer, null);
		
		normalLayout = (RelativeLayout) rootView.findViewById(R.id.normal_layout);
		submitLayout = (RelativeLayout) rootView.findViewById(R.id.submit_layout);
		submitBtnLayout = (RelativeLayout) rootView.findViewById(R.id.submit_btn_layout);
		// Looks up the same id as leftLayout below, so both fields refer to the same view.
		submitLeftBtnLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout);
		btnCard = (ImageTextView) rootView.findViewById(R.id.btn_card);
		btnRemark = (ImageTextView) rootView.findViewById(R.id.btn_summary);
		btnSubmit = (TextView) rootView.findViewById(R.id.btn_submit);
		rightLayout = (RelativeLayout) rootView.findViewById(R.id.right_layout);
		tvRightMore = (TextView) rootView.findViewById(R.id.btn_right_more);
		leftLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout);
		tvLeftMore = (TextView) rootView.findViewById(R.id.btn_left_more);
		backLayout = (LinearLayout) rootView.findViewById(R.id.ll_backfooter);
		btnRedoCard = (TextView) rootView.findViewById(R.id.btn_redo_card);
		btnRedo = (TextView) rootView.findViewById(R.id.btn_redo);
		
		// All clickable views share this instance, and onClick tells them apart by view id.
		normalLayout.setOnClickListener(this);
		btnCard.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnRemark.setOnClickListener(this);
		tvRightMore.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		tvLeftMore.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		btnRedoCard.setOnClickListener(this);
		btnRedo.setOnClickListener(this);
		
		inFromRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
		outToRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
		
		String summary = exerciseScene.getCurrentPaper().getSummary();
		// With no paper summary, the summary button is removed from the layout entirely rather
		// than just disabled.
		if(summary == null || summary.length() == 0){
			btnRemark.setVisibility(View.GONE);
		}
		
		// The no-argument Handler posts to the looper of the constructing thread. Until the 500 ms
		// delay runs, both bars keep their layout-defined visibility.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				delayShowView();
			}
		}, 500);
	}
	
	private void delayShowView(){
		if (PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper().getCommited())) {
			normalLayout.setVisibility(View.GONE);
			backLayout.setVisibility(View.VISIBLE);
			PaperStatic ps = exerciseScene.getUserAnswerStatic();
			// A paper counts as all right only if at least one answer is right and every question
			// is right. For example 10 of 10 offers a restart, while 7 of 10, or 0 of 0, offers
			// redoing the wrong ones.
			if (ps.getRightCnt() > 0 && ps.getRightCnt() == ps.getTotalCnt()) {
				redoWrong = false;
				btnRedo.setText(context
						.getString(R.string.paper_grade_result_btn_restart));
			} else {
				redoWrong = true;
				btnRedo.setText(context
						.getString(R.string.paper_grade_result_btn_redowrong));
			}
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
		}
	}
	
	public View getRootView(){
		return rootView;
	}
	public void setCardEnable(boolean ebl){
		btnRedoCard.setEnabled(ebl);
		btnCard.setEnabled(ebl);
	}
	public void setSummaryEnable(boolean ebl){
		btnRemark.setEnabled(ebl);
	}
	public void setSubmitEnable(boolean ebl){
		btnSubmit.setEnabled(ebl);
		submitLayout.setEnabled(ebl);
	}
	/**
	 * Toggles the same button as setRenewEnable.
	 */
	public void setRedoEnable(boolean ebl){
		btnRedo.setEnabled(ebl);
	}
	public void setRenewEnable(boolean ebl){
		btnRedo.setEnabled(ebl);
	}
	/**
	 * Covers the action buttons only. The left and right more controls that open and close the
	 * submit panel stay as they are.
	 */
	public void enableAllButton(boolean ebl){
		btnRedoCard.setEnabled(ebl);
		btnCard.setEnabled(ebl);
		btnRemark.setEnabled(ebl);
		btnSubmit.setEnabled(ebl);
		submitLayout.setEnabled(ebl);
		btnRedo.setEnabled(ebl);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_card || id == R.id.btn_redo_card) {
			sendShowCardBroad();
		} else if (id == R.id.btn_summary) {
			sendRemarkBroad();
		} else if (id == R.id.btn_submit || id == R.id.submit_layout) {
			// A submit tap with no answered question is ignored and sends no broadcast.
			if(exerciseScene.getUserAnswerStatic().getDoneCnt() > 0){
				sendSubmitBroad();
			}
		} else if (id == R.id.right_layout || id == R.id.btn_right_more) {
			openSubmitLayout();
		} else if (id == R.id.left_layout || id == R.id.btn_left_more) {
			closeSubmitLayout();
		} else if (id == R.id.btn_redo) {
			if (redoWrong) {
				sendRedoWrongBroad();
			} else {
				sendRedoNewBroad();
			}
		}
	}
	
	private void sendRemarkBroad(){
		// Every broadcast uses this action and extra key. Only the PaperAction value differs, and
		// LocalBroadcastManager delivers it within the app process.
		Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
		intent.putExtra("paperAction", PaperAction.SHOW_SUMMARY);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private void sendRedoNewBroad(){
		// All buttons are disabled before the request is sent, so repeated taps cannot send it
		// twice. Re-enabling is left to whoever handles the broadcast.
		enableAllButton(false);
		Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
		intent.putExtra("paperAction", PaperAction.NEW_PAPER);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private void sendRedoWrongBroad(){
		enableAllButton(false);
		Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
		intent.putExtra("paperAction", PaperAction.REDO_WRONG);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private void sendShowCardBroad(){
		Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
		intent.putExtra("paperAction", PaperAction.SHOW_CARD);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private void sendSubmitBroad(){
		Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
		intent.putExtra("paperAction", PaperAction.SUBMIT);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void openSubmitLayout() {
		// Acts only when the panel is hidden, so repeated taps do not restart the slide-in
		// animation.
		if (submitLayout.getVisibility() == View.GONE) {
			submitLayout.setVisibility(View.VISIBLE);
			submitLayout.startAnimation(inFromRightAnim);
			// With nothing answered, the panel opens greyed out with submit disabled. Its left
			// area is then disabled too, which leaves btn_left_more as the way to close it.
			if(exerciseScene.getUserAnswerStatic().getDoneCnt() > 0){
				btnSubmit.setEnabled(true);
				btnSubmit.setTextColor(context.getResources().getColor(R.color.def_quiz_dialog_btn_font));
				submitLayout.setBackgroundColor(context.getResources().getColor(R.color.color_blue1));
				submitBtnLayout.setEnabled(true);
				submitLeftBtnLayout.setEnabled(true);
			} else {
				btnSubmit.setTextColor(context.getResources().getColor(R.color.answer_sheet_font_gray));
				btnSubmit.setEnabled(false);
				submitLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_66));
				submitBtnLayout.setEnabled(false);
				submitLeftBtnLayout.setEnabled(false);
			}
		}
	}
	public void closeSubmitLayout() {
		// Acts only when the panel is visible, so calling close on a closed panel does nothing.
		if (submitLayout.getVisibility() == View.VISIBLE) {
			submitLayout.startAnimation(outToRightAnim);
			submitLayout.setVisibility(View.GONE);
		}
	}
}
