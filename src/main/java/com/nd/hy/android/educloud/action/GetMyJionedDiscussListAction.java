/*
 * Requests one page from CommentService.getMyJoinedDiscussList. It returns the Integer the service
 * gives back rather than a list.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

/**
 * 我的回贴
 */
public class GetMyJionedDiscussListAction implements Action<Integer> {
	private int mPageIndex;
	private int mPageSize;

	public GetMyJionedDiscussListAction() {

	}
	/**
	 * Both values are forwarded unchanged. With the no-argument constructor they stay 0.
	 */
	public GetMyJionedDiscussListAction(int pageIndex, int pageSize) {
		mPageIndex = pageIndex;
		mPageSize = pageSize;
	}

	@Override
	public Integer execute() throws Exception {
		return CommentService.getMyJoinedDiscussList(mPageIndex, mPageSize);
	}

}
