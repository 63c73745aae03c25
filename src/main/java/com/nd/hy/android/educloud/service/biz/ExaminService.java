/*
 * Fetches exam details for an exam id through getBizApi; an error response raises BizException,
 * otherwise the data is returned as received, possibly null, and nothing is cached.
 */
package com.nd.hy.android.educloud.service.biz;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.Examinfo;

/**<p>考试相关</p>
 */
public class ExaminService extends EduCloudService {
	// 考试详情
	public static Examinfo getExaminfo(int examId) throws BizException {
		BaseEntry<Examinfo> result;
		result=getBizApi().getExaminfo(Config.APP_ID, examId);
		result.throwExceptionIfError();		
		return result.getData();
	}


}
