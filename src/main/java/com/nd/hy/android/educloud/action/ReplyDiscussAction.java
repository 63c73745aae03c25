/*
 * Sends a reply to a quiz discussion through the quiz service and returns its String result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

/**
 * 回复话题：replyId 为 0 时新建回复，否则修改该回复；toUserId 为被回复的用户，0 表示回复话题本身。
 */
public class ReplyDiscussAction implements Action<String> {
	private String content;
	private int quizId;
	private int replyId;
	private long toUserId;

	/**
	 * Leaves toUserId at its default 0.
	 */
	public ReplyDiscussAction(String content, int quizId, int replyId) {
		this.content = content;
		this.quizId = quizId;
		this.replyId = replyId;
	}

	// 回复某个用户的回复
	public ReplyDiscussAction(String content, int quizId, int replyId, long toUserId) {
		this.content = content;
		this.quizId = quizId;
		this.replyId = replyId;
		this.toUserId = toUserId;
	}

	public ReplyDiscussAction() {

	}

	@Override
	public String execute() throws Exception {
		// All four values are passed in field order, so the three-argument form still sends
		// toUserId 0.
		return QuizService.replyDiscuss(content, quizId, replyId, toUserId);
	}
}
