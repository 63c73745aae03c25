/*
 * Runs a server-backed exam on top of NonDegreeExam. The data methods (start, fetch questions,
 * save answers, finish) each wrap an action object in a RequestTask and pass its result or failure
 * on to the caller's RequestCallback, converting entry objects to model types along the way. The
 * UI hooks build the header and footer, keep the timer and footer in GlobalVariable static fields,
 * and turn header taps into local broadcasts on ReceiverKey.ACTION_PAPER_4EXAM that carry a
 * PaperAction. getPaperHeaderView must run before getTimerTextView can return a timer, and
 * getPaperFooterView must run before paperPageChangeNotify can toggle the submit layout.
 */
package com.nd.up91.module.exercise.biz.ndexam;

import android.annotation.SuppressLint;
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
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexam.actions.FinishExamAction4Exam;
import com.nd.up91.module.exercise.biz.ndexam.actions.GetExamQuestionAction4Exam;
import com.nd.up91.module.exercise.biz.ndexam.actions.SaveExamAnswerAction4Exam;
import com.nd.up91.module.exercise.biz.ndexam.actions.StartExamAction4Exam;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamCardDialogFragment4Exam;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamFootView;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamInputSubjectDialogFragment;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamScoreDialogFragment;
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

import java.util.ArrayList;
import java.util.List;

public class NonDegreeExam4Exam extends NonDegreeExam {
    /**
     * The same condition handed to the superclass, kept here with its concrete type; it supplies
     * the user, project, exam and unit ids, the server date and the time limit used below.
     */
    private NdExamCondition4Exam         mCondition;

    public NonDegreeExam4Exam(NdExamCondition4Exam condition) {
        super(condition);
        mCondition = condition;
    }

    @Override
    public String getPaperDbname() {
        // Gives each user a separate paper database; for example, user id 42 gives "NdExam42".
        return "NdExam" + mCondition.getUserId();
    }

    @Override
    public String getPaperKey() {
        // Starting from a string literal makes every + a concatenation, so the ids are joined as
        // text with no separator, in the order target, target exam, unit, exam.
        return "" + mCondition.getTargetId() + mCondition.getTargetExamId() + mCondition.getUnitId() + mCondition.getExamId();
    }

    @SuppressLint("NewApi")
    @Override
    public void buildExercise(boolean isReset, final RequestCallback<UserPaper> listener) {
        // Starts the exam on the server for this project and exam, then turns the returned start
        // entry into a UserPaper whose remaining time is worked out against the server clock.
        RequestTask<StartExamEntry4Exam> task = new RequestTask<StartExamEntry4Exam>(
                    new StartExamAction4Exam(mCondition.getProjectId(), mCondition.getExamId()),
                    new RequestCallback<StartExamEntry4Exam>() {

            @Override
            public void onSuccess(StartExamEntry4Exam startExamEntry) {
                if(startExamEntry != null) {
                    // Elapsed seconds are the server date (milliseconds divided by 1000) minus the
                    // exam's begin time in seconds; for example, server time 1000 s and begin time
                    // 700 s give 300 s already used.
                    long allTime = mCondition.getServerDate().getTime()/1000 - DateTimeUtils.getSecondByDateString(startExamEntry.getBeginTime());
                    // A begin time later than the server date would make the elapsed value
                    // negative, so it is clamped to 0 and the full limit stays available.
                    allTime = allTime>=0?allTime:0;

                    // Remaining time is the limit minus the elapsed time, for example 3600 − 300 =
                    // 3300 s. It is not clamped, so it goes negative once more than the limit has
                    // passed.
                    long leftTime = mCondition.getLimitSeconds() - allTime;

                    UserPaper paper = startExamEntry.toUserPaper(leftTime, mCondition.getLimitSeconds());
                    
                    listener.onSuccess(paper);
                } else {
                    // A successful request that yields no entry is reported to the caller as
                    // DATA_ERROR rather than as success.
                    Log.e("DDDD", "buildExercise startExamEntry is null.");
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                }
            }

            @Override
            public void onFail(ErrorType error) {
                listener.onFail(error);
            }
        });
        task.execute();
    }

