package com.nd.up91.module.exercise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.up91.component.db.annotation.Column;
import com.nd.up91.component.db.annotation.Table;
import com.nd.up91.component.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class UserAnswer.
 * 用户答题的信息信息对象
 */
@Table(name = "tableUserAnswer")
public class UserAnswer implements Serializable{
	/** QuestionId. */
	@Column(column = "answerQid") private int qid;

	/** PaperKey. */
	@Column(column = "answerPaperKey")
	private String paperKey;

	/** Id. */
	@Column(column = "answerId") private int id;
	/** AnswerSecond. */
	@Column(column = "answerSecond") private int seconds;
	/** AnswerTime. */
	@Column(column = "answerTime") private String answerTime;

	/** SubAnswers. */
	@Transient private List<SubAnswer> subAnswers;

	/**
	 * Persisted form of subAnswers. setSubAnswers and setSubAnswersJson keep both in step. Editing
	 * sub-answers in place needs syncSubAnswersToJson before the row is saved.
	 */
	@Column(column = "answerSubAnswers")
	private String subAnswersJson;

	/**
	 * Gson needs the full generic type to build SubAnswer objects. Erased List.class would not
	 * give it.
	 */
	public static final TypeToken<List<SubAnswer>> LIST_SUBANSWER_TYPE_TOKEN
			= new TypeToken<List<SubAnswer>>(){};

	/**
	 * 设置所有子问题的提交状态
	 */
	public void setSubAnswerCommited(boolean isCommited)
	{
		// subAnswers must be set first. Only the in-memory list changes until syncSubAnswersToJson
		// is called.
		for(SubAnswer ans : subAnswers)
		{
			ans.setCommited(isCommited);
		}
	}

	/**
	 * 判断任意一个子问题已经提交
	 */
	public boolean hasSubAnswerCommited()
	{
		// An empty list gives false.
		for(SubAnswer ans : subAnswers)
		{
			if(ans.isCommited())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断整体答案是否有标记, 任意子问题有标记则整体认为有标记
	 */
	public boolean hasMarked()
	{
		// An empty list gives false.
		for(SubAnswer subAnswer : subAnswers)
		{
			if(subAnswer.isMarked())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 将用户答案转为一维String数组
	 *
	 * @return List<String> 返回一纬数组数据
	 * @see List<String>
	 */
	public List<String> answerToStringList()
	{
		List<String> list = new ArrayList<String>();
		for (SubAnswer subAnswer : subAnswers)
		{
			// Empty answers are skipped, so positions in the result need not match positions in
			// subAnswers.
			if (subAnswer.getAnswer().length() > 0)
			{
				list.add(subAnswer.getAnswer());
			}
		}

		return list;
	}

	/**
	 * @param type 问题类型
	 * @param stringAnswer 字符串形式的答案
	 * @param intAnswer 整数形式的答案
	 *
	 *
	 * @return List<Integer> 返回整型数组
	 * @see List<Integer>
	 */
	public static List<Integer> answerToCheckValue(int type, String stringAnswer, int intAnswer) {
		// stringAnswer must be non-null, because the letter loop below reads it for every type.
		List<Integer> list = new ArrayList<Integer>();

		if (QuestionType.isSingleChoice(type))
		{
			if (!QuestionType.isObjective(type)) // 单选题
			{
				// 用户选择的答案为正确或者错误
				list.add(intAnswer);
			}
			else // 判断题
			{
				// Judge answers map to their 1-based index in JUDGE_ANSWERS.
				if(type == QuestionType.TRUE_OR_FALSE)
				{
					for (int i = 0; i < QuestionType.JUDGE_ANSWERS.length; ++i)
					{
						if(QuestionType.JUDGE_ANSWERS[i].equals(stringAnswer))
						{
							list.add(i+1);
						}
					}
				}
			}
		}

        // 字母选项转为序号, A 为 1
        for (int i=0; i < stringAnswer.length(); ++i)
		{
			// Letters are appended for every type, after any value added above. "AC" gives [1, 3].
			// Only values 1..25 ('A' to 'Y') are kept; lowercase letters and digits fall outside
			// and are dropped.
			int val = stringAnswer.charAt(i) - 'A' + 1;
			if(val>0 && val<26) {
                list.add(val);
            }
		}

		return list;
	}

	/**
	 * Gets the 获取问题Id.
	 * @return the 问题Id
	 */
	public int getQid() {
		return qid;
	}
	
	/**
	 * Sets the 设置问题Id.
	 *
	 * @param qid
	 *            the new 问题Id
	 */
	public void setQid(int qid) {
		this.qid = qid;
	}

	/**
	 * Gets the 获取答题的秒数.
	 *
	 * @return the 获取答题的秒数
	 */
	public int getSeconds() {
		return seconds;
	}

	/**
	 * Sets the 设置用户答题时间.
	 *
	 * @param second
	 *            the new 设置用户答题时间
	 */
	public void setSeconds(int second) {
		this.seconds = second;
	}

	/**
	 * Gets the 获取答案时间.
	 *
	 * @return the 答案时间
	 */
	public String getAnswerTime() {
		return answerTime;
	}

	/**
	 * Sets the 设置答案时间.
	 *
	 * @param answerTime
	 *            the new 设置答案时间
	 */
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	/**
	 * Gets the 获取用户答案.
	 *
	 * @return the 用户答案
	 */
	public List<SubAnswer> getSubAnswers() {
		return subAnswers;
	}

	/**
	 * Sets the 设置用户答案.
	 *
	 * @param subAnswers
	 *            the new 设置用户答案
	 */
	public void setSubAnswers(List<SubAnswer> subAnswers) {
		this.subAnswers = subAnswers;
		// Writes the JSON column at once, so a later save stores this list.
		subAnswersJson = new Gson().toJson(subAnswers);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPaperKey() {
		return paperKey;
	}

	public void setPaperKey(String paperKey) {
		this.paperKey = paperKey;
	}

	public String getSubAnswersJson() {
		return subAnswersJson;
	}

	public void setSubAnswersJson(String subAnswersJson) {
		this.subAnswersJson = subAnswersJson;
		// A null JSON string leaves subAnswers null.
		subAnswers = new Gson().fromJson(subAnswersJson, LIST_SUBANSWER_TYPE_TOKEN.getType());
	}

	public void syncSubAnswersToJson(){
		// Call after changing sub-answers in place, before saving.
		this.subAnswersJson = new Gson().toJson(subAnswers);
	}

	/**
	 * 获取整体答题结果(全部正确则正确, 全部作答则错误, 否则为未答题/空题)
	 */
	public AnswerState getAnswerResult()
	{
		// An empty list gives RIGHT, since sum and right are both 0.
		int count,sum,right;

		count = sum = right = 0;

		sum = subAnswers.size();

		for (int i = 0; i < sum; ++i)
		{
			SubAnswer subAnswer = subAnswers.get(i);

			if (subAnswer.getAnswer().length() > 0)
			{
				++count;
			}

			if (subAnswer.getResult() == 1)
			{
				++right;
			}
		}

		// All-right is checked first, so it wins even when some answers are blank. Example with 3
		// sub-answers: all answered and 1 right gives WRONG; 2 answered gives NONE.
		if (sum == right)
		{
			return AnswerState.RIGHT;
		}
		else if (sum == count)
		{
			return AnswerState.WRONG;
		}
		else
		{
			return AnswerState.NONE;
		}
	}
}
