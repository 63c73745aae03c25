/*
 * Runs one exercise session by combining a data strategy, which supplies the paper key, database
 * name and remote calls, with a view strategy, which supplies the UI hooks. The session's
 * UserPaper is loaded lazily from the ModelManager database into the currentPaper field, and
 * questions are cached in questionMap. Callers usually ask getExerciseStatus and getExerciseBest
 * first, then buildExercise, which either resumes the local paper or fetches a new one through
 * callBuildExercise, and then save answers and call finishPaper. Many methods read the
 * currentPaper field directly, so getCurrentPaper must have run first. NetStateManager.onNet()
 * picks between the network path and a local fallback in most operations.
 */
package com.nd.up91.module.exercise;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nd.up91.component.db.DbException;
import com.nd.up91.module.exercise.biz.ndexam.NonDegreeExam;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;
import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.AnswerState;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.ModelManager;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.QuestionType;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.utils.NetStateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次完整的做题场景
 */
public class ExerciseScene implements Serializable
{
    /**
     * Source of the paper key, the database name and every remote operation; public entry points
     * that find it null fail with CUSTOM instead of throwing.
     */
    private IDataStrategy dataStrategy;
    private IViewStrategy viewStrategy;
    /**
     * In-memory question cache keyed by question id, filled by catchQuestionById; a null read from
     * the database is stored too, but because get then yields null again, the database is queried
     * again on the next lookup.
     */
    private Map<Integer,Question> questionMap = new HashMap<Integer, Question>();

    /**
     * Resets the global state and then registers this instance as GlobalVariable.currentScene, so
     * code reading that global finds this scene.
     */
    public ExerciseScene(IDataStrategy dataStrategy, IViewStrategy viewStrategy) {
        this.dataStrategy = dataStrategy;
        this.viewStrategy = viewStrategy;
        GlobalVariable.initGlobalVariable();
        GlobalVariable.currentScene=this;
    }

    /**
     * Looks the ModelManager up by the strategy's database name on every call rather than keeping
     * it.
     */
    public ModelManager getModelManager() throws DbException {
        return ModelManager.getModelManagerByDbname(dataStrategy.getPaperDbname());
    }

    /**
     * Lazily loaded paper for this scene; setting it to null makes the next getCurrentPaper reload
     * it from the database.
     */
    private UserPaper currentPaper;

