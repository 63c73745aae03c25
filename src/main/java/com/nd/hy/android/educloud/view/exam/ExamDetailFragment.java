/*
 * Shows one exam's detail screen. The learning task in the activity intent supplies the exam id,
 * loadData fetches the exam info through GetExamininfoAction, and on success showView fills in the
 * scores, pass line and time limit before showEnterExamStrategy sets the enter button's text and
 * whether it can be tapped. Before the exam begins, countDownRunnable ticks once a second on
 * countDownHandler and unlocks the button when the time runs out. Tapping the button passes a
 * condition built from the fetched info and server time to ExerciseManager4Exam; go2ExamActivity
 * then makes onResume reload the data. Every display method reads mCurrentOnlineExamInfo and
 * mCurrentTime, so both must be set before showView runs.
 */
package com.nd.hy.android.educloud.view.exam;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetExamininfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.Examinfo;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.course.module.ExerciseRequireImpl;
import com.nd.hy.android.educloud.view.exam.helper.ViewUtil;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.up91.core.connect.OnNetStateChangedListener;
import com.nd.up91.module.exercise.ExerciseManager4Exam;
import com.nd.up91.module.exercise.biz.ndexam.NdExamCondition4Exam;
import com.nd.up91.module.exercise.biz.ndexam.NonDegreeExam4Exam;
import com.nd.up91.ui.widget.RingGradientBar;

import java.util.Date;
import java.util.List;

/**
 * 考试详情
 */
public class ExamDetailFragment extends BaseFragment implements View.OnClickListener, OnNetStateChangedListener {

    /**
     * User status codes compared against Examinfo.getUserStatus(); this class tests only DOING and
     * SUBMIT by name, and every other value falls into the generic branches.
     */
    public static final int USER_STATUS_EXAM_NO_JOIN = 0;//未参与考试
    public static final int USER_STATUS_EXAM_DOING = 1;//考试未提交
    public static final int USER_STATUS_EXAM_SUBMIT = 2;//考试已提交
    public static final int USER_STATUS_EXAM_SCORED = 3;//考试已被主观分
   /*
    * mode:0 固定时间考试,1 自由时间考试
    */
    public static final int MODE_EXAM_FIXED = 0;    //固定时间考试
    /**
     * Compared with Examinfo.getMode() only inside the open-window branch of
     * showEnterExamStrategy, to choose which entry text is shown.
     */
    public static final int MODE_EXAM_FREE = 1;     //自由时间考试

    private float mTotalScore = 1.00f;

