/*
 * Shows an exam or exercise paper as a swipeable pager of question pages, with a header, an
 * optional footer and a loading view that stays up until the paper is built. Startup runs in a
 * fixed order: it reads the ExerciseScene and orientation from saved state or the intent,
 * registers a local broadcast receiver, then finds the views and asks the scene to build the paper
 * asynchronously. Most user actions arrive as local broadcasts on ACTION_PAPER_4EXAM carrying a
 * PaperAction. That includes the back key, which the activity sends to itself, and
 * parsePaperAction turns each one into a save, submit, navigation, dialog or hand-off step. The
 * shared GlobalVariable exam timer and footer commit button are read and changed here. Dialogs are
 * looked up by fragment tag before a new instance is made.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.nd.up91.module.exercise.view.widget.TimerView.TimerState;

public class PaperActivity4Exam extends ExerciseBaseActivity implements IViewPagerCallback {
    /**
     * Tags under which each dialog is added to the support fragment manager; findDialogFragment
     * looks them up so a dialog that is already attached is shown again instead of a second copy
     * being stacked.
     */
    private final String PAPER_SUMMARY_TAG = "paperSummaryDialogfragmentTag";
    private final String LOAD_WAITFRAGMENT_TAG = "LoadintWaitDialogfragmentTag";
    private final String PAPERCARD_DIALOGFRAGMENT_TAG = "paperCardDialogfragmentTag";
    private final String PAPERSCORE_DIALOGFRAGMENT_TAG = "paperScoreDialogfragmentTag";
    private final String INPUTSUBJECT_DIALOGFRAGMENT_TAG = "inputSubjectDialogfragmentTag";

    private ViewPager vpBody;
    private View vgLoading;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private TextView tvLoadText;
    /**
     * Comes from the intent or saved state and supplies the paper data, header and footer views,
     * dialogs and the save and submit calls used by the action handlers.
     */
    private ExerciseScene exerciseScene;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Assigned only in rebuildQuestionsPage, so it stays null until the paper has loaded with at
     * least one question.
     */
    private PaperBodyAdapter4Exam paperBodyAdapter;
    private View rlPaperRootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: receiveParams sets exerciseScene, which initView and loadPaperData rely
        // on. When no scene is found, finish() has already been requested, the later steps still
        // run, and loadPaperData returns early.
        receiveParams(savedInstanceState);
        registerReceivers();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the manager is only set once registerReceivers has run.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(paperReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The orientation is re-read from the launching intent rather than the current screen, so
        // a restored activity applies the same request as at launch; the default is landscape when
        // the intent carried none.
        if (exerciseScene != null) {
            outState.putSerializable("exercise_scene", exerciseScene);
            outState.putInt("requestedOriention", getIntent().getIntExtra("requestedOriention", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
        // Any configuration change dismisses the answer card dialog, whatever the new orientation.
        closeCard();
    }

    /**
     * Only ACTION_PAPER_4EXAM is handled; other actions reaching this receiver are ignored.
     */
    private BroadcastReceiver paperReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ReceiverKey.ACTION_PAPER_4EXAM.equals(action)) {
                parsePaperAction(intent);
            }
        }

    };

    private void bindHeaderView(UserPaper userPaper) {
        // The header view is always added, but the shared timer is started only when it exists and
        // is not already RUNNING, so binding again does not restart a countdown in progress.
        headerLayout.addView(exerciseScene.getPaperHeaderView(getSupportFragmentManager(), this));
        if (GlobalVariable.examTimer != null && GlobalVariable.examTimer.getStatus() != TimerState.RUNNING) {
            GlobalVariable.examTimer.startTimer(userPaper.getRemainSecond());
        }
    }

    private void bindFooterView() {
        View footerView = exerciseScene.getPaperFooterView(this);
        // With no footer view the whole container is set GONE, so it takes up no layout space.
        if (footerView == null) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.addView(footerView);
        }
    }

    private void initView() {
        rlPaperRootView = findViewById(R.id.rl_paper_rootview);
        headerLayout = (FrameLayout) findViewById(R.id.fl_paper_header);
        footerLayout = (FrameLayout) findViewById(R.id.fl_paper_footer);
        vpBody = (ViewPager) findViewById(R.id.vp_paper_body);
        vgLoading = findViewById(R.id.vg_paper_loading);
        tvLoadText = (TextView) vgLoading.findViewById(R.id.tv_loading_title);
        vpBody.setOnPageChangeListener(mOnPageChangeListener);
        // Applied again here because the call in receiveParams ran before rlPaperRootView was
        // found and so skipped the view.
        setRootViewBackgroundColor();
        // 加载完成前只显示加载视图
        vpBody.setVisibility(View.GONE);
        vgLoading.setVisibility(View.VISIBLE);
        loadPaperData();
    }

    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        String[] actions = { ReceiverKey.ACTION_PAPER_4EXAM };
        // Every action in the array is bound to the same receiver, and the single unregister call
        // in onDestroy removes it for all of them.
        for (String action : actions) {
            localBroadcastManager.registerReceiver(paperReceiver, new IntentFilter(action));
        }
    }

    private void receiveParams(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extras; both use the same "exercise_scene"
        // and "requestedOriention" keys written by onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            exerciseScene = (ExerciseScene) bundle.getSerializable("exercise_scene");
            // Bundle.getInt returns 0 for a missing key, and 0 equals
            // SCREEN_ORIENTATION_LANDSCAPE. An absent "requestedOriention" therefore locks
            // landscape, not sensor. Saved state stores the value the intent carried.
            setScreenOrientation(bundle.getInt("requestedOriention"));
        }

        // Without a scene nothing in this activity can work, so it shows a message and closes.
        if (exerciseScene == null) {
            showMessage("未配置作答信息");
            finish();
            return;
        }
        setRootViewBackgroundColor();
    }

    private void setScreenOrientation(int orientation) {
        // Only landscape and portrait are passed through; any other value, for example
        // SCREEN_ORIENTATION_UNSPECIFIED (-1), becomes SCREEN_ORIENTATION_SENSOR.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            default: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            }
        }
    }

    private void setRootViewBackgroundColor() {
        if (exerciseScene == null) {
            return;
        }
        int backgroundId = exerciseScene.getPaperBackground();
        // A background id of 0 means the scene sets no colour; the id is resolved as a colour
        // resource.
        if (rlPaperRootView != null && backgroundId != 0) {
            rlPaperRootView.setBackgroundColor(getResources().getColor(backgroundId));
        }
    }

    private void loadPaperData() {
        if (exerciseScene == null) {
            return;
        }
        // The result arrives in a callback. A paper with a count above 0 binds the header, footer
        // and pages, then swaps the loading view for the pager. A count of 0 keeps the loading
        // view and shows "暂无题目" in it. A failure shows the error and leaves through onBackPressed.
        exerciseScene.buildExercise(new RequestCallback<UserPaper>() {

            @Override
            public void onSuccess(UserPaper data) {
                int paperCount = data.getCount();
                if (paperCount > 0) {
                    bindHeaderView(data);
                    bindFooterView();
                    rebuildQuestionsPage(data);
                    vpBody.setVisibility(View.VISIBLE);
                    vgLoading.setVisibility(View.GONE);
                } else {
                    tvLoadText.setText("暂无题目");
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                onBackPressed();
            }
        });
    }

    private void rebuildQuestionsPage(UserPaper userPaper) {
        // A new adapter is built on every call and the pager jumps straight to the paper's saved
        // current index.
        paperBodyAdapter = new PaperBodyAdapter4Exam(getSupportFragmentManager(), exerciseScene);
        vpBody.setAdapter(paperBodyAdapter);
        vpBody.setCurrentItem(userPaper.getCurrentIndex());
        // 2: 考试, 1: 练习, 0: 视频
        int strategy = 2;
        if (exerciseScene.getDataStrategy() instanceof NonDegreeExam) {
            strategy = 2;
            paperBodyAdapter.setiViewPagerCallBack(this);
        } else if (exerciseScene.getDataStrategy() instanceof NonDegreeExercise) {
            strategy = 1;
        } else if (exerciseScene.getDataStrategy() instanceof NonDegreeVideo) {
            strategy = 0;
        }
        if (strategy == 2) {
            showPaperSummary();
        }
        // When the paper already counts as committed, it opens straight into the answer card.
        if (PaperState.COMMITED.compareTo(userPaper.getCommited())) {
            showCard();
        } else if (strategy == 2) {
            String summary = exerciseScene.getCurrentPaper().getSummary();
            if (summary != null) {
                summary.length();
            }
        }
    }

    /**
     * 题型为15且试卷未提交时显示提交按钮
     *
     * @param question 当前题目
     */
    private void showCommitFootView(Question question) {
        // The button is hidden first and made visible again only when the rule above holds; a null
        // question keeps it hidden, and nothing happens while no button is registered.
        if (GlobalVariable.footCommitButton != null) {
            GlobalVariable.footCommitButton.setVisibility(View.GONE);
            if (question != null && 15 == question.getType() && !PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper().getCommited())) {
                GlobalVariable.footCommitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key is turned into an EXIT broadcast in onKeyDown, so this method is
        // reached from the action handlers rather than directly from the key.
        super.onBackPressed();
    }

    private void parsePaperAction(Intent intent) {
        // A missing or unknown action matches no branch and is ignored.
        PaperAction paperAction = (PaperAction) intent.getSerializableExtra("paperAction");
        if (paperAction == PaperAction.SCORE_EXIT) {
            // Score-screen exit saves unconditionally and leaves without further checks.
            exerciseScene.saveCurrentPaper();
            onBackPressed();
        } else if (paperAction == PaperAction.EXIT) {
            // A paper that is already committed is left without saving.
            if (PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper().getCommited())) {
                onBackPressed();
                return;
            }
            int doneCount = exerciseScene.getUserAnswerDoneCount();
            // With no answers yet there is nothing to confirm. An exam records DOING_PAPER, the
            // timer's remaining seconds and the current wall-clock time in milliseconds, then
            // saves. Other strategies leave without saving.
            if (doneCount == 0) {
                if (exerciseScene.getDataStrategy() instanceof NonDegreeExam) {
                    exerciseScene.getCurrentPaper().setCurrStatus(PaperState.DOING_PAPER.toInt());
                    if (GlobalVariable.examTimer != null) {
                        exerciseScene.getCurrentPaper().setRemainSecond(GlobalVariable.examTimer.getRemainSecond());
                        exerciseScene.getCurrentPaper().setLeftSecond(System.currentTimeMillis());
                    }
                    exerciseScene.saveCurrentPaper();
                }
                onBackPressed();
                return;
            }
            // With answers present the user must confirm. CONFIRM_COMMIT here saves progress as
            // DOING_PAPER and exits; it does not call submitPaper. Any other button does nothing
            // here.
            NdExerciseActionDialogFragment.showConfirmDialog(getSupportFragmentManager(), exerciseScene, paperAction, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonAction action = (ButtonAction) v.getTag();
                    if (action == ButtonAction.CONFIRM_COMMIT) {
                        exerciseScene.getCurrentPaper().setCurrStatus(PaperState.DOING_PAPER.toInt());
                        if (GlobalVariable.examTimer != null) {
                            exerciseScene.getCurrentPaper().setRemainSecond(GlobalVariable.examTimer.getRemainSecond());
                            exerciseScene.getCurrentPaper().setLeftSecond(System.currentTimeMillis());
                        }
                        exerciseScene.saveCurrentPaper();
                        onBackPressed();
                    }
                }
            });

        } else if (paperAction == PaperAction.SHOW_CARD) {
            showCard();
        } else if (paperAction == PaperAction.SUBMIT) {
            // Submission only happens after the confirm dialog returns CONFIRM_COMMIT.
            NdExerciseActionDialogFragment.showConfirmDialog(getSupportFragmentManager(), exerciseScene, paperAction, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonAction action = (ButtonAction) v.getTag();
                    if (action == ButtonAction.CONFIRM_COMMIT) {
                        submitPaper();
                    }
                }
            });
        } else if (paperAction == PaperAction.SET_INDEX) {
            // A missing extra reads as 0, and out-of-range positions are ignored: with 10
            // questions, position 10 leaves the pager unchanged. The jump is not animated.
            int position = intent.getIntExtra("exercisePosition", 0);
            if (position >= 0 && position < exerciseScene.getPaperCount()) {
                exerciseScene.getCurrentPaper().setCurrentIndex(position);
                vpBody.setCurrentItem(position, false);
            }
        } else if (paperAction == PaperAction.NEW_PAPER) {
            // Hands the scene off by broadcast and closes. Unlike the two actions below, it does
            // not save first.
            newPaper();
        } else if (paperAction == PaperAction.BACK_THIS_PAPER) {
            exerciseScene.saveCurrentPaper();
            backPaper();
        } else if (paperAction == PaperAction.REDO_WRONG) {
            exerciseScene.saveCurrentPaper();
            redoWrong();
        } else if (paperAction == PaperAction.TIMER) {
            TimerState timerState = (TimerState) intent.getSerializableExtra("timerState");
            // Only TIMEOUT acts. The static showDialogFragment flag stops a second timeout dialog
            // from stacking while one is open, and any button click clears it again, but only
            // SUBMIT_PAPER submits.
            if (timerState == TimerState.TIMEOUT) {
                if (NdExerciseActionDialogFragment.showDialogFragment) {
                    return;
                }
                NdExerciseActionDialogFragment.showDialogFragment = true;
                NdExerciseActionDialogFragment.showConfirmDialog(getSupportFragmentManager(), exerciseScene, paperAction, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ButtonAction action = (ButtonAction) v.getTag();
                        if (action == ButtonAction.SUBMIT_PAPER) {
                            submitPaper();
                        }
                        NdExerciseActionDialogFragment.showDialogFragment = false;
                    }
                });
            }
        } else if (paperAction == PaperAction.ADDREPLY || paperAction == PaperAction.EDITREPLY) {
            showInputSubject(intent);
        } else if (paperAction == PaperAction.SUBMIT_REPLY) {
            // After a reply is submitted, only the current page is refreshed, not the whole pager.
            exerciseScene.replyChangeNotify();
            paperBodyAdapter.notifyDataSetChanged(exerciseScene.getCurrentPaper().getCurrentIndex());
        } else if (paperAction == PaperAction.NEXT) {
            // Moves one question forward. With 5 questions and current index 4, position 5 is out
            // of range and nothing changes. On success the footer commit button is re-evaluated
            // for the new question.
            int position = exerciseScene.getCurrentPaper().getCurrentIndex();
            position++;
            if (position >= 0 && position < exerciseScene.getPaperCount()) {
                exerciseScene.getCurrentPaper().setCurrentIndex(position);
                vpBody.setCurrentItem(position, false);
                showCommitFootView(exerciseScene.catchQuestionByPosition(position));
            }
        } else if (paperAction == PaperAction.CONTINUE) {
            exerciseScene.saveCurrentPaper();
            onBackPressed();
        } else if (paperAction == PaperAction.SHOW_SUMMARY) {
            showPaperSummary();
        } else if (paperAction == PaperAction.REFRESH) {
            int position = exerciseScene.getCurrentPaper().getCurrentIndex();
            paperBodyAdapter.notifyDataSetChanged(position);
        }
    }

    private void showPaperSummary() {
        String summary = exerciseScene.getCurrentPaper().getSummary();
        // A null or empty summary shows no dialog.
        if (summary != null && summary.length() > 0) {
            openSummaryDialogFragment(summary);
        }
    }

    private void newPaper() {
        // Local broadcasts are delivered later on the main thread, so the listener for this action
        // receives the scene after finish() has already been requested here.
        Intent intent = new Intent(ReceiverKey.ACTION_START_EXERCISE_4EXAM);
        intent.putExtra("exercise_scene", exerciseScene);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void backPaper() {
        Intent intent = new Intent(ReceiverKey.ACTION_CHECK_THIS_EXERCISE_4EXAM);
        intent.putExtra("exercise_scene", exerciseScene);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void redoWrong() {
        Intent intent = new Intent(ReceiverKey.ACTION_REDOWRONG_EXERCISE_4EXAM);
        intent.putExtra("exercise_scene", exerciseScene);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void showInputSubject(Intent intent) {
        // Ignored until the pager has an adapter, that is, until the paper has loaded.
        if (vpBody == null || vpBody.getAdapter() == null) {
            return;
        }
        SubQuestion subQuestion = (SubQuestion) intent.getSerializableExtra("subQuestion");
        SubAnswer subAnswer = (SubAnswer) intent.getSerializableExtra("subAnswer");
        // The scene builds a fresh dialog on each request; it is not looked up by tag first.
        DialogFragment dialogFragment = exerciseScene.getInputSubjectDialogFragment(subQuestion, subAnswer);
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), INPUTSUBJECT_DIALOGFRAGMENT_TAG);
        }
    }

    private void showCard() {
        if (vpBody == null || vpBody.getAdapter() == null) {
            return;
        }
        // Keeps the soft keyboard hidden while the card is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DialogFragment dialogFragment = findDialogFragment(PAPERCARD_DIALOGFRAGMENT_TAG);
        if (dialogFragment == null) {
            dialogFragment = exerciseScene.getPaperCardDialogFragment(exerciseScene);
        }
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), PAPERCARD_DIALOGFRAGMENT_TAG);
        }
    }

    private void closeCard() {
        DialogFragment dialogFragment = findDialogFragment(PAPERCARD_DIALOGFRAGMENT_TAG);
        // Only a card that is currently attached is dismissed; with none, nothing happens.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    private void showScore() {
        if (vpBody == null || vpBody.getAdapter() == null) {
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DialogFragment dialogFragment = findDialogFragment(PAPERSCORE_DIALOGFRAGMENT_TAG);
        if (dialogFragment == null) {
            // The scene builds the score dialog only when none is already registered under its
            // tag.
            dialogFragment = exerciseScene.getPaperScroeDialogFragment(exerciseScene);
        }
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), PAPERSCORE_DIALOGFRAGMENT_TAG);
        }
    }

    private DialogFragment findDialogFragment(String tag) {
        // Returns null when no fragment has the tag. The cast assumes that whatever is under the
        // tag is a DialogFragment.
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void openSummaryDialogFragment(String summary) {
        DialogFragment dialogFragment = findDialogFragment(PAPER_SUMMARY_TAG);
        if (dialogFragment == null) {
            // An existing summary dialog is reused as is, so a different summary text passed later
            // is not applied to it.
            dialogFragment = PaperTipDialogFragment.newInstance(summary, true);
        }
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), PAPER_SUMMARY_TAG);
        }
    }

    private void openLoadwaitDialogFragment() {
        DialogFragment dialogFragment = findDialogFragment(LOAD_WAITFRAGMENT_TAG);
        if (dialogFragment == null) {
            dialogFragment = LoadWaitDailogFragment.newInstance(this);
        }
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), LOAD_WAITFRAGMENT_TAG);
        }
    }

    private void closeLoadwaitDialogFragment() {
        DialogFragment dialogFragment = findDialogFragment(LOAD_WAITFRAGMENT_TAG);
        if (dialogFragment == null) {
            // A newly created instance has never been added, so the isAdded check lets only an
            // instance found under the tag be dismissed.
            dialogFragment = LoadWaitDailogFragment.newInstance(this);
        }
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }

    }

    private void submitPaper() {
        // The timer is paused before the answers are sent, so time stops counting during upload.
        // It stays paused if the save fails, and only the error message is shown.
        if (GlobalVariable.examTimer != null && GlobalVariable.examTimer.getStatus() == TimerState.RUNNING) {
            GlobalVariable.examTimer.pauseTimer();
        }
        exerciseScene.saveUserAnswer(new RequestCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                // show score
                showScore();
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }


    @Override
    public void scollTo(int position) {
        try {
            // Only the upper bound is checked against the adapter count; any exception from the
            // pager is printed and swallowed.
            if (vpBody != null && vpBody.getAdapter() != null && vpBody.getAdapter().getCount() > position) {
                vpBody.setCurrentItem(position, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In DONE_NEXT mode, leaving a question requires the question before the newly selected page
     * to have a committed sub-answer, unless the paper is committed. Oldposition is always
     * position - 1, whichever way the user swiped. For example, swiping from 2 to 3 with question
     * 2 uncommitted snaps back to 2 without animation and returns before the index is stored. That
     * snap-back fires onPageSelected(2) again, which then checks question 1.
     */
    OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            if (exerciseScene.getReplyModel() == ReplyModel.DONE_NEXT) {
                int oldPosition = position - 1;
                if (oldPosition >= 0 && !PaperState.COMMITED.compareTo(exerciseScene.getCurrentPaper().getCommited())) {
                    int qid = exerciseScene.getQuestionIdByPosition(oldPosition);
                    UserAnswer userAnswer = exerciseScene.getUserAnswerByQid(qid);
                    // The footer is updated for the selected page before the check, so it follows
                    // the page even when the pager snaps back.
                    showCommitFootView(exerciseScene.catchQuestionByPosition(position));
                    // 上一题未提交时不允许翻到下一题
                    if (!userAnswer.hasSubAnswerCommited()) {
                        vpBody.setCurrentItem(oldPosition, false);
                        return;
                    }
                }
            }
            // The index is recorded before the scene is notified, so the scene sees the new
            // position.
            exerciseScene.getCurrentPaper().setCurrentIndex(position);
            exerciseScene.paperPageChangeNotify(PaperActivity4Exam.this);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the same EXIT handling as the in-page controls. Returning true
        // consumes the key, so the default back behaviour does not close the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 提示用户完成测验
            Intent fAction = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
            fAction.putExtra("paperAction", PaperAction.EXIT);
            // 发送action由当前Activity接收后退出此Activity
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fAction);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
