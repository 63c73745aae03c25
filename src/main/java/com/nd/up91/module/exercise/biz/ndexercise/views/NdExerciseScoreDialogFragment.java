/*
 * Shows a paper's score as a dialog that is filled in two stages. It first reads the scene and
 * condition from its arguments, then fills the right, wrong and undone counts and an animated
 * accuracy ring from the scene's local answer statistics. It then asks the scene to finish the
 * paper. On success, or once the loading view has been retried, it reveals the action buttons and
 * the after-submit plugin area and broadcasts ACTION_PAPER_FINISH. Each button sends an
 * ACTION_PAPER local broadcast carrying a PaperAction, then dismisses the dialog shortly
 * afterwards.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.plugin.ExerciseAfterSubmitConfiguration;
import com.nd.up91.module.exercise.plugin.ExerciseAfterSubmitExpander;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;
import com.nd.up91.module.exercise.view.widget.RingSeekBar;
import com.nd.up91.module.exercise.view.widget.WaitView;

/**
 * 做题得分界面
 */
public class NdExerciseScoreDialogFragment extends ExerciseBaseDialogFragment implements View.OnClickListener {
    //参数
    NdExerciseCondition condition;
    /**
     * Read back from the arguments in receiveArguments; it stays null when there are no arguments,
     * and doReceiveData then does nothing.
     */
    ExerciseScene exerciseScene;

    ImageButton ibClose;
    LinearLayout llButton;

    private TextView mTvInfo, mTvRight, mTvError, mTvUndo;
    private Button mBtnStart;
    private Button mBtnCheck;
    private Button mBtnRedoWrong;
    /**
     * The ring drives the percentage text: each progress change during its animation is passed to
     * setPerRate.
     */
    private RingSeekBar mRpbRate;
    private View mVgContainer;

    WaitView vgLoading;
    TextView tvTitle;
    /**
     * Built in onCreate and later passed to ExerciseAfterSubmitExpander.start to fill the
     * fr_exercise_after_submit area.
     */
    private ExerciseAfterSubmitConfiguration exerciseAfterSubmitConfiguration;


    //创建
    public static NdExerciseScoreDialogFragment newInstance(ExerciseScene exerciseScene, NdExerciseCondition condition) {

        NdExerciseScoreDialogFragment newFragment = new NdExerciseScoreDialogFragment();
        Bundle args = new Bundle();

        args.putSerializable("exercise_scene", exerciseScene);
        args.putSerializable("exerciseCondition", condition);
        // COORDINATE holds an x of 0 and a y equal to the paper header height in pixels;
        // resetDialogHeight uses half of the second value to shorten the window.
        args.putIntArray("COORDINATE", new int[]{0, ExerciseManager.getApplication().getResources().getDimensionPixelSize(R.dimen.paper_header_height)});
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the QuizDialog style, so the look comes only from the inflated layout and
        // that style.
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);

