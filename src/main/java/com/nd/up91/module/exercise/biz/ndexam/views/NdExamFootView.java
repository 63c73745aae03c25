/*
 * Builds the exam footer, whose submit area slides in from the right and out to the right. Tapping
 * it asks for the paper to be submitted through a local broadcast on
 * ReceiverKey.ACTION_PAPER_4EXAM. openSubmitLayout enables the submit controls only when the
 * ExerciseScene reports at least one answered question at that moment. A click checks that count
 * again and checks the network before sending anything.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.utils.NetStateManager;

public class NdExamFootView implements View.OnClickListener {
    public static char FOOTER_STATE_NAMAL = 0;
    public static char FOOTER_STATE_SUMBIT = 1;
    public static char FOOTER_STATE_REDO = 2;

    Context context;
    ExerciseScene exerciseScene;

    View rootView;
    RelativeLayout submitLayout;
    TextView tvSubmit;

    Animation inFromRightAnim;
    Animation outToRightAnim;
    boolean redoWrong = false;

    /**
     * The footer layout is inflated without a parent; the caller attaches it through getRootView.
     * Both slide animations are loaded once here and reused for every open and close.
     */
    public NdExamFootView(Context context, ExerciseScene exerciseScene) {
        this.context = context;
        this.exerciseScene = exerciseScene;
        LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inf.inflate(R.layout.view_exam_footer, null);
        submitLayout = (RelativeLayout) rootView.findViewById(R.id.submit_layout);
        tvSubmit = (TextView)rootView.findViewById(R.id.tv_submit);

        submitLayout.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        inFromRightAnim = AnimationUtils.loadAnimation(context,R.anim.slide_in_from_right);
        outToRightAnim = AnimationUtils.loadAnimation(context,R.anim.slide_out_to_right);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Enables or disables the text and its container together, so tapping either gives the same
     * result.
     */
    public void setSubmitEnable(boolean flag) {
        tvSubmit.setEnabled(flag);
        submitLayout.setEnabled(flag);
    }

    public void enableAllButton(boolean enable) {
        tvSubmit.setEnabled(enable);
        submitLayout.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit || id == R.id.tv_submit || id == R.id.submit_layout) {
            // With nothing answered, a tap does nothing, even if the views were left enabled.
            if (exerciseScene.getUserAnswerStatic().getDoneCnt() > 0) {
                sendSubmitBroad();
            }
        }
    }

    private void sendSubmitBroad() {
        // When offline, a short toast is shown and no broadcast is sent.
        if (!NetStateManager.onNet()) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent submit = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
        submit.putExtra("paperAction", PaperAction.SUBMIT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(submit);
    }

    public void openSubmitLayout(){
        // Acts only when the area is hidden, so repeated calls neither restart the slide-in nor
        // recompute the enabled state.
        if(submitLayout.getVisibility() == View.GONE){
            submitLayout.setVisibility(View.VISIBLE);
            submitLayout.startAnimation(inFromRightAnim);
            if (exerciseScene.getUserAnswerStatic().getDoneCnt() > 0) {
                tvSubmit.setEnabled(true);
                submitLayout.setEnabled(true);
            } else {
                tvSubmit.setEnabled(false);
                submitLayout.setEnabled(false);
            }
        }
    }
    public void closeSubmitLayout(){
        // Acts only when visible. The slide-out is started on the view and then the view is set to
        // GONE.
        if(submitLayout.getVisibility() == View.VISIBLE){
            submitLayout.startAnimation(outToRightAnim);
            submitLayout.setVisibility(View.GONE);
        }
    }
}
