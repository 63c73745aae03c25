/*
 * Shows the exam result card after a paper is finished: it asks ExerciseScene to finish the paper,
 * then renders the score, pass state and remaining attempts. onActivityCreated blocks outside taps
 * and the back key and reads the scene and condition from the arguments. bindView binds the views,
 * shows a loading state and, 500 ms later, calls doReceiveData. On success, showInfo swaps the
 * loading view for the card and sendOverNotify broadcasts the finish result. The close and retry
 * buttons broadcast SCORE_EXIT or NEW_PAPER on the exam action and then dismiss.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexam.NdExamCondition;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class NdExamScoreDialogFragment extends ExerciseBaseDialogFragment implements View.OnClickListener
{

    RelativeLayout llCardContent;
    ViewGroup rlBackground;
    TextView mTvScoreValue;
    TextView mTvScoreItem;
    TextView mTvPassOrNot;
    TextView mTvSubjectInfo;
    TextView mTvTimesRemained;
    TextView mTvRetry;
    TextView mClose;
    /**
     * Loading placeholder that stays visible until showInfo swaps it for llCardContent.
     */
    View llLoading;

    Animation mBtnAnim;
    AnimationSet mImageAnim;

    ImageView mIvPassOrNotStatus;

    NdExamCondition condition;

    ExerciseScene exerciseScene;

    /**
     * Consumes only the back key's ACTION_DOWN; ACTION_UP and all other keys fall through. With
     * outside taps also disabled, the two buttons are the way out of the card.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // NOTE: 屏蔽back键
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
            {
                return true;
            }
            return false;
        }
    };

    /**
     * The scene is what doReceiveData calls finishPaper on; a null scene leaves the dialog on its
     * loading view.
     */
    public static NdExamScoreDialogFragment newInstance(ExerciseScene exerciseScene, NdExamCondition condition)
    {
        NdExamScoreDialogFragment f = new NdExamScoreDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exercise_scene", exerciseScene);
        bundle.putSerializable("exerciseCondition", condition);
        //Y偏移量 = 试卷Header高度
        bundle.putIntArray("COORDINATE", new int[] {
                0,
                ExerciseManager.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.paper_header_height) });
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.include_exam_paper_score, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
        
        // NOTE: 从底部弹出效果
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimUp);
        
        // Fills exerciseScene for the delayed doReceiveData; missing arguments dismiss the dialog
        // instead.
        receiveArguments();
    }

    private void receiveArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            exerciseScene = (ExerciseScene) bundle.getSerializable("exercise_scene");
            condition = (NdExamCondition) bundle.getSerializable("exerciseCondition");
        } else
        {
            dismiss();
        }
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState)
    {
        // The font loaded from assets is applied only to the score number.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");
        initView(v);
        mTvScoreValue.setTypeface(typeface);

        mClose.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        // 延迟500ms后获取成绩
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                doReceiveData();
            }
        }, 500);
    }

    private void showInfo(PaperStatic ps)
    {
        //根据成绩状态设置布局
        if (!ps.isHasMarked())
        {
            mIvPassOrNotStatus.setImageLevel(3);
            rlBackground.getBackground().setLevel(3);
            mTvPassOrNot.setText(getResources().getString(R.string.exam_waiting_4_mark));
            mTvSubjectInfo.setVisibility(View.VISIBLE);
            // setTextColor takes a packed color int; each state uses one color for both the score
            // and its label.
            mTvScoreValue.setTextColor(-1262075);
            mTvScoreItem.setTextColor(-1262075);
        } else if (ps.isPass())
        {
            mIvPassOrNotStatus.setImageLevel(1);
            rlBackground.getBackground().setLevel(1);
            mTvPassOrNot.setText(getResources().getString(R.string.exam_pass));
            mTvSubjectInfo.setVisibility(View.GONE);
            mTvScoreValue.setTextColor(-489942);
            mTvScoreItem.setTextColor(-489942);
        } else
        {
            mIvPassOrNotStatus.setImageLevel(2);
            rlBackground.getBackground().setLevel(2);
            mTvPassOrNot.setText(getResources().getString(R.string.exam_failed));
            mTvSubjectInfo.setVisibility(View.GONE);
            mTvScoreValue.setTextColor(-1950165);
            mTvScoreItem.setTextColor(-1950165);
        }
        mTvScoreValue.setText(changeScore(ps.getScore()));
        // Retry starts disabled and is enabled only when attempts remain and the paper is marked.
        // For example, 2 attempts left on an unmarked paper shows the counter but keeps retry off.
        mTvRetry.setEnabled(false);

        if (ps.getLeftTimes() > 0)
        {
            mTvTimesRemained.setText(String.format(getResources().getString(R.string.exam_times_remained),
                    ps.getLeftTimes()));
            mTvTimesRemained.setVisibility(View.VISIBLE);
            if (ps.isHasMarked())
            {
                mTvRetry.setEnabled(true);
            }
        } else
        {
            mTvTimesRemained.setVisibility(View.GONE);
        }
        // Until this runs, including after a failed request, only the loading view is visible.
        llLoading.setVisibility(View.GONE);
        llCardContent.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the entrance animation: the slide-in set plays on the background with fill-after, and a
     * fade for the retry button is loaded for startBtnAnim. The listener sits on the set's first
     * child, so it fires when that child ends. The button fade then starts only if mTvRetry is
     * visible at that moment.
     */
    private void initAnim()
    {
        rlBackground.clearAnimation();
        if (mTvRetry.getVisibility() == View.VISIBLE)
        {
            mTvRetry.clearAnimation();
            mTvRetry.setVisibility(View.INVISIBLE);
        }

        int image = R.anim.reg_slide_in_from_bottom;
        int button = R.anim.reg_fade_in;
        LinearInterpolator li = new LinearInterpolator();
        mImageAnim = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), image);
        mImageAnim.setInterpolator(li);
        mImageAnim.setFillAfter(true);
        mImageAnim.getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mImageAnim.setAnimationListener(null);

                if (mTvRetry.getVisibility() == View.VISIBLE)
                {
                    mTvRetry.setVisibility(View.VISIBLE);
                    startBtnAnim();
                }
            }
        });

        mBtnAnim = AnimationUtils.loadAnimation(getActivity(), button);
        mBtnAnim.setInterpolator(li);
        mBtnAnim.setFillAfter(true);

        rlBackground.startAnimation(mImageAnim);
    }

    private void startBtnAnim()
    {
        mTvRetry.startAnimation(mBtnAnim);
    }

    /**
     * Rounds to one decimal and drops a zero fraction: 89.96 gives "90.0" and then "90", while
     * 85.46 gives "85.5". Locale.US forces a dot separator, so Float.valueOf can parse the
     * formatted string.
     */
    private String changeScore(final float paramFloat)
    {
        float f1 = Float.valueOf(String.format(Locale.US, "%.1f", new Object[] {
            paramFloat
        }));
        int flag = (int) f1;
        if (f1 - flag == 0f)
            return String.valueOf(flag);
        else
            return String.valueOf(f1);
    }

    protected void initView(View view)
    {
        mClose = (TextView) view.findViewById(R.id.tv_close);
        llLoading = view.findViewById(R.id.vg_card_loading);
        llCardContent = (RelativeLayout) view.findViewById(R.id.ll_card_content);
        rlBackground = (ViewGroup) view.findViewById(R.id.rl_bg_exam_score);
        mTvScoreValue = (TextView) view.findViewById(R.id.tv_score_value);
        mTvScoreItem = (TextView) view.findViewById(R.id.tv_score_item);
        mTvPassOrNot = (TextView) view.findViewById(R.id.tv_pass_or_not);
        mTvSubjectInfo = (TextView) view.findViewById(R.id.tv_subjective_info);
        mTvTimesRemained = (TextView) view.findViewById(R.id.tv_times_remained);
        mTvRetry = (TextView) view.findViewById(R.id.tv_try_agin);
        mIvPassOrNotStatus = (ImageView) view.findViewById(R.id.iv_pass_or_not);

        // The animation is attached now while the card is gone, so it runs when the card is first
        // drawn after showInfo makes it visible.
        llCardContent.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));

        llLoading.setVisibility(View.VISIBLE);
        llCardContent.setVisibility(View.GONE);
    }

    /**
     * Broadcasts on a new thread using the application context, so it does not depend on the
     * fragment still being attached. The extra holds the PaperStatic as passed, which may be null.
     */
    private void sendOverNotify(final PaperStatic paperStatic)
    {
        new Thread() {
            @Override
            public void run()
            {
                Bundle extra = new Bundle();
                extra.putSerializable("exerciseStatic", paperStatic);

                Intent intent = new Intent(ReceiverKey.ACTION_PAPER_FINISH_4EXAM);
                intent.putExtras(extra);
                LocalBroadcastManager.getInstance(ExerciseManager.getApplication()).sendBroadcast(intent);
            }
        }.start();
    }

    private void doReceiveData()
    {
        if (exerciseScene == null)
        {
            return;
        }

        // onSuccess sends the finish broadcast even when ps is null, but only a non-null ps
        // updates the card. onFail shows the error message and leaves the loading view up.
        exerciseScene.finishPaper(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic ps)
            {
                if (ps != null)
                    showInfo(ps);

                sendOverNotify(ps);
            }

            @Override
            public void onFail(ErrorType errorType)
            {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * Only mClose and mTvRetry register this listener, so every click other than retry is the
     * close button and exits the score view.
     */
    @Override
    public void onClick(View v)
    {
        // 重做一次
        if (v.getId() == R.id.tv_try_agin)
        {
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
            intent.putExtra("paperAction", PaperAction.NEW_PAPER);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        } else
        {
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
            intent.putExtra("paperAction", PaperAction.SCORE_EXIT);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        }
    }

    @Override
    protected void resetDialogHeight(boolean changed)
    {
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        int[] arr = AndroidUtil.getScreenDimention(this.getActivity());
        wlp.width = arr[0];

        // Same sizing as the input dialog: a 1920 px screen with a 120 px offset gives 1860 px of
        // height. Meizu devices then also subtract the navigation bar.
        wlp.height = (mCoordinate == null) ? arr[1] : (arr[1] - mCoordinate[1] / 2);
        
        if("Meizu".equals(Build.BRAND))
        {
            wlp.height -= getNavigationBarHeight();
        }
        
        wlp.alpha = 1.0f;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it;
        // dimAmount 0 keeps FLAG_DIM_BEHIND from darkening them.
        wlp.dimAmount = 0f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // NOTE: 置于右上角
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(wlp);
    }

    /**
     * Reads the platform status_bar_height dimen in pixels and logs it at error level before
     * returning it.
     */
    private int getStatusBarHeight()
    {
        Resources res = this.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        int result = res.getDimensionPixelSize(resId);
        Log.e("DDDD", "Status height:" + result);
        return result;
    }
    
    /**
     * Looks up the platform navigation_bar_height dimen by name and returns its pixel size;
     * resetDialogHeight subtracts it on Meizu devices.
     */
    private int getNavigationBarHeight()
    {
        Resources res = this.getResources();
        int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resId);
    }
}
