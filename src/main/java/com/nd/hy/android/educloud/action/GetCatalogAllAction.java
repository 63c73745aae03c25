/*
 * Fetches the catalog list for a course via CourseIndexService.getCatalogAll and reports only how
 * many entries it holds.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.service.biz.CourseIndexService;
import com.nd.hy.android.hermes.frame.action.Action;

import java.util.List;

public class GetCatalogAllAction implements Action<Integer> {
	// 课程Id
	private String courseId;

	public GetCatalogAllAction(String courseId) {
		this.courseId = courseId;
	}
	
	public GetCatalogAllAction() {
		
	}

	@Override
	public Integer execute() throws Exception {
		List<Catalog> stageList = CourseIndexService.getCatalogAll(courseId);
		// A null list counts as 0, so callers get 0 both for an empty list and for a null
		// response.
		if (stageList == null) {
			return 0;
		} else {
			return stageList.size();
		}
	}
}
