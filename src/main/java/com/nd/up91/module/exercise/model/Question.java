/*
 * Caches a question in tableQuestion with its body, explanation, time and type as columns. Scores
 * and sub-questions are Transient lists mirrored in JSON columns through Gson. Each setter on
 * either side rewrites the other side, but only getSubQuestions parses lazily, and the JSON
 * getters return the stored string as is. Any change to a list must therefore go through its
 * setter before saving.
 */
package com.nd.up91.module.exercise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.up91.component.db.annotation.Column;
import com.nd.up91.component.db.annotation.Table;
import com.nd.up91.component.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 试题: 题干与若干子题, 缓存在本地库中, 按题目Id(questionID)查找
 */
@Table(name = "tableQuestion")
public class Question implements Serializable {

    /**
     * Public so Paper can parse its question Id list with the same token; the anonymous subclass
     * keeps List<Integer> at runtime for Gson.
     */
    public static final TypeToken<List<Integer>> LIST_INTEGER_TYPE_TOKEN = new TypeToken<List<Integer>>() {
    };

    /**
     * Lets Gson build SubQuestion elements rather than generic maps when reading subQuestionsJson.
     */
    public static final TypeToken<List<SubQuestion>> LIST_SUBQUESTION_TYPE_TOKEN = new TypeToken<List<SubQuestion>>() {
    };

    @Column(column = "questionID")
    private int qid;

    @Column(column = "questionBody")
    private String body;

    @Column(column = "questionExplanation")
    private String explanation;

    /**
     * Int time value with column default 0; this class does not read its unit.
     */
    @Column(column = "questionSeconds", defaultValue = "0")
    private int seconds;

    @Column(column = "questionType", defaultValue = "0")
    private int type;

    @Column(column = "questionTypeTitle")
    private String typeTitle;

    /** 各子题分值, 存为 scoresJson */
    @Transient
    private List<Integer> scores;

    @Column(column = "questionScores")
    private String scoresJson;

    /** 子题, 存为 subQuestionsJson */
    @Transient
    private List<SubQuestion> subQuestions;

    @Column(column = "questionSubQuestions")
    private String subQuestionsJson;

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public List<Integer> getScores() {
        // Does not parse scoresJson itself, so it returns null until setScores or setScoresJson
        // has run.
        return scores;
    }

    public void setScores(List<Integer> scores) {
        this.scores = scores;
        // A null list is written as the text "null", which setScoresJson later turns back into
        // null.
        this.scoresJson = new Gson().toJson(scores);
    }

    public String getScoresJson() {
        // Returns the string saved by the last setter, so in-place edits to the list returned by
        // getScores are not in it.
        return scoresJson;
    }

    public void setScoresJson(String scoresJson) {
        this.scoresJson = scoresJson;
        this.scores = new Gson().fromJson(scoresJson, LIST_INTEGER_TYPE_TOKEN.getType());
    }

    public List<SubQuestion> getSubQuestions() {
        // Parses once and caches, so edits to the returned list stay in memory but not in
        // subQuestionsJson.
        if (subQuestions == null && subQuestionsJson != null) {
            subQuestions = new Gson().fromJson(subQuestionsJson, LIST_SUBQUESTION_TYPE_TOKEN.getType());
        }
        return subQuestions;
    }

    public void setSubQuestions(List<SubQuestion> subQuestions) {
        this.subQuestions = subQuestions;
        this.subQuestionsJson = new Gson().toJson(subQuestions);
    }

    public String getSubQuestionsJson() {
        // Like getScoresJson, returns the stored string rather than re-serializing the cached
        // list.
        return subQuestionsJson;
    }

    public void setSubQuestionsJson(String subQuestionsJson) {
        this.subQuestionsJson = subQuestionsJson;
        // Parses eagerly, replacing any cached list; a null string yields a null list.
        this.subQuestions = new Gson().fromJson(subQuestionsJson, LIST_SUBQUESTION_TYPE_TOKEN.getType());
    }
}
