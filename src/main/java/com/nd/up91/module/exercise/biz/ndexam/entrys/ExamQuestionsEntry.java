/*
 * Holds one exam question as parsed from JSON, with body, explanation, type, type title, scores,
 * time and a list of sub-question entries. toQuestion turns it into the app's Question model and
 * rebuilds each SubExerciseQuestionEntry as a SubQuestion. The remaining methods are plain
 * accessors for the JSON-bound fields.
 */
package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.SubExerciseQuestionEntry;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestionsEntry implements Serializable {
	@JsonProperty("Id")
	private int id;
	
	@JsonProperty("ComplexBody")
	private String body;
	
	/**
	 * Read from CompletionSeconds, but toQuestion does not pass it on, so only getSeconds exposes
	 * it.
	 */
	@JsonProperty("CompletionSeconds")
	private int seconds;
	
	@JsonProperty("ComplexExplanation")
	private String explanation;
	
	/**
	 * 题型描述
	 */
	@JsonProperty("SubjectQuestionTypeTitle")
	private String typeTitle;
	
	
	/**
	 * Kept as the raw integer from BaseQuestionType and passed to Question and SubQuestion
	 * unchanged.
	 */
	@JsonProperty("BaseQuestionType")
	private int type;
	
	@JsonProperty("Scores")
	private List<Integer> scores;
	
	@JsonProperty("SubQuestions")
	private List<SubExerciseQuestionEntry> subQuestions;
	
	/**
	 * Copies the question fields into a new Question, then builds its sub-questions; the
	 * Question's qid is this entry's Id.
	 */
	public Question toQuestion(){
		Question que = new Question();
		que.setQid(id);
		que.setBody(body);
		que.setExplanation(explanation);
		que.setScores(scores);
		que.setTypeTitle(typeTitle);
		que.setType(type);
		que.setScores(scores);
		List<SubQuestion> sSubQuestions = new ArrayList<SubQuestion>();
		// Needs subQuestions to be non-null, since the for-each loop would throw
		// NullPointerException on null. An empty list gives the Question an empty sub-question
		// list. Order is kept, so two entries give two SubQuestions in the same order.
		for(SubExerciseQuestionEntry subQuestionEntry : subQuestions){
			SubQuestion subQuestion = new SubQuestion();
			// Each SubQuestion gets body, explanation, answer, type title, type and options from
			// its entry, and nothing else.
			subQuestion.setBody(subQuestionEntry.getBody());
			subQuestion.setExplanation(subQuestionEntry.getExplanation());
			subQuestion.setAnswer(subQuestionEntry.getAnswer());
			subQuestion.setTypeTitle(subQuestionEntry.getTypeTitle());
			subQuestion.setType(subQuestionEntry.getType());
			subQuestion.setOptions(subQuestionEntry.getOptions());
			sSubQuestions.add(subQuestion);
		}
		que.setSubQuestions(sSubQuestions);
		return que;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public List<Integer> getScores() {
		return scores;
	}

	public void setScores(List<Integer> scores) {
		this.scores = scores;
	}

	public List<SubExerciseQuestionEntry> getSubQuestions() {
		return subQuestions;
	}

	public void setSubQuestions(List<SubExerciseQuestionEntry> subQuestions) {
		this.subQuestions = subQuestions;
	}
}
