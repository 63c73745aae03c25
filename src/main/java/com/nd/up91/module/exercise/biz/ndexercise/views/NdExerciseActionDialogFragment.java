/*
 * Shows a confirmation dialog for a paper action (exit, submit or time-out) that the user cannot
 * cancel. Its title, message and buttons depend on the action, on the scene's answered and total
 * counts, and on whether the scene's data strategy is a NonDegreeExam. showConfirmDialog builds
 * the fragment through newInstance, which puts the scene and action in the arguments bundle,
 * attaches the caller's listener and shows it. onActivityCreated later reads both values back and
 * calls setContent. Every button goes to onClick, which passes the view to the caller's listener
 * and then dismisses. Because back is swallowed and outside touches are ignored, a button press is
 * the normal way to close it.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndexam.NonDegreeExam;
import com.nd.up91.module.exercise.model.ButtonAction;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;
import com.nd.up91.module.exercise.view.widget.MulButton;

import java.util.ArrayList;
import java.util.List;

public class NdExerciseActionDialogFragment extends ExerciseBaseDialogFragment implements View.OnClickListener {
    private static final String FRAGMENT_TAG = "NdExerciseActionDialogFragment";

    ExerciseScene exerciseScene;
    PaperAction action;

    private TextView mTvTitle;
    private TextView mContent;
    private MulButton mBtns;

    View.OnClickListener listener;

    /**
     * Resets the static showDialogFragment flag on every call. The scene and action travel in the
     * arguments bundle, so they survive fragment recreation. The keys used here must match the
     * keys onActivityCreated reads.
     */
    public static NdExerciseActionDialogFragment newInstance(ExerciseScene scene, PaperAction paperAction) {
        showDialogFragment = false;
        NdExerciseActionDialogFragment fragment = new NdExerciseActionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("exercise_scene", scene);
        args.putSerializable("paperAction", paperAction);
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean showDialogFragment = false;

    /**
     * Returns false and shows nothing if any argument is null; otherwise it shows the dialog and
     * returns true. The listener is kept only in a field, not in the bundle, so a fragment rebuilt
     * by the system has no listener and onClick then only dismisses.
     */
    public static boolean showConfirmDialog(FragmentManager fm, ExerciseScene exerciseScene, PaperAction action, View.OnClickListener listener) {
        if (exerciseScene == null || action == null || listener == null) {
            return false;
        }
        NdExerciseActionDialogFragment f  = NdExerciseActionDialogFragment.newInstance(exerciseScene, action);
        f.setButtonClick(listener);
        if (!f.isVisible()) {
            f.show(fm, FRAGMENT_TAG);
            f.setCancelable(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the default dialog frame, so the CustomDlg theme and the inflated
        // layout define the whole look.
        this.setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exercise, null);
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState) {
        // Only caches the views here. Text and buttons are filled later by setContent, which also
        // needs the scene and action from the arguments.
        initFields(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside taps are ignored and the key listener below swallows back, so the dialog can
        // only close through a button or dismiss().
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);

        Bundle argument = getArguments();
        if (argument != null) {
            exerciseScene = (ExerciseScene)argument.getSerializable("exercise_scene");
            action = (PaperAction)argument.getSerializable("paperAction");
        }
        // Closes at once when either value is missing, because setContent dereferences both.
        if (action == null || exerciseScene == null) {
            dismiss();
            return;
        }
        setContent();
    }

    /**
     * Set as the click listener of every button built in setDialogButtons. The caller's listener
     * runs first, while the fragment is still attached, and the dialog is dismissed afterwards.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    public void setButtonClick(View.OnClickListener l) {
        listener = l;
    }

    /**
     * Returns true for the back key's down event so the dialog treats it as handled; every other
     * key event returns false.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    private void initFields(View v){
        mTvTitle = (TextView)v.findViewById(R.id.tv_status_title);
        mContent = (TextView)v.findViewById(R.id.dialog_content);
        mBtns = (MulButton)v.findViewById(R.id.dialog_button);
    }

    /**
     * Picks title, message and buttons from the action. Exams list CONFIRM_COMMIT before CANCEL
     * and exercises the reverse; since setDialogButtons walks the list backwards, the focused
     * button differs between the two. Any other action leaves the layout's default text and adds
     * no buttons.
     */
    private void setContent(){
        int total = exerciseScene.getPaperCount();
        int donecnt = exerciseScene.getUserAnswerDoneCount();
        if(action == PaperAction.EXIT){
            if (exerciseScene.getDataStrategy() instanceof NonDegreeExam) {
                mTvTitle.setText(getString(R.string.exit_title));
                mContent.setText(getString(R.string.exam_stat_exit));
                List<ButtonAction> mLstButtons = new ArrayList<ButtonAction>();
                mLstButtons.add(ButtonAction.CONFIRM_COMMIT);
                mLstButtons.add(ButtonAction.CANCEL);
                setDialogButtons(mLstButtons);
            }else {
                mTvTitle.setText(getString(R.string.exit_title));
                // The message takes the answered and unanswered counts: with 20 questions and 12
                // answered it gets 12 and 8.
                mContent.setText(getString(R.string.quiz_stat_exit, donecnt, total - donecnt));
                List<ButtonAction> mLstButtons = new ArrayList<ButtonAction>();
                mLstButtons.add(ButtonAction.CANCEL);
                mLstButtons.add(ButtonAction.CONFIRM_COMMIT);
                setDialogButtons(mLstButtons);
            }
        }else if(action == PaperAction.SUBMIT){
            if (exerciseScene.getDataStrategy() instanceof NonDegreeExam) {
                mTvTitle.setText(getString(R.string.exam_commit));
                // The done count is read again. When it equals the total, the all-done message is
                // shown without counts.
                if (exerciseScene.getUserAnswerDoneCount() == total) {
                    mContent.setText(getString(R.string.exam_stat_alldone));
                } else {
                    mContent.setText(getString(R.string.exam_stat_noalldone, donecnt, total - donecnt));
                }
                List<ButtonAction> mLstButtons = new ArrayList<ButtonAction>();
                mLstButtons.add(ButtonAction.CONFIRM_COMMIT);
                mLstButtons.add(ButtonAction.CANCEL);
                setDialogButtons(mLstButtons);
            } else {
                mTvTitle.setText(getString(R.string.exercise_commit));
                if (exerciseScene.getUserAnswerDoneCount() == total) {
                    mContent.setText(getString(R.string.quiz_stat_alldone));
                } else {
                    mContent.setText(getString(R.string.quiz_stat_noalldone, donecnt, total - donecnt));
                }
                List<ButtonAction> mLstButtons = new ArrayList<ButtonAction>();
                mLstButtons.add(ButtonAction.CANCEL);
                mLstButtons.add(ButtonAction.CONFIRM_COMMIT);
                setDialogButtons(mLstButtons);
            }
        }
        else if(action == PaperAction.TIMER){
            mTvTitle.setText(getString(R.string.quiz_timeout_submit_title));
            mContent.setText(getString(R.string.quiz_timeout_submit));

            List<ButtonAction> mLstButtons = new ArrayList<ButtonAction>();
            mLstButtons.add(ButtonAction.SUBMIT_PAPER);
            setDialogButtons(mLstButtons);
        }
    }

    /**
     * Adds buttons from the last list entry to the first. Only the first one added, which is the
     * list's last entry, is marked focused. For [CANCEL, CONFIRM_COMMIT], CONFIRM_COMMIT is added
     * focused and CANCEL unfocused. Each button's tag holds its ButtonAction, and this fragment is
     * its click listener.
     */
    public void setDialogButtons(List<ButtonAction> actions){

        boolean focused = true;
        for (int i = actions.size() - 1; i >= 0 ; i--) {
            ButtonAction action = actions.get(i);
            MulButton.MulButtonAttr btnAttr = new MulButton.MulButtonAttr();
            btnAttr.text = action.getTitle();
            btnAttr.tag = action;
            btnAttr.clickListener = NdExerciseActionDialogFragment.this;
            btnAttr.focused = focused;

            mBtns.addButton(btnAttr);
            focused = false;
        }
        mBtns.setShowTopView(true);
        // The focused button is drawn in the blue focus colour and the others in gray.
        mBtns.setFocusColor("#1694eb");
        mBtns.setNoFocusColor("#666666");
        mBtns.setTextSize(18);
        mBtns.setSelectorID(R.drawable.dialog_button_selector);
        // makeView runs last, after all buttons and styling have been set.
        mBtns.makeView();
    }
}
