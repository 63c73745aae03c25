/*
 * Loads one page of comments for an object through CommentService.getCommentList and returns the
 * ArticleComment it produces.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

/**
 * 评论列表
 */
public class GetCommentListAction implements Action<ArticleComment> {
	private int mObjectId;
	private int mObjectType;
	private int mPageIndex;
	private int mPageSize;
	
	/**
	 * Page index and page size are forwarded unchanged, so their base and limits are whatever the
	 * service expects.
	 */
	public GetCommentListAction(int objectId,int objectType,int pageIndex,int pageSize) {
		mObjectId = objectId;
		mObjectType = objectType;
		mPageIndex = pageIndex;
		mPageSize = pageSize;
		
	}
	
	/**
	 * All four values stay 0 with this constructor.
	 */
	public GetCommentListAction() {
		
	}
	@Override
	public ArticleComment execute() throws Exception {
		return CommentService.getCommentList(mObjectId, mObjectType, mPageIndex, mPageSize);
	}

}
