/*
 * Shows a compact panel with a blurred background before an exercise and lets the user start,
 * continue or review it. onCreateView takes the arguments, fills the title and question count, and
 * wires the buttons. onActivityCreated blurs the supplied bitmap into the background and builds
 * the ExerciseManager from the serialized NdExerciseCondition. onResume shows the loading state
 * and asks that manager for the last status, which selects one of three panels. A failed request
 * shows an error tip and posts closeMiniExercise three seconds later.
 */
package com.nd.hy.android.educloud.view.course.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ViewBlurUtil;
import com.nd.hy.android.educloud.view.widget.NewRingProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.request.RequestCallback;

public class ExercisePrepareMiniFragmentV2 extends Fragment implements View.OnClickListener {
    public final static String TAG = ExercisePrepareMiniFragmentV2.class.getSimpleName();
    /**
     * Fragment arguments, captured once by saveBundle. They are expected to hold an
     * NdExerciseCondition under exerciseCondition and, optionally, a Bitmap under blurView.
     */
    private Bundle mData;

    private TextView tvTitle, tvCount, tvEnter, tvReStart, tvCheck, tvContinue;
    private ImageView btnBack;
    private View rootView, mLlGoExercise, mRlReExercise, mLlContinueExercise, mLoadingLayout;
    private TextView mTvAccuracy;
    private NewRingProgressBar mRpbRate;
    private TextView mTvErrorTips;
    private RequestQueue mQueue;
    // 用户提交的答案
    private SerialSparseArray mUserAnswers;

    // 字体大小
    private int mAccuracyTextSize;

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to delay the close
     * request in showErrorAndClose.
     */
    private Handler mHandler = new Handler();

    /**
     * Tracks whether the fragment is attached, so the delayed close request is skipped after
     * onDetach.
     */
    private boolean isAttach = false;
    private boolean bBuilded = false;
    /**
     * Stays null until onActivityCreated finds arguments; onResume skips the status query while it
     * is null.
     */
    private ExerciseManager exerciseManager;

    /**
     * The bundle becomes the fragment arguments, so the framework keeps it across re-creation and
     * it is read back through getArguments.
     */
    public static ExercisePrepareMiniFragmentV2 newInstance(Bundle bundle) {

        ExercisePrepareMiniFragmentV2 fragment = new ExercisePrepareMiniFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout root are not applied.
        rootView = inflater.inflate(R.layout.fg_exercise_pre_mini_2, null);
        // Must run before initView, which reads mData to fill the title and count.
        saveBundle(savedInstanceState);
        initView(rootView);
        initListener();

        return rootView;
    }

