/*
 * Stores papers, user papers, user answers and questions in one named SQLite database through
 * DbUtils. Every method but the constructor first checks sqlite_master and creates the entity's
 * table if it is missing, so callers never create tables themselves. Saving a user paper writes
 * its current answers before the paper row. Clearing one deletes answers by answerPaperKey before
 * the paper row.
 */
package com.nd.up91.module.exercise.model;

import android.database.Cursor;

import com.nd.up91.component.db.DbException;
import com.nd.up91.component.db.DbUtils;
import com.nd.up91.component.db.sqlite.Selector;
import com.nd.up91.component.db.sqlite.SqlInfo;
import com.nd.up91.component.db.sqlite.SqlInfoBuilder;
import com.nd.up91.component.db.sqlite.WhereBuilder;
import com.nd.up91.component.db.table.Table;
import com.nd.up91.component.db.util.IOUtils;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.db.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷模型DbUtils包装类
 */
public class ModelManager {

	private DbUtils dbUtils;

	/**
	 * A new DbUtils is opened for each instance; getModelManagerByDbname does no caching.
	 */
	private ModelManager(String dbname)throws DbException{
		dbUtils = DbManager.getDbUtils(ExerciseManager.getAppContext(), dbname);
	}

	public static ModelManager getModelManagerByDbname(String dbname)throws DbException{
		return new ModelManager(dbname);
	}

