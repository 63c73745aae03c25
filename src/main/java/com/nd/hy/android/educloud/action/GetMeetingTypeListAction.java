/*
 * No-argument action whose execute returns the string from PartyWorkService.getTypeList, letting
 * any exception propagate.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.PartyWorkService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetMeetingTypeListAction implements Action<String> {
	public GetMeetingTypeListAction() {

	}

	@Override
	public String execute() throws Exception {
		return PartyWorkService.getTypeList();
	}
}
