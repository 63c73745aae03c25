/*
 * Shows the answer card for the current paper as a panel anchored at the top right. It lists each
 * section's question ids that are also in the paper's current question set. Before submission it
 * shows a commit button; after submission it shows a score summary with an animated accuracy ring.
 * newInstance stores the scene and a COORDINATE pair whose second value is the paper header
 * height. onActivityCreated reads the scene back, while bindView caches views, shows a loading
 * view and, half a second later, runs doReceiveData to fill the list and statistics. Button and
 * item clicks become local broadcasts on ReceiverKey.ACTION_PAPER carrying a PaperAction, and the
 * commit button's action depends on redoState, which doReceiveData sets.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.PaperStructure;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;
import com.nd.up91.module.exercise.view.widget.RingSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NdExerciseCardDialogFragment extends ExerciseBaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public final static String TAG = "NdExerciseCardDialogFragment";

    ExerciseScene exerciseScene;
    NdExerciseCardListAdapter cardListAdapter;

    private TextView mTvClose;
    private TextView mTvTitle;
    private ListView mListView;
    private TextView mTvInfo;
    private RingSeekBar mRpbRate;
    private RelativeLayout rlStatic;
    private TextView mTvRight;
    private TextView mTvError;
    private TextView mTvUndo;
    private Button mBtnCommit;
    private View vgLoading;


    public static NdExerciseCardDialogFragment newInstance(ExerciseScene scene) {
        NdExerciseCardDialogFragment fragment = new NdExerciseCardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("exercise_scene", scene);

        // The header height is read from application resources because no fragment context exists
        // yet.
        int headerHeight = ExerciseManager.getApplication().getResources().getDimensionPixelSize(R.dimen.paper_header_height);
        int coordinate[] = {0, headerHeight};
        args.putIntArray("COORDINATE", coordinate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_paper_card, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimUp);

        receiveArguments();
    }

    private void receiveArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            exerciseScene = (ExerciseScene)argument.getSerializable("exercise_scene");
        } else{
            dismiss();
        }
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState) {
        initFields(v);

        // The delayed post gives onActivityCreated time to read the scene first. isAdded stops the
        // work if the fragment was removed in the meantime. doReceiveData also returns early if
        // the scene is still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    doReceiveData();
                }
            }
        }, 500);
    }


    private void doReceiveData() {
        if (exerciseScene == null) {
            return;
        }

        UserPaper paper = exerciseScene.getCurrentPaper();
        if (paper == null) {
            return;
        }

        int currStatus = paper.getCurrStatus();
        int current = paper.getCommited();

        PaperStatic statistics = exerciseScene.getUserAnswerStatic();

        // Once the paper is committed, the result panel is shown; otherwise only the commit
        // button's state is updated.
        if(PaperState.COMMITED.compareTo(current)){
            if(statistics != null){
                mTvRight.setText(String.valueOf(statistics.getRightCnt()));
                // Wrong is done minus right, and unanswered is total minus done: total 10, done 8,
                // right 5 gives 5, 3 and 2.
                mTvError.setText(String.valueOf(statistics.getDoneCnt() - statistics.getRightCnt()));
                mTvUndo.setText(String.valueOf(statistics.getTotalCnt() - statistics.getDoneCnt()));

                // Accuracy as a whole percentage: 7 right of 10 gives (int)(100f*7/10) = 70. The
                // ring then animates up to 70 and its callback updates the label. With total and
                // right both 0, the float result is NaN and the cast gives 0.
                int size = (int)(100f*statistics.getRightCnt()/statistics.getTotalCnt());
                mRpbRate.setMaxProgress(size);

                mRpbRate.autoToMaxProgress();
                rlStatic.setVisibility(View.VISIBLE);
            }
        }else{
            if(statistics != null){
                // Before submission the commit button is enabled, in the normal colour, only once
                // at least one question has been answered.
                if(statistics.getDoneCnt() > 0){
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setTextColor(getResources().getColor(R.color.def_quiz_dialog_btn_font));
                }else{
                    mBtnCommit.setTextColor(getResources().getColor(R.color.answer_sheet_font_gray));
                    mBtnCommit.setEnabled(false);
                }

            }
        }

        // Keeps, for each section, only the ids present in the current question set, in section
        // order. Sections left with no ids are dropped. For example, section ids [1,2,3] with
        // current ids [2,3,5] become one map of title to [2,3]. Each section gets its own
        // single-entry map, so sections with the same title stay separate.
        List<PaperStructure> struct = paper.getStructure();
        if(struct != null){
            List<HashMap<String, List<Integer>>> lst = new ArrayList<HashMap<String, List<Integer>>>();
            for(int i = 0;i<struct.size();++i){
                PaperStructure st = struct.get(i);
                HashMap<String, List<Integer>> hash = new HashMap<String, List<Integer>>();
                List<Integer> ids = new ArrayList<Integer>();
                for(int id : st.getQuestionIds()){
                    if(paper.getCurrentQuestionIds().contains(id)){
                        ids.add(id);
                    }
                }
                if(ids.size()>0){
                    hash.put(st.getTitle(), ids);
                    lst.add(hash);
                }
            }
            // The adapter receives the filtered sections, the scene and this fragment.
            cardListAdapter = new NdExerciseCardListAdapter(getActivity(),lst,exerciseScene,this);
            mListView.setAdapter(cardListAdapter);

            if (PaperState.COMMITED.compareTo(current)) {
                if (PaperState.BACK_PAPER.compareTo(currStatus)) { // 查看历史卷子
                    mTvTitle.setText(getString(R.string.paper_last_score));
                } else { //刚刚交卷
                    mTvTitle.setText(getString(R.string.paper_this_score));
                }

                // With no statistics or every question right, the button offers a restart
                // (redoState 1); otherwise it offers redoing the wrong ones (redoState 2).
                // redoState stays 0 (submit) while the paper is uncommitted or when the paper has
                // no structure.
                PaperStatic latestStatic = exerciseScene.getUserAnswerStatic();
                if(latestStatic == null || latestStatic.getTotalCnt() == latestStatic.getRightCnt()){
                    redoState = 1;
                    mBtnCommit.setText(getString(R.string.paper_grade_result_btn_restart));
                } else {
                    redoState = 2;
                    mBtnCommit.setText(getString(R.string.paper_grade_result_btn_redowrong));
                }
            }
        }

        vgLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 0 交卷
     * 1 再来一次
     * 2 错题重做
     */
    int redoState = 0;

    private void initFields(View v) {

        mTvClose = (TextView)v.findViewById(R.id.tv_quiz_sheet_close);
        mTvClose.setOnClickListener(this);

        mTvTitle = (TextView)v.findViewById(R.id.tv_quiz_sheet_top);
        mListView = (ListView)v.findViewById(R.id.lv_quiz_card_list);
        mListView.setOnItemClickListener(null);

        mBtnCommit = (Button)v.findViewById(R.id.btn_paper_commit);
        mBtnCommit.setOnClickListener(this);

        rlStatic = (RelativeLayout)v.findViewById(R.id.rl_result_content);
        mTvInfo = (TextView)v.findViewById(R.id.tv_accuracy);
        mTvRight = (TextView)v.findViewById(R.id.tv_statistics_right);
        mTvError = (TextView)v.findViewById(R.id.tv_statistics_error);
        mTvUndo = (TextView)v.findViewById(R.id.tv_statistics_undo);
        mRpbRate = (RingSeekBar)v.findViewById(R.id.img_bg_accuracy);

        vgLoading = v.findViewById(R.id.vg_paper_loading);
        // Only the loading view is visible until doReceiveData reveals the list and, after
        // submission, the result panel.
        vgLoading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        rlStatic.setVisibility(View.GONE);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvInfo.setTypeface(tf);
        // The label starts at 0%; the ring's progress callback keeps it in step while the ring
        // animates.
        setPerRate(0);
        mRpbRate.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(RingSeekBar view, int progress) {
                setPerRate(progress);
            }
        });

    }

    /**
     * Builds "N%" with only the digits enlarged, because the span covers the length of the number
     * alone. For 70, the text is "70%" and the span is 0..2. The isAdded check matters because
     * ring callbacks can arrive after the fragment detaches, when getResources would fail.
     */
    private void setPerRate(int progress){

        if(isAdded()){
            String strTmp = String.valueOf(progress);
            SpannableString sp = new SpannableString(String.format("%d%%", progress));
            sp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.very_very_large)), 0, strTmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInfo.setText(sp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClose) {
            dismiss();
        } else if(v == mBtnCommit) {
            // The broadcast carries the PaperAction picked from redoState, and the dialog is
            // dismissed right after sending it.
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
            if(redoState == 0){
                intent.putExtra("paperAction", PaperAction.SUBMIT);
            }else if(redoState == 1){
                intent.putExtra("paperAction", PaperAction.NEW_PAPER);
            }else if(redoState == 2){
                intent.putExtra("paperAction", PaperAction.REDO_WRONG);
            }

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the dialog on any configuration change instead of laying it out again.
        dismiss();
    }

    @Override
    protected void resetDialogHeight(boolean animate) {
        if (getDialog() == null)
            return ;
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();

        final int[] screenDhs = AndroidUtil.getScreenDimention(getActivity());
        attr.width = screenDhs[0];
        //height
        attr.height = (mCoordinate == null ? screenDhs[1] : (screenDhs[1] - mCoordinate[1] / 2));
        if ("Meizu".equals(Build.BRAND)) {
            attr.height -= getNavigationBarHeight();
        }
        attr.alpha = 1.0f;
        attr.dimAmount = 0.0f;
        attr.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attr.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attr.gravity = Gravity.RIGHT | Gravity.TOP;

        getDialog().getWindow().setAttributes(attr);
    }

    private int getStatusBarHeight() {
        int result = 0;
        Resources resources = getResources();
        @SuppressLint("InternalInsetResource")
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        Log.e("DDDD", "Status height:" + result);
        return result;
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();

        // Same lookup by name as the status bar height, with the same exception if the resource is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the receiver to jump to the tapped position, passed as exercisePosition.
        Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
        intent.putExtra("paperAction", PaperAction.SET_INDEX);
        intent.putExtra("exercisePosition", position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        if (isAdded()) {
            // While attached, the dialog closes only in portrait and stays open in landscape. If
            // it is no longer attached, it is dismissed anyway.
            if (!AndroidUtil.isLandscapeOrientation(getActivity())) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
