/*
 * Holds a started exam's JSON data: paper id, title, question count, total score, begin time,
 * status, summary and a list of ExamPaperPartEntry4Exam parts. toUserPaper builds a UserPaper from
 * it plus caller-supplied remaining and limit seconds. It also fills the paper's structure and its
 * combined question id list from the parts.
 */
package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.PaperStructure;
import com.nd.up91.module.exercise.model.UserPaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartExamEntry4Exam implements Serializable {
	@JsonProperty("PaperId")
	private int paperId;
	
	@JsonProperty("Title")
	private String title;
	
	@JsonProperty("QuestionCount")
	private int count;
	
	@JsonProperty("TotalScore")
	private float totalScore;
	
	@JsonProperty("BeginTime")
	private String beginTime;
	
	/**
	 * Raw UserExamStatus integer, passed through to UserPaper as is.
	 */
	@JsonProperty("UserExamStatus")
	private int status;
	
	@JsonProperty("Summary")
	private String summary;
	
	@JsonProperty("PaperPart")
	private List<ExamPaperPartEntry4Exam> parts;
	
	/**
	 * The paper's id is the string form of paperId, so 7 becomes "7". The two timing arguments are
	 * set as given, because this entry carries no such values.
	 */
	public UserPaper toUserPaper(long remainSecond, long limitSecond){
		UserPaper paper = new UserPaper();
		paper.setId(String.valueOf(this.paperId));
		paper.setTitle(this.title);
		paper.setCount(this.count);
		paper.setScore(this.totalScore);
		paper.setStartTime(this.beginTime);
		paper.setStatus(this.status);
		paper.setRemainSecond(remainSecond);
		paper.setLimitSecond(limitSecond);
		paper.setSummary(this.summary);
		
		// 设置结构和对应题目ID
		List<PaperStructure> structures = new ArrayList<PaperStructure>();
		List<Integer> questionIds = new ArrayList<Integer>();
		// A null parts list throws NullPointerException, and an empty one leaves both lists empty.
		// Each part adds one PaperStructure, and its ids are added to the end of the flat list.
		// Parts with ids 5 and 6 and then 9 give question ids 5, 6, 9, and duplicates across parts
		// are not removed.
		for(ExamPaperPartEntry4Exam part : this.parts) {
			structures.add(new PaperStructure(part.getTitle(), part.getQuestionIds()));
			questionIds.addAll(part.getQuestionIds());
		}
		paper.setQuestionIds(questionIds);
		paper.setStructure(structures);
		return paper;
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

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public List<ExamPaperPartEntry4Exam> getParts() {
		return parts;
	}

	public void setParts(List<ExamPaperPartEntry4Exam> parts) {
		this.parts = parts;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
