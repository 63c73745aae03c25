/*
 * Serves a fixed list of video quiz questions by acting as both the data strategy and the view
 * strategy of an exercise scene. The constructor points the shared exercise client at the
 * condition's host and token. buildExercise builds the paper locally from the given IDs.
 * catchQuestion and saveAnswer go to the server through request actions, and both report back
 * through callbacks. The header and footer views keep the next button and the submit button in
 * GlobalVariable, and later notify calls change those same buttons. Any navigation is sent out as
 * local broadcasts, so receivers of the paper action and the quiz-result action react to it.
 */
package com.nd.up91.module.exercise.biz.ndvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndvideo.actions.GetVideoQuestionAction;
import com.nd.up91.module.exercise.biz.ndvideo.actions.SaveVideoAnswerAction;
import com.nd.up91.module.exercise.biz.ndvideo.entrys.VideoSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndvideo.views.VideoListAdapter;
import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.AnswerState;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperState;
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

/**
 * <p>Description:_info_非学位题目</p>
 */
public class NonDegreeVideo implements IDataStrategy, IViewStrategy, Serializable{
    /**
     * Holds the IDs, host, token and user that every request, the paper ID and the database name
     * are built from.
     */
    private NdExerciseCondition condition;
    /**
     * Sets the question order and the question count of the paper, and its toString() is the paper
     * key.
     */
    private List<Integer> questionIds;
    /**
     * When true, the paper is built as already committed, so answers are only reviewed.
     */
    private boolean isViewMode;

    /**
     * Action of the local broadcast that reports whether every quiz question has been answered.
     */
    private final static String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";
    /**
     * Initialises the process-wide NdExerciseClient singleton, so the latest constructed instance
     * decides the host and token used by all later requests.
     */
    public NonDegreeVideo(NdExerciseCondition condition, List<Integer> questionIds, boolean isViewMode) {
        this.condition = condition;
        NdExerciseClient.getInstance().initClient(condition.getHost(), condition.getAccessToken());
        this.questionIds = questionIds;
        this.isViewMode = isViewMode;
    }

    /**
     * Completes synchronously with no network call, and isbookmark is not used. In view mode the
     * paper gets last status 2, BACK_PAPER and COMMITED. Otherwise it gets 0, NEW_PAPER and
     * UNCOMMIT. The same ID list is used as both the full and the current question list, so the
     * count equals its size.
     */
    @Override
    public void buildExercise(boolean isbookmark, RequestCallback<UserPaper> listener) {
        UserPaper userPaper = new UserPaper();
        PaperLastStatus pl = new PaperLastStatus();
        pl.setLastStatus(isViewMode ? 2 : 0);
        userPaper.setPaperLastStatus(pl);
        userPaper.setCurrStatus(isViewMode ? PaperState.BACK_PAPER.toInt() : PaperState.NEW_PAPER.toInt());
        userPaper.setCommited(isViewMode ? PaperState.COMMITED.toInt() : PaperState.UNCOMMIT.toInt());
        userPaper.setId(condition.getSerialId());
        userPaper.setQuestionIds(questionIds);
        userPaper.setCurrentQuestionIds(questionIds);
        userPaper.setCount(questionIds.size());
        listener.onSuccess(userPaper);
    }

    @Override
    public void catchQuestion(List<Integer> needQuestionIds, RequestCallback<List<Question>> listener) {

        // Fetches the requested questions for the condition's project, target and course, then
        // converts each entry to a Question in the order the server returned them.
        new RequestTask<List<ExerciseQuestionEntry>>(new GetVideoQuestionAction(condition.getProjectId(), condition.getTargetId(),
                condition.getCourseId(), needQuestionIds),
                new RequestCallback<List<ExerciseQuestionEntry>>() {
                    @Override
                    public void onSuccess(List<ExerciseQuestionEntry> exerciseQuestionEntries) {
                        // A null payload counts as a data error, while an empty list succeeds with
                        // no questions.
                        if(exerciseQuestionEntries == null){
                            listener.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
                            return;
                        }
                        List<Question> questions = new ArrayList<Question>();
                        for (ExerciseQuestionEntry entry : exerciseQuestionEntries){
                            questions.add(entry.toQuestion());
                        }
                        listener.onSuccess(questions);
                    }
                    @Override
                    public void onFail(ErrorType fail) {
                        listener.onFail(fail);
                    }
                }).execute();
    }

