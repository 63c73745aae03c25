/*
 * Model of one sub-question stored inside Question's subQuestionsJson. It has no annotations, so
 * Gson writes its field names as JSON keys. Its six fields mirror SubExerciseQuestionEntry, which
 * lets server data be copied across one to one.
 */
package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * 子题: 题型、题干、选项、标准答案与解析
 */
public class SubQuestion implements Serializable {
    /**
     * Numeric type code paired with the display title below; neither is interpreted here.
     */
    private int type;
    private String typeTitle;
    private String body;
    /**
     * Null when the sub-question has no options.
     */
    private List<String> options;
    private String answer;
    private String explanation;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
