/*
 * Caches a paper in the local table tablePaper. Scalar fields map straight to columns, while the
 * question Id list, the structure, the best score and the last status are Transient objects, each
 * mirrored in a JSON string column and converted with Gson. Object getters parse their JSON lazily
 * and cache the result. JSON getters re-serialize the cached object when it exists, so the stored
 * column follows in-place edits. Object setters rewrite the JSON. JSON setters either parse at
 * once (question Ids) or clear the cache so the next getter parses again.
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
 * 试卷: 服务器给出的试卷信息(题目Id、结构、说明、分数等), 以 paperKey 缓存在本地库中.
 * 列表与对象字段另存为 JSON 列, 两个 setter 保持一致.
 */
@Table(name = "tablePaper")
public class Paper implements Serializable {

    /**
     * The anonymous subclass keeps the generic type List<PaperStructure> at runtime, so Gson
     * builds PaperStructure elements instead of generic maps.
     */
    private static final TypeToken<List<PaperStructure>> LIST_STRUCTURE_TYPE_TOKEN = new TypeToken<List<PaperStructure>>() {
    };

    /** 试卷Id(练习为流水号) */
    @Column(column = "id")
    private String id;

    @Column(column = "paperKey")
    private String paperKey;

    @Column(column = "paperTitle")
    private String title;

    /** 题目数 */
    @Column(column = "paperCount", defaultValue = "0")
    private int count;

    /** 服务器的作答状态 */
    @Column(column = "paperStatus", defaultValue = "0")
    private int status;

    @Column(column = "paperSummary")
    private String summary;

    /** 试卷总分 */
    @Column(column = "paperScore", defaultValue = "0")
    private float score;

    @Column(column = "paperStartTime")
    private String startTime;

    /**
     * Parsed with Question.LIST_INTEGER_TYPE_TOKEN, the same token Question uses for its score
     * list.
     */
    @Transient
    private List<Integer> questionIds;

    @Column(column = "paperQuestionIds")
    private String questionIdsJson;

    @Transient
    private List<PaperStructure> structure;

    @Column(column = "paperStructure")
    private String structureJson;

    @Transient
    private PaperStatic bestScore;

    @Column(column = "paperBestScore")
    private String bestScoreJson;

    @Transient
    private PaperLastStatus paperLastStatus;

    @Column(column = "paperLastStatus")
    private String paperLastStatusJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperKey() {
        return paperKey;
    }

    public void setPaperKey(String paperKey) {
        this.paperKey = paperKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<Integer> getQuestionIds() {
        // Parses only while no list is cached, so repeated calls return the same list instance
        // until a setter replaces it.
        if (questionIds == null && questionIdsJson != null) {
            questionIds = new Gson().fromJson(questionIdsJson, Question.LIST_INTEGER_TYPE_TOKEN.getType());
        }
        return questionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
        // Gson turns a null list into the text "null", which later parses back to null, so a
        // cleared list round-trips as null.
        this.questionIdsJson = new Gson().toJson(questionIds);
    }

    public String getQuestionIdsJson() {
        // Serializes on every call while a list is cached, so elements added to the returned list
        // in place are stored too.
        return questionIds != null ? new Gson().toJson(questionIds) : questionIdsJson;
    }

    public void setQuestionIdsJson(String questionIdsJson) {
        this.questionIdsJson = questionIdsJson;
        // Unlike the other JSON setters, this one parses at once; a null string gives a null list.
        this.questionIds = new Gson().fromJson(questionIdsJson, Question.LIST_INTEGER_TYPE_TOKEN.getType());
    }

    public List<PaperStructure> getStructure() {
        if (structure == null && structureJson != null) {
            // If this string was produced from a null list it is "null", which parses to null, so
            // the getter keeps returning null.
            structure = new Gson().fromJson(structureJson, LIST_STRUCTURE_TYPE_TOKEN.getType());
        }
        return structure;
    }

    public void setStructure(List<PaperStructure> structure) {
        this.structure = structure;
        this.structureJson = new Gson().toJson(structure);
    }

    public PaperStatic getBestScore() {
        if (bestScore == null && bestScoreJson != null) {
            bestScore = new Gson().fromJson(bestScoreJson, PaperStatic.class);
        }
        return bestScore;
    }

    public void setBestScore(PaperStatic bestScore) {
        this.bestScore = bestScore;
        // A null best score stores a null column instead of the text "null", unlike setStructure.
        this.bestScoreJson = bestScore == null ? null : new Gson().toJson(bestScore);
    }

    public PaperLastStatus getPaperLastStatus() {
        if (paperLastStatus == null && paperLastStatusJson != null) {
            paperLastStatus = new Gson().fromJson(paperLastStatusJson, PaperLastStatus.class);
        }
        return paperLastStatus;
    }

    public void setPaperLastStatus(PaperLastStatus paperLastStatus) {
        this.paperLastStatus = paperLastStatus;
        this.paperLastStatusJson = paperLastStatus == null ? null : new Gson().toJson(paperLastStatus);
    }

    /** 存库时按当前对象序列化, 原地修改过的列表或状态也能存下 */
    public String getStructureJson() {
        // For example, after getStructure() returns a list and a caller renames one part's title,
        // this returns JSON with the new title.
        return structure != null ? new Gson().toJson(structure) : structureJson;
    }

    public void setStructureJson(String structureJson) {
        this.structureJson = structureJson;
        // Clearing the cache here makes the next getStructure parse this new string instead of
        // returning the old list.
        this.structure = null;
    }

    public String getBestScoreJson() {
        return bestScore != null ? new Gson().toJson(bestScore) : bestScoreJson;
    }

    public void setBestScoreJson(String bestScoreJson) {
        this.bestScoreJson = bestScoreJson;
        // The next getBestScore parses this string; the JSON getter returns it unchanged until
        // then.
        this.bestScore = null;
    }

    public String getPaperLastStatusJson() {
        return paperLastStatus != null ? new Gson().toJson(paperLastStatus) : paperLastStatusJson;
    }

    public void setPaperLastStatusJson(String paperLastStatusJson) {
        this.paperLastStatusJson = paperLastStatusJson;
        // Same rule as the other JSON setters: the cached object is dropped and rebuilt lazily.
        this.paperLastStatus = null;
    }
}
