/*
 * Fetches department data for one department id through UserService.getDepartments and returns it
 * as a DeptTypeEnty.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.DeptTypeEnty;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetDepartmentTypeTreeAction implements Action<DeptTypeEnty> {
	int mDepartmentId;
	
	public GetDepartmentTypeTreeAction(int DepartmentId) {
		this.mDepartmentId = DepartmentId;
	}
	
	public GetDepartmentTypeTreeAction() {
		
	}
	@Override
	public DeptTypeEnty execute() throws Exception {
		// The service takes a String, so the int id is converted to its decimal form; for example
		// 42 becomes "42".
		return UserService.getDepartments(String.valueOf(mDepartmentId));
	}

}
