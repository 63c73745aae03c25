/*
 * Posts a comment through CommentService.createComment and returns the service's String result.
 * The values a constructor stores are passed through unchanged when execute runs.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

public class CreateCommentArticle implements Action<String> {
	private String mContent;
	private int mObjectId;
	private int mObjectType;

	/**
	 * The three-argument and no-argument constructors leave this at 0, so execute then sends 0 as
	 * the target comment id.
	 */
	private int toCommentId;

	public CreateCommentArticle(String content, int objectId, int objectType) {
		mContent = content;
		mObjectId = objectId;
		mObjectType = objectType;
	}

	// 回复评论
	public CreateCommentArticle(String content, int objectId, int objectType,
			int toCommentId) {
		mContent = content;
		mObjectId = objectId;
		mObjectType = objectType;

		this.toCommentId = toCommentId;
	}

	public CreateCommentArticle() {

	}

	@Override
	public String execute() throws Exception {
		return CommentService.createComment(mContent, mObjectId, mObjectType,
				toCommentId);

	}

}
