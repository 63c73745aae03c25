/*
 * Edits an existing discussion post identified by quizId through QuizService.editDiscuss and
 * returns its String result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

import java.util.ArrayList;

public class EditDiscussAction implements Action<String> {

	private String content;

	private int quizId;
	private String title;

	/**
	 * Both image lists go to the service as given in one call together with content and title.
	 * This class does not compare their sizes.
	 */
	private ArrayList<Integer> imgStorageIds;
	private ArrayList<String> imgStorageUrls;
	
	public EditDiscussAction(String content,int quizId,String title,ArrayList<Integer> imgStorageIds,ArrayList<String> imgStorageUrls) {
		this.content = content;
		this.quizId = quizId;
		this.title = title;
		this.imgStorageIds = imgStorageIds;
		this.imgStorageUrls = imgStorageUrls;
	}
	
	public EditDiscussAction() {
		
	}

	@Override
	public String execute() throws Exception {
		return QuizService.editDiscuss(content, quizId, title, imgStorageIds,imgStorageUrls);
	}
}