    /**
     * Never returns null: on a cache miss it reads the paper by key and, on a DbException or a
     * missing record, creates an empty UserPaper carrying only the key. A cached paper that has no
     * question ids is read again from the database, so a paper written by another path (such as
     * callBuildExercise's background save) can replace the empty one.
     */
    public UserPaper getCurrentPaper() {
        if(currentPaper==null) {
            try {
                currentPaper = getModelManager().getCurrentPaper(dataStrategy.getPaperKey());
            } catch (DbException e) {
                e.printStackTrace();
                currentPaper = null;
            }
            if(currentPaper==null) {
                currentPaper = new UserPaper();
                currentPaper.setPaperKey(dataStrategy.getPaperKey());
            }
            currentPaper.setExerciseScene(this);
        }else if(currentPaper.getQuestionIds()==null||currentPaper.getQuestionIds().size()==0){
            try {
                UserPaper userPaper2 = getModelManager().getCurrentPaper(dataStrategy.getPaperKey());
                if(userPaper2!=null){
                    // The in-memory last status and best score came from the network and may not
                    // be in the stored copy, so they are carried over before the swap.
                    userPaper2.setPaperLastStatus(currentPaper.getPaperLastStatus());
                    userPaper2.setBestScore(currentPaper.getBestScore());
                    currentPaper=userPaper2;
                    currentPaper.setExerciseScene(this);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return currentPaper;
    }

    /**
     * Counts the current question ids, which after redoCurrentPaper can be a subset of the full
     * paper.
     */
    public int getPaperCount() {
        UserPaper currentPaper = getCurrentPaper();
        if(currentPaper==null ||currentPaper.getCurrentQuestionIds()==null)
            return 0;
        return currentPaper.getCurrentQuestionIds().size();
    }

    /**
     * Reports the last status in three tiers: a local answer for an uncommitted paper in progress,
     * a cached value when offline, and otherwise the strategy's remote call.
     */
    public void getExerciseStatus(final RequestCallback<PaperLastStatus> listener) {
        if(dataStrategy == null) {
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        // Drops the cached paper so the checks below use the copy stored in the database.
        currentPaper=null;
        UserPaper curBasePaper = getCurrentPaper();
        // An uncommitted paper whose current status equals 1 or REDO_WRONG is answered locally
        // with last status 1, the value buildExercise treats as resuming; no network call is made.
        if(curBasePaper!=null&&
                (curBasePaper.getCurrStatus()== 1||
                PaperState.REDO_WRONG.compareTo(curBasePaper.getCurrStatus()) )
                &&PaperState.UNCOMMIT.compareTo(curBasePaper.getCommited())) {
            PaperLastStatus lastStatus = curBasePaper.getPaperLastStatus();
            if (lastStatus==null) {
                lastStatus = new PaperLastStatus();
            }
            lastStatus.setLastStatus(1);
            curBasePaper.setPaperLastStatus(lastStatus);
            listener.onSuccess(lastStatus);
            return;
        }
        // Offline, the cached last status is returned only if the paper already has current
        // questions; otherwise the caller gets CONNECTION.
        if(!NetStateManager.onNet()) {
            if(curBasePaper!=null && curBasePaper.getCurrentQuestionIds()!=null && curBasePaper.getCurrentQuestionIds().size()>0 && curBasePaper.getPaperLastStatus()!=null){
                listener.onSuccess(curBasePaper.getPaperLastStatus());
                return;
            }
            listener.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
            return;
        }
        dataStrategy.getLastStatus(new RequestCallback<PaperLastStatus>() {
            @Override
            public void onSuccess(PaperLastStatus data) {
                // A null result from the strategy counts as a CUSTOM failure, and a non-null one
                // is stored on the paper before being passed on.
                if(data!=null) {
                    getCurrentPaper().setPaperLastStatus(data);
                    listener.onSuccess(data);
                } else {
                    listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        });
    }

    /**
     * Gets the best score, computing it locally when offline and otherwise from the strategy,
     * which also caches the result on the paper.
     */
    public void getExerciseBest(final RequestCallback<PaperStatic> listener){
        if(dataStrategy == null){
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        if(!NetStateManager.onNet()) {
            UserPaper curBasePaper = getCurrentPaper();
            if(curBasePaper!=null
                    && curBasePaper.getCurrentQuestionIds() != null
                    && curBasePaper.getCurrentQuestionIds().size()>0){
                // A current list shorter than the full list marks a wrong-question redo; the full
                // paper is restored first so the local statistic covers every question. For
                // example, with 10 questions and 3 redone, the 7 others are marked right and the
                // totals count all 10.
                if(curBasePaper.getCurrentQuestionIds().size()<curBasePaper.getQuestionIds().size()){
                    this.rebackBasePaper(curBasePaper);
                    listener.onSuccess(getUserAnswerStatic());
                    return;
                }else{
                    // For a full paper the cached best score is returned, and a missing one falls
                    // through to the CONNECTION failure.
                    if(curBasePaper.getBestScore()!=null) {
                        listener.onSuccess(curBasePaper.getBestScore());
                        return;
                    }
                }
            }
            listener.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
            return;
        }
        dataStrategy.getBestScore(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic data) {
                getCurrentPaper().setBestScore(data);
                listener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        });
    }

    /**
     * Asks the strategy for a fresh paper, saves it in the background, loads its questions and
     * only then copies the result into the scene's own paper. Failures from either remote step go
     * straight to the listener.
     */
    private void callBuildExercise(final boolean isBackCommit, final RequestCallback<UserPaper> listener){
        dataStrategy.buildExercise(isBackCommit, new RequestCallback<UserPaper>() {
            @Override
            public void onSuccess(final UserPaper curBasePaper) {
                //1、数据处理
                curBasePaper.setExerciseScene(ExerciseScene.this);
                curBasePaper.setPaperKey(dataStrategy.getPaperKey());
                // Replaces the stored paper and clears its current-paper record on a separate
                // thread, which runs alongside the question fetch below; neither waits for the
                // other.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            ModelManager modelManager = getModelManager();
                            modelManager.replacePaperToDb(curBasePaper);
                            modelManager.cleanCurrentPaper(curBasePaper.getPaperKey());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                //2、缓存各题
                catchQuestionFromWeb(curBasePaper.getQuestionIds(), new RequestCallback<List<Question>>() {
                    @Override
                    public void onSuccess(List<Question> data) {
                        // Copies the fields into the scene's existing paper object rather than
                        // swapping in curBasePaper, so references already held by callers stay
                        // valid.
                        UserPaper currentPaper = getCurrentPaper();
                        currentPaper.setId(curBasePaper.getId());
                        currentPaper.setSummary(curBasePaper.getSummary());
                        currentPaper.setStatus(curBasePaper.getStatus());
                        currentPaper.setStructure(curBasePaper.getStructure());
                        currentPaper.setQuestionIds(curBasePaper.getQuestionIds());
                        currentPaper.setCurrentQuestionIds(curBasePaper.getQuestionIds());
                        currentPaper.setCount(curBasePaper.getCount());
                        currentPaper.setRemainSecond(curBasePaper.getRemainSecond());
                        currentPaper.setLimitSecond(curBasePaper.getLimitSecond());
                        // A rebuilt paper always starts at its first question.
                        currentPaper.setCurrentIndex(0);
                        //视频场景沿用返回试卷的状态
                        if(dataStrategy instanceof NonDegreeVideo){
                            currentPaper.setCurrStatus(curBasePaper.getCurrStatus());
                            currentPaper.setCommited(curBasePaper.getCommited());
                        }else {
                            // Except for video, state comes only from isBackCommit: true gives
                            // BACK_PAPER and COMMITED, false gives NEW_PAPER and UNCOMMIT.
                            currentPaper.setCurrStatus((isBackCommit ? PaperState.BACK_PAPER : PaperState.NEW_PAPER).toInt());
                            currentPaper.setCommited((isBackCommit ?PaperState.COMMITED : PaperState.UNCOMMIT).toInt());
                        }

                        // Only a review keeps the answers returned by the server; any other state
                        // starts with no answers.
                        List<UserAnswer> answers = PaperState.BACK_PAPER.compareTo(currentPaper.getCurrStatus()) ? curBasePaper.getCurrentAnswers() : null;//回看试卷,则恢复answer为all,否则清空
                        currentPaper.setCurrentAnswers(answers);
                        // Returned answers can lack type and correct answer, so they are completed
                        // from the questions loaded above.
                        if(PaperState.BACK_PAPER.compareTo(currentPaper.getCurrStatus())){
                            phraseUserAnswer(currentPaper.getCurrentAnswers());//回看的话,需要对该处理对象进行补全数据
                        }
                        if(PaperState.NEW_PAPER.compareTo(currentPaper.getCurrStatus())){
                            // A new paper's timer restarts at the full limit, whatever remaining
                            // time the server sent.
                            currentPaper.setRemainSecond(currentPaper.getLimitSecond());
                        }
                        listener.onSuccess(currentPaper);
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(errorType);
                    }
                });
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        });
    }

    /**
     * Decides whether to resume the local paper or fetch one. The last status comes from
     * PaperLastStatus, or from the paper's current status when that is absent. Value 1 resumes an
     * unfinished attempt, value 2 reviews a committed one, and REDO_WRONG narrows the paper to
     * wrongly answered questions. Any case not finished locally goes to the offline fallback or to
     * callBuildExercise.
     */
    public void buildExercise(final RequestCallback<UserPaper> listener) {
        GlobalVariable.currentScene = this;//把自己设置成当前做题场景
        if(dataStrategy == null){
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        // Video scenes skip every local check and always rebuild with isBackCommit false.
        if(dataStrategy instanceof NonDegreeVideo){
            callBuildExercise(false,listener);
            return;
        }

        boolean isBackCommit = false;//默认是做卷
        int currentPaperStatus = PaperState.NEW_PAPER.toInt();
        UserPaper curBasePaper = getCurrentPaper();
        if(curBasePaper!=null){
            // -1 means no stored last status; the current status is then used, so a paper with no
            // PaperLastStatus and status 2 is treated as a review.
            int lastStatus = -1;
            if(curBasePaper.getPaperLastStatus() !=null)
                lastStatus=curBasePaper.getPaperLastStatus().getLastStatus();
            currentPaperStatus = curBasePaper.getCurrStatus();
            if(lastStatus ==-1)lastStatus=currentPaperStatus;
            isBackCommit=lastStatus ==2;
            if(lastStatus ==1){
                // Keeps DOING_PAPER or REDO_WRONG as they are, and moves any other status to
                // DOING_PAPER.
                if(!PaperState.DOING_PAPER.compareTo(currentPaperStatus) && !PaperState.REDO_WRONG.compareTo(currentPaperStatus)){
                    curBasePaper.setCurrStatus(PaperState.DOING_PAPER.toInt());
                }
                curBasePaper.setCommited(PaperState.UNCOMMIT.toInt());
                // Resuming locally needs at least one current question; a paper without questions
                // falls through to the fetch below.
                if(getPaperCount()>0){
                    // The code treats the stored left-second value as a millisecond timestamp and
                    // subtracts the elapsed whole seconds: with 600 seconds remaining and 90000 ms
                    // elapsed, the paper resumes with 510. A negative stored value skips the
                    // adjustment.
                    long leftSec = curBasePaper.getLeftSecond();
                    Log.e("DDDD", "leftSec=" + leftSec);
                    if (leftSec >= 0) {//重新计算剩余秒数
                        long current=System.currentTimeMillis();
                        leftSec=current-leftSec;
                        Log.e("DDDD","222222leftSec="+leftSec);
                        long nSec = curBasePaper.getRemainSecond() - leftSec / 1000;
                        Log.e("DDDD",nSec+"=RemainSecond="+curBasePaper.getRemainSecond()+"currentTimeMillis"+System.currentTimeMillis());
                        curBasePaper.setRemainSecond(nSec);
                    }
                    listener.onSuccess(curBasePaper);
                    return;
                }
            }else if(lastStatus ==2){
                // Keeps BACK_PAPER or BACK_THIS_PAPER as they are, and moves any other status to
                // BACK_PAPER.
                if(!PaperState.BACK_PAPER.compareTo(currentPaperStatus)&& !PaperState.BACK_THIS_PAPER.compareTo(currentPaperStatus)){
                    curBasePaper.setCurrStatus(PaperState.BACK_PAPER.toInt());
                }
                curBasePaper.setCommited(PaperState.COMMITED.toInt());
                curBasePaper.setCurrentIndex(0);
                // BACK_THIS_PAPER is what finishPaper sets after an offline finish, so the review
                // uses the local answers and makes no network call.
                if(PaperState.BACK_THIS_PAPER.compareTo(currentPaperStatus)){
                    //回看当前一卷的试题,不走网络
                    listener.onSuccess(curBasePaper);
                    return;
                }
                // This check uses the view strategy, unlike the data-strategy check above; when it
                // matches and questions exist, the local copy is returned.
                if(viewStrategy instanceof NonDegreeVideo){
                    //如果是视频错题练习,那么,直接使用本地数据
                    if(curBasePaper.getCurrentQuestionIds()!=null && curBasePaper.getCurrentQuestionIds().size()>0){
                        listener.onSuccess(curBasePaper);
                        return;
                    }
                }
            }else if(PaperState.REDO_WRONG.compareTo(currentPaperStatus)){
                // redoCurrentPaper reads the current answers to find the correct ones, so it has
                // to run before cleanUserAnswer empties them.
                redoCurrentPaper();
                curBasePaper.cleanUserAnswer();//清空答案
                curBasePaper.setCurrentIndex(0);
                curBasePaper.setCurrStatus(PaperState.REDO_WRONG.toInt());
                curBasePaper.setCommited(PaperState.UNCOMMIT.toInt());
                listener.onSuccess(curBasePaper);
                return;
            }
        }

        // Offline fallback, reached only when no local case above returned. A new paper (status 0
        // or NEW_PAPER) loses its answers, gets its full question list back and is written to the
        // database. A review only gets its full question list back.
        if(!NetStateManager.onNet()) {
            if(curBasePaper.getStatus() == 0 || PaperState.NEW_PAPER.compareTo(curBasePaper.getCurrStatus())){
                curBasePaper.setCurrentAnswers(null);
                rebackBasePaper(curBasePaper);
                resetCurrentPaper();
            }else if(PaperState.BACK_PAPER.compareTo(currentPaperStatus)){
                rebackBasePaper(curBasePaper);
            }
            listener.onSuccess(curBasePaper);
            return;
        }
        // Online with nothing to resume: fetch a paper from the strategy, as a review when the
        // last status was 2.
        callBuildExercise(isBackCommit, listener);
    }

    /**
     * Completes answers that arrived without metadata. Each sub answer still typed 0 takes its
     * type and correct answer from the sub question at the same index, so answers must be non-null
     * and indexed like the question's sub questions. answerToCheck then runs on the completed
     * value.
     */
    private void phraseUserAnswer(List<UserAnswer> answers){
        for(UserAnswer answer : answers){
            Question question = this.catchQuestionById(answer.getQid());
            if(question==null)continue;
            for(int i=0;i<answer.getSubAnswers().size();i++){
                SubAnswer subAnswer = answer.getSubAnswers().get(i);
                if(subAnswer.getType()==0){
                    subAnswer.setType(question.getSubQuestions().get(i).getType());
                    subAnswer.setRightAnswer(question.getSubQuestions().get(i).getAnswer());
                    subAnswer.answerToCheck();
                }
            }
        }
    }

    /**
     * Downloads the paper for offline use through a chain: copy the paper's structure, prefetch
     * its questions on a separate thread, then fetch the last status, then the best score, then
     * write the paper to the database and report it. A failure at any remote step ends the chain
     * with that error. The prefetch is not awaited.
     */
    public void downloadPaper(final RequestCallback<Paper> listener){
        dataStrategy.downloadPaper(new RequestCallback<Paper>() {
            @Override
            public void onSuccess(Paper p) {
                UserPaper currentPaper = getCurrentPaper();
                currentPaper.setQuestionIds(p.getQuestionIds());
                currentPaper.setCurrentQuestionIds(p.getQuestionIds());
                currentPaper.setStructure(p.getStructure());
                currentPaper.setStatus(p.getStatus());
                currentPaper.setCount(p.getCount());

                new Thread(){
                    @Override
                    public void run() {
                        UserPaper currentPaper = getCurrentPaper();
                        // Passing a null listener just caches the questions; catchQuestionFromWeb
                        // accepts a null listener.
                        catchQuestionFromWeb(currentPaper.getQuestionIds(),null);
                    }
                }.start();

                //下载一份最佳记录缓存起来(以备无网络时使用)
                dataStrategy.getLastStatus(new RequestCallback<PaperLastStatus>() {
                    @Override
                    public void onSuccess(PaperLastStatus data) {
                        UserPaper currentPaper = getCurrentPaper();
                        currentPaper.setPaperLastStatus(data);
                        dataStrategy.getBestScore(new RequestCallback<PaperStatic>() {
                            @Override
                            public void onSuccess(PaperStatic data) {
                                UserPaper currentPaper = getCurrentPaper();
                                currentPaper.setBestScore(data);
                                try {
                                    // Saving only after both remote results are stored lets the
                                    // offline paths in getExerciseStatus and getExerciseBest find
                                    // them later.
                                    getModelManager().replacePaperToDb(currentPaper);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                listener.onSuccess(currentPaper);
                            }
                            @Override
                            public void onFail(ErrorType errorType) {
                                listener.onFail(errorType);
                            }
                        });
                    }
                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(errorType);
                    }
                });
            }
            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        });
    }

    /**
     * Picks the answer at the paper's current index, so the answer list must be ordered like the
     * current questions and contain that index.
     */
    public void saveCurrentUserAnswer(final RequestCallback<Boolean> listener){
        int index=getCurrentPaper().getCurrentIndex();
        final UserAnswer userAnswer = getCurrentPaper().getCurrentAnswers().get(index);
        saveSingleUserAnswer(userAnswer,listener);
    }
    /**
     * Saves one answer as a one-element list under the paper id and records the outcome in the
     * answer's committed flag. Any failure is reported as CUSTOM, not as the strategy's own error
     * type. It reads the currentPaper field directly.
     */
    public void saveSingleUserAnswer(final UserAnswer userAnswer,final RequestCallback<Boolean> listener) {
        if(dataStrategy == null) {
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        List<UserAnswer> saveList = new ArrayList<>(); saveList.add(userAnswer);
        dataStrategy.saveAnswer(currentPaper.getId(), saveList, new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> data) {
                userAnswer.setSubAnswerCommited(true);
                listener.onSuccess(true);
            }
            @Override
            public void onFail(ErrorType errorType) {
                userAnswer.setSubAnswerCommited(false);
                listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            }
        });
    }

    /**
     * Saves every current answer of the paper; a wrong-question redo goes to
     * saveRedoWrongUserAnswer instead.
     */
    public void saveUserAnswer(final RequestCallback<Boolean> listener){
        if(dataStrategy == null){
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        UserPaper currentPaper = getCurrentPaper();
        if(PaperState.REDO_WRONG.compareTo(currentPaper.getCurrStatus())){
            saveRedoWrongUserAnswer(listener);
            return;
        }
        if(!NetStateManager.onNet()) {
            // Offline, the local best score is updated first because no server result will follow.
            resetBestScore();
        }
        dataStrategy.saveAnswer(currentPaper.getId(), currentPaper.getCurrentAnswers(), new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> data) {
                listener.onSuccess(true);
            }

            // A failed save still reports true, so the caller goes on exactly as after a success.
            @Override
            public void onFail(ErrorType errorType) {
                listener.onSuccess(true);
            }
        });
    }

    /**
     * Saves a wrong-question redo as a full answer set. Questions absent from the redo get
     * synthesized correct answers, so the saved attempt covers the whole paper.
     */
    private void saveRedoWrongUserAnswer(final RequestCallback<Boolean> listener){
        if(PaperState.REDO_WRONG.compareTo(currentPaper.getCurrStatus())==false)return;
        final List<UserAnswer> saveList = new ArrayList<>();
        //如果在错题重做的过程中,部分没有答对的未答满,那么需要补全
        saveList.addAll(currentPaper.getCurrentAnswers());
        // Padding happens only when answers are fewer than the paper's questions. For example,
        // with 10 questions and 3 redone answers, the 7 missing questions get synthesized answers;
        // a question that cannot be loaded is skipped.
        if(saveList.size()<currentPaper.getQuestionIds().size()){
            List<Integer> answerqIds = new ArrayList<>();
            for(UserAnswer answer:saveList)answerqIds.add(answer.getQid());
            for(int qid:currentPaper.getQuestionIds()){
                if(answerqIds.contains(qid))continue;
                Question question=catchQuestionById(qid);
                if(question==null)continue;
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setQid(qid);
                List<SubAnswer> subList = new ArrayList<>();
                for(SubQuestion subQuestion:question.getSubQuestions()){
                    SubAnswer subAnswer = new SubAnswer();
                    // The synthesized answer is "1" for a non-objective sub question, the first
                    // QuestionType.JUDGE_ANSWERS entry for type 20, and the sub question's own
                    // answer for any other type. Each is given result 1.
                    if(!QuestionType.isObjective(subQuestion.getType()))
                        subAnswer.setAnswer("1");
                    else{
                        if(subQuestion.getType() == 20)
                            subAnswer.setAnswer(QuestionType.JUDGE_ANSWERS[0]);
                        else
                            subAnswer.setAnswer(subQuestion.getAnswer());
                    }
                    subAnswer.setResult(1);
                    subAnswer.answerToCheck();
                    subList.add(subAnswer);
                }
                userAnswer.setSubAnswers(subList);
                saveList.add(userAnswer);
            }
        }
        // Offline, the best score is updated and the set is saved under the existing paper id.
        if(!NetStateManager.onNet()) {
            resetBestScore();
            dataStrategy.saveAnswer(currentPaper.getId(), saveList, new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
                @Override
                public void onSuccess(List<ExerciseSaveAnswerEntry> data) {
                    listener.onSuccess(true);
                }

                @Override
                public void onFail(ErrorType errorType) {
                    listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
                }
            });
            return;
        }
        // Online, a new exercise is built first, and its id replaces the paper id before the save,
        // so the redo is stored as a new attempt.
        dataStrategy.buildExercise(false,new RequestCallback<UserPaper>() {
            @Override
            public void onSuccess(UserPaper data) {
                currentPaper.setId(data.getId());
                dataStrategy.saveAnswer(currentPaper.getId(), saveList, new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
                    @Override
                    public void onSuccess(List<ExerciseSaveAnswerEntry> data) {
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
                    }
                });
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            }
        });
    }

    /**
     * Copies the done, right and total counts of the current statistic into the stored best score
     * when its right rate is higher. Nothing changes when either value is null or the rate is
     * equal or lower.
     */
    private void resetBestScore() {
        PaperStatic currentScore = getUserAnswerStatic();
        PaperStatic bestScore = currentPaper.getBestScore();
        if (bestScore != null && currentScore != null) {
            if (currentScore.getRightRate() > bestScore.getRightRate()) {
                bestScore.setDoneCnt(currentScore.getDoneCnt());
                bestScore.setRightCnt(currentScore.getRightCnt());
                bestScore.setTotalCnt(currentScore.getTotalCnt());
                currentPaper.setBestScore(bestScore);
            }
        }
    }

    /**
     * Marks the paper committed before anything else, so both paths leave it committed.
     */
    public void finishPaper(final RequestCallback<PaperStatic> listener){
        if(dataStrategy == null){
            listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        currentPaper.setCommited(PaperState.COMMITED.toInt());
        // Offline, it sets last status 2 and BACK_THIS_PAPER, so the next buildExercise reopens
        // this attempt for review without the network, and it returns statistics computed locally.
        if(!NetStateManager.onNet()) {
            PaperLastStatus lastStatus = currentPaper.getPaperLastStatus();
            if (lastStatus==null) {
                lastStatus = new PaperLastStatus();
            }
            lastStatus.setLastStatus(2);
            currentPaper.setPaperLastStatus(lastStatus);
            currentPaper.setCurrStatus(PaperState.BACK_THIS_PAPER.toInt());
            listener.onSuccess(this.getUserAnswerStatic());
            return;
        }
        // Online, the listener goes straight to the strategy, which supplies the final statistics.
        dataStrategy.finishExercise(currentPaper.getId(), listener);
    }

    //把当前题目恢复为整套试卷的题目
    //只需要处理不在原当前题目中的题目,将其答案置为正确答案
    public void rebackBasePaper(UserPaper curBasePaper){
        // If the current list is shorter than the full list, the full list is restored and each
        // answer for a question outside the old subset is set to its correct answer and committed.
        // For example, full ids [1..5] with subset [2,4] marks 1, 3 and 5 right. With no answers,
        // only the list is widened.
        if(curBasePaper.getCurrentQuestionIds()==null)return;
        if(curBasePaper.getQuestionIds()==null)return;
        if(curBasePaper.getCurrentQuestionIds().size()<curBasePaper.getQuestionIds().size()) {
            List<Integer> qids = curBasePaper.getCurrentQuestionIds();
            curBasePaper.setCurrentQuestionIds(curBasePaper.getQuestionIds());
            List<UserAnswer> answers = curBasePaper.getCurrentAnswers();
            if(answers==null)return;
            for (int qid : curBasePaper.getCurrentQuestionIds()) {
                // The returned question is unused; the call still fills the cache and, during
                // review, completes that answer's metadata.
                Question question = catchQuestionById(qid);
                if(qids.contains(qid))continue;
                for (UserAnswer userAnswer : answers) {
                    if (userAnswer.getQid() == qid) {
                        for(SubAnswer subAnswer: userAnswer.getSubAnswers()) {
                            subAnswer.setAnswer(subAnswer.getRightAnswer());
                            subAnswer.setResult(1);
                            subAnswer.setCommited(true);
                            subAnswer.answerToCheck();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the stored answers for this paper key and then writes the current paper; database
     * errors are only printed.
     */
    public void resetCurrentPaper(){
        try {
            ModelManager modelManager = getModelManager();
            modelManager.cleanUserAnswerToDb(dataStrategy.getPaperKey());//清空答案
            modelManager.replaceUserPaperToDb(currentPaper);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current question ids whose answer is not RIGHT, in their order, and sets the count
     * to match. For example, current [3,7,9] with 7 answered right gives [3,9] and count 2.
     */
    public void redoCurrentPaper() {
        List<Integer> rightAnswerQids=getUserRightAnswerQid();
        List<Integer> qids = new ArrayList<Integer>();
        for (int qid : currentPaper.getCurrentQuestionIds()) {
            if (rightAnswerQids.contains(qid)) continue;
            qids.add(qid);
        }
        currentPaper.setCurrentQuestionIds(qids);
        currentPaper.setCount(qids.size());
    }

    /**
     * Writes the current paper without touching the stored answers; database errors are only
     * printed.
     */
    public void saveCurrentPaper(){
        try {
            getModelManager().replaceUserPaperToDb(currentPaper);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A question id of 0 stands for an out-of-range position, so null is returned without a
     * lookup.
     */
    public Question catchQuestionByPosition(int count) {
        int qid = getQuestionIdByPosition(count);
        if(qid==0)return null;
        return catchQuestionById(qid);
    }

    /**
     * Returns 0 when the current list is missing or the position is past its end; the position
     * indexes the current, possibly narrowed, list.
     */
    public int getQuestionIdByPosition(int count) {
        List<Integer> qids = currentPaper.getCurrentQuestionIds();
        if(qids==null||qids.size()<=count)
            return 0;
        return qids.get(count);
    }

    /**
     * @param qid
     * @return 不存在则返回0，信息异常
     */
    public int getQuestionIndexByQid(int qid) {
        // Scans linearly and returns the first matching position in the current question list.
        List<Integer> qids = currentPaper.getCurrentQuestionIds();
        for(int i=0;i<qids.size();i++) {
            if(qids.get(i)==qid)
                return i;
        }
        return 0;
    }

    /**
     * Checks the memory cache, then the database. On a DbException it returns null without
     * caching. During a review, a freshly loaded question also completes its user answer's sub
     * answers that are still typed 0, the same work phraseUserAnswer does. A cache hit skips that
     * step, so it happens once per question.
     */
    public Question catchQuestionById(int qid) {
        Question question=questionMap.get(qid);
        if(question == null) {
            try {
                question = getModelManager().getQuestionByIdFromDb(qid);
                questionMap.put(qid,question);
            } catch (DbException e) {
                e.printStackTrace();
                return null;
            }
            if(question!=null&&PaperState.BACK_PAPER.compareTo(currentPaper.getCurrStatus())) {
                //回看时需要对该处理对象进行补全数据
                UserAnswer answer = this.getUserAnswerByQid(qid);
                if(answer==null)return question;
                for(int i=0;i<answer.getSubAnswers().size();i++){
                    SubAnswer subAnswer = answer.getSubAnswers().get(i);
                    if(subAnswer.getType()==0){
                        subAnswer.setType(question.getSubQuestions().get(i).getType());
                        subAnswer.setRightAnswer(question.getSubQuestions().get(i).getAnswer());
                        subAnswer.answerToCheck();
                    }
                }
            }
        }
        return question;
    }

    /**
     * Counts RIGHT and NONE results over the current answers, with the total taken from
     * getPaperCount. Done is total minus NONE: 10 current questions with 2 NONE answers give done
     * 8, whether or not every question has an answer entry. Without a paper all counts stay at
     * their defaults.
     */
    public PaperStatic getUserAnswerStatic(){
        PaperStatic result = new PaperStatic();
        if(currentPaper!=null) {
            List<UserAnswer> answerList = currentPaper.getCurrentAnswers();
            int totalCount = getPaperCount();
            int noneCount = 0;
            int rightCount = 0;
            for (UserAnswer answer : answerList) {
                if (answer.getAnswerResult() == AnswerState.RIGHT) {
                    rightCount++;
                } else if (answer.getAnswerResult() == AnswerState.NONE) {
                    noneCount++;
                }
            }
            result.setRightCnt(rightCount);
            result.setTotalCnt(totalCount);
            result.setDoneCnt(totalCount - noneCount);
        }
        return result;
    }

    /**
     * An answer counts as done only when every sub answer has non-empty text; 2 filled out of 3
     * sub answers does not count.
     */
    public int getUserAnswerDoneCount() {
        if(currentPaper==null || getPaperCount()==0) return 0;
        List<UserAnswer> answerList = currentPaper.getCurrentAnswers();
        int doneCount = 0;
        for(UserAnswer answer:answerList) {
            int subDoneCount = 0;
            for(SubAnswer subAnswer:answer.getSubAnswers()) {
                if(subAnswer.getAnswer().length()>0)
                    subDoneCount++;
            }
            if(subDoneCount==answer.getSubAnswers().size()) {
                doneCount++;
            }
        }
        return doneCount;
    }

    /**
     * Returns the first answer with the given question id, or null when there is no paper or no
     * match.
     */
    public UserAnswer getUserAnswerByQid(int qid){
        if(currentPaper==null)return null;
        List<UserAnswer> answerList = currentPaper.getCurrentAnswers();
        for(UserAnswer answer:answerList) {
            if(answer.getQid() ==qid)
                return answer;
        }
        return null;
    }

    /**
     * Returns the ids of answers judged RIGHT in answer order, or null when no paper is loaded.
     */
    public List<Integer> getUserRightAnswerQid() {
        if(currentPaper==null)return null;
        List<UserAnswer> answerList = currentPaper.getCurrentAnswers();
        List<Integer> result=new ArrayList<>();
        for(UserAnswer answer:answerList) {
            if(answer.getAnswerResult()==AnswerState.RIGHT)
                result.add(answer.getQid());
        }
        return result;
    }

    /**
     * Loads questions, with an optional listener. Offline, it reads each id through
     * catchQuestionById and reports success if at least one is found, so a partial list counts as
     * success. Online, the strategy's result is written to the database on a separate thread and
     * passed to the listener without waiting for that write.
     */
    public void catchQuestionFromWeb(final List<Integer> qids, final RequestCallback<List<Question>> listener) {
        if(dataStrategy==null){
            if(listener!=null)
                listener.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            return;
        }
        if(!NetStateManager.onNet()) {//如果没网,就从本地读取
            List<Question> questions = new ArrayList<>();
            Question question;
            for(int qid:qids){
                question = catchQuestionById(qid);
                if(question!=null)questions.add(question);
            }
            if(questions.size()>0){
                if(listener!=null) listener.onSuccess(questions);
                return;
            }
            if(listener!=null) listener.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
            return;
        }
        dataStrategy.catchQuestion(qids, new RequestCallback<List<Question>>() {
            @Override
            public void onSuccess(final List<Question> questions) {
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            getModelManager().replaceQuestionToDb(questions);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                if(listener!=null)
                    listener.onSuccess(questions);
            }

            @Override
            public void onFail(ErrorType errorType) {
                if(listener!=null)
                    listener.onFail(errorType);
            }
        });
    }

    //返回试卷背景色,返回0则使用app的背景色
    public int getPaperBackground(){
        // Each view hook below returns a neutral default (0, null, false or NORMAL) when there is
        // no view strategy, and otherwise defers to it.
        if(viewStrategy==null)return 0;
        return viewStrategy.getPaperBackground();
    }
    public View getPaperHeaderView(FragmentManager manager,Context context){
        if(viewStrategy==null)return null;
        return viewStrategy.getPaperHeaderView(manager,context);
    }
    public View getPaperFooterView(Context context){
        if(viewStrategy==null)return null;
        // The footer gets this scene, so its controls can call back into the session.
        return viewStrategy.getPaperFooterView(context,this);
    }
    //切换答题卡
    public DialogFragment getPaperCardDialogFragment(ExerciseScene fScene){
        if(viewStrategy==null)return null;
        // The scene to act on is passed in by the caller rather than taken as this.
        return viewStrategy.getPaperCardDialogFragment(fScene);
    }
    //获取分数弹出框
    public DialogFragment getPaperScroeDialogFragment(ExerciseScene fScene){
        if(viewStrategy==null)return null;
        return viewStrategy.getPaperScoreDialogFragment(fScene);
    }
    //返回输入简答题dialogfragment,返回null则代表使用app的标准答案
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer){
        if(viewStrategy==null)return null;
        return viewStrategy.getInputSubjectDialogFragment(subQuestion,subAnswer);
    }
    public boolean isMarkQuestion(){
        if(viewStrategy==null)return false;
        return viewStrategy.isMarkQuestion();
    }
    public boolean isInputSubject(){
        if(viewStrategy==null)return false;
        return viewStrategy.isInputSubject();
    }
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, ExerciseScene fScene, Question question,int maxHigh, int position,
                                               CompoundButton.OnCheckedChangeListener checkedChangeListener){
        if(viewStrategy==null)return null;
        // All arguments, including the caller-supplied scene, go to the view strategy unchanged.
        return viewStrategy.getPaperListviewAdapter(activity,fScene, question, maxHigh, position,checkedChangeListener);
    }

    public ReplyModel getReplyModel() {
        if(viewStrategy==null)return ReplyModel.NORMAL;
        return viewStrategy.getReplyModel();
    }

    public AnswerShowModel getAnswerShowModel() {
        if(viewStrategy==null)return AnswerShowModel.NORMAL;
        return viewStrategy.getAnswerShowModel();
    }
    public CommitModel getCommitModel() {
        if(viewStrategy==null)return CommitModel.NORMAL;
        return viewStrategy.getCommitModel();
    }
    //做卷时,如果是左右切换模式，则在切换过程中会出现回调
    public void paperPageChangeNotify(Context context){
        if(viewStrategy==null)return;
        // Hands the view strategy the currentPaper field as it stands, without reloading it.
        viewStrategy.paperPageChangeNotify(context,currentPaper);
    }

    //做卷时,如果是一键下一题的模式,则在按钮的时候使用
    public void replyChangeNotify() {
        // Without a view strategy it returns before saving anything. An exam data strategy and the
        // SINGLE commit model each trigger a save of the current answer, so when both hold, the
        // answer is sent twice. Save results are only logged, and the view is notified without
        // waiting for them.
        if(viewStrategy==null)return;
        if(this.getDataStrategy() instanceof NonDegreeExam){
            saveCurrentUserAnswer(new RequestCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    Log.e("DDDD","save answer.result="+data);
                }

                @Override
                public void onFail(ErrorType errorType) {
                    Log.e("DDDD","save fail.err="+errorType.getMessage());
                }
            });
        }
        if(this.getCommitModel()==CommitModel.SINGLE){
            saveCurrentUserAnswer(new RequestCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    Log.e("DDDD","save answer.result="+data);
                }

                @Override
                public void onFail(ErrorType errorType) {
                    Log.e("DDDD","save fail.err="+errorType.getMessage());
                }
            });
        }
        viewStrategy.replyChangeNotify(currentPaper);
    }

    //显示弹出框
    public void showGuideDialog(FragmentManager fm,int showCount, View parentView, View getView) {
        if(viewStrategy==null)return;
        viewStrategy.showGuideDialog(fm,showCount, parentView,getView);
    }

    public IDataStrategy getDataStrategy() {
        return dataStrategy;
    }

    public IViewStrategy getViewStrategy() {
        return viewStrategy;
    }
}
