/*
 * Fetches the played-length info of one video in a course from the course service, passing course
 * id then video id, and returns the VideoLength unchanged.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetVideoPlayedInfoAction implements Action<VideoLength> {
	private int courseId;
	private int videoId;

	public GetVideoPlayedInfoAction(int courseId, int videoId) {
		this.courseId = courseId;
		this.videoId = videoId;
	}

	public GetVideoPlayedInfoAction() {

	}

	@Override
	public VideoLength execute() throws Exception {
		return CourseService.getVideoPlayedInfo(courseId, videoId);
	}
}
