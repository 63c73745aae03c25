/*
 * Holds five integers, type id, area id, sort, page and size, and passes them in that order to
 * HometownService.getHomeArticleList on execute, returning its Integer. The no-arg constructor
 * leaves all five at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetHomeArticleListAction implements Action<Integer> {
	private int typeId;
	private int areaId;
	private int sort;
	private int page;
	private int size;

	public GetHomeArticleListAction(int typeId, int areaId, int sort, int page, int size) {
		this.typeId = typeId;
		this.areaId = areaId;
		this.sort = sort;
		this.page = page;
		this.size = size;
	}

	public GetHomeArticleListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return HometownService.getHomeArticleList(typeId, areaId, sort, page, size);
	}
}
