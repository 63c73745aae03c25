/*
 * Stores a type id, page and page size, and on execute hands them to
 * HometownService.getHomeRecomList, returning the string result; all three are 0 when built
 * without arguments.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetHomeRecomListAction implements Action<String> {
	private int typeId;
	private int page;
	private int pageSize;

	public GetHomeRecomListAction(int typeId, int page, int pageSize) {
		this.typeId = typeId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetHomeRecomListAction() {

	}

	@Override
	public String execute() throws Exception {
		return HometownService.getHomeRecomList(typeId, page, pageSize);
	}
}
