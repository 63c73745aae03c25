/*
 * Shows a paper's statistics and the state of its last attempt before an exercise, then hands the
 * user's choice to the rest of the module. recoverData takes the scene and an optional condition
 * from the saved state or the launching intent, then starts two asynchronous requests. One fills
 * the best-score counts and the ring, and the other sets lastState and the button texts. The
 * ring's progress listener feeds setPerRate, which prints the percentage. Each click on the start
 * or check button broadcasts a local intent carrying the scene, then closes the activity.
 */
package com.nd.up91.module.exercise.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.widget.RingSeekBar;

/**
 * 考试准备页面，显示试卷的得分情况与按钮
 */
public class PrepareActivity extends ExerciseBaseActivity implements View.OnClickListener{

    private ImageButton           ibClose;
    private TextView              tvTitle;
    private RelativeLayout rlStatic;
    private TextView              tvHint;
    private TextView              tvInfo;
    private RingSeekBar   rpbRate;
    private ExerciseScene               ese;
    private TextView              tvRight;
    private TextView              tvError;
    private TextView              tvUndo;
    private Button                btnStart;
    private Button                btnCheck;
    private View                  viewLoading;
    private LinearLayout          llButtons;

    /**
     * Status code of the last attempt, as described where showLastStatus branches on it. It is 0
     * until the status request succeeds, so onClick sends the start action if pressed earlier.
     */
    private int lastState;
    
    private NdExerciseCondition condition;

