/*
 * Maps one question from a server response, with Jackson reading the capitalised keys named in the
 * JsonProperty annotations. toQuestion copies the scalar fields into a model Question and builds a
 * fresh SubQuestion for each SubExerciseQuestionEntry, keeping their order. The sub-question list
 * has no accessor here, so only Jackson's field mapping fills it.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubQuestion;

import java.util.ArrayList;
import java.util.List;

public class ExerciseQuestionEntry {
    @JsonProperty("Id")
    private int qid;
    @JsonProperty("ComplexBody")
    private String complexBody;
    @JsonProperty("ComplexExplanation")
    private String explanation;
    @JsonProperty("CompletionSeconds")
    private int seconds;
    @JsonProperty("SubjectQuestionTypeTitle")
    private String typeTitle;
    @JsonProperty("BaseQuestionType")
    private int type;
    @JsonProperty("SubQuestions")
    private List<SubExerciseQuestionEntry> subQuestions;

    /**
     * Each call creates a new Question and a new sub-question list. Calling it twice gives two
     * independent objects built from the same fields.
     */
    public Question toQuestion() {
        Question question = new Question();
        question.setQid(qid);
        question.setBody(complexBody);
        question.setExplanation(explanation);
        question.setSeconds(seconds);
        question.setTypeTitle(typeTitle);
        question.setType(type);
        List<SubQuestion> sqList = new ArrayList<>();
        // Requires subQuestions to be non-null. A response without SubQuestions leaves the field
        // null, and this loop then throws NullPointerException. An empty list yields a Question
        // with no sub-questions.
        for (SubExerciseQuestionEntry sub : subQuestions) {
            SubQuestion subQuestion = new SubQuestion();
            subQuestion.setBody(sub.getBody());
            subQuestion.setExplanation(sub.getExplanation());
            subQuestion.setAnswer(sub.getAnswer());
            subQuestion.setTypeTitle(sub.getTypeTitle());
            subQuestion.setType(sub.getType());
            subQuestion.setOptions(sub.getOptions());
            // List order follows the response, so the first sub entry becomes the first
            // SubQuestion.
            sqList.add(subQuestion);
        }
        question.setSubQuestions(sqList);
        return question;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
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

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
