/*
 * Opens the exam paper screen, PaperActivity4Exam, and keeps one shared ExerciseScene on its own
 * singleton. Its static state is separate from ExerciseManager's: application, broadcast manager,
 * orientation and instance. initExerciseManager must run first; getInstance then installs a scene,
 * and the start, continue and check methods set the current UserPaper's commit flag, status and
 * index before launching the paper screen. Broadcasts using the _4EXAM action names drive the same
 * transitions through the static receiver, which installs the scene carried in the intent. onExit
 * unregisters that receiver.
 */
package com.nd.up91.module.exercise;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.download.DownloadController;
import com.nd.up91.module.exercise.download.DownloadListener;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.PaperActivity4Exam;
import com.nd.up91.module.exercise.view.PrepareActivity;

/**
 * 综合练习/真题练习/模拟考试入口类
 *
 */
public class ExerciseManager4Exam {
	/**
	 * Assigned only by initExerciseManager; getAppContext and the receiver's branches fail until
	 * it is set.
	 */
	private static Application application;
	private static LocalBroadcastManager localBroadcastManager;
	/**
	 * Last orientation passed to a start, continue or check call, defaulting to portrait;
	 * broadcast launches reuse it.
	 */
	private static int requestedOriention=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * The single instance; both getInstance overloads return it after replacing its scene.
	 */
	private static ExerciseManager4Exam exerciseManager=new ExerciseManager4Exam();
	