    /**
     * Not read in this class; the ring's listener passes progress values straight to setPerRate.
     */
    private int mPercent = 0;
    private int mNowPercent = 0;
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListenner();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");
        tvInfo.setTypeface(typeface);
        setPerRate(0);
        // As the ring's progress changes, each value is printed into tvInfo, so the percentage
        // text follows the ring.
        rpbRate.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {

            @Override
            public void onProgressChange(RingSeekBar rpb, int progress) {
                setPerRate(progress);
            }

        });

        recoverData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every path ends in finish at the bottom, so after a button's broadcast is sent the
        // activity closes and the receiver takes over.
        int id = v.getId();
        if (id == R.id.btn_header_left) {
            finish();
        } else if (id == R.id.btn_exercise_start) {
            // 状态1表示上次未完成，继续作答
            if (lastState == 1) {
                Intent intent = new Intent(ReceiverKey.ACTION_CONTINUE_EXERCISE);
                intent.putExtra("exercise_scene", ese);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ReceiverKey.ACTION_START_EXERCISE);
                intent.putExtra("exercise_scene", ese);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else if (id == R.id.btn_exercise_check) {
            Intent intent = new Intent(ReceiverKey.ACTION_CHECK_EXERCISE);
            intent.putExtra("exercise_scene", ese);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    private void initView() {
        ibClose = (ImageButton) findViewById(R.id.btn_header_left);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        rlStatic=(RelativeLayout)findViewById(R.id.rl_result_content);
        tvInfo = (TextView) findViewById(R.id.tv_accuracy);
        tvRight = (TextView) findViewById(R.id.tv_statistics_right);
        tvError = (TextView) findViewById(R.id.tv_statistics_error);
        tvUndo = (TextView) findViewById(R.id.tv_statistics_undo);
        rpbRate = (RingSeekBar) findViewById(R.id.img_bg_accuracy);
        viewLoading = findViewById(R.id.vg_paper_loading);
        llButtons = (LinearLayout) findViewById(R.id.vg_statistics_buttons);
        btnStart = (Button) findViewById(R.id.btn_exercise_start);
        btnCheck = (Button) findViewById(R.id.btn_exercise_check);
        // The buttons stay hidden until showLastStatus has the status, so the start action cannot
        // be chosen before its label is known.
        viewLoading.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.GONE);
    }

    private void initListenner() {
        ibClose.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
    }

    private void setPerRate(int percent){
        String sPercent = String.valueOf(percent);
        // With percent 75 the text is "75%". The span covers only the digits, so "75" is drawn at
        // the very_very_large size and the percent sign keeps the view's normal size.
        SpannableString sp = new SpannableString(String.format("%d%%", percent));
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.very_very_large)), 0, sPercent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(sp);
    }

    private void recoverData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A saved state takes precedence; on first launch the intent extras supply the scene
            // under the same key.
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            ese = (ExerciseScene) savedInstanceState
                    .getSerializable("exercise_scene");
            condition = (NdExerciseCondition) savedInstanceState.getSerializable("exerciseCondition");
        }

        // Without a scene the page cannot request anything, so it reports the missing
        // configuration and closes. The condition is optional and only supplies the title.
        if (savedInstanceState == null || ese == null) {
             showMessage("未配置作答信息");
             finish();
        } else {

            if (condition != null) {
                tvTitle.setText(condition.getParentTitle());
            }

            // Both requests start at once. showBestScore makes rlStatic visible unless the status
            // has already arrived as not started, and showLastStatus may hide it.
            ese.getExerciseBest(new RequestCallback<PaperStatic>() {

                @Override
                public void onSuccess(PaperStatic paperStatic) {
                     showBestScore(paperStatic);
                }

                @Override
                public void onFail(ErrorType errorType) {
                     showMessage(errorType.getMessage());
                }
            });

            ese.getExerciseStatus(new RequestCallback<PaperLastStatus>() {

                @Override
                public void onSuccess(PaperLastStatus paperStatus) {
                     showLastStatus(paperStatus);
                }

                @Override
                public void onFail(ErrorType errorType) {
                     showMessage(errorType.getMessage());
                }
            });
        }
    }

    private void showBestScore(PaperStatic stats){

        // 显示快速考试的题量
        tvHint.setText(getString(R.string.exercise_prepare_info, ese.getPaperCount()));
        tvRight.setText(String.valueOf(stats.getRightCnt()));
        // Counts are derived from three totals. With 50 questions, 40 done and 30 right, the view
        // shows 30 right, 10 wrong and 10 not done.
        tvError.setText(String.valueOf(stats.getDoneCnt() - stats.getRightCnt()));
        tvUndo.setText(String.valueOf(stats.getTotalCnt() - stats.getDoneCnt()));
        // The float result is truncated: 30 of 50 gives 60, and 2 of 3 gives 66. With zero
        // questions and zero right, 0 times 100 divided by 0 is NaN, which the int cast turns into
        // 0.
        int percentTotal = (int)(stats.getRightCnt() *100.0f/stats.getTotalCnt());
        // The ring's maximum is set to the accuracy, then it moves toward that value, with the
        // text following through the listener.
        rpbRate.setMaxProgress(percentTotal);
        rpbRate.autoToMaxProgress();
        // Loading is gone once the last status has arrived; a paper not started keeps stats hidden.
        if (viewLoading.getVisibility() != View.GONE || lastState != 0) {
            rlStatic.setVisibility(View.VISIBLE);
        }
    }

    private void showLastStatus(PaperLastStatus ps){
        lastState=ps.getLastStatus();
        // 0：未开始，2：已完成，其余：未完成
        if(lastState==0){
            rlStatic.setVisibility(View.GONE);
            btnStart.setText(getString(R.string.paper_grade_result_btn_start));
        }else if(2==lastState){
            rlStatic.setVisibility(View.VISIBLE);
            btnStart.setTextAppearance(this, R.style.ExerciseMinorButton);
            btnStart.setBackgroundResource(R.drawable.exercise_minor_btn_selector);
            btnStart.setText(getString(R.string.paper_grade_result_btn_restart));
            btnCheck.setVisibility(View.VISIBLE);
        }else{
            rlStatic.setVisibility(View.VISIBLE);
            btnStart.setText(getString(R.string.paper_grade_result_btn_go_on));
        }
        // Arrival of the status is the signal that loading is done; showBestScore checks this
        // view's visibility to decide whether to show the statistics.
        viewLoading.setVisibility(View.GONE);
        llButtons.setVisibility(View.VISIBLE);
    }
}
