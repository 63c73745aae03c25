/*
 * No-argument action returning the string from HometownService.getHomeAreaListNew when executed,
 * with any exception passed on.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetHomeAreaListNewAction implements Action<String> {
	public GetHomeAreaListNewAction() {

	}

	@Override
	public String execute() throws Exception {
		return HometownService.getHomeAreaListNew();
	}
}
