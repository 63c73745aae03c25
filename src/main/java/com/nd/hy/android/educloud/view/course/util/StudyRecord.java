/*
 * Keeps a small serializable record of a resource's title and id for each course and resource
 * pair, in a shared-preferences cache named after this class. saveRecord and loadRecord both build
 * their key with genKey, so a record saved for a pair is found again for the same pair. clearCache
 * drops every entry.
 */
package com.nd.hy.android.educloud.view.course.util;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.Serializable;

public class StudyRecord implements Serializable{

	public StudyRecord() {
	}

	public StudyRecord(String title, String resourceId) {
		this.title = title;
		this.resourceId = resourceId;
	}

	/**
	 * Created when the class is first loaded, so the application context must already be available
	 * at that point.
	 */
	public static SharedPrefCache<String, StudyRecord> gStudyRecordCache = new SharedPrefCache<String, StudyRecord>(
			AppContextUtil.getContext(), StudyRecord.class.getSimpleName(), StudyRecord.class);

	public static void saveRecord(String courseId,String resourceId,StudyRecord studyRecord){
		gStudyRecordCache.put(genKey(courseId,resourceId), studyRecord);
	}
	
	public static StudyRecord loadRecord(String courseId,String resourceId){
		return gStudyRecordCache.get(genKey(courseId,resourceId));
	}
	
	private static String genKey(String courseId,String resourceId){
		// Example: course "12" and resource "7" give the key "12_7". A null id appears as "null"
		// in the key.
		return String.format("%s_%s", courseId,resourceId);
	}

	/**
	 * The annotations fix the JSON names, so renaming these fields still reads existing stored
	 * records.
	 */
	@JsonProperty("resourceId")
	private String resourceId;

	@JsonProperty("title")
	private String title;

	public String getResourceId() {
		return resourceId;
	}

	public String getTitle() {
		return title;
	}

    public static void clearCache(){
        gStudyRecordCache.clear();
    }
}
