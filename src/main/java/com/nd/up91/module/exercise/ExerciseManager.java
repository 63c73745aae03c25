/*
 * Opens the exercise paper screens and keeps one shared ExerciseScene on a singleton. Callers
 * first run initExerciseManager with the Application. They then get the singleton through
 * getInstance, which swaps in a scene, and call startExercise, continueExercise, checkExercise or
 * startPrepareExercise. These set the current UserPaper's commit flag, status and index, then
 * launch PaperActivity with the scene and the stored orientation. Local broadcasts carrying a
 * serialized scene cause the same state changes: the static receiver installs that scene on the
 * singleton before acting, and onExit unregisters the receiver.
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
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.PrepareActivity;

/**
 * 综合练习/真题练习/模拟考试入口类
 *
 */
public class ExerciseManager {
	/**
	 * Set only by initExerciseManager; getAppContext and every broadcast branch depend on it, so
	 * initialization must come first.
	 */
	private static Application application;
	private static LocalBroadcastManager localBroadcastManager;
	/**
	 * Each start, continue or check call overwrites this value, and broadcast-triggered launches
	 * reuse whatever was stored last, or portrait if nothing was.
	 */
	private static int requestedOriention=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * Created eagerly; getInstance never makes another instance, it only replaces this one's
	 * scene.
	 */
	private static ExerciseManager exerciseManager=new ExerciseManager();
	