    private static final int GET_EXAM_DETAIL_ID = genLoaderId();
    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.tv_exam_tittle)
    TextView mTvTittle;
    @BindView(R.id.iv_exam_header_left)
    ImageButton mBtnBack;
    @BindView(R.id.tv_exam_tittle_detail)
    TextView mTvTittleDetail;
    @BindView(R.id.rl_exam_progress)
    ViewGroup mRlExamProgress;
    @BindView(R.id.progress_bar)
    RingGradientBar mProgressBar;
    @BindView(R.id.tv_best_score_value)
    TextView mTvBestScoreValue;
    @BindView(R.id.tv_best_score_key)
    TextView mTvBestScoreKey;
    @BindView(R.id.tv_not_score)
    TextView mTvNoScore;
    @BindView(R.id.ll_exam_intro)
    ViewGroup mLlExamIntro;
    @BindView(R.id.tv_enter_exam)
    TextView mTvEnterExam;
    @BindView(R.id.vg_empty_container)
    View mVwEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_exam_time_value)
    TextView mTvExamTime;
    @BindView(R.id.tv_time_str)
    TextView mTvTimeStr;
    @BindView(R.id.tv_exam_passline)
    TextView mTvExamPassLine;
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so countdown ticks
     * run there and can touch views when that thread is the UI thread.
     */
    private Handler countDownHandler = new Handler();

    private List<Course> courseList;
    private BaseVHListAdapter<Course> mAdapter;

    /**
     * Server time from the last successful load. All begin and end comparisons use it instead of
     * the device clock, and nothing advances it while the countdown runs.
     */
    private Date mCurrentTime;
    /**
     * Milliseconds left before the exam begins; showEnterExamStrategy sets it, and each countdown
     * tick lowers it by 1000.
     */
    private long remainTime;

    private LearningTask mTask; //考试的task


    private boolean hasServerTimeSuccess = false;

    private boolean hasReqTimeFinished = false;

    private boolean hasReqExamInfoFinished = false;

    private boolean hasLoadFinished = false;

    /**
     * Stays -1 when no task was supplied; loadData refuses to request while it is negative.
     */
    private int examId = -1; //考试ID

    /**
     * Null until the first successful load; onClick and onNetStateChange check it before using it.
     */
    private Examinfo mCurrentOnlineExamInfo; //最新的考试课程信息

    private int mTimeReqConError = 0;

    public static ExamDetailFragment newInstance() {
        return new ExamDetailFragment();
    }

    /**
     * 本activity 进入考试label
     */
    private boolean go2ExamActivity = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fg_exam_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The task arrives as a Serializable extra named task_info. If it is absent, the fragment
        // neither sets up listeners nor loads, so the layout stays as inflated.
        mTask = (LearningTask) getActivity().getIntent().getSerializableExtra("task_info");
        if (mTask != null) {
            examId = mTask.getExamId();
            initView();
            loadData();
        }
    }

    /**
     * 获取首页考试信息
     */
    private void loadData() {
        // A negative id means no task set examId, so there is nothing to request.
        if (examId < 0) {
            ToastUtil.toast("examId is null");
            return;
        }

        // Switches to the empty container with a spinner; later either showView replaces this
        // state or hideLoading turns it into the failure message.
        showLoading();
        GetExamininfoAction action = new GetExamininfoAction(examId);
        postAction(action, new RequestCallback<Examinfo>() {
            @Override
            public void onSuccess(Examinfo examinfo) {
                // A null body is handled like a failure: hideLoading shows the load-failed text,
                // and any info from an earlier load stays in mCurrentOnlineExamInfo.
                if (examinfo == null) {
                    hideLoading();
                    return;
                }
                // Both fields must be set before showView, because showEnterExamStrategy compares
                // mCurrentTime with the exam's begin and end times.
                mCurrentOnlineExamInfo = examinfo;
                mCurrentTime = examinfo.getServerTime();
                try {
                    // Replaces the task title that initView showed with the server title, limited
                    // by StringUtil.getLimitLengthString to 40 with a "..." suffix; if that
                    // throws, the old title stays.
                    mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentOnlineExamInfo.getTitle(), 40, "..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showView();
            }

            @Override
            public void onFail(ErrorType type) {
                // Shows the failure state in the empty container and also a message taken from the
                // error type.
                hideLoading();
                showMessage(type.getMessage());
            }
        });

    }

    public void initLoader() {

    }

    private void hideLoading() {
        // The failure text appears after 500 ms. The container is already visible from
        // showLoading, so only the spinner is swapped for the failure icon and text; the
        // getActivity check drops the update if the fragment was detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText(R.string.exam_load_fail);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so network callbacks arrive only
        // while the fragment is resumed.
        NetStateManager.registerNetStateChangedListener(this);
        refreshAfterExamAction();
    }

    /**
     * 如果上次进入了考试页面，之后会重新加载页面信息
     */
    private void refreshAfterExamAction() {
        // The flag is cleared before reloading, so one visit to the exam triggers exactly one
        // reload.
        if (go2ExamActivity) {
            go2ExamActivity = false;
            loadData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }


    private void initView() {
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString(mTask.getTitle(), 40, "..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtnBack.setOnClickListener(this);

        // The score number uses a font loaded from the app's assets on each initView call.
        Typeface typename = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvBestScoreValue.setTypeface(typename);
        // The empty container also works as a retry button: tapping it calls loadData again.
        mVwEmpty.setOnClickListener(this);
    }


    /****
     * 显示正在加载
     */
    protected void showLoading() {
        mSvContent.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button here, including back.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_exam_header_left:
                getActivity().finish();
                break;
            case R.id.tv_enter_exam:
                if (mCurrentOnlineExamInfo == null) { //考试信息为空时当作考试信息错误，直接返回
                    return;
                }
                enterExam();
                break;
            case R.id.vg_empty_container:
                loadData();
                break;
            default:
                break;
        }
    }

    private void enterExam() {
        //考试
        NdExamCondition4Exam condition4Exam = new NdExamCondition4Exam();
        // The condition collects the user token, API host, project id, exam id, the time limit and
        // the server time from the last load; onClick has already checked that the info is
        // non-null.
        condition4Exam.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition4Exam.setHost(Config.RAW_API);
        condition4Exam.setProjectId(Config.APP_ID);
        condition4Exam.setExamId(mTask.getExamId());
        condition4Exam.setLimitSeconds(mCurrentOnlineExamInfo.getLimitSeconds());
        condition4Exam.setServerDate(mCurrentTime);
        condition4Exam.setRequire(new ExerciseRequireImpl("" + mTask.getExamId()));
        NonDegreeExam4Exam exercise = new NonDegreeExam4Exam(condition4Exam);
        // USER_STATUS_EXAM_DOING resumes the unsubmitted attempt; any other status starts a new
        // one.
        if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_DOING) {
            ExerciseManager4Exam.getInstance(exercise, exercise).continueExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ExerciseManager4Exam.getInstance(exercise, exercise).startExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Set after launching, so the next onResume reloads status and scores from the server.
        go2ExamActivity = true;
    }


    private void showView() {
        mVwEmpty.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);


        // Three display cases in priority order. Submitted and awaiting marking shows the current
        // score. A best score of -1 means no scored attempt and shows the no-score text with
        // remaining attempts. Otherwise the best score is shown with remaining attempts and the
        // last score.
        if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_SUBMIT) {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            float currentScore = mCurrentOnlineExamInfo.getCurrentScore();//主观分用这个
            mTvBestScoreValue.setText(ViewUtil.getFloatString(currentScore));
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
        } else if (-1.0f == mCurrentOnlineExamInfo.getBestScore()) {
            mTvBestScoreKey.setVisibility(View.INVISIBLE);
            mTvBestScoreValue.setVisibility(View.INVISIBLE);
            mTvNoScore.setVisibility(View.VISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain), mCurrentOnlineExamInfo.getCanResitTimes())));
        } else {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);

            String lastScoreNum;
            // -1 marks a missing last score, which is shown as 0.
            if (-1.0f == mCurrentOnlineExamInfo.getLastScore()) {
                lastScoreNum = "0";
            } else {
                lastScoreNum = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore());
            }
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain_score), mCurrentOnlineExamInfo.getCanResitTimes(), lastScoreNum)));
            mTvBestScoreValue.setText(ViewUtil.getFloatString(mCurrentOnlineExamInfo.getBestScore()));
        }

        // Example: best 72 against pass 60 fills the ring to 100; best -1 (no attempt) against a
        // non-negative pass score animates it to 0.
        if (mCurrentOnlineExamInfo.getBestScore() >= mCurrentOnlineExamInfo.getPassScore()) {
            mProgressBar.setMaxProgress(100);
            mProgressBar.autoToMaxProgress();
            mProgressBar.postInvalidate();
        } else {
            mProgressBar.setMaxProgress(0);
            mProgressBar.autoToMaxProgress();
        }
        // The return value is ignored; formatScoreTime writes both time views itself.
        formatScoreTime(mCurrentOnlineExamInfo.getLimitSeconds());
        mTvExamPassLine.setText(String.format(getResources().getString(R.string.exam_online_exam_pass_line), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getPassScore())));
        showEnterExamStrategy();
    }
    //用于显示字符串时间,小时后面带一位小数

    private String formatScoreTime(float limitSeconds) {
        // Below 120 minutes the limit shows as whole minutes, otherwise as hours. Example: 5400 s
        // gives 90 min; 9000 s gives 150 min, so 2.5 h shown as "2.5"; 7200 s gives exactly 2 h,
        // shown as " 2" because %2d pads to width two.
        float num = limitSeconds / 60;
        String timeStr = "";
        if (num < 120) {
            timeStr = "" + (int) num;
            mTvExamTime.setText(timeStr);
            mTvTimeStr.setText(R.string.exam_time_str_minute);
        } else {
            num /= 60.0f;
            int intHour = (int) num;
            mTvTimeStr.setText(R.string.exam_time_str_hour);
            if (num == intHour) {
                mTvExamTime.setText(String.format("%2d", intHour));
            } else {
                mTvExamTime.setText(String.format("%2.1f", num));
            }
        }

        // Holds the minute text only; in the hour case it is the empty string.
        return timeStr;
    }

    private void showEnterExamStrategy() {
        // The listener is removed first and only the branches that allow entry add it back, so
        // each call starts from a button that cannot be tapped; background level 1 goes with
        // tappable states and 2 with blocked ones.
        mTvEnterExam.setOnClickListener(null);
        mLlExamIntro.setVisibility(View.VISIBLE);
        hasServerTimeSuccess = true;
        if (!hasServerTimeSuccess) {
            mTvEnterExam.setText("获取考试时间中，等待或重试");
            mTvEnterExam.getBackground().setLevel(2);
            return;
        }
        // Branches are checked in order: not started yet (countdown), an unsubmitted attempt to
        // continue, awaiting marking, ended with no attempt in progress, inside the window by mode
        // and remaining attempts, then a fallback.
        if (mCurrentTime.getTime() < mCurrentOnlineExamInfo.getBeginTime().getTime()) {
            // Example: begin at 10:00:00 and server time 09:58:30 give remainTime 90000 ms.
            remainTime = mCurrentOnlineExamInfo.getBeginTime().getTime() - mCurrentTime.getTime();
            mTvEnterExam.setText(R.string.exam_not_start);
            mTvEnterExam.getBackground().setLevel(2);
            // Removing pending callbacks first keeps a single countdown chain when this method
            // runs again, for example after a reload.
            countDownHandler.removeCallbacks(countDownRunnable);
            countDownHandler.post(countDownRunnable);
        } else if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_DOING) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_go_on_examing));
            mTvEnterExam.getBackground().setLevel(1);
            mTvEnterExam.setOnClickListener(this);

        } else if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_SUBMIT) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_wait_4_mark));
            showSubjectiveMSG(); //显示正在等待主观分
            mTvEnterExam.getBackground().setLevel(2);

        } else if ((mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_DOING && mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT) && (mCurrentOnlineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime())) {
            //考试结束并且用户没有回答的显示
            mTvEnterExam.setText(getResources().getString(R.string.exam_has_end));
            mTvEnterExam.getBackground().setLevel(2);
            showExamEnd();

        } else if (mCurrentOnlineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOnlineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
            // In free mode the exam can be entered at any time inside the window while attempts
            // remain.
            if (mCurrentOnlineExamInfo.getMode() == MODE_EXAM_FREE && mCurrentOnlineExamInfo.getCanResitTimes() > 0) { //自由考试
                mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                mTvEnterExam.getBackground().setLevel(1);
                mTvEnterExam.setOnClickListener(this);
            } else if (mCurrentOnlineExamInfo.getMode() == MODE_EXAM_FIXED && mCurrentOnlineExamInfo.getCanResitTimes() > 0) { //固定考试并且用户没参加过显示进入考试
                if (mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_DOING && mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }
            } else if (mCurrentOnlineExamInfo.getCanResitTimes() <= 0) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                mTvEnterExam.getBackground().setLevel(2);
                showExamEnd();
            }
        } else {
            mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
            mTvEnterExam.getBackground().setLevel(2);
        }
    }

    /**
     * 显示正在等待主观分
     */
    private void showSubjectiveMSG() {
        String lastScoreNum;
        // Replaces the detail text with remaining attempts and the last score (-1 shown as 0), and
        // sets the key label to the awaiting-marking text.
        if (-1.0f == mCurrentOnlineExamInfo.getLastScore()) {
            lastScoreNum = "0";
        } else {
            lastScoreNum = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore());
        }
        mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain_score), mCurrentOnlineExamInfo.getCanResitTimes(), lastScoreNum)));
        mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }

    /**
     * 结束所产生的所有UI变化和显示
     */
    public void showExamEnd() {
        // Entry is no longer possible, so the intro with time limit and pass line is hidden; a
        // last score of -1 is shown as 0.
        mLlExamIntro.setVisibility(View.INVISIBLE);
        if (mCurrentOnlineExamInfo.getLastScore() != -1.0f) {
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore()))));
        } else {
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), "0")));
        }
    }


    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // Reacts only when the device has gone offline, and then recomputes the button from the
        // cached info and server time.
        if (!NetStateManager.onNet(false)) {
            hasServerTimeSuccess = false;
            // 考试信息尚未加载时无需刷新
            if (mCurrentOnlineExamInfo == null || mCurrentTime == null) {
                return;
            }
            showEnterExamStrategy();
        }
    }

    private String formatTime(long time) {
        // Example: 90061000 ms gives 90061 s, which is 1 day, 1 h, 1 min, 1 s, shown as "1天
        // 01:01:01"; under one day only HH:MM:SS appears, so 90000 ms gives "00:01:30".
        long totalSecond = time / 1000;//秒
        long day = totalSecond / (24 * 3600);
        long hour = (totalSecond % (24 * 3600)) / 3600;
        long minute = (totalSecond % 3600) / 60;
        long second = totalSecond % 60;
        String strTime;
        if (0 == day) {
            strTime = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            strTime = String.format("%d天 %02d:%02d:%02d", day, hour, minute, second);
        }
        return strTime;
    }

    /**
     * One countdown tick; it schedules itself again until remainTime runs out.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain when the fragment has been detached, so no more ticks are posted.
            if (getActivity() == null) {
                return;
            }
            // Example: remainTime 2500 shows 00:00:02, 00:00:01, then 00:00:00 (500 ms is under
            // one second), and the fourth tick, at -500, unlocks the button.
            if (remainTime > 0) {
                mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_count_down), formatTime(remainTime))));
                countDownHandler.postDelayed(countDownRunnable, 1000);
                remainTime -= 1000;
            } else {
                // Unlocks entry with the enter text and the remaining-attempts line, without
                // checking mode or attempts again.
                mTvEnterExam.setText(R.string.exam_enter_exam);
                mTvEnterExam.getBackground().setLevel(1);
                mTvEnterExam.setOnClickListener(ExamDetailFragment.this);
                mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain), mCurrentOnlineExamInfo.getCanResitTimes())));
                countDownHandler.removeCallbacks(countDownRunnable);
            }
        }
    };


}
