/*
 * Shows an answer card for the current exam paper in a dialog. It lists each paper section with
 * the question ids that pass one of four filters: all, answered, unanswered or marked. After the
 * view is inflated and bound, a 500 ms delayed task reads the current paper from the scene,
 * applies the filter held in `state`, and swaps the loading view for the list. Checking a filter
 * box stores its id in `state` and rebuilds the adapter. Submit and card clicks go out as local
 * broadcasts on ReceiverKey.ACTION_PAPER carrying a PaperAction. The window spans the screen width
 * and is pinned to the top right.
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
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardListAdapter;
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

public class NdExamCardDialogFragment extends ExerciseBaseDialogFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "NdExamCardDialogFragment";

    private TextView mTvTitle;
    private ListView mListView;
    private TextView mTvClose;

    private CheckBox cbCardAll;
    private CheckBox cbCardDone;
    private CheckBox cbCardUnDone;
    private CheckBox cbCardNoSure;

    private Button mBtnCommit;
    private View vgLoading;


    ExerciseScene exerciseScene;
    UserPaper curPaper;
    NdExerciseCardListAdapter cardListAdapter;

    /**
     * Filter index 0–3, matching the ids given to the four check boxes in initFields; it defaults
     * to 0 (all) and survives list rebuilds within this instance.
     */
    private  int state = 0;


    /**
     * Packs the scene under "exercise_scene" and a two-int array under "COORDINATE" whose second
     * element is the paper header height in pixels; receiveArguments later reads the scene back
     * from these arguments.
     */
    public static NdExamCardDialogFragment newInstance(ExerciseScene scene) {
        NdExamCardDialogFragment fragment = new NdExamCardDialogFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("exercise_scene", scene);
        argument.putIntArray("COORDINATE", new int[] {0,ExerciseManager.getApplication().getResources().getDimensionPixelSize(R.dimen.paper_header_height)});
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog using the QuizDialog theme.
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exam_paper_card, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A touch outside the window does not cancel the card; it is closed through the close
        // control, submit, an item click or a configuration change.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimUp);

        //receive arguments
        receiveArguments();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (exerciseScene != null) {
            outState.putSerializable("exercise_scene", exerciseScene);
        }
    }

    /**
     * The scene is taken only from the fragment arguments; if no arguments were set the dialog
     * dismisses itself and exerciseScene stays null, so doReceiveData does nothing.
     */
    private void receiveArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.exerciseScene = (ExerciseScene) bundle.getSerializable("exercise_scene");
        } else {
            this.dismiss();
        }
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        initFields(root);

        // The data load runs on the main looper half a second later; until then the loading view
        // is shown and the commit button stays disabled.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doReceiveData();
            }
        }, 500);
    }

    /**
     * Keeps, section by section, the question ids that are also in the paper's current question
     * ids, preserving section order and dropping sections left empty; each list element is a
     * single-entry map of section title to ids. Example: section "A" with ids [1,2,3] and current
     * ids [2,3,5] yields {"A":[2,3]}.
     */
    private void setAllCard() {
        if (curPaper == null) {
            return;
        }

        List<PaperStructure> struct = curPaper.getStructure();
        if (struct == null) {
            return;
        }

        HashMap<String, List<Integer>> item;
        List<Integer> questionIds;
        PaperStructure child;
        List<HashMap<String, List<Integer>>> data = new ArrayList<HashMap<String, List<Integer>>>();
        for (int i = 0; i < struct.size(); i++) {
            child = struct.get(i);
            item = new HashMap<String, List<Integer>>();
            questionIds = new ArrayList<Integer>();
            for (int questionId : child.getQuestionIds()) {
                if (curPaper.getCurrentQuestionIds().contains(questionId)) {
                    questionIds.add(questionId);
                }
            }
            if (questionIds.size() > 0) {
                item.put(child.getTitle(), questionIds);
                data.add(item);
            }
        }

        // A new adapter replaces the previous one on every filter change.
        cardListAdapter = new NdExerciseCardListAdapter(getActivity(), data, exerciseScene, this);
        mListView.setAdapter(cardListAdapter);
    }

    /**
     * Same walk as setAllCard, filtered by answer state. With getDone true a question is kept when
     * its result is not AnswerState.NONE; with false it is kept only when the result is NONE. A
     * question with no UserAnswer is excluded from both lists.
     */
    private void setDoneCard(boolean getDone) {
        if (curPaper == null) {
            return;
        }

        List<PaperStructure> struct = curPaper.getStructure();
        if (struct == null) {
            return;
        }

        HashMap<String, List<Integer>> item;
        List<Integer> questionIds;
        PaperStructure child;
        List<HashMap<String, List<Integer>>> data = new ArrayList<HashMap<String, List<Integer>>>();

        for (int i = 0; i < struct.size(); i++) {
            child = struct.get(i);
            item = new HashMap<String, List<Integer>>();
            questionIds = new ArrayList<Integer>();
            for (int questionId : child.getQuestionIds()) {
                if (curPaper.getCurrentQuestionIds().contains(questionId)) {
                    UserAnswer userAnswer = exerciseScene.getUserAnswerByQid(questionId);
                    // Questions absent from the current question ids are skipped before any answer
                    // lookup.
                    if (getDone) {
                        //done
                        if (userAnswer != null && userAnswer.getAnswerResult() != AnswerState.NONE) {
                            questionIds.add(questionId);
                        }
                    } else {
                        //undone
                        if (userAnswer != null && userAnswer.getAnswerResult() == AnswerState.NONE) {
                            questionIds.add(questionId);
                        }
                    }
                }
            }
            if (questionIds.size() > 0) {
                item.put(child.getTitle(), questionIds);
                data.add(item);
            }
        }

        cardListAdapter = new NdExerciseCardListAdapter(getActivity(), data, exerciseScene, this);
        mListView.setAdapter(cardListAdapter);
    }

    /**
     * Keeps only current questions whose UserAnswer reports hasMarked(); questions without an
     * answer record are left out.
     */
    private void setNoSureCard() {
        if (curPaper == null) {
            return;
        }

        List<PaperStructure> struct = curPaper.getStructure();
        if (struct == null) {
            return;
        }

        HashMap<String, List<Integer>> item;
        List<Integer> questionIds;
        PaperStructure child;
        List<HashMap<String, List<Integer>>> data = new ArrayList<HashMap<String, List<Integer>>>();

        for (int i = 0; i < struct.size(); i++) {
            child = struct.get(i);
            item = new HashMap<String, List<Integer>>();
            questionIds = new ArrayList<Integer>();
            for (int questionId : child.getQuestionIds()) {
                if (curPaper.getCurrentQuestionIds().contains(questionId)) {
                    UserAnswer userAnswer = exerciseScene.getUserAnswerByQid(questionId);
                    if (userAnswer != null && userAnswer.hasMarked()) {
                        questionIds.add(questionId);
                    }
                }
            }
            if (questionIds.size() > 0) {
                item.put(child.getTitle(), questionIds);
                data.add(item);
            }
        }

        cardListAdapter = new NdExerciseCardListAdapter(getActivity(), data, exerciseScene, this);
        mListView.setAdapter(cardListAdapter);
    }

    /**
     * Returns early, leaving the loading view up, when either the scene or its current paper is
     * null.
     */
    private void doReceiveData() {
        if (exerciseScene == null) {
            return;
        }

        curPaper = exerciseScene.getCurrentPaper();
        if (curPaper == null){
            return;
        }

        // Submit is enabled only once at least one question has been answered.
        if (exerciseScene.getUserAnswerStatic().getDoneCnt() == 0){
            mBtnCommit.setEnabled(false);
        } else {
            mBtnCommit.setEnabled(true);
        }
        // Rebuilds the list with the last chosen filter, so the view opens on "all" unless state
        // was changed before the load ran.
        showCheckBox(state);
        vgLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

    }

    /**
     * Unchecks all four boxes and then checks the one for `which` before building the matching
     * list. The uncheck callbacks are ignored by onCheckedChanged. A value outside 0–3 leaves
     * every box unchecked and the current adapter unchanged.
     */
    private void showCheckBox(int which) {
        cbCardAll.setChecked(false);
        cbCardDone.setChecked(false);
        cbCardUnDone.setChecked(false);
        cbCardNoSure.setChecked(false);

        switch (which) {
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
            default:
                break;
        }
    }

    private void initFields(View root) {
        //close
        mTvClose = (TextView) root.findViewById(R.id.tv_quiz_sheet_close);
        mTvClose.setOnClickListener(this);

        //title
        mTvTitle = (TextView) root.findViewById(R.id.tv_quiz_sheet_top);

        //list view
        mListView = (ListView) root.findViewById(R.id.lv_quiz_card_list);
        // The list view gets no item-click listener of its own; the fragment is instead handed to
        // every NdExerciseCardListAdapter built for the card.
        mListView.setOnItemClickListener(null);

        //commit button
        mBtnCommit = (Button) root.findViewById(R.id.btn_paper_commit);
        mBtnCommit.setOnClickListener(this);
        // Disabled here and re-enabled in doReceiveData only when answers exist.
        mBtnCommit.setText(getString(R.string.exam_commit));
        mBtnCommit.setEnabled(false);

        //check box
        cbCardAll = (CheckBox) root.findViewById(R.id.cb_card_all);
        cbCardDone = (CheckBox) root.findViewById(R.id.cb_card_haddone);
        cbCardUnDone = (CheckBox) root.findViewById(R.id.cb_card_undone);
        cbCardNoSure = (CheckBox) root.findViewById(R.id.cb_card_nosure);

        // Box ids are overwritten with 0–3 so onCheckedChanged can use getId() directly as the
        // filter index. After this, findViewById with the layout ids no longer finds these boxes.
        cbCardAll.setId(0);
        cbCardDone.setId(1);
        cbCardUnDone.setId(2);
        cbCardNoSure.setId(3);


        cbCardAll.setOnCheckedChangeListener(this);
        cbCardDone.setOnCheckedChangeListener(this);
        cbCardUnDone.setOnCheckedChangeListener(this);
        cbCardNoSure.setOnCheckedChangeListener(this);


        //loading
        vgLoading = root.findViewById(R.id.vg_paper_loading);
        // The list stays hidden behind the loading view until doReceiveData runs.
        vgLoading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClose) {
            //close this dialog
            dismiss();
        } else if (v == mBtnCommit) {
            // Without a network the dialog stays open and only a message is shown; nothing is
            // broadcast.
            if (!NetStateManager.onNet()) {
                showMessage(getString(R.string.no_network));
                return;
            }

            //commit exam
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
            // The SUBMIT request is delivered through LocalBroadcastManager, so only receivers
            // registered in this app process see it. The card then closes.
            intent.putExtra("paperAction", PaperAction.SUBMIT);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            //close dialog
            dismiss();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked switches the filter; unchecking, including the unchecks done
        // in showCheckBox, is ignored.
        if (isChecked) {
            state = buttonView.getId();
            showCheckBox(state);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //set selection
        Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
        // The clicked position is sent as "exercisePosition" with SET_INDEX so a receiver can jump
        // to that question.
        intent.putExtra("paperAction", PaperAction.SET_INDEX);
        intent.putExtra("exercisePosition", position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // The card stays open after a jump only while it is attached in landscape; in portrait, or
        // when detached, it closes.
        if (!isAdded() || !AndroidUtil.isLandscapeOrientation(getActivity())) {
            this.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, rotation included, closes the card instead of relaying it out.
        this.dismiss();
    }

    @Override
    protected void resetDialogHeight(boolean isCurrentLandscape) {
        // Returns when the dialog does not exist yet, leaving the window unchanged.
        if (getDialog() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        //设置为全屏
        int[] arr_dimention = AndroidUtil.getScreenDimention(getActivity());
        // Height is the full screen height, less half of mCoordinate[1] when that array is set.
        // Example: a 1920 px screen with mCoordinate[1] = 200 gives 1920 − 100 = 1820.
        lp.width = arr_dimention[0];
        //减去高度
        lp.height = mCoordinate == null ? arr_dimention[1] : arr_dimention[1] - mCoordinate[1]/2;
        // On devices whose Build.BRAND equals this literal, the navigation bar height is
        // subtracted as well.
        if("Meizu".equals(Build.BRAND)) {
            lp.height =  lp.height  -  getNavigationBarHeight();
        }
        // 透明度
        lp.alpha = 1.0f;
        // 遮罩
        lp.dimAmount = 0.0f;
        // 外部可点击
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 启用遮罩
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //gravity
        lp.gravity = Gravity.TOP | Gravity.RIGHT;

        // Because dimAmount is 0, FLAG_DIM_BEHIND causes no visible darkening, and
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Reads the platform "status_bar_height" dimension in pixels and logs it. If the identifier
     * lookup returns 0, getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("DDDD", "Status height:" + height);
        return height;
    }

    /**
     * Reads the platform "navigation_bar_height" dimension in pixels; as with getStatusBarHeight,
     * a missing identifier makes getDimensionPixelSize throw.
     */
    private int getNavigationBarHeight(){
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
