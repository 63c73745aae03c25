/*
 * Serializable statistics for one attempt at a paper: question counts, score, pass flag, remaining
 * redo count and marking flag, with the right rate derived from the counts.
 */
package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * 试卷统计信息
 */
public class PaperStatic implements Serializable{

	/**总题目数   */
	private int totalCnt;
	/**作答情况   */
	private int doneCnt;
	/**正确题目个数 */
	private int rightCnt;
	/**试卷得分   */
	private float score;
	/**是否及格   */
	private boolean isPass;
	/**剩余重做次数 */
	private int leftTimes;
	/**是否被批改过 */
	private boolean hasMarked;
	
	public int getRightRate() {
		// Percentage truncated toward zero: 7 right of 9 gives 77.7, returned as 77; a total of 0
		// returns 0 directly.
		return totalCnt == 0 ? 0 : (int)((float)rightCnt / (float)totalCnt * 100);
	}
	
	public boolean isHasMarked() {
		return hasMarked;
	}
	public void setHasMarked(boolean hasCorrect) {
		this.hasMarked = hasCorrect;
	}
	
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	
	public int getLeftTimes() {
		return leftTimes;
	}
	public void setLeftTimes(int leftTimes) {
		this.leftTimes = leftTimes;
	}
	
	public boolean isPass() {
		return isPass;
	}
	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}
	
	public int getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	
	public int getDoneCnt() {
		return doneCnt;
	}
	public void setDoneCnt(int doneCnt) {
		this.doneCnt = doneCnt;
	}
	
	public int getRightCnt() {
		return rightCnt;
	}
	public void setRightCnt(int rightCnt) {
		this.rightCnt = rightCnt;
	}

}
