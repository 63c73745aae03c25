/*
 * Maps one sub-question from the server's JSON, with Jackson binding each capitalized key to a
 * field. Its six fields match SubQuestion's field by field, so each value can be copied one to one
 * into the model that Question stores as JSON.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的子题
 */
public class SubExerciseQuestionEntry implements Serializable {
    /**
     * Numeric type code; typeTitle carries the display name, and this class does not interpret
     * either value.
     */
    @JsonProperty("Type")
    private int type;

    @JsonProperty("TypeTitle")
    private String typeTitle;

    @JsonProperty("Body")
    private String body;

    /**
     * Null when the reply has no Options key.
     */
    @JsonProperty("Options")
    private List<String> options;

    /**
     * Kept as a plain string, with no parsing here.
     */
    @JsonProperty("Answer")
    private String answer;

    @JsonProperty("Explanation")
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
