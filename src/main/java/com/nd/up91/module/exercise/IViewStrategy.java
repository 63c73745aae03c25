/*
 * Lists what one kind of paper asks of its screen: views, background, dialogs, the list adapter
 * for a question, two flags, three models and two change callbacks. Several methods take the
 * ExerciseScene, so one implementation can answer differently for each scene.
 */
package com.nd.up91.module.exercise;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.view.widget.TimerView;

/**
 * 一种练习/考试的界面: 头部、底部、答题卡、成绩框、题目列表与作答方式
 */
public interface IViewStrategy {

    View getPaperHeaderView(FragmentManager fm, Context context);

    View getPaperFooterView(Context context, ExerciseScene scene);

    /** 考试计时器, 没有计时的返回 null */
    TimerView getTimerTextView();

    int getPaperBackground();

    DialogFragment getPaperCardDialogFragment(ExerciseScene scene);

    DialogFragment getPaperScoreDialogFragment(ExerciseScene scene);

    DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer);

    /**
     * Builds the list adapter for one question, with qindex and serialId passed along;
     * markListener is the OnCheckedChangeListener handed to the adapter for its CompoundButton
     * changes.
     */
    BaseAdapter getPaperListviewAdapter(FragmentActivity activity, ExerciseScene scene, Question question,
                                        int qindex, int serialId, CompoundButton.OnCheckedChangeListener markListener);

    boolean isInputSubject();

    boolean isMarkQuestion();

    ReplyModel getReplyModel();

    AnswerShowModel getAnswerShowModel();

    CommitModel getCommitModel();

    /** 作答变化后通知界面 */
    void replyChangeNotify(UserPaper userPaper);

    /** 翻页后通知界面 */
    void paperPageChangeNotify(Context context, UserPaper paper);

    /**
     * Takes a level plus a view and an anchor view, close to INdExerciseRequire.showGuideDialog,
     * which takes a FragmentManager, an int id and two views.
     */
    void showGuideDialog(FragmentManager fm, int level, View view, View anchor);
}
