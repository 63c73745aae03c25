/*
 * Holds the graded result of a finished exam, read from the JSON keys HasMarked, CurrentScore,
 * CanResitTimes and IsPass. toPaperStatic copies it into the app's PaperStatic model; the other
 * methods only read and write the four fields.
 */
package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.PaperStatic;

import java.io.Serializable;

public class ExamFinishEntry implements Serializable {
	/**
	 * Boxed Boolean, like isPass, so a reply without this key leaves it null, while the primitive
	 * score and resit count fall back to 0.
	 */
	@JsonProperty("HasMarked")
	private Boolean hasMarked;
	
	@JsonProperty("CurrentScore")
	private float currentScore;
	
	@JsonProperty("CanResitTimes")
	private int canResitTimes;
	
	@JsonProperty("IsPass")
	private Boolean isPass;
	
	/**
	 * Builds a new PaperStatic on each call, with CurrentScore as its score and CanResitTimes as
	 * its left times; this entry is not changed.
	 */
	public PaperStatic toPaperStatic(){
		PaperStatic ps = new PaperStatic();
		ps.setHasMarked(hasMarked);
		ps.setScore(currentScore);
		ps.setLeftTimes(canResitTimes);
		ps.setPass(isPass);
		return ps;
	}

	public Boolean getHasMarked() {
		return hasMarked;
	}

	public void setHasMarked(Boolean hasMarked) {
		this.hasMarked = hasMarked;
	}

	public float getCurrentScore() {
		return currentScore;
	}

	public void setCurrentScore(float currentScore) {
		this.currentScore = currentScore;
	}

	public int getCanResitTimes() {
		return canResitTimes;
	}

	public void setCanResitTimes(int canResitTimes) {
		this.canResitTimes = canResitTimes;
	}

	public Boolean getIsPass() {
		return isPass;
	}

	public void setIsPass(Boolean isPass) {
		this.isPass = isPass;
	}
	
}
