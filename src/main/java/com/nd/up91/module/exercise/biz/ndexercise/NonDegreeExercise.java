/*
 * Connects the generic exercise framework to the ND exercise service by implementing both its data
 * and its view strategy. Each data method wraps an action in a RequestTask and converts the
 * returned entry into a framework model. A null entry becomes ErrorTypeEnum.DATA_ERROR, and
 * request failures are forwarded unchanged. All settings come from the NdExerciseCondition passed
 * to the constructor. The view methods build the header and footer and supply dialogs; the footer
 * is shared with paperPageChangeNotify through GlobalVariable.footView.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.actions.FinishExerciseAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseBestAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseQuestionAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseStatusAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.SaveExerciseAnswerAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.StartExerciseAction;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseFootView;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseScoreDialogFragment;
import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.request.RequestTask;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NonDegreeExercise implements IDataStrategy,IViewStrategy,Serializable {

    /**
     * Source of every id and callback used here: host, token, project, target, course, unit, type,
     * catalog, task and the require hooks.
     */
    private NdExerciseCondition condition;

    public NonDegreeExercise(NdExerciseCondition condition) {
        this.condition = condition;

        // Re-initialises the process-wide client, so the most recently constructed instance
        // decides the host and token used by every request.
        NdExerciseClient.getInstance().initClient(condition.getHost(),condition.getAccessToken());
    }

    @Override
    public String getPaperDbname() {
        // Keys the local paper database per user, so different users keep separate stored papers.
        return "NdExercise"+condition.getUserId();
    }

    @Override
    public String getPaperKey() {
        // Combines target, course, unit and type with +, so papers from a different unit or
        // exercise type get a different key.
        return condition.getTargetId()+condition.getCourseId()+condition.getUnitId()+condition.getType();
    }

    @Override
    public void getLastStatus(final RequestCallback<PaperLastStatus> listener) {
        // Asks the service for the exercise's last status and turns it into a PaperLastStatus.
        new RequestTask<ExerciseStatusEntry>(new GetExerciseStatusAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType()),
                new RequestCallback<ExerciseStatusEntry>() {
                    @Override
                    public void onSuccess(ExerciseStatusEntry entry) {
                        if(null == entry) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                        else listener.onSuccess(entry.toPaperLastStatus());
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(errorType);
                    }
                }).execute();
    }

    @Override
    public void getBestScore(final RequestCallback<PaperStatic> listener) {
        // Fetches the best score for this exercise and converts it to PaperStatic.
        new RequestTask<ExerciseBestEntry>(new GetExerciseBestAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType()),
                new RequestCallback<ExerciseBestEntry>() {
            @Override
            public void onSuccess(ExerciseBestEntry entry) {
                if(null == entry) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                else listener.onSuccess(entry.toPaperStatic());
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public void buildExercise(final boolean backwards, final RequestCallback<UserPaper> listener) {
        // Starts an exercise on the server. backwards is sent with the request and also passed to
        // toExerciseUserPaper, so the request and the built paper use the same value.
        new RequestTask<StartExerciseEntry>(new StartExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType(), backwards),
                new RequestCallback<StartExerciseEntry>() {
                    @Override
                    public void onSuccess(StartExerciseEntry entry) {
                        if(null == entry) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                        else listener.onSuccess(entry.toExerciseUserPaper(backwards));
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(errorType);
                    }
                }).execute();
    }

    @Override
    public void downloadPaper(final RequestCallback<Paper> listener) {
        // Does the same request as buildExercise with backwards fixed to true, and hands the
        // resulting user paper over as the Paper.
        new RequestTask<StartExerciseEntry>(new StartExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType(), true),
                new RequestCallback<StartExerciseEntry>() {
                    @Override
                    public void onSuccess(StartExerciseEntry entry) {
                        if(null == entry) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                        else listener.onSuccess(entry.toExerciseUserPaper(true));
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(errorType);
                    }
                }).execute();
    }

    @Override
    public void catchQuestion(List<Integer> questionIds, final RequestCallback<List<Question>> listener) {
        // Questions are requested by id under the condition's project, target and course; no unit
        // or type is sent.
        new RequestTask<List<ExerciseQuestionEntry>>(new GetExerciseQuestionAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), questionIds), new RequestCallback<List<ExerciseQuestionEntry>>() {
            @Override
            public void onSuccess(List<ExerciseQuestionEntry> entries) {
                if(null == entries) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                else {
                    // Converts each entry in the order received, so the questions line up with the
                    // entries the server returned; an empty list succeeds with an empty result.
                    List<Question> questions = new ArrayList();
                    for (ExerciseQuestionEntry entry : entries) {
                        questions.add(entry.toQuestion());
                    }
                    listener.onSuccess(questions);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public void saveAnswer(String paperAnswer, List<UserAnswer> changeAnswers, final RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {
        // The whole condition goes to the action together with the full answer string and the
        // changed answers.
        new RequestTask<List<ExerciseSaveAnswerEntry>>(new SaveExerciseAnswerAction(condition, paperAnswer, changeAnswers), new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> entries) {
                // Entries are passed through without a null check, unlike the other requests, so
                // the listener may receive null.
                listener.onSuccess(entries);
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public void finishExercise(String paperAnswer,final RequestCallback<PaperStatic> listener) {
        // Submits the final answers with the task id; the returned status entry is reported as the
        // paper's score summary.
        new RequestTask<ExerciseStatusEntry>(new FinishExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), paperAnswer, condition.getTaskId()),
                new RequestCallback<ExerciseStatusEntry>() {
            @Override
            public void onSuccess(ExerciseStatusEntry entry) {
                if(null == entry) listener.onFail(ErrorTypeEnum.DATA_ERROR);
                else listener.onSuccess(entry.toPaperStatic());
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public View getPaperHeaderView(final FragmentManager fm, final Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the caller decides where to attach the header.
        View viewHeader = mInflater.inflate(R.layout.view_exercise_header, null);

        ImageButton btnExit = (ImageButton) viewHeader.findViewById(R.id.btn_header_left);
        final CheckBox checkBoxNote = (CheckBox) viewHeader.findViewById(R.id.cb_paper_ctrl_note);
        final CheckBox checkBoxDisabuse = (CheckBox) viewHeader.findViewById(R.id.cb_paper_ctrl_disabuse);

        // Exit is not handled here; it is broadcast as PaperAction.EXIT through a local broadcast
        // for the exercise screen to act on.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.EXIT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        // Fires on every toggle, checking or unchecking, because isChecked is ignored; each toggle
        // opens the add-note flow.
        checkBoxNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Disabling the box for 100 ms stops rapid taps from opening the note flow several
                // times.
                buttonView.setEnabled(false);
                condition.getRequire().callAddNote(fm,condition.getCatalogId(),condition.getCourseId());
                // The Handler is bound to the current thread's looper, here the UI thread, so the
                // re-enable runs on the UI thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setEnabled(true);
                    }
                }, 100);
            }
        });
        // Same pattern as the note box, but opens the add-disabuse flow for the same catalog and
        // course.
        checkBoxDisabuse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                buttonView.setEnabled(false);
                condition.getRequire().callAddDisabuse(fm, condition.getCatalogId(),condition.getCourseId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setEnabled(true);
                    }
                }, 100);
            }
        });

        return viewHeader;
    }

    @Override
    public View getPaperFooterView(Context context,ExerciseScene scene) {
        // Stores the footer globally so paperPageChangeNotify can reach it later; a newer footer
        // replaces the previous one.
        GlobalVariable.footView = new NdExerciseFootView(context,scene);
        return GlobalVariable.footView.getRootView();
    }

    @Override
    public DialogFragment getPaperCardDialogFragment(ExerciseScene scene) {
        return NdExerciseCardDialogFragment.newInstance(scene);
    }

    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene scene) {
        // The score dialog also gets the condition, so it can reach the same ids and hooks as this
        // class.
        return NdExerciseScoreDialogFragment.newInstance(scene,condition);
    }

    @Override
    public void replyChangeNotify(UserPaper userPaper) {

    }

    @Override
    public void showGuideDialog(FragmentManager fm, int level, View view, View arrow) {
        // Delegates guide display entirely to the host app's require hooks.
        condition.getRequire().showGuideDialog(fm,level,view,arrow);
    }

    @Override
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer userAnswer) {
        return null;
    }

    @Override
    public boolean isInputSubject() {
        // This exercise type offers no typed-answer subjects, which matches the null dialog above.
        return false;
    }

    @Override
    public ReplyModel getReplyModel() {
        // The reply, answer-display and commit modes all use the framework's NORMAL setting;
        // question marking is off.
        return ReplyModel.NORMAL;
    }

    @Override
    public AnswerShowModel getAnswerShowModel() {
        return AnswerShowModel.NORMAL;
    }

    @Override
    public boolean isMarkQuestion() {
        return false;
    }

    @Override
    public CommitModel getCommitModel() {
        return CommitModel.NORMAL;
    }

    @Override
    public void paperPageChangeNotify(Context context,UserPaper paper) {
        NdExerciseFootView footView = GlobalVariable.footView;
        // No footer has been built yet, so there is nothing to update.
        if(null == footView) return;
        // Shows the submit area only on the last page; for example, with 10 questions it opens at
        // index 9 and closes on indices 0 to 8.
        if(paper.getCurrentIndex() == paper.getCount()-1){
            footView.openSubmitLayout();
        }else{
            footView.closeSubmitLayout();
        }
    }

    @Override
    public int getPaperBackground() {
        return 0;
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, ExerciseScene scene, Question question,
                                               int level, int flag, CompoundButton.OnCheckedChangeListener listener) {
        return null;
    }

    @Override
    public TimerView getTimerTextView() {
        return null;
    }
}
