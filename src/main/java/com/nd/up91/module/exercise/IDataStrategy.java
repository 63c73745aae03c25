package com.nd.up91.module.exercise;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;

import java.util.List;

/**
 * 一种练习/考试的数据来源: 组卷、取题、保存答案、交卷、成绩与上次状态
 */
public interface IDataStrategy {

    /** 本地缓存库名(按用户区分) */
    String getPaperDbname();

    /** 本地缓存中试卷的键 */
    String getPaperKey();

    /** 取上次作答情况 */
    void getLastStatus(RequestCallback<PaperLastStatus> listener);

    /** 取最好成绩 */
    void getBestScore(RequestCallback<PaperStatic> listener);

    /** 组卷(开新卷或接着上次的卷) */
    void buildExercise(boolean isReset, RequestCallback<UserPaper> listener);

    /** 下载整张试卷供离线作答 */
    void downloadPaper(RequestCallback<Paper> listener);

    /** 取指定Id的题目 */
    void catchQuestion(List<Integer> questionIds, RequestCallback<List<Question>> listener);

    /** 保存答案 */
    void saveAnswer(String paperId, List<UserAnswer> answers, RequestCallback<List<ExerciseSaveAnswerEntry>> listener);

    /** 交卷, 返回本次成绩 */
    void finishExercise(String paperId, RequestCallback<PaperStatic> listener);
}