    /** 请求考试的试题 */
    @SuppressLint("NewApi")
    @Override
    public void catchQuestion(List<Integer> indexes,
            final RequestCallback<List<Question>> listener) {
        // Requests the questions at the given indexes for this exam and converts each returned
        // entry to a Question, keeping the server's order.
        RequestTask<List<ExamQuestionsEntry4Exam>> task 
        = new RequestTask<List<ExamQuestionsEntry4Exam>>(
                new GetExamQuestionAction4Exam(mCondition.getProjectId(), mCondition.getExamId(), indexes), 
                new RequestCallback<List<ExamQuestionsEntry4Exam>>() {
                    @Override
                    public void onSuccess(List<ExamQuestionsEntry4Exam> entries) {
                        // A null list is reported as DATA_ERROR. An empty list is not, and reaches
                        // the listener as an empty question list.
                        if(entries == null){
                            listener.onFail(ErrorTypeEnum.DATA_ERROR);
                            return;
                        }
                        
                        List<Question> questions = new ArrayList<Question>();
                        for(ExamQuestionsEntry4Exam e : entries) {
                            questions.add(e.toQuestion());
                        }
                        listener.onSuccess(questions);
                    }
                    @Override
                    public void onFail(ErrorType error) {
                        listener.onFail(error);
                    }
                });
        task.execute();
    }

    @SuppressLint("NewApi")
    @Override
    public void saveAnswer(String inputSubjectAnswer,
            List<UserAnswer> answers, final RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {
        // Sends the input-subject answer and the list of user answers, together with the whole
        // condition, to the server.
        RequestTask<Boolean>  task 
        = new RequestTask<Boolean>(
                new SaveExamAnswerAction4Exam(mCondition, inputSubjectAnswer, answers), 
                new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {            
                        // Whatever Boolean the request yields, success always reaches the listener
                        // as null, so callers receive no save entries from this exam type.
                        listener.onSuccess(null);
                    }
                    @Override
                    public void onFail(ErrorType error) {
                        listener.onFail(error);
                    }
                });
        task.execute();
    }

    @Override
    public void finishExercise(final String inputSubjectAnswer,
            final RequestCallback<PaperStatic> listener) {
        // Ends the exam on the server by project and exam id and converts the returned entry into
        // the PaperStatic score summary.
        RequestTask<ExamFinishEntry4Exam>  task 
        = new RequestTask<ExamFinishEntry4Exam>(
                new FinishExamAction4Exam(mCondition.getProjectId(),mCondition.getExamId()), 
                new RequestCallback<ExamFinishEntry4Exam>() {
                    
                    @Override
                    public void onSuccess(ExamFinishEntry4Exam result) {
                        // A null finish entry is reported as CUSTOM, unlike the DATA_ERROR used
                        // for null results when starting the exam or fetching questions.
                        if(result == null){
                            listener.onFail(ErrorTypeEnum.CUSTOM);
                            return;
                        }
                        listener.onSuccess(result.toPaperStatic());
                    }
                    @Override
                    public void onFail(ErrorType error) {
                        listener.onFail(error);
                    }
                });
        task.execute();
        
        
    }

    @Override
    public void getBestScore(RequestCallback<PaperStatic> listener) {
    }

    @Override
    public void getLastStatus(RequestCallback<PaperLastStatus> listener) {
    }

    @Override
    public void downloadPaper(final RequestCallback<Paper> listener) {
        
    }
    
    @Override
    public int getPaperBackground() {
        return 0;
    }
    

