/*
 * Shows the exam answer card as a dialog pinned to the top right of the screen. It lists the
 * current paper's questions, grouped by section, under one of four filters: all, answered,
 * unanswered or marked. bindView wires the views and shows a loading panel. After a 500 ms delay,
 * doReceiveData reads the current paper from the ExerciseScene taken from the arguments and builds
 * the list for the filter held in state. The four checkboxes behave as a radio group: checking one
 * stores its id in state and rebuilds the list with a fresh NdExamCardListAdapter4Exam. Tapping a
 * question cell or the commit button sends a local broadcast on ReceiverKey.ACTION_PAPER_4EXAM.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.AnswerState;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperStructure;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.utils.NetStateManager;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试中卡片dialog
 */
public class NdExamCardDialogFragment4Exam extends ExerciseBaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "NdExamCardDialogFragment4Exam";
    private TextView mTvClose, mTvTitle;
    private ListView mListView;
    private Button mBtnCommit;
    private CheckBox cbCardAll,cbCardDone,cbCardUnDone,cbCardNoSure;
    /**
     * Active filter: 0 all, 1 answered, 2 unanswered, 3 marked. These values match the ids given
     * to the checkboxes in initFields and the cases in showCheckBox. onSaveInstanceState does not
     * store it.
     */
    private int state = 0;
    /**
     * Loading panel, visible from initFields until doReceiveData finds a paper.
     */
    private View vgLoading;

    /**
     * Replaced by a new adapter on every filter change, never updated in place.
     */
    NdExamCardListAdapter4Exam cardListAdapter;

    /**
     * Set in doReceiveData and null until then; every set*Card method returns early while it is
     * null.
     */
    UserPaper curPaper;
    ExerciseScene exerciseScene;

    /**
     * The scene is stored as a Serializable under exercise_scene, which receiveArguments reads
     * back. COORDINATE holds x 0 and y equal to the paper header height in pixels;
     * resetDialogHeight subtracts half of mCoordinate's y from the dialog height.
     */
    public static NdExamCardDialogFragment4Exam newInstance(ExerciseScene exerciseScene) {
        NdExamCardDialogFragment4Exam fragment = new NdExamCardDialogFragment4Exam();
        Bundle args = new Bundle();
        args.putSerializable("exercise_scene", exerciseScene);
        Resources res = ExerciseManager.getApplication().getResources();
        int titleHeight = res.getDimensionPixelSize(R.dimen.paper_header_height);
        args.putIntArray("COORDINATE", new int[]{0, titleHeight});
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.include_exam_paper_card_4exam, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside taps do not cancel the card. Together with FLAG_NOT_TOUCH_MODAL in
        // resetDialogHeight, they reach the window behind instead.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimUp);
        receiveArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(exerciseScene != null) {
            outState.putSerializable("exercise_scene", exerciseScene);
        }
    }

    /**
     * With no arguments the dialog dismisses itself and exerciseScene stays null, which makes
     * doReceiveData return early.
     */
    private void receiveArguments() {
        Bundle args = getArguments();
        if(args != null) {
            exerciseScene = ((ExerciseScene)args.getSerializable("exercise_scene"));
        }else {
            dismiss();
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initFields(view);
        // The Handler runs on the calling thread's Looper. For the next half second the loading
        // panel stays up and the commit button stays disabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doReceiveData();
            }
        }, 500);
    }

    /*
     * 试卷卡片里的数据，有些传递过来就是不一样的。因此不能直接从UserPaper中取值，需要中转一下
     */
    private void setAllCard() {
        // When there is no paper, the previously set adapter, if any, is left in place.
        if(curPaper == null) {
            return ;
        }
        List<PaperStructure> psList = curPaper.getStructure();
        if(psList != null) {
            // Each entry maps one section title to those of its qids that also appear in
            // getCurrentQuestionIds, in structure order. For example, section "Part A" with ids
            // [11, 12, 13] and current ids {12, 13, 20} yields {"Part A": [12, 13]}. A section
            // with no current ids is dropped, so list rows need not match section indexes.
            List<HashMap<String, List<Integer>>> cardDatas = new ArrayList<>();
            for(int i = 0; i< psList.size(); i++) {
                PaperStructure ps = psList.get(i);
                HashMap<String, List<Integer>> oneKV = new HashMap<>();
                List<Integer> oneVList = new ArrayList<>();
                for(int qid : ps.getQuestionIds()) {
                    if(curPaper.getCurrentQuestionIds().contains(qid))  {
                        oneVList.add(qid);
                    }

                }
                if(oneVList.size()>0)  {
                    // Each section gets its own map, so two sections with the same title stay as
                    // separate rows instead of overwriting each other.
                    oneKV.put(ps.getTitle(), oneVList);
                    cardDatas.add(oneKV);
                }
            }

            // The adapter captures the paper's current index here, so highlighting reflects the
            // moment this list was built.
            cardListAdapter = new NdExamCardListAdapter4Exam(getActivity(), cardDatas,exerciseScene, this);
            mListView.setAdapter(cardListAdapter);
        }
    }

    /**
     * Uses the same grouping as setAllCard, further filtered by answer state. true keeps qids
     * whose result is anything but AnswerState.NONE; false keeps those equal to NONE. A qid with
     * no UserAnswer is left out of both lists, though setAllCard still shows it.
     */
    private void setDoneCard(boolean hasDone) {
        if(curPaper == null) {
            return ;
        }
        List<PaperStructure> psList = curPaper.getStructure();
        if(psList != null) {
            List<HashMap<String, List<Integer>>> cardDatas = new ArrayList<>();
            for(int i = 0; i< psList.size(); i++) {
                PaperStructure ps = psList.get(i);
                HashMap<String, List<Integer>> oneKV = new HashMap<>();
                List<Integer> oneVList = new ArrayList<>();
                for(int qid : ps.getQuestionIds()) {
                    if(curPaper.getCurrentQuestionIds().contains(qid))  {
                        UserAnswer ua = exerciseScene.getUserAnswerByQid(qid);
                        if(hasDone) {//构造已做题
                            if(ua != null && ua.getAnswerResult() != AnswerState.NONE) {
                                oneVList.add(qid);
                            }
                        }else  {//构造未做题
                            if(ua != null && ua.getAnswerResult() == AnswerState.NONE) {
                                oneVList.add(qid);
                            }
                        }
                    }
                }
                if(oneVList.size()>0)  {
                    oneKV.put(ps.getTitle(), oneVList);
                    cardDatas.add(oneKV);
                }
            }

            cardListAdapter = new NdExamCardListAdapter4Exam(getActivity(), cardDatas,exerciseScene, this);
            mListView.setAdapter(cardListAdapter);
        }
    }

    /**
     * Keeps qids whose UserAnswer reports hasMarked. Qids without a UserAnswer are skipped, and
     * sections left empty are dropped as in setAllCard.
     */
    private void setNoSureCard() {
        if(curPaper == null) {
            return ;
        }
        List<PaperStructure> psList = curPaper.getStructure();
        if(psList != null) {
            List<HashMap<String, List<Integer>>> cardDatas = new ArrayList<>();
            for(int i = 0; i< psList.size(); i++) {
                PaperStructure ps = psList.get(i);
                HashMap<String, List<Integer>> oneKV = new HashMap<>();
                List<Integer> oneVList = new ArrayList<>();
                for(int qid : ps.getQuestionIds()) {
                    if(curPaper.getCurrentQuestionIds().contains(qid))  {
                        UserAnswer ua = exerciseScene.getUserAnswerByQid(qid);
                        if(ua != null && ua.hasMarked())
                            oneVList.add(qid);
                    }
                }
                if(oneVList.size()>0)  {
                    oneKV.put(ps.getTitle(), oneVList);
                    cardDatas.add(oneKV);
                }
            }

            cardListAdapter = new NdExamCardListAdapter4Exam(getActivity(), cardDatas,exerciseScene, this);
            mListView.setAdapter(cardListAdapter);
        }
    }

    /**
     * Returns early, leaving the loading panel up and the list hidden, when either the scene or
     * its current paper is null.
     */
    private void doReceiveData() {
        if(exerciseScene == null) {
            return ;
        }
        curPaper = exerciseScene.getCurrentPaper();
        if(curPaper == null) {
            return ;
        }
        // Commit is allowed only once the scene's done count is at least one.
        if(exerciseScene.getUserAnswerStatic().getDoneCnt() == 0) {
            mBtnCommit.setEnabled(false);
        }else {
            mBtnCommit.setEnabled(true);
        }
        // Starts from the stored state, which is 0 (all) on a fresh instance.
        showCheckBox(state);
        vgLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    // 显示checkbox  相应的item
    private void showCheckBox(int type){
        cbCardAll.setChecked(false);
        cbCardDone.setChecked(false);
        cbCardUnDone.setChecked(false);
        cbCardNoSure.setChecked(false);
        switch (type) {
            case 0:
                cbCardAll.setChecked(true);
                setAllCard();
                break;
            case 1:
                cbCardDone.setChecked(true);
                setDoneCard(true);
                break;
            case 2:
                cbCardUnDone.setChecked(true);
                setDoneCard(false);
                break;
            case 3:
                cbCardNoSure.setChecked(true);
                setNoSureCard();
                break;
        }
    }

    private void initFields(View view) {
        mTvClose = (TextView) view.findViewById(R.id.tv_quiz_sheet_close);
        mTvClose.setOnClickListener(this);

        //顶端试卷的基本信息
        mTvTitle = (TextView) view.findViewById(R.id.tv_quiz_sheet_top);

        mListView = (ListView) view.findViewById(R.id.lv_quiz_card_list);
        // Cell taps reach onItemClick through the adapter's per-cell listeners, not through this
        // ListView.
        mListView.setOnItemClickListener(null);
        // 底端
        mBtnCommit = (Button) view.findViewById(R.id.btn_paper_commit);
        mBtnCommit.setOnClickListener(this);
        mBtnCommit.setText(getString(R.string.exam_commit));
        // Stays disabled until doReceiveData sees a nonzero done count.
        mBtnCommit.setEnabled(false);

        // 顶部
        cbCardAll = (CheckBox) view.findViewById(R.id.cb_card_all);
        cbCardDone = (CheckBox) view.findViewById(R.id.cb_card_haddone);
        cbCardUnDone = (CheckBox) view.findViewById(R.id.cb_card_undone);
        cbCardNoSure = (CheckBox) view.findViewById(R.id.cb_card_nosure);

        // Overwriting the view ids with 0 to 3 lets onCheckedChanged use getId directly as the
        // filter value. After this, findViewById with the layout ids no longer finds these boxes.
        cbCardAll.setId(0);
        cbCardDone.setId(1);
        cbCardUnDone.setId(2);
        cbCardNoSure.setId(3);
        cbCardAll.setOnCheckedChangeListener(this);
        cbCardDone.setOnCheckedChangeListener(this);
        cbCardUnDone.setOnCheckedChangeListener(this);
        cbCardNoSure.setOnCheckedChangeListener(this);

        vgLoading = view.findViewById(R.id.vg_paper_loading);
        vgLoading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v == mTvClose) {
            dismiss();
        }else if(v == mBtnCommit) {
            // When offline, only a message is shown and the card stays open. When online, SUBMIT
            // is broadcast first and then the card closes.
            if(NetStateManager.onNet()) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                intent.putExtra("paperAction", PaperAction.SUBMIT);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                dismiss();
            } else {
                showMessage(getString(R.string.no_network));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored, including the ones showCheckBox causes while clearing the
        // boxes.
        if(isChecked) {
            state = buttonView.getId();
            showCheckBox(state);
        }
    }

    /**
     * When called from the adapter, parent is null and position is the question's index in the
     * scene (from getQuestionIndexByQid), not a list row. It is sent as exercisePosition with
     * SET_INDEX.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
        intent.putExtra("paperAction", PaperAction.SET_INDEX);
        intent.putExtra("exercisePosition", position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // In landscape the card stays open after jumping to the question; otherwise it closes.
        if(isAdded() && AndroidUtil.isLandscapeOrientation(getActivity())) {
            return ;
        }
        dismiss();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the card.
        dismiss();
    }

    /**
     * Width is the full screen width. Height is the screen height minus half the coordinate's y: a
     * 1920 px screen with y 96 gives 1872. On Meizu devices the navigation bar height is also
     * subtracted.
     */
    @Override
    protected void resetDialogHeight(boolean isInMiddle) {
        if(getDialog() == null) {
            return ;
        }
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        int[] wh = AndroidUtil.getScreenDimention(getActivity());
        lp.width = wh[0];
        lp.height = (mCoordinate == null ? wh[1] : wh[1] - mCoordinate[1]/2);
        if("Meizu".equals(Build.BRAND)) {
            lp.height -= getNavigationBarHeight();
        }
        lp.alpha = 1.0f;
        // With dimAmount 0, FLAG_DIM_BEHIND darkens nothing. FLAG_NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind.
        lp.dimAmount = 0.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        getDialog().getWindow().setAttributes(lp);
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int sh = resources.getDimensionPixelSize(resId);
        Log.e("DDDD", "Status height:" + sh);
        return sh;
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        // Same lookup as the status bar height; a missing resource throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
