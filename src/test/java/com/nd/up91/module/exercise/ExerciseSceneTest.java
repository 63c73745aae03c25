/*
 * Drives ExerciseScene through a paper's life with an in-memory IDataStrategy, Server, whose
 * callbacks answer synchronously, so each scene call has finished its server part by the time it
 * returns. setUp initialises the exercise manager, clears the stored paper for the key and stores
 * the three questions for the scene to read locally. Tests build a paper, pick options on its
 * current answers, then save or finish, and check the state flags and the PaperStatic the scene
 * produces. build() also joins any threads started during buildExercise, so background database
 * writes are done before assertions run. Server.finished keeps the statistics read from
 * GlobalVariable.currentScene when finishExercise is called.
 */
package com.nd.up91.module.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperState;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.QuestionType;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.view.ScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A paper through ExerciseScene: its state from not started to in progress to finished, and its score. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSceneTest {

    /** Three single-choice questions whose right answers are A, B and C; the server side answers at once. */
    private static class Server implements IDataStrategy {
        /**
         * Stays null until a paper is finished through this server.
         */
        PaperStatic finished;

        @Override public String getPaperDbname() { return "ExerciseSceneTest"; }
        @Override public String getPaperKey() { return "paper-1"; }
        @Override public void getLastStatus(RequestCallback<PaperLastStatus> l) { l.onSuccess(new PaperLastStatus()); }
        @Override public void getBestScore(RequestCallback<PaperStatic> l) { l.onSuccess(new PaperStatic()); }
        /**
         * Any path that downloads a whole paper gets a CUSTOM failure.
         */
        @Override public void downloadPaper(RequestCallback<Paper> l) { l.onFail(RequestCallback.ErrorTypeEnum.CUSTOM); }
        /**
         * Accepts every save, answering with a null list.
         */
        @Override public void saveAnswer(String id, List<UserAnswer> a, RequestCallback<List<ExerciseSaveAnswerEntry>> l) { l.onSuccess(null); }

        /**
         * Always returns paper "serial-1" with question ids 1, 2 and 3, whatever isReset is.
         */
        @Override public void buildExercise(boolean isReset, RequestCallback<UserPaper> l) {
            UserPaper paper = new UserPaper();
            paper.setId("serial-1");
            paper.setQuestionIds(Arrays.asList(1, 2, 3));
            paper.setCount(3);
            l.onSuccess(paper);
        }

        /**
         * Ignores the requested ids and returns all three questions.
         */
        @Override public void catchQuestion(List<Integer> ids, RequestCallback<List<Question>> l) { l.onSuccess(questions()); }

        @Override public void finishExercise(String id, RequestCallback<PaperStatic> l) {
            // The statistics come from whichever scene is current at that moment, not from the id
            // passed in.
            finished = GlobalVariable.currentScene.getUserAnswerStatic();
            l.onSuccess(finished);
        }
    }

    private static List<Question> questions() {
        List<Question> list = new ArrayList<>();
        for (int qid = 1; qid <= 3; qid++) {
            SubQuestion sub = new SubQuestion();
            sub.setType(QuestionType.SINGLE_CHOICE);
            // qid 1 gives "A", 2 gives "B", 3 gives "C".
            sub.setAnswer(String.valueOf((char) ('A' + qid - 1)));
            // Three options per question, so options 1 to 3 stand for A to C.
            sub.setOptions(Arrays.asList("甲", "乙", "丙"));
            Question question = new Question();
            question.setQid(qid);
            question.setType(QuestionType.SINGLE_CHOICE);
            question.setSubQuestions(Collections.singletonList(sub));
            list.add(question);
        }
        return list;
    }

    private final Server server = new Server();
    private UserPaper built;

    @Before
    public void setUp() throws Exception {
        ExerciseManager.initExerciseManager(RuntimeEnvironment.getApplication());
        ExerciseScene scene = new ExerciseScene(server, null);
        // Each test starts with no stored paper for "paper-1", and the questions are already in
        // the database.
        scene.getModelManager().cleanCurrentPaper(server.getPaperKey());
        scene.getModelManager().replaceQuestionToDb(questions());
    }

    /** Builds the paper and waits for the scene's background database writes, which clear the stored copy. */
    private UserPaper build(ExerciseScene scene) throws InterruptedException {
        // Snapshots the live threads so that only those started by buildExercise are joined
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        built = null;
        scene.buildExercise(new RequestCallback<UserPaper>() {
            @Override public void onSuccess(UserPaper data) { built = data; }
            @Override public void onFail(ErrorType errorType) { throw new AssertionError(errorType.getMessage()); }
        });
        // Each new thread gets up to 5 s; built is set by the synchronous callback before this
        // loop runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
        return built;
    }

    /** Picks an option (1 = A) of question qid, as the answer sheet does. */
    private static void choose(UserPaper paper, int qid, int option) {
        for (UserAnswer answer : paper.getCurrentAnswers()) {
            if (answer.getQid() == qid) {
                // Selects the option on the question's single sub-answer; option 1 is right only
                // for question 1.
                answer.getSubAnswers().get(0).checkAnswer(option, true);
            }
        }
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the offline case changes anything: it clears the active network, and passing true
        // leaves the network as it is.
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void paperGoesFromNotStartedToInProgressToFinished() throws Exception {
        ExerciseScene scene = new ExerciseScene(server, null);
        // Before building, the scene has no questions to count.
        assertEquals(0, scene.getPaperCount());

        UserPaper paper = build(scene);
        assertTrue(PaperState.NEW_PAPER.compareTo(paper.getCurrStatus()));
        assertTrue(PaperState.UNCOMMIT.compareTo(paper.getCommited()));
        assertEquals(3, scene.getPaperCount());

        // The user answers one question and leaves; the paper is kept as in progress.
        choose(paper, 1, 1);
        // Marking the paper in progress before saving is what makes a new scene report last status
        // 1.
        paper.setCurrStatus(PaperState.DOING_PAPER.toInt());
        scene.saveCurrentPaper();

        // A new scene must read the paper back from storage rather than from the first scene.
        ExerciseScene again = new ExerciseScene(server, null);
        final PaperLastStatus[] last = new PaperLastStatus[1];
        again.getExerciseStatus(new RequestCallback<PaperLastStatus>() {
            @Override public void onSuccess(PaperLastStatus data) { last[0] = data; }
            @Override public void onFail(ErrorType errorType) { throw new AssertionError(errorType.getMessage()); }
        });
        assertEquals(1, last[0].getLastStatus());
        UserPaper resumed = build(again);
        assertTrue(PaperState.DOING_PAPER.compareTo(resumed.getCurrStatus()));
        // The one answer picked before saving survives the reload.
        assertEquals(1, again.getUserAnswerDoneCount());

        again.finishPaper(new RequestCallback<PaperStatic>() {
            @Override public void onSuccess(PaperStatic data) { }
            @Override public void onFail(ErrorType errorType) { throw new AssertionError(errorType.getMessage()); }
        });
        assertTrue(PaperState.COMMITED.compareTo(resumed.getCommited()));
        // Only question 1 was answered, with A, its right answer, so 1 is right.
        assertEquals(1, server.finished.getRightCnt());
    }

    @Test
    public void submittedPaperCountsRightWrongAndUnanswered() throws Exception {
        ExerciseScene scene = new ExerciseScene(server, null);
        // a paper that never had a last status cached, as one first opened on this device
        UserPaper paper = build(scene);
        choose(paper, 1, 1);
        choose(paper, 2, 1);
        // Finishing while offline takes the local scoring path.
        setOnline(false);

        final PaperStatic[] score = new PaperStatic[1];
        scene.finishPaper(new RequestCallback<PaperStatic>() {
            @Override public void onSuccess(PaperStatic data) { score[0] = data; }
            @Override public void onFail(ErrorType errorType) { throw new AssertionError(errorType.getMessage()); }
        });
        // Question 1 chose A (right), question 2 chose A against B (wrong), question 3 was left
        // blank: 3 total, 2 done, 1 right.
        assertEquals(3, score[0].getTotalCnt());
        assertEquals(2, score[0].getDoneCnt());
        assertEquals(1, score[0].getRightCnt());
        // 1 of 3 right gives 33, with the fraction dropped.
        assertEquals(33, score[0].getRightRate());
        // Submitted offline, the paper is reviewed locally next time.
        assertTrue(PaperState.BACK_THIS_PAPER.compareTo(paper.getCurrStatus()));
        // After an offline submit the stored last status is 2.
        assertEquals(2, paper.getPaperLastStatus().getLastStatus());
    }

    @Test
    public void scoreScreenOpens() {
        // the manifest's score screen has no layout of its own: it opens empty
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        // The activity comes up through setup without finishing itself.
        assertFalse(score.isFinishing());
    }
}