	/**
	 * Null until a getInstance overload runs; all instance methods dereference it.
	 */
	private ExerciseScene exerciseScene;
	// 广播中携带的exerciseScene会替换当前单例的场景
	private static final BroadcastReceiver exerciseEeceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's exercise_scene extra replaces the singleton's scene before any branch
			// reads the current paper.
			String action = intent.getAction();
			ExerciseScene injectExerciseScene = (ExerciseScene) intent
					.getSerializableExtra("exercise_scene");
			ExerciseManager4Exam em = ExerciseManager4Exam.getInstance(injectExerciseScene);
			UserPaper currentPaper = em.exerciseScene.getCurrentPaper();
			// Only the _4EXAM actions reach this receiver. START, CONTINUE and REDOWRONG tolerate a null
			// PaperLastStatus; the check branches create one. lastStatus is 0 for start or redo, 1 for
			// continue and 2 for check.
			if (ReceiverKey.ACTION_START_EXERCISE_4EXAM==action) {
				// Start: a null PaperLastStatus stays null here, unlike in startExercise; the
				// paper restarts uncommitted at index 0.
				if(currentPaper.getPaperLastStatus()!=null)
					currentPaper.getPaperLastStatus().setLastStatus(0);
				currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
				currentPaper.setCurrStatus(PaperState.NEW_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}
			else if (ReceiverKey.ACTION_CHECK_EXERCISE_4EXAM==action) {
				// Check: creates a missing PaperLastStatus so status 2 can be written, and reopens
				// the committed paper at index 0.
				if(currentPaper.getPaperLastStatus()==null)
					currentPaper.setPaperLastStatus(new PaperLastStatus());
				currentPaper.getPaperLastStatus().setLastStatus(2);
				currentPaper.setCommited(PaperState.COMMITED.toInt());
				currentPaper.setCurrStatus(PaperState.BACK_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_CHECK_THIS_EXERCISE_4EXAM==action) {
				// Differs from the branch above only in using BACK_THIS_PAPER.
				if(currentPaper.getPaperLastStatus()==null)
					currentPaper.setPaperLastStatus(new PaperLastStatus());
				currentPaper.getPaperLastStatus()
						.setLastStatus(2);
				currentPaper.setCommited(PaperState.COMMITED.toInt());
				currentPaper.setCurrStatus(PaperState.BACK_THIS_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_CONTINUE_EXERCISE_4EXAM==action) {
				// Continue keeps currentIndex, so the paper resumes at its stored position.
				if(currentPaper.getPaperLastStatus()!=null)
					currentPaper.getPaperLastStatus().setLastStatus(1);
				currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
				currentPaper.setCurrStatus(PaperState.DOING_PAPER.toInt());
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_REDOWRONG_EXERCISE_4EXAM==action) {
				// Redo: uncommitted, REDO_WRONG status, index reset to 0.
				if(currentPaper.getPaperLastStatus()!=null)
				currentPaper.getPaperLastStatus()
						.setLastStatus(0);
				currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
				currentPaper.setCurrStatus(PaperState.REDO_WRONG.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}
		}
	};
	/**
	 * Replaces the scene with one built from the given data and view strategies.
	 */
	private void initExerciseScene(IDataStrategy dataStrategy, IViewStrategy viewStrategy){
		this.exerciseScene = new ExerciseScene(dataStrategy, viewStrategy);
	}

	public static void initExerciseManager(Application application) {
		ExerciseManager4Exam.application = application;
		localBroadcastManager = LocalBroadcastManager.getInstance(getAppContext());
		
		// One receiver, five filters: each _4EXAM action gets its own registration, so this
		// receiver handles none of ExerciseManager's plain actions.
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_START_EXERCISE_4EXAM));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CONTINUE_EXERCISE_4EXAM));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CHECK_EXERCISE_4EXAM));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CHECK_THIS_EXERCISE_4EXAM));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_REDOWRONG_EXERCISE_4EXAM));
		
	}

	/**
	 * A single unregister call drops all five registrations; it is skipped if initialization never
	 * happened.
	 */
	public static void onExit() {
		if (localBroadcastManager!=null) {
			localBroadcastManager.unregisterReceiver(exerciseEeceiver);
		}
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * application must already be set by initExerciseManager, or this throws NullPointerException.
	 */
	public static Context getAppContext() {
		return application.getApplicationContext();
	}

	/**
	 * Each call replaces the shared scene, so every holder of the singleton sees the change.
	 */
	public static synchronized ExerciseManager4Exam getInstance(
			IDataStrategy dataStategy, IViewStrategy uiStategy) {
		exerciseManager.initExerciseScene(dataStategy, uiStategy);
		return exerciseManager;
	}

	/**
	 * Used by the receiver to install the scene from the broadcast exactly as received.
	 */
	public static synchronized ExerciseManager4Exam getInstance(ExerciseScene exerciseScene){
		exerciseManager.exerciseScene = exerciseScene;
		return exerciseManager;
	}
	
	/**
	 * Builds a download task without touching the singleton; the scene has no view strategy, and
	 * the cache key combines user, paper and mp ids.
	 */
	public static DownloadController createExerciseDownloadTask(String userId, String paperId, String mpId, IDataStrategy dataStrategy, DownloadListener downloadListener){
		ExerciseScene exerciseScene = new ExerciseScene(dataStrategy,null);
		return ExerciseDownloadManager.buildDownloadTask(ExerciseDownloadManager.genCacheKey(userId, paperId ,mpId), 
				exerciseScene, downloadListener);
	}
	
	/**
	 * Runs against the scene installed by the latest getInstance call.
	 */
	public void getExerciseStatus(RequestCallback<PaperLastStatus> callback) {
		exerciseScene.getExerciseStatus(callback);
	}

	/**
	 * @param callback :包括历史最佳和试卷的静态信息（总题量、推荐时间）
	 */
	public void getExerciseBest(RequestCallback<PaperStatic> callback) {
		exerciseScene.getExerciseBest(callback);
	}

	/**
	 * 继续考试(同时更改试卷状态)
	 */
	public void continueExercise(Context context,int requestedOriention) {
		// Stored statically so later broadcast-triggered launches use the same orientation.
		ExerciseManager4Exam.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		PaperLastStatus paperLastStatus = currentPaper
				.getPaperLastStatus();
		// A missing PaperLastStatus is tolerated, and the index is not reset, so the paper
		// continues from where it was.
		if (paperLastStatus != null) {
			paperLastStatus.setLastStatus(1);
		}
		currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
		currentPaper.setCurrStatus(PaperState.DOING_PAPER.toInt());
		enterPaperActivity(context);
	}

	/**
	 * 查看练习
	 */
	public void checkExercise(Context context,int requestedOriention) {
		ExerciseManager4Exam.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		// Ensures a PaperLastStatus exists before check status 2 is written.
		if (currentPaper.getPaperLastStatus() == null) {
			currentPaper.setPaperLastStatus(new PaperLastStatus());
		}
		currentPaper.getPaperLastStatus().setLastStatus(2);
		currentPaper.setCommited(PaperState.COMMITED.toInt());
		currentPaper.setCurrStatus(PaperState.BACK_PAPER.toInt());
		currentPaper.setCurrentIndex(0);
		enterPaperActivity(context);
	}

	/**
	 * 开始一套考试(同时更改试卷状态)
	 */
	public void startExercise(Context context,int requestedOriention) {
		ExerciseManager4Exam.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		// Creates a missing PaperLastStatus, which the broadcast start branch does not do, so
		// status 0 is always recorded.
		if (currentPaper.getPaperLastStatus() == null) {
			currentPaper.setPaperLastStatus(new PaperLastStatus());
		}
		currentPaper.getPaperLastStatus().setLastStatus(0);
		currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
		currentPaper.setCurrStatus(PaperState.NEW_PAPER.toInt());
		currentPaper.setCurrentIndex(0);
		enterPaperActivity(context);
	}

	/**
	 * 准备开始一套考试
	 */
	public void startPrepareExercise(Context context,NdExerciseCondition condition){
		// Opens the shared PrepareActivity rather than the exam paper, passing scene and
		// condition, without changing paper state.
		Intent intent = new Intent(context,PrepareActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("exercise_scene", exerciseScene);
		bundle.putSerializable("exerciseCondition", condition);
		intent.putExtras(bundle);
		// Needed when the context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 进入练习的界面
	 */
	private void enterPaperActivity(Context context) {
		// All exam launch paths end here; the scene and the static orientation travel as extras to
		// PaperActivity4Exam.
		Intent intent = new Intent(context, PaperActivity4Exam.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("exercise_scene", exerciseScene);
		bundle.putInt("requestedOriention", requestedOriention);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
