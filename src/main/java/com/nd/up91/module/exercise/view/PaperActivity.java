/*
 * Runs one paper (exam, exercise or video) as pages in a ViewPager, driven by an ExerciseScene
 * restored from saved state or from launch extras. After setup, loadPaperData asks the scene to
 * build the paper asynchronously and then binds the header, footer and pages. Later user actions
 * arrive as ACTION_PAPER local broadcasts carrying a PaperAction; the back key is turned into such
 * a broadcast too. parsePaperAction dispatches them to navigation, dialogs, saving, submission or
 * a hand-off broadcast. State is shared with other code through exerciseScene, the static
 * GlobalVariable timer and commit button, and the static showDialogFragment flag.
 */
package com.nd.up91.module.exercise.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexam.NonDegreeExam;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseActionDialogFragment;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;
import com.nd.up91.module.exercise.model.ButtonAction;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.widget.TimerView;

public class PaperActivity extends ExerciseBaseActivity implements IViewPagerCallback {

	/**
	 * Fixed fragment-manager tags: each show method first looks up a dialog under its tag, and the
	 * isAdded check stops a dialog that is already added from being shown twice.
	 */
	private final String PAPER_SUMMARY_TAG = "paperSummaryDialogfragmentTag";
	private final String LOAD_WAITFRAGMENT_TAG = "LoadintWaitDialogfragmentTag";
	private final String PAPERCARD_DIALOGFRAGMENT_TAG = "paperCardDialogfragmentTag";
	private final String PAPERSCORE_DIALOGFRAGMENT_TAG = "paperScoreDialogfragmentTag";
	private final String INPUTSUBJECT_DIALOGFRAGMENT_TAG = "inputSubjectDialogfragmentTag";

	private View rlPaperRootView;
	private FrameLayout headerLayout;
	private ViewPager vpBody;
	private FrameLayout footerLayout;
	private View vgLoading;
	private TextView tvLoadText;

	/**
	 * Supplies the data strategy, views, dialogs and current paper. It is saved and read under the
	 * key "exercise_scene", and the same key is used in the hand-off broadcasts, so all of these
	 * must agree.
	 */
	private ExerciseScene exerciseScene;
	private PaperBodyAdapter paperBodyAdapter;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_paper;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Order matters: initView only starts loading when receiveParams has set exerciseScene.
		// The receiver is registered before loading begins.
		receiveParams(savedInstanceState);
		registerReceivers();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check covers a destroy that happens before registerReceivers ever ran.
		if (localBroadcastManager != null)
			localBroadcastManager.unregisterReceiver(paperReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (exerciseScene != null) {
			outState.putSerializable("exercise_scene", exerciseScene);
		}
	}

	/**
	 * 横竖屏切换时关闭答题卡
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			}
		}
		// Every configuration change dismisses the answer card, but only if it is currently added.
		this.closeCard();
	}

	/**
	 * 根据情景设置试卷头部，计时器未运行时启动计时
	 */
	private void bindHeaderView(UserPaper paper) {
		View headerView = exerciseScene.getPaperHeaderView(
				getSupportFragmentManager(), this);
		headerLayout.addView(headerView);

		// The timer starts only when it exists and is not running, so a countdown already in
		// progress is not reset to the paper's stored remaining seconds.
		if (GlobalVariable.examTimer != null
				&& GlobalVariable.examTimer.getStatus() != TimerView.TimerState.RUNNING) {
			GlobalVariable.examTimer.startTimer(paper.getRemainSecond());
		}
	}