	/**
	 * Read by every instance method and by enterPaperActivity; it stays null until a getInstance
	 * overload has run.
	 */
	private ExerciseScene exerciseScene;
	// 广播中携带的exerciseScene会替换当前单例的场景
	private static final BroadcastReceiver exerciseEeceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The scene arrives serialized under the same exercise_scene key that
			// enterPaperActivity writes, and installing it on the singleton means later direct
			// calls act on it too.
			String action = intent.getAction();
			ExerciseScene injectExerciseScene = (ExerciseScene) intent
					.getSerializableExtra("exercise_scene");
			ExerciseManager em = ExerciseManager.getInstance(injectExerciseScene);
			UserPaper currentPaper = em.exerciseScene.getCurrentPaper();
			// lastStatus values used here: 0 for start or redo, 1 for continue, 2 for check. Start,
			// continue and redo allow a null PaperLastStatus; the check branches create one.
			if (ReceiverKey.ACTION_START_EXERCISE==action) {
				// Start resets the paper to new, uncommitted, at index 0; unlike startExercise,
				// this branch does not create a missing PaperLastStatus.
				if(currentPaper.getPaperLastStatus()!=null)
					currentPaper.getPaperLastStatus().setLastStatus(0);
				currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
				currentPaper.setCurrStatus(PaperState.NEW_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}
			else if (ReceiverKey.ACTION_CHECK_EXERCISE==action) {
				// A missing PaperLastStatus is created so status 2 can be written, and the paper
				// is then reopened as committed from index 0.
				if(currentPaper.getPaperLastStatus()==null)
					currentPaper.setPaperLastStatus(new PaperLastStatus());
				currentPaper.getPaperLastStatus().setLastStatus(2);
				currentPaper.setCommited(PaperState.COMMITED.toInt());
				currentPaper.setCurrStatus(PaperState.BACK_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_CHECK_THIS_EXERCISE==action) {
				// Identical to the branch above except for the BACK_THIS_PAPER status.
				if(currentPaper.getPaperLastStatus()==null)
					currentPaper.setPaperLastStatus(new PaperLastStatus());
				currentPaper.getPaperLastStatus()
						.setLastStatus(2);
				currentPaper.setCommited(PaperState.COMMITED.toInt());
				currentPaper.setCurrStatus(PaperState.BACK_THIS_PAPER.toInt());
				currentPaper.setCurrentIndex(0);
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_CONTINUE_EXERCISE==action) {
				// Continue leaves currentIndex as it was, so the paper keeps the position it
				// already held.
				if(currentPaper.getPaperLastStatus()!=null)
					currentPaper.getPaperLastStatus().setLastStatus(1);
				currentPaper.setCommited(PaperState.UNCOMMIT.toInt());
				currentPaper.setCurrStatus(PaperState.DOING_PAPER.toInt());
				em.enterPaperActivity(getAppContext());
			}else if (ReceiverKey.ACTION_REDOWRONG_EXERCISE==action) {
				System.out.println("em");
				// Redo marks the paper uncommitted with REDO_WRONG status and restarts at index 0.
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
	 * Builds a fresh scene from the two strategies and drops any earlier one.
	 */
	private void initExerciseScene(IDataStrategy dataStrategy, IViewStrategy viewStrategy){
		this.exerciseScene = new ExerciseScene(dataStrategy, viewStrategy);
	}

	public static void initExerciseManager(Application application) {
		ExerciseManager.application = application;
		localBroadcastManager = LocalBroadcastManager.getInstance(getAppContext());
		
		// The same receiver is registered once per action with its own filter, so one instance
		// handles all five actions.
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_START_EXERCISE));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CONTINUE_EXERCISE));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CHECK_EXERCISE));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_CHECK_THIS_EXERCISE));
		
		localBroadcastManager.registerReceiver(exerciseEeceiver,
				new IntentFilter(ReceiverKey.ACTION_REDOWRONG_EXERCISE));
		
	}

	/**
	 * A single unregister call removes the receiver from all five filters; the null check covers
	 * onExit running before initExerciseManager.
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
	 * Throws NullPointerException until initExerciseManager has stored the application.
	 */
	public static Context getAppContext() {
		return application.getApplicationContext();
	}

	/**
	 * Each call replaces the shared scene, so a reference to the singleton obtained earlier now
	 * sees the new scene.
	 */
	public static synchronized ExerciseManager getInstance(
			IDataStrategy dataStategy, IViewStrategy uiStategy) {
		exerciseManager.initExerciseScene(dataStategy, uiStategy);
		return exerciseManager;
	}

	/**
	 * Installs the given scene unchanged; the broadcast receiver uses this overload with the scene
	 * taken from the intent.
	 */
	public static synchronized ExerciseManager getInstance(ExerciseScene exerciseScene){
		exerciseManager.exerciseScene = exerciseScene;
		return exerciseManager;
	}
	
	/**
	 * Does not touch the singleton: the task gets its own scene with only a data strategy, keyed
	 * by a cache key built from the user, paper and mp ids.
	 */
	public static DownloadController createExerciseDownloadTask(String userId, String paperId, String mpId, IDataStrategy dataStrategy, DownloadListener downloadListener){
		ExerciseScene exerciseScene = new ExerciseScene(dataStrategy,null);
		return ExerciseDownloadManager.buildDownloadTask(ExerciseDownloadManager.genCacheKey(userId, paperId ,mpId), 
				exerciseScene, downloadListener);
	}
	
	/**
	 * Delegates to whichever scene getInstance last installed.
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
		// The orientation stored here also applies to later broadcast-triggered launches.
		ExerciseManager.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		PaperLastStatus paperLastStatus = currentPaper
				.getPaperLastStatus();
		// A missing PaperLastStatus is tolerated and left missing, and the index is kept so the
		// paper resumes where it was.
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
		ExerciseManager.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		// Created when missing so that check status 2 can always be recorded.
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
		ExerciseManager.requestedOriention=requestedOriention;
		UserPaper currentPaper = exerciseScene.getCurrentPaper();
		// Unlike the broadcast start branch, this creates a missing PaperLastStatus, so status 0
		// is always recorded.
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
		// Opens the preparation screen with the scene and condition, and leaves the paper state
		// untouched.
		Intent intent = new Intent(context,PrepareActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("exercise_scene", exerciseScene);
		bundle.putSerializable("exerciseCondition", condition);
		intent.putExtras(bundle);
		// NEW_TASK allows starting an activity from a non-Activity context, such as the
		// application context the receiver passes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 进入练习的界面
	 */
	private void enterPaperActivity(Context context) {
		// Every launch path ends here, passing the current scene and the last stored orientation
		// as extras.
		Intent intent = new Intent(context, PaperActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("exercise_scene", exerciseScene);
		bundle.putInt("requestedOriention", requestedOriention);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public ExerciseScene getExerciseScene(){
		return exerciseScene;
	}
	
}
