/*
 * Holds one answer to one question in two linked forms: checks, a list of 1-based option numbers,
 * and answer, a string compared with rightAnswer. answerToCheck rebuilds checks from the string.
 * checkAnswer edits checks from a tap, rebuilds the string through checkToAnswer and sets result
 * to 1 when right and 2 when wrong.
 */
package com.nd.up91.module.exercise.model;

import com.nd.up91.module.exercise.utils.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户答案子项。
 */
public class SubAnswer implements Serializable {

    private List<Integer> checks = new ArrayList<Integer>();
    /**题目类型 */
    private int type;
    /**用户答案 */
    private String answer = "";
    /**正确答案 */
    private String rightAnswer = "";
    /**作答结果 */
    private int result;
    /**题目得分   */
    private float score;
    /**是否作答   */
    private boolean commited = false;
    /**是否被批改过 */
    private boolean marked = false;
    
    public String getRightAnswer() {
    	return rightAnswer;
    }
    public void setRightAnswer(String rightAnswer) {
    	this.rightAnswer = rightAnswer;
    }
    
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
    
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	
	public List<Integer> getChecks() {
		return checks;
	}
	public void setChecks(List<Integer> checks) {
		this.checks = checks;
	}
    
	public boolean isMarked() {
		return marked;
	}
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	public boolean isCommited() {
		return commited;
	}
	public void setCommited(boolean commited) {
		this.commited = commited;
	}
	
    public void answerToCheck(){
        checks.clear();
        // 统一单选题和判断题
        if(QuestionType.isSingleChoice(type)){
            // COMPLETION and BRIEF store their result as the check; a judge answer equal to
            // JUDGE_ANSWERS[i] becomes check i+1.
            if(!QuestionType.isObjective(type)){
                checks.add(result);
            }else if(type == QuestionType.TRUE_OR_FALSE){
                for(int i=0; i<QuestionType.JUDGE_ANSWERS.length; i++){
                    if(QuestionType.JUDGE_ANSWERS[i].equals(answer)){
                        checks.add(i+1);
                    }
                }
            }
        }
        // 选项字母转为选项编号
        for(int i=0; i<answer.length(); i++){
            // Letters map to numbers, 'A' to 1 and 'C' to 3; characters outside A to Y, such as
            // '1' giving -15, fall out of range and are skipped.
            int index = answer.charAt(i) - 'A' + 1;
            if(index > 0 && index < 26){
                checks.add(index);
            }
        }
    }

    public void checkAnswer(int checkValue, boolean checked){
        // Zero and negative values are ignored without any change.
        if(checkValue <= 0){
            return ;
        }
        int index = checks.indexOf(checkValue);
        // 单选直接清除，走多选的逻辑
        if(QuestionType.isSingleChoice(type)){
            // Single-choice types replace any earlier pick; unchecking does nothing, so a single
            // choice cannot be cleared here.
            commited = true;
            if(checked){
                checks.clear();
                checks.add(checkValue);
            }
        }else if(checked){
            if(index < 0){
                checks.add(checkValue);
            }
        }else if(index >= 0){
        	// Removes by position, using the index found above, not by value.
        	checks.remove(index);
        }
        
        checkToAnswer(type);
        // 非客观题以选中值判断结果
        if(!QuestionType.isObjective(type)){
            // Here the picked value itself is the result: 1 stays 1, and any other value gives 2.
            result = (checkValue == 1 ? 1 : 2);
        }else{
        	// Exact string match, which is why multi-choice answers are sorted: checks [3, 1] give
        	// "AC", matching a right answer of "AC".
        	result = answer.equals(rightAnswer) ? 1 : 2;
        }
    }
    
    public void checkToAnswer(int type){
        if(checks.isEmpty()){
            answer = "";
        }else if(QuestionType.isSingleChoice(type)){
            // Only the first check is used.
            answer = createAnswerCode(type, checks.get(0));
        }else{
            StringBuilder sb = new StringBuilder();
            for(Integer checkValue : checks){
                sb.append((char)(checkValue - 1 + 'A'));
            }
            // 排序字符序列
            answer = sb.toString();
            answer = TextUtils.sortString(answer);
        }
    }
    
    public static String createAnswerCode(int type, int checkValue){
        if(!QuestionType.isObjective(type)){
            return String.valueOf(checkValue);
        }else if(type == QuestionType.TRUE_OR_FALSE){
            // Check value 1 yields JUDGE_ANSWERS[0] and 2 yields index 1; 0 would be out of
            // bounds, which checkAnswer prevents by ignoring values below 1.
            return QuestionType.JUDGE_ANSWERS[checkValue-1];
        }else{
            return String.valueOf((char)(checkValue - 1 + 'A'));
        }
    }
}