	private void bindFooterView() {
		View paperFooterView = exerciseScene.getPaperFooterView(this);
		// The scene may supply no footer, and then the footer container is hidden instead of left
		// empty.
		if (paperFooterView == null) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.addView(paperFooterView);
		}
	}

	/**
	 * 初始化试卷view
	 */
	private void initView() {
		rlPaperRootView = findViewById(R.id.rl_paper_rootview);
		headerLayout = (FrameLayout) findViewById(R.id.fl_paper_header);
		footerLayout = (FrameLayout) findViewById(R.id.fl_paper_footer);

		vpBody = (ViewPager) findViewById(R.id.vp_paper_body);

		vgLoading = findViewById(R.id.vg_paper_loading);
		tvLoadText = (TextView) vgLoading.findViewById(R.id.tv_loading_title);
		vpBody.setOnPageChangeListener(mOnPageChangeListener);
		setRootViewBackgroundColor();
		// The pager stays hidden behind the loading view until loadPaperData succeeds with
		// questions. Without a scene nothing loads, so the loading view remains.
		vpBody.setVisibility(View.GONE);
		vgLoading.setVisibility(View.VISIBLE);
		if (exerciseScene != null)
			this.loadPaperData();
	}

	private void registerReceivers() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// The loop registers the same receiver once per key, so adding a key to this array widens
		// the filter. onReceive still acts only on ACTION_PAPER.
		String[] receiverKeys = { ReceiverKey.ACTION_PAPER };
		for (String receiverKey : receiverKeys)
			localBroadcastManager.registerReceiver(paperReceiver,
					new IntentFilter(receiverKey));
	}

	private void receiveParams(Bundle savedInstanceState) {
		// Saved state is preferred over launch extras, so a recreated activity reuses the scene it
		// saved instead of the one it was started with.
		Bundle bundle = savedInstanceState;
		if (bundle == null)
			bundle = getIntent().getExtras();
		if (bundle != null) {
			exerciseScene = (ExerciseScene) bundle
					.getSerializable("exercise_scene");
			// Landscape and portrait pass through, and anything else follows the sensor. A bundle
			// without this key falls back to the launch extra, and to landscape without it.
			setScreenOrientation(bundle.getInt("requestedOriention",
					getIntent().getIntExtra("requestedOriention", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)));
		}

		// Without a scene, a message is shown and no background is set. initView then also skips
		// loading.
		if (exerciseScene == null) {
			showMessage("未配置作答信息");
			return;
		}

		// On first creation rlPaperRootView is still null here, so this call has no effect;
		// initView calls it again once the views exist.
		setRootViewBackgroundColor();
	}

	private void setScreenOrientation(int output) {
		switch (output) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		}
	}

	private void setRootViewBackgroundColor() {
		if (exerciseScene == null)
			return;

		int backgroundResId = exerciseScene.getPaperBackground();

		// A resource id of 0 means the scene gives no background, and the layout's own background
		// is kept.
		if (rlPaperRootView != null && backgroundResId != 0)
			rlPaperRootView
					.setBackgroundColor(getResources().getColor(backgroundResId));
	}

	/**
	 * 加载试卷数据
	 */
	private void loadPaperData() {
		// On success the header is bound first, which may start the timer, then the footer, then
		// the pages. A paper with count 0 keeps the loading view and only changes its text. On
		// failure the message is shown and the activity leaves through onBackPressed.
		exerciseScene.buildExercise(new RequestCallback<UserPaper>() {
			@Override
			public void onSuccess(UserPaper result) {
				if (result.getCount() > 0) {
					bindHeaderView(result);
					bindFooterView();
					rebuildQuestionsPage(result);
					vpBody.setVisibility(View.VISIBLE);
					vgLoading.setVisibility(View.GONE);
				} else {
					tvLoadText.setText("暂无题目");
				}
			}

			@Override
			public void onFail(ErrorType type) {
				showMessage(type.getMessage());
				onBackPressed();
			}
		});
	}

	/**
	 * 根据对应情景显示提示板
	 */
	private void rebuildQuestionsPage(UserPaper paper) {
		// A new adapter is built on each call, and the pager opens at the paper's stored index, so
		// a resumed paper reopens where it was left.
		paperBodyAdapter = new PaperBodyAdapter(getSupportFragmentManager(),
				exerciseScene);
		vpBody.setAdapter(paperBodyAdapter);
		vpBody.setCurrentItem(paper.getCurrentIndex());
		// type starts at 2, so a strategy that matches none of the three classes still gets the
		// summary shown. Only NonDegreeExam registers this activity as the adapter's pager
		// callback.
		int type = 2;
		if (exerciseScene.getDataStrategy() instanceof NonDegreeExam) { // 考试
			paperBodyAdapter.setiViewPagerCallBack(this);
			type = 2;
		} else if (exerciseScene.getDataStrategy() instanceof NonDegreeExercise) { // 练习
			type = 1;
		} else if (exerciseScene.getDataStrategy() instanceof NonDegreeVideo) { // 视频
			type = 0;
		}
		if (type == 2)
			this.showPaperSummary();
		// When the paper's commit state matches COMMITED, the answer card opens right away.
		if (PaperState.COMMITED.compareTo(paper.getCommited())) {
			this.showCard();
		} else if (type == 2) {
			String summary = exerciseScene.getCurrentPaper().getSummary();
			if (summary != null && summary.length() > 0) {
			}
		}
	}

	/**
	 * ViewPager滚动监听
	 */
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// In DONE_NEXT mode, leaving a page requires the question before the selected one to
			// have a committed sub-answer. The check uses arg0 - 1 in either direction: swiping
			// forward from 3 to 4 checks 3, and swiping back from 4 to 3 checks 2. A failed check
			// snaps back without animation and returns before the index is stored.
			if (exerciseScene.getReplyModel() == ReplyModel.DONE_NEXT) {
				int prePosition = arg0 - 1;
				if (prePosition >= 0
						&& !PaperState.COMMITED.compareTo(exerciseScene
								.getCurrentPaper().getCommited())) {// 如果不是正在查看试卷
					int questionId = exerciseScene
							.getQuestionIdByPosition(prePosition);
					UserAnswer answer = exerciseScene
							.getUserAnswerByQid(questionId);
					// The commit button is updated for the newly selected page before the check,
					// so it reflects that page even if the pager then snaps back.
					showCommitFootView(exerciseScene
							.catchQuestionByPosition(arg0));
					if (!answer.hasSubAnswerCommited()) {
						vpBody.setCurrentItem(prePosition, false);
						return;
					}
				}
			}
			// The index is stored on the paper only for an allowed move, so a later save records
			// the page the user is actually on.
			exerciseScene.getCurrentPaper().setCurrentIndex(arg0);
			exerciseScene.paperPageChangeNotify(PaperActivity.this);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * The commit button is hidden by default and shown only for a question of type 15 on a paper
	 * whose state does not match COMMITED.
	 */
	private void showCommitFootView(Question question) {
		if (GlobalVariable.footCommitButton != null) {
			GlobalVariable.footCommitButton.setVisibility(View.GONE);
			if (question != null
					&& 15 == question
							.getType()
					&& !PaperState.COMMITED.compareTo(exerciseScene
							.getCurrentPaper().getCommited())) {// 是否为完型且不是正在查看试卷
				GlobalVariable.footCommitButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 接收试卷匹配动作
	 */
	private BroadcastReceiver paperReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ReceiverKey.ACTION_PAPER.equals(action)) {
				parsePaperAction(intent);
			}
		}
	};

	/**
	 * A null or unlisted action matches no branch and is ignored. Several branches save the
	 * current paper before leaving or handing off, so answers are stored before the activity
	 * finishes.
	 */
	private void parsePaperAction(Intent intent) {
		PaperAction actionKey = (PaperAction) intent
				.getSerializableExtra("paperAction");

		if (actionKey == PaperAction.SCORE_EXIT) {// 考试查看答案退出
			exerciseScene.saveCurrentPaper();
			onBackPressed();
		} else if (actionKey == PaperAction.EXIT) {// 考试/练作答过程退出
			if (PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper()
					.getCommited())) {// 正在查看报告
				onBackPressed();
			} else {
				// With no answers done, exit skips the confirmation. For an exam it stores
				// DOING_PAPER, the timer's remaining seconds and the current wall-clock
				// milliseconds before saving.
				if (exerciseScene.getUserAnswerDoneCount() == 0) {
					if(exerciseScene.getDataStrategy() instanceof NonDegreeExam){
						exerciseScene.getCurrentPaper().setCurrStatus(PaperState.DOING_PAPER.toInt());
						if(GlobalVariable.examTimer != null){
							exerciseScene.getCurrentPaper().setRemainSecond(GlobalVariable.examTimer.getRemainSecond());
							exerciseScene.getCurrentPaper().setLeftSecond(System.currentTimeMillis());
						}
						exerciseScene.saveCurrentPaper();						
					}
					this.onBackPressed();
					return;
				}
				// Only a button tagged CONFIRM_COMMIT saves and leaves; any other button leaves
				// the activity open.
				NdExerciseActionDialogFragment.showConfirmDialog(
						getSupportFragmentManager(), exerciseScene, actionKey,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {// 退出停车后重新获取剩余时间
								ButtonAction tag = (ButtonAction) v.getTag();
								if (tag == ButtonAction.CONFIRM_COMMIT) {
									exerciseScene.getCurrentPaper().setCurrStatus(PaperState.DOING_PAPER.toInt());
									// 退出停车后重新获取剩余时间
									if (GlobalVariable.examTimer != null) {
										exerciseScene.getCurrentPaper().setRemainSecond(GlobalVariable.examTimer.getRemainSecond());
										exerciseScene.getCurrentPaper().setLeftSecond(System.currentTimeMillis());
									}
									exerciseScene.saveCurrentPaper();
									PaperActivity.this.onBackPressed();
								}
							}
						});
			}
		} else if (actionKey == PaperAction.SHOW_CARD) {// 问题查看卡
			showCard();
		} else if (actionKey == PaperAction.SUBMIT) {// 交卷
			NdExerciseActionDialogFragment.showConfirmDialog(
					getSupportFragmentManager(), exerciseScene, actionKey,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ButtonAction tag = (ButtonAction) v.getTag();
							if (tag == ButtonAction.CONFIRM_COMMIT) {
								submitPaper();
							}
						}
					});
		} else if (actionKey == PaperAction.SET_INDEX) {// 跳转至指定题目
			// The position defaults to 0, and out-of-range values are ignored: with 10 questions,
			// position 10 does nothing.
			int exercisePosition = intent.getIntExtra(
					"exercisePosition", 0);
			if (exercisePosition >= 0
					&& exercisePosition < exerciseScene.getPaperCount()) {
				exerciseScene.getCurrentPaper().setCurrentIndex(exercisePosition);
				vpBody.setCurrentItem(exercisePosition, false);
			}
		} else if (actionKey == PaperAction.NEW_PAPER) {// 加载新的试卷
			newPaper();
		} else if (actionKey == PaperAction.BACK_THIS_PAPER) {// 返回原卷答案
			exerciseScene.saveCurrentPaper();
			backPaper();
		}  else if (actionKey == PaperAction.REDO_WRONG) {// 错题再做
			exerciseScene.saveCurrentPaper();
			redoWrong();
		} else if (actionKey == PaperAction.TIMER) {//计时处理
			TimerView.TimerState timerState = (TimerView.TimerState) intent.getSerializableExtra("timerState");
			// Only TIMEOUT is handled. The static flag stops repeated timeout broadcasts from
			// stacking dialogs, and any button clears it, but only SUBMIT_PAPER submits.
			if(timerState == TimerView.TimerState.TIMEOUT){
				if(NdExerciseActionDialogFragment.showDialogFragment){
					return;
				}
				NdExerciseActionDialogFragment.showDialogFragment = true;
				NdExerciseActionDialogFragment.showConfirmDialog(
						getSupportFragmentManager(), exerciseScene, actionKey,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ButtonAction tag = (ButtonAction) v.getTag();
								if (tag == ButtonAction.SUBMIT_PAPER) {
									submitPaper();
								}
								NdExerciseActionDialogFragment.showDialogFragment = false;
							}
						});
			}
		} else if (actionKey == PaperAction.ADDREPLY || actionKey == PaperAction.EDITREPLY) {// 添加评论
			showInputSubject(intent);
		}else if (actionKey == PaperAction.SUBMIT_REPLY) {//提交评论
			exerciseScene.replyChangeNotify();
			// Only the current page is refreshed after a reply, through the adapter's index-taking
			// notify.
			PaperBodyAdapter adapter = paperBodyAdapter;
			adapter.notifyDataSetChanged(exerciseScene.getCurrentPaper().getCurrentIndex());
		}  else if (actionKey == PaperAction.NEXT) {// next to other
			// With 5 questions at index 4, the next index 5 fails the bound check, so NEXT on the
			// last question does nothing.
			int currentIndex = exerciseScene.getCurrentPaper().getCurrentIndex() + 1;
			if (currentIndex >= 0 && currentIndex < exerciseScene.getPaperCount()) {
				exerciseScene.getCurrentPaper().setCurrentIndex(currentIndex);
				vpBody.setCurrentItem(currentIndex, false);
				showCommitFootView(exerciseScene.catchQuestionByPosition(currentIndex));
			}
		} else if (actionKey == PaperAction.CONTINUE) {// 保存并退出
			exerciseScene.saveCurrentPaper();
			onBackPressed();
		} else if (actionKey == PaperAction.SHOW_SUMMARY) {// 显示试卷说明
			showPaperSummary();
		} else if (actionKey == PaperAction.REFRESH) {// 刷新试题状态数据
			// Refreshes only the page at the stored current index, not the whole adapter.
			int currentIndex = exerciseScene.getCurrentPaper().getCurrentIndex();
			paperBodyAdapter.notifyDataSetChanged(currentIndex);
		}
	}
	
	private void showPaperSummary(){
		String summary = exerciseScene.getCurrentPaper().getSummary();
		// Null or empty summaries open no dialog.
		if (summary != null && summary.length() > 0) {
			this.openSummaryDialogFragment(summary);
		}
	}

	/**
	 * 新试卷
	 */
	private void newPaper() {
		// This activity listens only for ACTION_PAPER, so this action and those in backPaper and
		// redoWrong go to other receivers together with the scene before this activity finishes.
		Intent intent = new Intent(ReceiverKey.ACTION_START_EXERCISE);
		intent.putExtra("exercise_scene", exerciseScene);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		this.finish();
	}

	// 查看原卷
	private void backPaper() {
		Intent intent = new Intent(ReceiverKey.ACTION_CHECK_THIS_EXERCISE);
		intent.putExtra("exercise_scene", exerciseScene);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		this.finish();
	}
	// 错题重做
	private void redoWrong() {
		Intent intent = new Intent(ReceiverKey.ACTION_REDOWRONG_EXERCISE);
		intent.putExtra("exercise_scene", exerciseScene);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		this.finish();
	}

	/**
	 * 显示输入框
	 * 
	 * @param intent
	 */
	private void showInputSubject(Intent intent) {
		// No input dialog is shown before the pages are built. The scene may return null, and then
		// nothing is shown.
		if (vpBody == null || vpBody.getAdapter() == null) {
			return;
		}
		SubQuestion subQuestion = (SubQuestion) intent.getSerializableExtra("subQuestion");
		SubAnswer subAnswer = (SubAnswer) intent.getSerializableExtra("subAnswer");
		
		DialogFragment dialog = exerciseScene.getInputSubjectDialogFragment(subQuestion, subAnswer);
		if(dialog!= null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), INPUTSUBJECT_DIALOGFRAGMENT_TAG);
		}
	}
	
	private void showCard() {
		if (vpBody == null || vpBody.getAdapter() == null) {
			return;
		}
		// The soft keyboard is forced hidden before the card is shown, so it does not stay open
		// over the dialog.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// An existing card under the tag is reused; otherwise the scene builds a new one.
		DialogFragment dialog = findDialogFragment(PAPERCARD_DIALOGFRAGMENT_TAG);
		if(dialog == null){
			dialog = exerciseScene.getPaperCardDialogFragment(exerciseScene);
		}
		if(dialog!= null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), PAPERCARD_DIALOGFRAGMENT_TAG);
		}
	}
	
	private void closeCard() {
		DialogFragment dialog = findDialogFragment(PAPERCARD_DIALOGFRAGMENT_TAG);
		if(dialog!= null && dialog.isAdded()){
			dialog.dismiss();
		}
	}
	
	private void showScore() {
		if (vpBody == null || vpBody.getAdapter() == null) {
			return;
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Same lookup-or-build pattern as showCard. This is reached only from submitPaper's
		// success callback.
		DialogFragment dialog = findDialogFragment(PAPERSCORE_DIALOGFRAGMENT_TAG);
		if(dialog == null){
			dialog = exerciseScene.getPaperScroeDialogFragment(exerciseScene);
		}
		if(dialog!= null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), PAPERSCORE_DIALOGFRAGMENT_TAG);
		}
	}
	
	private DialogFragment findDialogFragment(String tag) {
		// Returns null when no fragment has the tag. The cast expects that any fragment stored
		// under these tags is a DialogFragment.
		return (DialogFragment) (getSupportFragmentManager().findFragmentByTag(tag));
	}

	private void openSummaryDialogFragment(String content) {
		DialogFragment dialog = findDialogFragment(PAPER_SUMMARY_TAG);
		if(dialog == null){
			// The second argument is passed as false for the summary dialog.
			dialog = PaperTipDialogFragment.newInstance(content,false);
		}
		if(dialog!= null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(),PAPER_SUMMARY_TAG);
		}
	}

	private void openLoadwaitDialogFragment(){
		DialogFragment dialog = findDialogFragment(LOAD_WAITFRAGMENT_TAG);
		if(dialog == null){
			dialog = LoadWaitDailogFragment.newInstance(this);
		}
		if(dialog!= null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(),LOAD_WAITFRAGMENT_TAG);
		}
	}
	
	private void closeLoadwaitDialogFragment() {
		DialogFragment dialog = findDialogFragment(LOAD_WAITFRAGMENT_TAG);
		
		if(dialog == null){
			dialog = LoadWaitDailogFragment.newInstance(this);
		}
		// The wait dialog is dismissed only if it is currently added.
		if(dialog!= null  && dialog.isAdded()){
			dialog.dismiss();
		}
	}
	
	// 交卷
	private void submitPaper() {
		// A running timer is paused before answers are sent. If the save fails, only the message
		// is shown and the timer stays paused.
		if(GlobalVariable.examTimer != null &&
				GlobalVariable.examTimer.getStatus() == TimerView.TimerState.RUNNING){
			GlobalVariable.examTimer.pauseTimer();
		}
		
		exerciseScene.saveUserAnswer(new RequestCallback<Boolean>() {
			
			@Override
			public void onSuccess(Boolean result) {
				// The score dialog appears only after the scene reports that the answers were
				// saved.
				PaperActivity.this.showScore();
			}
			
			@Override
			public void onFail(ErrorType type) {
				showMessage(type.getMessage());
			}
		});
	}

	@Override
	public void scollTo(int position) {
		try {
			// Positions at or past the adapter count are ignored. Unlike SET_INDEX, this move is
			// animated.
			if (vpBody == null || (vpBody.getAdapter() == null)
					|| (vpBody.getAdapter().getCount() <= position)) {
				return;
			}
			vpBody.setCurrentItem(position, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击back键退出:发送退出广播
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key is consumed and sent back in as an EXIT broadcast, so it takes the same
	    // exit path as other EXIT senders, including the confirmation. The exit branches leave
	    // through onBackPressed, which does not pass through onKeyDown.
	    if(keyCode==KeyEvent.KEYCODE_BACK){
	    	Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
	         intent.putExtra("paperAction", PaperAction.EXIT);
	         LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
	      	return true; 
	    }
	    
	    // Keys other than back keep their default handling.
	    return super.onKeyDown(keyCode,event);
	}
}
