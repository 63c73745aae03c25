/*
 * Extends Paper with one learner's progress on it: the submit flag, status, current index, timing
 * values and the ordered list of question ids in play, and builds the matching UserAnswer list.
 * The question ids are stored as a JSON column and mirrored in a transient list by their setters.
 * getCurrentAnswers loads answers for the paper key through the scene's model manager, falls back
 * to the paper's own question ids, and rebuilds through makeUserAnswers when the counts differ.
 * The ExerciseScene must be set before getCurrentAnswers, makeUserAnswers, cleanUserAnswer or
 * getQuestionByIdFromDb run, as each can reach it.
 */
package com.nd.up91.module.exercise.model;

import com.google.gson.Gson;
import com.nd.up91.component.db.DbException;
import com.nd.up91.component.db.annotation.Column;
import com.nd.up91.component.db.annotation.Table;
import com.nd.up91.component.db.annotation.Transient;
import com.nd.up91.module.exercise.ExerciseScene;

import java.util.ArrayList;
import java.util.List;

@Table(name = "tableUserPaper")
public class UserPaper extends Paper{

    @Column(column = "commited", defaultValue = "0")
    private int commited;

    @Column(column = "currStatus", defaultValue = "0")
    private int currStatus;

    @Column(column = "currentIndex", defaultValue = "0")
    private int currentIndex;

    /**
     * JSON form of currentQuestionIds; this is the stored column, while the list below is
     * transient and is rebuilt from it by setCurrentQuestionIdsJson.
     */
    @Column(column = "currentQuestionIds")
    private String currentQuestionIdsJson;

    @Transient
    private List<Integer> currentQuestionIds;

    /**
     * Cached answers, loaded lazily by getCurrentAnswers and cleared by cleanUserAnswer; not
     * stored with the paper row.
     */
    @Transient
    private List<UserAnswer> currentAnswers;

    /**
     * Link to the scene that owns the model manager and the question lookup; it is not stored in
     * the table, so it has to be set on each instance before use.
     */
    @Transient
    private ExerciseScene exerciseScene;

    public ExerciseScene getExerciseScene() {
        return exerciseScene;
    }

    public void setExerciseScene(ExerciseScene exerciseScene) {
        this.exerciseScene = exerciseScene;
    }

    /** 试卷限制时间. */
    @Column(column = "paperLimitSecond")
    private long limitSecond ;

    /** 剩余时间. */
    @Column(column = "paperRemainSecond")
    private long remainSecond ;

    /** 已用时间. */
    @Column(column = "paperLeftSecond")
    private long leftSecond = 0;

    /**
     * Linear search by qid that returns the first match, or null when the list is null or has no
     * match.
     */
    public Question getQuestionByQidInList(List<Question> questions, int qid)
    {
        if (questions == null) return null;
        for(Question question : questions)
        {
            if (question.getQid() == qid) return question;
        }
        return null;
    }

    /**
     * Same linear lookup as getQuestionByQidInList, over answers instead of questions.
     */
    public UserAnswer getUserAnswerByQidInList(List<UserAnswer> answers, int qid)
    {
        if (answers == null) return null;
        for(UserAnswer answer : answers)
        {
            if (answer.getQid() == qid) return answer;
        }
        return null;
    }

    /**
     * Builds one answer per id in currentQuestionIds, in that order, reusing the existing answer
     * where currentAnswers has that qid and otherwise creating a blank one. For ids [5, 7, 9] with
     * a stored answer only for 7, the result is a new blank for 5, the stored 7 and a new blank
     * for 9. An id whose question is found neither in the database nor through the scene is
     * skipped, so the result can be shorter than the id list.
     */
    public List<UserAnswer> makeUserAnswers()
    {
        List<UserAnswer> rst = new ArrayList<>();

        List<Integer> answeredQuestions = new ArrayList<>();

        if(currentQuestionIds ==null) return rst;

        if (currentAnswers != null) {
            for (UserAnswer currentAnswer : currentAnswers) {
                answeredQuestions.add(currentAnswer.getQid());
            }
        }

        for (Integer qid : currentQuestionIds) {
            if(!answeredQuestions.contains(qid))
            {
                // Database first, then the scene's lookup by id as a fallback.
                Question question = getQuestionByIdFromDb(qid);
                if(question==null) question = exerciseScene.catchQuestionById(qid);
                if (question != null) {
                    UserAnswer answer = new UserAnswer();
                    answer.setPaperKey(getPaperKey());
                    answer.setQid(qid);
                    answer.setSeconds(question.getSeconds());

                    // Each sub-question gets a blank sub-answer carrying its right answer and
                    // type, with an empty answer, zero score, no checks and result 0.
                    List<SubAnswer> subAnswers = new ArrayList<>();
                    for (SubQuestion subQuestion : question.getSubQuestions()) {
                        SubAnswer subAnswer = new SubAnswer();
                        subAnswer.setRightAnswer(subQuestion.getAnswer());
                        subAnswer.setType(subQuestion.getType());
                        subAnswer.setAnswer("");
                        subAnswer.setScore(0);
                        List<Integer> checks = new ArrayList<>();
                        subAnswer.setChecks(checks);
                        subAnswer.setResult(0);
                        subAnswers.add(subAnswer);
                    }
                    // setSubAnswers also writes the sub-answer JSON, so the new answer is ready to
                    // store.
                    answer.setSubAnswers(subAnswers);
                    rst.add(answer);
                }
            } else {
                // Adds the stored answer object itself, not a copy.
                if(currentAnswers!=null) rst.add(getUserAnswerByQidInList(currentAnswers, qid));
            }
        }
        return rst;
    }