    @Override
    public View getPaperHeaderView(FragmentManager fm, final Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the caller decides where the header is attached.
        View view = li.inflate(R.layout.view_exam_header, null);
        
        ImageButton btnHeaderLeft =  (ImageButton)view.findViewById(R.id.btn_header_left);
        LinearLayout officialLayout = (LinearLayout)view.findViewById(R.id.ll_timer);
        // Any timer from a previously built header is paused before the static field is pointed at
        // this header's TimerView, so the older timer does not keep counting unseen.
        if(GlobalVariable.examTimer != null) {
            GlobalVariable.examTimer.pauseTimer();
        }
        GlobalVariable.examTimer  = (TimerView)view.findViewById(R.id.tv_timer);
        
        
        RelativeLayout rl_card = (RelativeLayout)view.findViewById(R.id.rl_card);
        RelativeLayout rl_summary = (RelativeLayout)view.findViewById(R.id.rl_summary);
        // The summary button starts hidden and is shown only when a current scene exists and its
        // current paper has a non-empty summary.
        rl_summary.setVisibility(View.GONE);
        if(GlobalVariable.currentScene != null) {
            String summary = GlobalVariable.currentScene.getCurrentPaper().getSummary();
            if(summary != null && summary.length()>0) {
                rl_summary.setVisibility(View.VISIBLE);
            }
        }
        
        if(GlobalVariable.examTimer != null){
            // When the countdown runs out, a TIMER broadcast with TIMEOUT state is sent. The
            // header only reports this; the receiver of the broadcast decides what happens next.
            GlobalVariable.examTimer.setTimeoutListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                    i.putExtra("paperAction", PaperAction.TIMER);
                    i.putExtra("timerState", TimerView.TimerState.TIMEOUT);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            });
        }
        
        // The back button asks the broadcast receiver to exit instead of closing anything itself.
        btnHeaderLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                i.putExtra("paperAction", PaperAction.EXIT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        });
        // Tapping the timer area broadcasts a TIMER action with PAUSE state. The timer itself is
        // not paused here.
        officialLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                i.putExtra("paperAction", PaperAction.TIMER);
                i.putExtra("timerState", TimerView.TimerState.PAUSE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        });
        // The card button broadcasts SHOW_CARD; its receiver is expected to show the dialog from
        // getPaperCardDialogFragment.
        rl_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                i.putExtra("paperAction", PaperAction.SHOW_CARD);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        });
        rl_summary.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
                i.putExtra("paperAction", PaperAction.SHOW_SUMMARY);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        });

        
        return view;
    }

    @Override
    public View getPaperFooterView(Context context, ExerciseScene scene) {
        // The footer is kept in a static field so that paperPageChangeNotify, which is given no
        // view, can reach it later.
        GlobalVariable.examFooterView = new NdExamFootView(context, scene);
        return GlobalVariable.examFooterView.getRootView();
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity context, ExerciseScene scene,
            Question question, int subIndex, int index, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        return null;
    }

    
    @Override
    public DialogFragment getPaperCardDialogFragment(ExerciseScene scene) {
        return NdExamCardDialogFragment4Exam.newInstance(scene);
    }
    
    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene scene) {
        // Unlike the card dialog, the score dialog also receives the condition, which gives it the
        // exam's ids.
        return NdExamScoreDialogFragment.newInstance(scene, mCondition);
    }

    @Override
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion,
            SubAnswer userAnswer) {
        return NdExamInputSubjectDialogFragment.newInstance(subQuestion, userAnswer);
    }

    @Override
    public void paperPageChangeNotify(Context context, UserPaper paper) {
        NdExamFootView footView = GlobalVariable.examFooterView;
        // Does nothing until getPaperFooterView has built a footer.
        if(footView == null)
            return;
        
        // The current index counts from zero, so the last page is count − 1. With 20 questions,
        // index 19 opens the submit layout and any other index closes it.
        if(paper.getCurrentIndex() == paper.getCount()-1){
            footView.openSubmitLayout();
        } else {
            footView.closeSubmitLayout();
        }
    }

    @Override
    public void replyChangeNotify(UserPaper paper) {
        
    }
    
    @Override
    public TimerView getTimerTextView() {
        // Returns the timer from the most recently built header, which may belong to a different
        // exam instance, or null if no header has been built yet.
        return GlobalVariable.examTimer;
    }

    @Override
    public boolean isInputSubject() {
        // Exams of this type always offer input-subject answers, which are collected through
        // getInputSubjectDialogFragment and sent with saveAnswer.
        return true;
    }

    @Override
    public boolean isMarkQuestion() {
        return true;
    }

    @Override
    public ReplyModel getReplyModel() {
        return ReplyModel.NORMAL;
    }

    @Override
    public AnswerShowModel getAnswerShowModel() {
        return AnswerShowModel.NORMAL;
    }

    @Override
    public CommitModel getCommitModel() {
        return CommitModel.NORMAL;
    }
    
    @Override
    public void showGuideDialog(FragmentManager fm, int modelType, View anchorView, View overlayView) {
        // The guide dialog is delegated to the condition's require object, so the embedding code
        // controls how it is shown.
        mCondition.getRequire().showGuideDialog(fm, modelType, anchorView, overlayView);
    }

}
