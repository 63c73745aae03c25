/*
 * Searches home articles by type, area and keyword, ordered by the sort code, one page at a time.
 * It returns the HomeArticleList from the hometown service.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.HomeArticleList;
import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class SearchHomeArticleListAction implements Action<HomeArticleList> {
	private int typeId;
	private int areaId;
	private int sort;
	private int page;
	private int pageSize;
	private String keyword;

	public SearchHomeArticleListAction(int typeId, int areaId, int sort, int page, int pageSize, String keyword) {
		this.typeId = typeId;
		this.areaId = areaId;
		this.sort = sort;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
	}

	public SearchHomeArticleListAction() {

	}

	@Override
	public HomeArticleList execute() throws Exception {
		// Parameters go in constructor order. A null keyword from the no-argument constructor is
		// passed unchanged.
		return HometownService.searchHomeArticleList(typeId, areaId, sort, page, pageSize, keyword);
	}
}
