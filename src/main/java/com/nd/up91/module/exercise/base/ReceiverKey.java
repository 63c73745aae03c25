/*
 * Holds the action strings that identify local broadcasts in the exercise module, so that senders
 * and receivers match on the same value; the exam header built by NonDegreeExam, for example,
 * broadcasts ACTION_PAPER.
 */
package com.nd.up91.module.exercise.base;

/**
 * 广播过滤器信息<br>
 */
public class ReceiverKey {
    /**
     * Prefix shared by most actions below, which keeps them distinct from actions defined
     * elsewhere in the app.
     */
    public static final String BASE_NAME  = "com.nd.up91.module.exercise.base.ReceiverKey";
    public static final String ACTION_PAPER = BASE_NAME + ".PaperAction";
    public static final String ACTION_PAPER_FINISH = BASE_NAME + ".PaperFinish";
    public static final String ACTION_START_EXERCISE = BASE_NAME + ".StartExercise";
    public static final String ACTION_CONTINUE_EXERCISE = BASE_NAME + ".ContinueExercise";
    public static final String ACTION_CHECK_EXERCISE = BASE_NAME + ".CheckExercise";
    public static final String ACTION_CHECK_THIS_EXERCISE = BASE_NAME + ".CheckThisExercise";
    public static final String ACTION_REDOWRONG_EXERCISE = BASE_NAME + ".RedoWrongExercise";
    
    /**
     * Unlike its neighbours, this value is the bare string itself, with no BASE_NAME prefix.
     */
    public static final String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";
    
    /**
     * The 4EXAM group mirrors the actions above one for one, each with its own distinct string.
     */
    public static final String ACTION_PAPER_4EXAM = BASE_NAME + ".PaperAction4Exam";
    public static final String ACTION_PAPER_FINISH_4EXAM = BASE_NAME + ".PaperFinishExam";
    public static final String ACTION_START_EXERCISE_4EXAM = BASE_NAME + ".StartExerciseExam";
    public static final String ACTION_CONTINUE_EXERCISE_4EXAM = BASE_NAME + ".ContinueExerciseExam";
    public static final String ACTION_CHECK_EXERCISE_4EXAM = BASE_NAME + ".CheckExerciseExam";
    public static final String ACTION_CHECK_THIS_EXERCISE_4EXAM = BASE_NAME + ".CheckThisExerciseExam";
    public static final String ACTION_REDOWRONG_EXERCISE_4EXAM = BASE_NAME + ".RedoWrongExerciseExam";
}