	private boolean tableIsExist(Class<?> clazz)throws DbException {
		boolean result = false;
		Table table = Table.get(clazz);
		String tableName = table.getTableName();
		Cursor cursor = null;
		try {
			// Counting rows avoids relying on an empty cursor; any count above zero means the
			// table exists.
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"+ tableName + "'";
			cursor = dbUtils.execQuery(sql);
			if(cursor != null && cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count > 0){
					result =  true;
				}
			}
		} finally {
			// Closed in finally so the cursor is released even when the query throws.
			IOUtils.closeQuietly(cursor);
		}
		return result;
	}
	
	private void createTableIfNoExists(Class<?> clazz)throws DbException{
		if(!tableIsExist(clazz)){
			// The CREATE statement is derived from the entity class's table mapping.
			SqlInfo sqlInfo = SqlInfoBuilder.buildCreateTableSqlInfo(clazz);
			this.dbUtils.execNonQuery(sqlInfo);
		}
	}
	
	/**
	 * 缓存从网络下载的试卷到本地<br/>
	 * ~~~~~~<br/>
	 * 存储之前，先检测表是否已经存在，如果不，则先创建列表。
	 * @param paper
	 * @throws DbException 
	 */
	public void replacePaperToDb(Paper paper) throws DbException{
		
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		
		createTableIfNoExists(Paper.class);
		
	    dbUtils.replace(paper);
	}
	
	/**
	 * 缓存当前用户做的试卷本地<br/>
	 * ~~~~~~<br/>
	 * 存储之前，先检测表是否已经存在，如果不，则先创建列表。<br/>
	 * 同时缓存试卷中的当前用户答案。
	 * @param paper
	 * @throws DbException 
	 */
	public void replaceUserPaperToDb(UserPaper paper) throws DbException{
		
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		
		createTableIfNoExists(UserPaper.class);
		// Answers go first: replaceUserAnswerToDb throws on a null or empty list, so a user paper
		// with no current answers is rejected and its own row is not written.
		replaceUserAnswerToDb(paper.getCurrentAnswers());
		dbUtils.replace(paper);
	}
	/**
	 * 根据paperKey获取本地缓存的试卷
	 * @param paperKey
	 * @return
	 * @throws DbException
	 */
	public Paper getPaper(String paperKey) throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		createTableIfNoExists(Paper.class);
		Selector selector;
		selector = Selector.from(Paper.class);
		// findFirst returns only the first match, so rows with the same paperKey beyond the first
		// are not seen.
		selector.where(WhereBuilder.b("paperKey","=",paperKey));
		return dbUtils.findFirst(selector);
	}
	
	/**
	 * 获取本地用户做的试卷
	 * @param paperKey
	 * @return
	 * @throws DbException
	 */
	public UserPaper getCurrentPaper(String paperKey) throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		createTableIfNoExists(UserPaper.class);
		Selector selector;
		selector = Selector.from(UserPaper.class);
		selector.where(WhereBuilder.b("paperKey","=",paperKey));
		return dbUtils.findFirst(selector);
	}

	/**
	 * 清除用户的某张试卷缓存
	 * @param paperKey
	 * @throws DbException
	 */
	public void cleanCurrentPaper(String paperKey) throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}

		createTableIfNoExists(UserPaper.class);
		// Answers are removed before the paper, the same order used when saving.
		cleanUserAnswerToDb(paperKey);
		WhereBuilder b = WhereBuilder.b("paperKey", "=", paperKey);
		dbUtils.delete(UserPaper.class, b);
	}
	
	/**
	 * 获得当前用户某张试卷的用户答案
	 * .
	 * @param paperKey
	 * @return
	 * @throws DbException
	 */
	public List<UserAnswer> getCurrentAnswer(String paperKey)throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		return getUserAnswerFromDb(paperKey);
	}
	/**
	 * 获得当前用户某张试卷的用户qids
	 * @param paperKey
	 * @return
	 * @throws DbException 
	 */
	public List<Integer> getCurrentAnswerQids(String paperKey)throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		List<UserAnswer> userAnswers = getUserAnswerFromDb(paperKey);
		List<Integer> qids = new ArrayList<Integer>();
		// A null lookup result yields an empty list, so callers can iterate without a check.
		if(null==userAnswers){
			return qids;
		}
		for (UserAnswer userAnswer : userAnswers) {
			qids.add(userAnswer.getQid());
		}
		return qids;
	}
	
	public void cleanUserAnswerToDb(String paperKey) throws DbException{
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		createTableIfNoExists(UserAnswer.class);
		WhereBuilder b = WhereBuilder.b("answerPaperKey", "=", paperKey);
		dbUtils.delete(UserAnswer.class,b);
	}
	/**
	 * 将用户答案集合缓存到本地
	 * @param userAnswers
	 * @throws DbException 
	 */
	public void replaceUserAnswerToDb(List<UserAnswer> userAnswers) throws DbException{
		
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		
		// Unlike the delete methods, an empty input is an error here rather than a no-op.
		if(userAnswers == null || userAnswers.size() == 0){
			throw new DbException("传入参数为空。");
		}
		
		createTableIfNoExists(UserAnswer.class);
		
		for (UserAnswer answer : userAnswers) {
			// Each answer is synced before its own replace call, so one row is written per answer
			// rather than as a batch.
			answer.syncSubAnswersToJson();
			dbUtils.replace(answer);
		}
	}
	/**
	 * 取得用户答案集合
	 * @param paperKey 通过试卷来获得当前的答案
	 * @return
	 * @throws DbException
	 */
	public List<UserAnswer> getUserAnswerFromDb(String paperKey)throws DbException{
		// Shared by getCurrentAnswer and getCurrentAnswerQids; answers are matched on
		// answerPaperKey, not paperKey.
		createTableIfNoExists(UserAnswer.class);
	    Selector selector;
		selector = Selector.from(UserAnswer.class);
		selector.where(WhereBuilder.b("answerPaperKey","=",paperKey));
		return dbUtils.findAll(selector);
	}
	
	public void replaceQuestionToDb(List<Question> questionList) throws DbException{
		
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		
		if(questionList == null || questionList.size() == 0){
			throw new DbException("传入参数为空。");
		}
		
		createTableIfNoExists(Question.class);
		
		for(Question question:questionList){
				dbUtils.replace(question);
		}
	}
	
	public Question getQuestionByIdFromDb(int questionId)throws DbException {
		
		if(dbUtils == null){
			throw new DbException("数据库未实例化。");
		}
		
		createTableIfNoExists(Question.class);
	    Selector selector;
		selector = Selector.from(Question.class);
		// The table is created first, so a fresh database gives no match rather than a
		// missing-table error.
		selector.where(WhereBuilder.b("questionID","=",questionId));
		return dbUtils.findFirst(selector);
	}

}