    public void saveBundle(Bundle savedInstanceState) {
        // Only the first call copies the arguments; savedInstanceState is not read.
        if (mData == null) {
            mData = getArguments();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is no blur, no text size and no ExerciseManager, so onResume
        // later leaves the loading state showing.
        if (mData != null) {
            doBlur();
            // The h6 dimension later sizes the percent sign in the accuracy text.
            mAccuracyTextSize = getResources().getDimensionPixelSize(
                    R.dimen.h6);

            NdExerciseCondition ndExerciseCondition = (NdExerciseCondition) mData.getSerializable("exerciseCondition");
            NonDegreeExercise nonDegreeExercise = new NonDegreeExercise(ndExerciseCondition);
            exerciseManager = ExerciseManager.getInstance(nonDegreeExercise,nonDegreeExercise);
        }
    }

    private void doBlur() {
        Bitmap blurBitmap = (Bitmap) mData.getParcelable("blurView");
        if (blurBitmap != null) {
            // Measuring with UNSPECIFIED specs and laying out at 0,0 gives the root a size and a
            // drawing cache before it is attached; only then is it handed to ViewBlurUtil with the
            // bitmap.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            ViewBlurUtil.blur(AppContextUtil.getContext(), blurBitmap, rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the loading layer first and re-queries the status, so returning from
        // an exercise screen refreshes which panel is shown.
        showLoading();
        if (exerciseManager != null){
            getUserLastStatus(exerciseManager);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAttach = true;
    }

    @Override
    public void onDetach() {
        isAttach = false;
        // The queue is touched only when it is set and an activity is still present. Pending
        // requests tagged with that activity are cancelled before the queue stops.
        if (mQueue != null && getActivity() != null) {
            mQueue.cancelAll(getActivity());
            mQueue.stop();
        }
        super.onDetach();
    }

    public void initView(View view) {
        mLoadingLayout = view.findViewById(R.id.rl_loading);
        mLlGoExercise = view.findViewById(R.id.ll_go_exercise);
        mRlReExercise = view.findViewById(R.id.rl_re_exercise);
        mLlContinueExercise = view.findViewById(R.id.ll_continue_exercise);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCount = (TextView) view.findViewById(R.id.tv_quiz_count);
        tvEnter = (TextView) view.findViewById(R.id.tv_enter); // 开始
        tvReStart = (TextView) view.findViewById(R.id.tv_re_exercise); // 从新开始
        tvCheck = (TextView) view.findViewById(R.id.tv_exercise_check);// 查看答案
        tvContinue = (TextView) view.findViewById(R.id.tv_continue);// 继续练习
        btnBack = (ImageView) view.findViewById(R.id.img_mini_back);

        mTvAccuracy = (TextView) view.findViewById(R.id.tv_accuracy);
        mTvErrorTips = (TextView) view.findViewById(R.id.tv_exercise_error_tip);
        mRpbRate = (NewRingProgressBar) view.findViewById(R.id.img_bg_accuracy);

        // The title and the question-count line come from the same NdExerciseCondition that
        // onActivityCreated later uses to build the ExerciseManager.
        if (mData != null) {
            NdExerciseCondition ndExerciseCondition = (NdExerciseCondition) mData.getSerializable("exerciseCondition");
            tvTitle.setText(ndExerciseCondition.getCourseTitle());
            String count = getString(R.string.exercise_prepare_info,
                    ndExerciseCondition.getTotalCount());
            tvCount.setText(count);
        }
        if (getActivity() != null) {
            AssetManager mgr = getActivity().getAssets();
            // The condensed font from assets is applied only to the accuracy number.
            Typeface tf = Typeface.createFromAsset(mgr, "fonts/OpenSans-CondLight.ttf");
            mTvAccuracy.setTypeface(tf);
        }

    }

    public void initListener() {
        tvEnter.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvReStart.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // FastClickUtils decides which taps count as too quick in succession; those are dropped,
        // so one tap cannot open an exercise screen twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_mini_back:
                // Posts closeMiniExercise, the same event the delayed error path sends.
                EventBus.postEvent("closeMiniExercise");
                break;
            case R.id.tv_enter: // 开始
                AnalyticsAgent.onEvent(getActivity(),"EXERCISE","BEGIN");
                exerciseManager.startExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.tv_re_exercise: // 重新练习
                AnalyticsAgent.onEvent(getActivity(),"EXERCISE","RESET");
                // Restarting uses the same startExercise call as the first start; only the
                // analytics label RESET differs.
                exerciseManager.startExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.tv_continue:
                // Continuing sends no analytics event.
                exerciseManager.continueExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.tv_exercise_check: // 查看答案
                AnalyticsAgent.onEvent(getActivity(),"EXERCISE","REVIEW");
                exerciseManager.checkExercise(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

    }

    // 显示加载中
    private void showLoading() {
        // Hides all three result panels, so only the panel chosen by the status response becomes
        // visible.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLlGoExercise.setVisibility(View.GONE);
        mLlContinueExercise.setVisibility(View.GONE);
        mRlReExercise.setVisibility(View.GONE);
    }

    // 获取上次练习的结果,已决定展示的页面
    private void getUserLastStatus(final ExerciseManager exerciseManager) {
        showLoading();
        exerciseManager.getExerciseStatus(new RequestCallback<PaperLastStatus>() {
            @Override
            public void onSuccess(PaperLastStatus data) {
                if (data != null) {
                    // Status 0 shows the start panel and 1 the continue panel. Status 2 fetches
                    // the best score before showing the restart panel. Any other value, or null
                    // data, leaves the loading layer visible.
                    int lastStatus = data.getLastStatus();
                    if (lastStatus == 0) {
                        // 无练习缓存
                        mLoadingLayout.setVisibility(View.GONE);
                        mLlGoExercise.setVisibility(View.VISIBLE);
                    } else if (lastStatus == 1) {
                        // 有未完成练习
                        mLoadingLayout.setVisibility(View.GONE);
                        mLlContinueExercise.setVisibility(View.VISIBLE);
                    } else if (lastStatus == 2) {
                        // 有已完成练习，进行历史成绩查询
                        getUserBestResult(exerciseManager);
                    }
                }
            }

            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
                showErrorAndClose();
            }
        });
    }

    private void showErrorAndClose() {
        mLoadingLayout.setVisibility(View.GONE);
        mTvErrorTips.setVisibility(View.VISIBLE);
        // The close request fires after 3000 ms, and only if isAttach is still true at that
        // moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAttach) {
                    EventBus.postEvent("closeMiniExercise");
                }
            }
        }, 3000);
    }

    // 重新练习时的历史数据
    private void getUserBestResult(ExerciseManager exerciseManager) {
        exerciseManager.getExerciseBest(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic data) {
                mLoadingLayout.setVisibility(View.GONE);
                mRlReExercise.setVisibility(View.VISIBLE);
                resetStatus(data);
            }

            // On failure the error tip is shown, then the panel asks to close as for the status.
            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
                showErrorAndClose();
            }
        });
    }

    private void resetStatus(PaperStatic data) {
        // The right count becomes a whole percent, truncated: 17 right of 20 gives 17*100/20 = 85.
        // Null data gives 0. With a total of 0, the float division gives NaN when 0 are right,
        // which casts to 0. Otherwise it gives Infinity, which casts to Integer.MAX_VALUE and is
        // then capped to 100.
        int normalized = data != null ? (int) (data.getRightCnt() * 100f / data.getTotalCnt()) : 0;
        resetStatusText(normalized);
    }

    private void resetStatusText(int per) {
        // Caps the value at 100 before both the text and the ring use it.
        if (per > 100) {
            per = 100;
        }
        String str = String.valueOf(per);
        SpannableString span = new SpannableString(str + "%");
        int len = str.length();
        // For 85 the string is "85%" and len is 2, so the span covers index 2 to 3. Only the
        // percent sign takes the h6 size, while the digits use the 30 sp text size set below.
        span.setSpan(new AbsoluteSizeSpan(mAccuracyTextSize), len, len + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offline, the score is replaced by the not-connected message at 15 sp and the ring is set
        // to 0, even though the percentage was computed.
        if (NetStateManager.onNet()) {
            mTvAccuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            mTvAccuracy.setText(span);
            mRpbRate.setPerCent(per);
        } else {
            mTvAccuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTvAccuracy.setText(R.string.exam_best_score_not_connected);
            mRpbRate.setPerCent(0);
        }
    }

}
