/*
 * Deletes a comment, identified by id and type, through CommentService.deleteComment and returns
 * the service's String result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

public class DeleteCommentAction implements Action<String> {
	private int mCommentId;
	private int mCommentType;

	public DeleteCommentAction(int commentId, int commentType) {
		this.mCommentId = commentId;
		this.mCommentType = commentType;
	}
	
	/**
	 * Both fields stay 0 and are sent as they are.
	 */
	public DeleteCommentAction() {
		
	}
	
	@Override
	public String execute() throws Exception {
		return CommentService.deleteComment(mCommentId, mCommentType);
	}

}