        // The plugin path names an XML asset describing what appears after submitting; it is
        // loaded once per fragment instance.
        exerciseAfterSubmitConfiguration = new ExerciseAfterSubmitConfiguration.Builder()
                .setPluginPath("exercise_after_submit_expand.xml")
                .build();
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exericse_paper_score, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //在Fragment显示时候禁止window中内容的响应事件。
        getDialog().setCanceledOnTouchOutside(false);
        //绑定按返回键前响应事件
        getDialog().setOnKeyListener(onKeyListener);
        //设置过场动画
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimRight);

        // Runs after the dialog exists, because the listeners set above need getDialog() to be
        // non-null.
        receiveArguments();
    }

    /**
     * 接收参数处理
     */
    private void receiveArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            exerciseScene = (ExerciseScene) bundle.getSerializable("exercise_scene");
            condition = (NdExerciseCondition) bundle.getSerializable("exerciseCondition");
        } else {
            // Without arguments there is no scene to score, so the dialog closes itself.
            dismiss();
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initView(view);
        //延迟加载数据
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doReceiveData();
            }
        };
        // doReceiveData runs 500 ms after the views are bound; its null check on exerciseScene
        // keeps it a no-op if the arguments have not been read by then.
        handler.postDelayed(runnable, 500);

    }

    /**
     * 禁止返回键跳转
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the down event of the back key is consumed, so back never cancels the dialog.
            // All other keys, and the back key's up event, fall through to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true; //consume
            }
            return false;
        }
    };

    /**
     * 初始化View
     *
     * @param view v
     */
    protected void initView(View view) {
        //header
        ibClose = (ImageButton) view.findViewById(R.id.btn_header_left);
        tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
        mVgContainer = view.findViewById(R.id.vg_statistics_container);
        mTvInfo = (TextView) view.findViewById(R.id.tv_accuracy);
        mTvRight = (TextView) view.findViewById(R.id.tv_statistics_right);
        mTvError = (TextView) view.findViewById(R.id.tv_statistics_error);
        mTvUndo = (TextView) view.findViewById(R.id.tv_statistics_undo);
        mRpbRate = (RingSeekBar) view.findViewById(R.id.img_bg_accuracy);

        mBtnRedoWrong = (Button) view.findViewById(R.id.btn_exercise_redowrong);
        llButton = (LinearLayout) view.findViewById(R.id.ll_button);
        mBtnStart = (Button) view.findViewById(R.id.btn_exercise_start);
        mBtnCheck = (Button) view.findViewById(R.id.btn_exercise_check);
        vgLoading = (WaitView) view.findViewById(R.id.vg_paper_loading);


        // The font is loaded from assets each time the view is built and applies only to the
        // percentage text.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvInfo.setTypeface(tf);


        // Starts the text at "0%" before the ring animates up to the real rate.
        setPerRate(0);
        //显示进度
        mRpbRate.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(RingSeekBar view, int newProgress) {
                // Each animation step rewrites the label, so the text follows the ring, for
                // example 0, 1, ... up to 85.
                setPerRate(newProgress);
            }
        });

        ibClose.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mBtnCheck.setOnClickListener(this);
        mBtnRedoWrong.setOnClickListener(this);

        // Buttons stay hidden and the loading view shows until finishPaper answers or falls back.
        llButton.setVisibility(View.GONE);
        vgLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 广播答题结束数据
     */
    private void sendOverNotify(final PaperStatic exerciseSpecial) {
        // The broadcast is sent from a fresh background thread; condition is read inside run, so
        // it must already be set when that thread runs.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("catalogId", condition.getCatalogId());
                bundle.putSerializable("exerciseStatic", exerciseSpecial);
                //绑定参数
                Intent broacastIntent = new Intent(ReceiverKey.ACTION_PAPER_FINISH);
                broacastIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(ExerciseManager.getApplication()).sendBroadcast(broacastIntent);
            }
        };
        thread.start();
    }

    /**
     * 初始化数据
     */
    private void doReceiveData() {
        // Guards against the delayed call arriving before receiveArguments has set the scene.
        if (exerciseScene == null) {
            return;
        }
        tvTitle.setText(getString(R.string.paper_this_score));
        // The counts shown first come from the scene's local answer statistics, not from the
        // finishPaper result.
        resetStatusText(exerciseScene.getUserAnswerStatic());
        exerciseScene.finishPaper(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic paperStatic) {
                // A null result leaves the loading view showing and sends no broadcast.
                if (paperStatic != null) {
                    llButton.setVisibility(View.VISIBLE);
                    showLearnNextBtn();
                    vgLoading.setVisibility(View.GONE);
                    sendOverNotify(paperStatic);
                }
            }

            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
                showMessage(errorType.getMessage());
                // On the first failure the loading view offers a retry. That retry hides the
                // buttons again, shows the wait state and calls doReceiveData anew, which also
                // resets the status text.
                if (vgLoading.getRetryTimes() < 1) {
                    vgLoading.setFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llButton.setVisibility(View.GONE);
                            vgLoading.setVisibility(View.VISIBLE);
                            vgLoading.setWait();
                            doReceiveData();
                        }
                    });
                } else {
                    // Once a retry has been counted, the dialog stops asking the server and
                    // finishes with the local statistics instead. It broadcasts them and shows the
                    // buttons as on success.
                    sendOverNotify(exerciseScene.getUserAnswerStatic());
                    llButton.setVisibility(View.VISIBLE);
                    showLearnNextBtn();
                    vgLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called only after finishPaper succeeds or gives up, so the after-submit area appears
     * together with the buttons.
     */
    private void showLearnNextBtn() {
        //显示学习之路 Button
        ExerciseAfterSubmitExpander.start(this, exerciseAfterSubmitConfiguration, R.id.fr_exercise_after_submit);
    }

    /**
     * 按正答题率重新初始化状态展示文字
     */
    private void resetStatusText(PaperStatic paperStatic) {
        // The rate is the right count over the total, as a whole percentage; for example 17 right
        // of 20 gives 1700f/20 = 85. If the total is 0 with 0 right, the float result is NaN,
        // which casts to 0.
        int rate = (int) (paperStatic.getRightCnt() * 100f / paperStatic.getTotalCnt());
        mTvRight.setText(paperStatic.getRightCnt() + "");
        // Wrong means answered but not right, for example 18 done and 17 right gives 1; undone is
        // total minus done.
        mTvError.setText((paperStatic.getDoneCnt() - paperStatic.getRightCnt()) + "");
        mTvUndo.setText((paperStatic.getTotalCnt() - paperStatic.getDoneCnt()) + "");
        // The ring's maximum is set to the rate and it then animates up to it, firing
        // onProgressChange along the way.
        mRpbRate.setMaxProgress(rate);
        mRpbRate.autoToMaxProgress();
        //全对时只显示重新开始
        if (rate == 100) {
            // At exactly 100 only "start again" is offered, since there are no wrong answers to
            // redo; any other rate offers redo-wrong instead.
            mBtnRedoWrong.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.VISIBLE);
        } else {
                mBtnRedoWrong.setVisibility(View.VISIBLE);
                mBtnStart.setVisibility(View.GONE);

        }
    }

    /**
     * 进度文字显示
     *
     * @param rate
     */
    private void setPerRate(int rate) {
        //Fragment还没Attach进Activity时访问getResources会出现crash
        if (NdExerciseScoreDialogFragment.this.isAdded()) {
            // perRate is only the digits, so the size span below covers the number and leaves the
            // "%" at normal size. For 85 the text is "85%" and the span covers indexes 0 to 2.
            CharSequence perRate = rate + "";
            SpannableString ss = new SpannableString(String.format("%d%%", rate));
            ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.very_very_large)), 0, perRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInfo.setText(ss);
        }
    }

    @Override
    public void onClick(View v) {

        // Each button maps to one PaperAction; any other clicked view, which here is the close
        // button, is treated as SCORE_EXIT.
        Intent broacastIntent = new Intent(ReceiverKey.ACTION_PAPER);

        if (v == mBtnRedoWrong) {
            broacastIntent.putExtra("paperAction", PaperAction.REDO_WRONG);
        } else if (v == mBtnStart) {
            broacastIntent.putExtra("paperAction", PaperAction.NEW_PAPER);
        } else if (v == mBtnCheck) {
            //重新回到这场试卷
            broacastIntent.putExtra("paperAction", PaperAction.BACK_THIS_PAPER);
        } else {
            broacastIntent.putExtra("paperAction", PaperAction.SCORE_EXIT);
        }

        // The broadcast goes out first, and the dialog is dismissed 300 ms later, only if the
        // fragment is still attached then.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broacastIntent);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (NdExerciseScoreDialogFragment.this != null && NdExerciseScoreDialogFragment.this.isAdded())
                    dismiss();
            }
        };
        handler.postDelayed(runnable, 300);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the dialog instead of relaying it
        // out.
        dismiss();
    }

    @Override
    protected void resetDialogHeight(boolean isLandscape) {
        if (getDialog() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        int[] screen = AndroidUtil.getScreenDimention(getActivity());
        lp.width = screen[0];
        // With a screen height of 1920 and a second coordinate of 96, the height becomes 1920 - 48
        // = 1872 pixels.
        lp.height = mCoordinate == null ? screen[1] : screen[1] - mCoordinate[1] / 2;
        //适配魅族系统
        if ("Meizu".equals(Build.BRAND)) {
            // On devices whose brand is exactly "Meizu", the navigation bar height is subtracted
            // as well.
            lp.height = lp.height - getNavigationBarHeight();
        }
        lp.alpha = 1;
        lp.dimAmount = 0;
        // NOT_TOUCH_MODAL lets touches outside the window reach the activity behind it. DIM_BEHIND
        // with dimAmount 0 leaves the background undimmed.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Anchored top-right so the shortened window lines up with the screen's right and bottom
        // edges.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * 获取状态栏高度
     */

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // The height comes from the framework's own status_bar_height dimen, looked up by name in
        // the "android" package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        Log.e("DDDD", "Status height:" + statusBarHeight);
        return statusBarHeight;

    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Looked up the same way, through the framework's navigation_bar_height dimen.
        return resources.getDimensionPixelSize(resourceId);
    }
}
