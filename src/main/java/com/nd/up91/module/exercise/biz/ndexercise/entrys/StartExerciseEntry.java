/*
 * Holds the server's reply to starting an exercise: a serial id, last status, summary, paper parts
 * and optional previous results. toExerciseUserPaper flattens the parts into one ordered
 * question-id list and a PaperStructure per part. When asked, and when previous results exist, it
 * rebuilds a UserAnswer for every question by looking each id up through getQuestionResult.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.PaperStructure;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartExerciseEntry implements Serializable {
    @JsonProperty("SerialId")
    private String serialId;
    @JsonProperty("LastStatus")
    private int lastStatus;
    @JsonProperty("Summary")
    private String summary;
    @JsonProperty("PaperPart")
    private List<PaperPartEntry> parts;
    @JsonProperty("LastUserResult")
    private List<UserResultEntry> userResults;

    /**
     * Linear search that returns the answers of the first entry whose id matches, so a duplicate
     * question id resolves to its earliest entry. It returns null when nothing matches.
     * userResults must be non-null, which the only caller checks first.
     */
    private List<UserResultAnswerEntry> getQuestionResult(int qid) {
        for (UserResultEntry entry : userResults) {
            if (entry.getQuestionId() == qid) {
                return entry.getAnswers();
            }
        }
        return null;
    }

    /**
     * containAnswer only controls whether previous answers are rebuilt. The id, status, summary,
     * structure and count are always filled.
     */
    public UserPaper toExerciseUserPaper(boolean containAnswer) {
        UserPaper userPaper = new UserPaper();
        userPaper.setId(serialId);
        userPaper.setStatus(lastStatus);
        userPaper.setSummary(summary);
        List<PaperStructure> structures = new ArrayList<>();
        List<Integer> allQ = new ArrayList<>();
        // parts must be non-null. Ids are joined in part order, so parts [1,2] and [3] give
        // question ids [1,2,3], count 3 and two structures. An id that appears in two parts is
        // listed and counted twice.
        for (PaperPartEntry entry : parts) {
            structures.add(new PaperStructure(entry.getTitle(), entry.getQuestionIds()));
            allQ.addAll(entry.getQuestionIds());
        }
        userPaper.setQuestionIds(allQ);
        userPaper.setStructure(structures);
        userPaper.setCount(allQ.size());

        List<UserAnswer> currentAnswers = new ArrayList<>();
        // When the flag is false or no results were returned, currentAnswers stays an empty list,
        // not null.
        if (containAnswer && this.userResults != null && this.userResults.size() > 0) {
            // 如果包含答案信息，则需要替换当前答案
            for (int qid : allQ) {
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setQid(qid);
                List<SubAnswer> subAnswers = new ArrayList<>();
                List<UserResultAnswerEntry> qAp = getQuestionResult(qid);
                // A question without a previous result still gets a UserAnswer holding one empty
                // SubAnswer. This keeps currentAnswers the same length and order as the question
                // ids, and an error is logged for it.
                if (qAp == null) {
                    subAnswers.add(new SubAnswer());
                    Log.e("DDDD", "getQuestionResult null.");
                } else {
                    // One SubAnswer per returned answer, in response order, each carrying its
                    // answer and result.
                    for (UserResultAnswerEntry ua : qAp){
                        SubAnswer subAnswer = new SubAnswer();
                        subAnswer.setAnswer(ua.getAnswer());
                        subAnswer.setResult(ua.getResult());
                        subAnswers.add(subAnswer);
                    }
                }
                userAnswer.setSubAnswers(subAnswers);
                currentAnswers.add(userAnswer);
            }
        }
        userPaper.setCurrentAnswers(currentAnswers);
        return userPaper;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<PaperPartEntry> getParts() {
        return parts;
    }

    public void setParts(List<PaperPartEntry> parts) {
        this.parts = parts;
    }

    public List<UserResultEntry> getUserResults() {
        return userResults;
    }

    public void setUserResults(List<UserResultEntry> userResults) {
        this.userResults = userResults;
    }
}