    @Override
    public void saveAnswer(String paperDbname, List<UserAnswer> answers, RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {

        // Sends only the first answer of the list, which fits the single commit model. An empty
        // list throws IndexOutOfBoundsException before any request is made.
        new RequestTask<List<VideoSaveAnswerEntry>>(
                new SaveVideoAnswerAction(condition, condition.getSerialId(), answers.get(0)),
                new RequestCallback<List<VideoSaveAnswerEntry>>() {
                    @Override
                    public void onSuccess(List<VideoSaveAnswerEntry> videoSaveAnswerEntries) {
                        // The server's returned entries are not passed on, so callers always
                        // receive an empty list on success.
                        List<ExerciseSaveAnswerEntry> entrys = new ArrayList<ExerciseSaveAnswerEntry>();
                        listener.onSuccess(entrys);
                    }
                    @Override
                    public void onFail(ErrorType fail) {
                        listener.onFail(fail);
                    }
                }).execute();
    }


    @Override
    public void getBestScore(RequestCallback<PaperStatic> listener) {

    }

    @Override
    public void finishExercise(String paperDbname, RequestCallback<PaperStatic> listener) {

    }

    @Override
    public View getPaperHeaderView(FragmentManager fragmentManager, final Context context) {
        // Inflates with no parent, so the caller attaches the returned header itself.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = layoutInflater.inflate(R.layout.view_video_header, null);

        ImageButton btnLine = (ImageButton) footView.findViewById(R.id.btn_back);
        // Publishing the button globally lets paperPageChangeNotify and replyChangeNotify change
        // it later. This header must therefore be built before those are called.
        GlobalVariable.headRightButton = (Button) footView.findViewById(R.id.btn_next);
        if (GlobalVariable.currentScene != null) {
            // On the last question the button resumes the video instead of advancing. For example,
            // with a count of 4 and index 3 it shows the continue-play text.
            if (GlobalVariable.currentScene.getPaperCount() - 1 == GlobalVariable.currentScene.getCurrentPaper().getCurrentIndex()) {
                GlobalVariable.headRightButton.setText(context.getString(R.string.continue_play));
            } else {
                GlobalVariable.headRightButton.setText(context.getString(R.string.next_quiz));
            }
            // The committed check's result enables the button, so a committed paper can always
            // move on.
            GlobalVariable.headRightButton.setEnabled(PaperState.COMMITED.compareTo(GlobalVariable.currentScene.getCurrentPaper().getCommited()));
        }
        // The back button reports the quiz result first and then asks the paper to continue, which
        // leaves the quiz.
        btnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyVideoOver(context);

                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.CONTINUE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        // Re-evaluates the last-question test at click time, so the text set at build time does
        // not decide the action.
        GlobalVariable.headRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知视频
                boolean isContinue = false;
                // 判断是下一题还是回到视频
                if (GlobalVariable.currentScene.getPaperCount() - 1 == GlobalVariable.currentScene.getCurrentPaper().getCurrentIndex()) {
                    // 回到视频
                    isContinue = true;
                    notifyVideoOver(context);
                }

                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", isContinue ? PaperAction.CONTINUE : PaperAction.NEXT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        return footView;

    }

    /**
     * Reads the scene's answer statistics. For example, a total of 3 with 3 done sends
     * quizHasDone=true, and 2 done sends false.
     */
    private void notifyVideoOver(Context context) {
        PaperStatic ps = GlobalVariable.currentScene.getUserAnswerStatic();

        Bundle bundle = new Bundle();

        Intent intent = new Intent(ACTION_VIDEO_QUIZ_RESULT);
        intent.putExtra("quizHasDone", ps.getTotalCnt() == ps.getDoneCnt());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Gives a colour resource ID, not a drawable.
     */
    @Override
    public int getPaperBackground() {
        return R.color.video_paperpage_background;
    }

    /**
     * Returning null means this paper type offers no answer-card dialog.
     */
    @Override
    public DialogFragment getPaperCardDialogFragment(ExerciseScene exercise) {
        return null;
    }

    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene exercise) {
        return null;
    }

    /**
     * The submit button is stored globally just like the header button.
     */
    @Override
    public View getPaperFooterView(final Context context, final ExerciseScene exerciseScene) {
        LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = layout.inflate(R.layout.view_video_footer, null);
        GlobalVariable.footCommitButton = (Button) footView.findViewById(R.id.btn_quiz_submit);
        GlobalVariable.footCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling first blocks a second tap while the save is running. Every path below
                // enables it again.
                v.setEnabled(false);
                final UserPaper up = exerciseScene.getCurrentPaper();

                UserAnswer ua = up.getCurrentAnswers().get(up.getCurrentIndex());
                // An unanswered question is ignored rather than submitted.
                if (ua.getAnswerResult() == AnswerState.NONE) {
                    v.setEnabled(true);
                    return;
                }

                // The refresh broadcast goes out before the answer is marked committed and the
                // header is updated, and the save is started last.
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.REFRESH);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // 已经回答
                ua.setSubAnswerCommited(true);

                // 刷新页面通知
                paperPageChangeNotify(context, up);

                // 提交答案
                exerciseScene.saveCurrentUserAnswer(new RequestCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean t) {
                        v.setEnabled(true);
                    }

                    @Override
                    public void onFail(ErrorType fail) {
                        v.setEnabled(true);
                    }
                });

            }
        });
        return footView;
    }


    @Override
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer) {
        return null;
    }

    /**
     * Every argument, including the mark listener, is passed straight to VideoListAdapter.
     */
    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity context, ExerciseScene exerciseScene, Question question,
                                               int qindex, int serialId, CompoundButton.OnCheckedChangeListener markOnCheckedChangeListener) {
        return new VideoListAdapter(context, exerciseScene, question, qindex, serialId, markOnCheckedChangeListener);
    }

    @Override
    public boolean isMarkQuestion() {
        return false;
    }

    @Override
    public boolean isInputSubject() {
        return false;
    }

    @Override
    public ReplyModel getReplyModel() {
        // Together with the two models below, this means each answer is committed on its own and
        // shown once it is done.
        return ReplyModel.DONE_NEXT;
    }

    /**
     * Any change to a reply enables the next button at once, whatever the answer is.
     */
    @Override
    public void replyChangeNotify(UserPaper currentPaper) {
        GlobalVariable.headRightButton.setEnabled(true);
    }

    @Override
    public AnswerShowModel getAnswerShowModel() {
        return AnswerShowModel.DONE_SHOW;
    }

    @Override
    public CommitModel getCommitModel() {
        return CommitModel.SINGLE;
    }

    /**
     * Called with a paper after a page change or a submit. It sets the button text and whether the
     * button is enabled.
     */
    @Override
    public void paperPageChangeNotify(Context context, UserPaper up) {
        if(up==null) return;
        // Here the last-question test uses the paper's own count, while the header uses the
        // scene's paper count.
        if (up.getCurrentIndex() == up.getCount() - 1) {
            GlobalVariable.headRightButton.setText(context.getString(R.string.continue_play));
        } else {
            GlobalVariable.headRightButton.setText(context.getString(R.string.next_quiz));
        }
        UserAnswer ua = up.getCurrentAnswers().get(up.getCurrentIndex());
        boolean enableSlide;
        // A committed paper always allows moving on. Otherwise the current question must have an
        // answer first.
        if (PaperState.COMMITED.compareTo(GlobalVariable.currentScene.getCurrentPaper().getCommited())) {
            enableSlide = true;
        } else {
            enableSlide = ua.getAnswerResult() == AnswerState.NONE ? false : true;
        }
        GlobalVariable.headRightButton.setEnabled(enableSlide);
    }


    /**
     * Each user gets their own database, named after their user ID.
     */
    @Override
    public String getPaperDbname() {
        return "NdVideo" + condition.getUserId();
    }




    @Override
    public TimerView getTimerTextView() {
        return null;
    }

    @Override
    public void downloadPaper(RequestCallback<Paper> listener) {

    }

    @Override
    public void getLastStatus(RequestCallback<PaperLastStatus> listener) {

    }

    /**
     * The same IDs in the same order give the same key. For example, [5, 8] gives "[5, 8]".
     */
    @Override
    public String getPaperKey() {
        return questionIds.toString();
    }

    @Override
    public void showGuideDialog(FragmentManager fragmentManager, int flag, View view, View anchor) {

    }
}
