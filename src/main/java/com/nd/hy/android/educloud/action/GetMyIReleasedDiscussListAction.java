/*
 * Requests one page from CommentService.getMyIReleasedDiscussList. It returns the Integer the
 * service gives back, not the posts themselves.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

/**
 * 我的发贴
 */
public class GetMyIReleasedDiscussListAction implements Action<Integer> {
	private int mPageIndex;
	private int mPageSize;
	
	/**
	 * Page index and page size stay 0 with this constructor.
	 */
	public GetMyIReleasedDiscussListAction() {
		
	}
	public GetMyIReleasedDiscussListAction(int pageIndex,int pageSize) {
		mPageIndex = pageIndex;
		mPageSize = pageSize;
	}
	@Override
	public Integer execute() throws Exception {
		return CommentService.getMyIReleasedDiscussList(mPageIndex, mPageSize);
	}

}