    /**
     * Loads answers for this paper key on first use; a DbException is printed and leaves the list
     * null. Question ids default to the paper's own ids. If nothing was loaded or the answer count
     * differs from the id count, the list is rebuilt by makeUserAnswers, which keeps each loaded
     * answer whose qid is still listed.
     */
    public List<UserAnswer> getCurrentAnswers() {
        if(currentAnswers==null) {
            try {
                currentAnswers = exerciseScene.getModelManager().getCurrentAnswer(getPaperKey());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if(currentQuestionIds==null){
            // Assigned directly, so currentQuestionIdsJson is not updated here.
            currentQuestionIds = getQuestionIds();
        }

        if(currentAnswers==null || currentQuestionIds.size() != currentAnswers.size())
        {
            currentAnswers = makeUserAnswers();
        }

        return currentAnswers;
    }

    /**
     * Drops the cached answers so the next getCurrentAnswers reloads them, and deletes this
     * paper's stored answers; a DbException is only printed.
     */
    public void cleanUserAnswer()
    {
        currentAnswers = null;
        try {
            exerciseScene.getModelManager().cleanUserAnswerToDb(getPaperKey());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setCurrentAnswers(List<UserAnswer> currentAnswers) {
        this.currentAnswers = currentAnswers;
    }

    /**
     * A DbException is printed and null is returned, which makeUserAnswers treats as not found.
     */
    public Question getQuestionByIdFromDb(int qid) {
        try {
            return exerciseScene.getModelManager().getQuestionByIdFromDb(qid);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCurrStatus() {
        return currStatus;
    }

    public void setCurrStatus(int currStatus) {
        this.currStatus = currStatus;
    }

    public int getCommited()
    {
        return commited;
    }

    public void setCommited(int commited)
    {
        this.commited = commited;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getCurrentQuestionIdsJson() {
        return currentQuestionIdsJson;
    }

    /**
     * 设置当前考试的题目Id列表Json
     * @param currentQuestionIdsJson 当前考试的题目Id列表Json
     */
    public void setCurrentQuestionIdsJson(String currentQuestionIdsJson) {
        // Both id-list setters keep the JSON column and the transient list in step; setting only
        // one field would leave them out of sync.
        this.currentQuestionIdsJson = currentQuestionIdsJson;
        this.currentQuestionIds = new Gson().fromJson(currentQuestionIdsJson, Question.LIST_INTEGER_TYPE_TOKEN.getType());
    }

    public List<Integer> getCurrentQuestionIds() {
        return currentQuestionIds;
    }

    public void setCurrentQuestionIds(List<Integer> currentQuestionIds) {
        this.currentQuestionIds = currentQuestionIds;
        this.currentQuestionIdsJson = new Gson().toJson(currentQuestionIds);
    }

    /**
     * Gets the 当前试卷剩余时间.
     * @return the 当前试卷剩余时间
     */
    public long getRemainSecond() {
        return remainSecond;
    }

    /**
     * Sets the 当前试卷剩余时间.
     *
     * @param secondRemain
     *            the new 当前试卷剩余时间
     */
    public void setRemainSecond(long secondRemain) {
        this.remainSecond = secondRemain;
    }

    /**
     * Gets the 测试限制时间.
     * @return the 测试限制时间
     */
    public long getLimitSecond() {
        return limitSecond;
    }

    /**
     * Sets the 测试限制时间.
     *
     * @param limitSecond
     *            the new 测试限制时间
     */
    public void setLimitSecond(long limitSecond) {
        this.limitSecond = limitSecond;
    }

    /**
     * Gets the 答题用时时间.
     *
     * @return the 答题用时时间
     */
    public long getLeftSecond() {
        return leftSecond;
    }

    /**
     * Sets the 答题用时时间.
     *
     * @param dwLeftTime
     *            the new 答题用时时间
     */
    public void setLeftSecond(long dwLeftTime) {
        this.leftSecond = dwLeftTime;
    }
}
