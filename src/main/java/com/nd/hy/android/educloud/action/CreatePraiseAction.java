/*
 * Sends a praise for an object, identified by id and type, through CommentService.Createpraise and
 * returns the resulting PraiseResult.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.biz.CommentService;
import com.nd.hy.android.hermes.frame.action.Action;

public class CreatePraiseAction implements Action<PraiseResult> {
	private int mObjectId;
	private int mObjectType;

	public CreatePraiseAction(int objectId,int objectType) {
		this.mObjectId = objectId;
		this.mObjectType = objectType;
	}
	
	/**
	 * Both fields stay 0 here and execute forwards them unchanged.
	 */
	public CreatePraiseAction() {
		
	}

	@Override
	public PraiseResult execute() throws Exception {
		return CommentService.Createpraise(mObjectId, mObjectType);
	}
}
