/*
 * Supplies exam-mode data and view behaviour to the exercise screens through the IDataStrategy and
 * IViewStrategy interfaces, driven entirely by the NdExamCondition passed in. Data methods wrap
 * server actions in RequestTask and pass each result to the caller's RequestCallback, turning exam
 * entries into the shared Paper, Question and PaperStatic models. The construction-time call
 * configures the exercise client before any request runs. The header view stores its TimerView in
 * GlobalVariable.examTimer, shared with getTimerTextView, and reports each user action as a local
 * ACTION_PAPER broadcast carrying a PaperAction extra.
 */
package com.nd.up91.module.exercise.biz.ndexam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexam.actions.FinishExamAction;
import com.nd.up91.module.exercise.biz.ndexam.actions.GetExamQuestionAction;
import com.nd.up91.module.exercise.biz.ndexam.actions.SaveExamAnswerAction;
import com.nd.up91.module.exercise.biz.ndexam.actions.StartExamAction;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamCardDialogFragment;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamInputSubjectDialogFragment;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamScoreDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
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
import com.nd.up91.module.exercise.utils.DateTimeUtils;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NonDegreeExam implements IDataStrategy, IViewStrategy, Serializable {

    /**
     * Source of every id, the host, token, server date and time limit used below; it is set only
     * here and never changed.
     */
    private NdExamCondition condition;

    public NonDegreeExam(NdExamCondition condition) {
        this.condition = condition;
        // Configures the client from NdExerciseClient.getInstance() with this condition's host and
        // token, so requests issued after construction use these credentials.
        NdExerciseClient.getInstance().initClient(condition.getHost(), condition.getAccessToken());
    }

    public String getPaperDbname() {
        // Local database name scoped per user, so different users' exam papers do not share
        // storage.
        return "NdExam" + condition.getUserId();
    }

    public String getPaperKey() {
        // Key combining target, target exam, unit and exam ids, identifying one exam attempt.
        return condition.getTargetId() + condition.getTargetExamId() + condition.getUnitId() + condition.getExamId();
    }

    public void downloadPaper(RequestCallback<Paper> callback) {

    }

    public void buildExercise(boolean isRedoFinish, final RequestCallback<UserPaper> listener) {
        // Starts the exam on the server; isRedoFinish is not read here.
        new RequestTask<StartExamEntry>(new StartExamAction(condition.getProjectId(),
                condition.getTargetId(), condition.getTargetExamId(),
                condition.getUnitId(), condition.getExamId()),
                new RequestCallback<StartExamEntry>() {

                    public void onSuccess(StartExamEntry startExamEntry) {
                        if (startExamEntry != null) {
                            // 根据 bTime和服务器时间的差值计算出已经消耗掉的时间
                            long spend = condition.getServerDate().getTime()/1000 - DateTimeUtils.getSecondByDateString(startExamEntry.getBeginTime());
                            // A begin time later than the server time would give a negative spend,
                            // so it is clamped to 0 and the full limit remains.
                            spend = spend >= 0 ? spend : 0;
                            // 剩余的考试时间 = 考试总时间 - 已消耗
                            long timeLimit = condition.getLimitSeconds() - spend;
                            listener.onSuccess(startExamEntry.toUserPaper(timeLimit, condition.getLimitSeconds()));
                        } else {
                            Log.e("DDDD", "buildExercise startExamEntry is null.");
                            // A null entry with a successful request is reported as DATA_ERROR
                            // rather than passed on as a null paper.
                            listener.onFail(ErrorTypeEnum.DATA_ERROR);
                        }
                    }

                    public void onFail(ErrorType type) {
                        listener.onFail(type);
                    }
                }).execute();
    }

    public void catchQuestion(List<Integer> needQuestionIds,
                              final RequestCallback<List<Question>> listener) {
        // Fetches only the questions whose ids are in needQuestionIds for this project, target,
        // unit and exam.
        new RequestTask<List<ExamQuestionsEntry>>(new GetExamQuestionAction(condition.getProjectId(),
                condition.getTargetId(), condition.getUnitId(), condition.getExamId(), needQuestionIds),
                new RequestCallback<List<ExamQuestionsEntry>>() {
            public void onSuccess(List<ExamQuestionsEntry> examQuestionsEntry) {
                // A null list is treated as a data error; an empty list succeeds with an empty
                // question list.
                if (examQuestionsEntry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                } else {
                    List<Question> listQuestion = new ArrayList<Question>();
                    // Converts entries one by one, keeping the server's order.
                    for (ExamQuestionsEntry eqe : examQuestionsEntry) {
                        listQuestion.add(eqe.toQuestion());
                    }
                    listener.onSuccess(listQuestion);
                }
            }

            public void onFail(ErrorType type) {
                listener.onFail(type);
            }
        }).execute();
    }

    public void getLastStatus(RequestCallback<PaperLastStatus> callback) {

    }

    public void saveAnswer(String paperKey, List<UserAnswer> listUserAnswer,
                           final RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {
        // The paperKey argument and the condition are both handed to the save action.
        new RequestTask<Boolean>(new SaveExamAnswerAction(condition, paperKey, listUserAnswer), new RequestCallback<Boolean>() {
            public void onSuccess(Boolean data) {
                // The Boolean result is discarded and callers always receive null on success, so
                // they cannot read per-answer save results from this strategy.
                listener.onSuccess(null);
            }

            public void onFail(ErrorType type) {
                listener.onFail(type);
            }
        }).execute();
    }

    public void finishExercise(String paperKey,
                               final RequestCallback<PaperStatic> listener) {

        // Submits the exam; the paperKey argument is not used, as the exam is identified by the
        // condition's ids.
        new RequestTask<ExamFinishEntry>(new FinishExamAction(condition.getProjectId(),
                condition.getTargetId(), condition.getUnitId(), condition.getExamId(), condition.getTargetExamId()),
                new RequestCallback<ExamFinishEntry>() {

            public void onSuccess(ExamFinishEntry examFinishEntry) {
                if (examFinishEntry == null) {
                    // A null finish entry is reported as CUSTOM, unlike the DATA_ERROR used for
                    // null data in the other requests.
                    listener.onFail(ErrorTypeEnum.CUSTOM);
                } else {
                    listener.onSuccess(examFinishEntry.toPaperStatic());
                }
            }

            public void onFail(ErrorType type) {
                listener.onFail(type);
            }
        }).execute();
    }

    //////////////////////////////////////////
    ////////////// IViewStrategy /////////////
    //////////////////////////////////////////
    public View getPaperHeaderView(final android.support.v4.app.FragmentManager fragmentManager, final Context context) {
        // Inflates the exam header with no parent; the caller decides where to attach it.
        View headerView = ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_exam_header, null);
        ImageButton btnExit = (ImageButton)headerView.findViewById(R.id.btn_header_left);
        LinearLayout llTimer = (LinearLayout)headerView.findViewById(R.id.ll_timer);
        // A timer left from a previously built header is paused before being replaced, so only the
        // newest header's timer keeps running as the global one.
        if (GlobalVariable.examTimer != null) {
            GlobalVariable.examTimer.pauseTimer();
        }
        GlobalVariable.examTimer = (TimerView)headerView.findViewById(R.id.tv_timer);
        RelativeLayout rlCard = (RelativeLayout)headerView.findViewById(R.id.rl_card);
        RelativeLayout rlSummary = (RelativeLayout) headerView.findViewById(R.id.rl_summary);
        // The summary row starts hidden and is shown only when a current scene exists and its
        // paper has a non-empty summary.
        rlSummary.setVisibility(View.GONE);

        if(GlobalVariable.currentScene!=null){
            String summary = GlobalVariable.currentScene.getCurrentPaper().getSummary();
            if(summary!=null&&summary.length()>0){
                rlSummary.setVisibility(View.VISIBLE);
            }
        }

        // Guards against the layout lacking the timer view, in which case no timeout listener is
        // attached.
        if (GlobalVariable.examTimer != null) {
            GlobalVariable.examTimer.setTimeoutListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // On timeout the screen is told through a TIMER action with state TIMEOUT; the
                    // receiver decides what happens, e.g. ending the paper.
                    Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                    intent.putExtra("paperAction", PaperAction.TIMER);
                    intent.putExtra("timerState", TimerView.TimerState.TIMEOUT);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
        // Exit, timer, card and summary taps all send ACTION_PAPER broadcasts that differ only in
        // their PaperAction extra, so one receiver handles every header action.
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.EXIT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        });
        llTimer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.TIMER);
                // Tapping the timer area requests a pause rather than acting on the timer
                // directly.
                intent.putExtra("timerState", TimerView.TimerState.PAUSE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        rlCard.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.SHOW_CARD);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        rlSummary.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.SHOW_SUMMARY);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        return headerView;
    }

    public View getPaperFooterView(Context context, ExerciseScene exerciseScene) {
        return null;
    }

    public void paperPageChangeNotify(Context context, UserPaper userPaper) {

    }

    public BaseAdapter getPaperListviewAdapter(FragmentActivity fragmentActivity, ExerciseScene exerciseScene, Question question, int pageIndex, int paperType, CompoundButton.OnCheckedChangeListener onSlidingCheckedChange) {
        return null;
    }

    public DialogFragment getPaperCardDialogFragment(ExerciseScene scene) {
        // Answer-card dialog built from the scene alone.
        return NdExamCardDialogFragment.newInstance(scene);
    }

    public DialogFragment getPaperScoreDialogFragment(ExerciseScene scene) {
        // The score dialog also gets the condition, unlike the card dialog.
        return NdExamScoreDialogFragment.newInstance(scene, condition);
    }

    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer) {
        return NdExamInputSubjectDialogFragment.newInstance(subQuestion, subAnswer);
    }

    public TimerView getTimerTextView() {
        // Returns whichever timer the most recently built header stored, so it is null until
        // getPaperHeaderView has run.
        return GlobalVariable.examTimer;
    }

    public int getPaperBackground() {
        return 0;
    }

    public void replyChangeNotify(UserPaper userPaper) {

    }

    public boolean isMarkQuestion() {
        // Exam mode allows marking questions and entering subjective answers through the input
        // dialog.
        return true;
    }

    public boolean isInputSubject() {
        return true;
    }

    public void getBestScore(RequestCallback<PaperStatic> callback) {

    }

    public ReplyModel getReplyModel() {
        return ReplyModel.NORMAL;
    }

    public AnswerShowModel getAnswerShowModel() {
        return AnswerShowModel.NORMAL;
    }

    public CommitModel getCommitModel() {
        return CommitModel.NORMAL;
    }

    public void showGuideDialog(FragmentManager fragmentManager, int positon, View view, View viewById) {
        // Delegates the guide dialog to the object returned by the condition's getRequire, passing
        // every argument through unchanged.
        condition.getRequire().showGuideDialog(fragmentManager, positon, view, viewById);
    }
}
