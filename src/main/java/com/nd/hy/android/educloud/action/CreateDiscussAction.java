/*
 * Creates a discussion post through QuizService.createQuiz and returns the service's String
 * result. The value of boardId decides which of two overloads is called.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

import java.util.ArrayList;

public class CreateDiscussAction implements Action<String> {

	private String content;

	private String courseId;
	private int catalogId;
	private int boardId;
	private String title;

	/**
	 * Passed as given, including null, to the overload that takes a board. The -1 path drops these
	 * ids entirely.
	 */
	private ArrayList<Integer> imgStorageIds;
	
	public CreateDiscussAction(String content,String courseId,int catalogId,int boardId,String title,ArrayList<Integer> imgStorageIds) {
		this.content = content;
		this.courseId = courseId;
		this.catalogId = catalogId;
		this.boardId = boardId;
		this.title = title;
		this.imgStorageIds = imgStorageIds;
	}
	
	/**
	 * This constructor leaves boardId at 0, not -1. So execute takes the board overload, with null
	 * strings and a null image list.
	 */
	public CreateDiscussAction() {
		
	}

	@Override
	public String execute() throws Exception {
		// boardId -1 means no board: create without board and images
		if(-1 == boardId){
			return QuizService.createQuiz(content, courseId, catalogId, title);
		}else{
			return QuizService.createQuiz(content, courseId, catalogId, boardId, title, imgStorageIds);
		}
	}
}
