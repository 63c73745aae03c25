/*
 * Uploads one or more local image paths through QuizService.uploadDisImages and returns the
 * service's list of upload results.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.UploadFileBackInfo;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

import java.util.ArrayList;

public class CreateUploadImagesAction implements Action<ArrayList<UploadFileBackInfo>> {

	private ArrayList<String> paths;
	private int id;
	
	/**
	 * Wraps the single path in a new one-element list, so the service receives a list in this case
	 * too.
	 */
	public CreateUploadImagesAction(String path,int id) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		this.paths = paths; 
		this.id = id;
	}
	
	/**
	 * id stays 0 here; only the single-path constructor sets it.
	 */
	public CreateUploadImagesAction(ArrayList<String> paths) {
		this.paths = paths; 
	}
	
	public CreateUploadImagesAction() {

	}

	@Override
	public ArrayList<UploadFileBackInfo> execute() throws Exception {
		return QuizService.uploadDisImages(paths,id);
	}
}
