/*
 * Fetches course data from the remote API and caches it in the local ActiveAndroid database. Most
 * methods pick a client (getApi for visitors and getBizApi otherwise, or getBizApi alone) and call
 * throwExceptionIfError, so an error response raises BizException before anything is written
 * locally. They then stamp the returned models with Config.APP_ID and, in most cases, the current
 * user id from AuthProvider. The models are stored either through BaseModelDao, scoped by a
 * ProviderCriteria where clause, or through explicit delete-then-save pairs. When the response has
 * no data, the local write is skipped.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseClassifys;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.CourseHour;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.model.LastDocument;
import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**<p>课程相关</p>
 * 课程列表，课程推荐列表，课程分类列表，课程详情等
 */
public class CourseService extends EduCloudService {
	/**
	 * 推荐课程列表
	 * @param firstLevelId
	 */
	public static CourseEntity getCourseCommandList(int firstLevelId) throws BizException {
		BaseEntry<List<Course>> result ;
		// Visitors go through getApi and signed-in users through getBizApi; getCourseTypeList and
		// getCourseList use the same split.
		if(AuthProvider.INSTANCE.isVisitor()){
			result = getApi().getCourseRecommandList(Config.APP_ID, firstLevelId);
		}else{
			result = getBizApi().getCourseRecommandList(Config.APP_ID, firstLevelId);
		}
		// An error response raises BizException here, so nothing below runs and the cache stays
		// untouched.
		result.throwExceptionIfError();
		if(result.getData() == null ){
			return null;
		}
		CourseEntity courseEntity = new CourseEntity();
		List<Course> list=result.getData();
		// Each course is flagged isRecommand 1 and tagged with user, project and first-level id.
		// Ordinary list rows use isRecommand 0, so the two kinds of rows stay apart in the same
		// table.
		for(Course course:list){
			course.setIsRecommand(1);
			course.setUid(AuthProvider.INSTANCE.getUserId());
			course.setProjectId(Config.APP_ID);
			course.setFirstLevelId(firstLevelId);
		}
		// totalCount is only the size of this response, not a count reported by the server.
		courseEntity.setTotalCount(result.getData().size());
		courseEntity.setCourseList(result.getData());
		// The DAO scope is isRecommand 1 plus projectId; firstLevelId is not part of the where
		// clause.
		new BaseModelDao<>(Course.class,
				new ProviderCriteria("isRecommand", 1).addEq("projectId", Config.APP_ID).getWhereClause(),
				new ProviderCriteria("isRecommand", 1).addEq("projectId", Config.APP_ID).getWhereParams()).updateList(list);
		return courseEntity;
	}

	// 课程分类列表
	public static void getCourseTypeList(Integer firstLevelId) throws BizException {
		BaseEntry<List<CourseType>> result;
		if(AuthProvider.INSTANCE.isVisitor()){
			result=getApi().getCourseTypeList(Config.APP_ID, firstLevelId);
		}else{
			result=getBizApi().getCourseTypeList(Config.APP_ID, firstLevelId);
		}
		result.throwExceptionIfError(); 
		if(result.getData() != null){
			List<CourseType> courseTypeList = result.getData();
			for(CourseType courseTyp : courseTypeList){
				courseTyp.setProjectId(Config.APP_ID);
				courseTyp.setFirstLevelId(firstLevelId);
			}
			// The scope is projectId only, so every course type of the project is handed to the
			// DAO under one scope, whatever firstLevelId was requested.
			new BaseModelDao<>(CourseType.class, 
					new ProviderCriteria("projectId", Config.APP_ID).getWhereClause(), 
					new ProviderCriteria("projectId", Config.APP_ID).getWhereParams()).updateList(courseTypeList);
		}
	}

	// 课程列表
	public static CourseEntity getCourseList(int typeId, String sort, int page, int count) throws BizException {
		BaseEntry<CourseEntity> result;
		if(AuthProvider.INSTANCE.isVisitor()){
			result=getApi().getCourseList(Config.APP_ID, typeId, sort, page, count);
		}else{
			result=getBizApi().getCourseList(Config.APP_ID, typeId, sort, page, count);
		}
		result.throwExceptionIfError(); 
		if(result.getData() == null ){
			return null;
		}
		//更新课程列表
		List<Course> courseList = result.getData().getCourseList();
		for(Course course : courseList){
			course.setTypeId(typeId);
			course.setProjectId(Config.APP_ID);
			course.setUid(AuthProvider.INSTANCE.getUserId());
		}
		// The scope is courseTypeId, isRecommand 0 and projectId, which keeps recommended rows out
		// of this list's cache.
		BaseModelDao<Course> BaseModelDao = new BaseModelDao<>(Course.class, 
				new ProviderCriteria("courseTypeId", typeId).addEq("isRecommand", 0).addEq("projectId", Config.APP_ID).getWhereClause(), 
				new ProviderCriteria("courseTypeId", typeId).addEq("isRecommand", 0).addEq("projectId", Config.APP_ID).getWhereParams());
		// Page 0 uses the plain updateList. Later pages pass count and an offset of page*count;
		// for example, page 2 with count 20 gives an offset of 40.
		if(page == 0){
			BaseModelDao.updateList(courseList);
		}else{
			BaseModelDao.updateList(courseList,count, (page*count));
		}
		// Returns the server entity, including its own totalCount.
		return result.getData();
	}

	// 课程详情
	public static Course getCourseDetail(int couserId) throws BizException {
		BaseEntry<Course> result;
		// Always uses getBizApi; there is no visitor branch here.
		result=getBizApi().getCourseDetail(Config.APP_ID, couserId);
		result.throwExceptionIfError();
		Course course =null;
		if(result.getData() != null){
			course = result.getData();
			course.setProjectId(Config.APP_ID);
			course.setUid(AuthProvider.INSTANCE.getUserId());
		}
		// Reads the cached rows for this user id, course and project.
		List courseList = new Select().from(Course.class)
				.where(new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("courseId", couserId).addEq("projectId", Config.APP_ID).getWhereClause(),new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
						.addEq("courseId", couserId).addEq("projectId", Config.APP_ID).getWhereParams()).execute();
		// When cached rows exist, only the six listed detail fields are copied from the fetched
		// course into each row, and each row is saved in its own transaction; the other cached
		// fields keep their values. When no rows exist, the fetched course is saved as a new row.
		if(courseList!=null&&courseList.size()>0){
			Ln.d("getcoursedetail size:"+courseList.size());
			for(Course course0:(List<Course>)courseList){
				if(course!=null){
					course0.setCourseHour(course.getCourseHour());
					course0.setUserHour(course.getUserHour());
					course0.setIsRequred(course.isRequred());
					course0.setTitle(course.getTitle());
					course0.setStuCount(course.getStuCount());
					course0.setSummary(course.getSummary());
					ActiveAndroid.beginTransaction();
					course0.save();
					ActiveAndroid.setTransactionSuccessful();
					ActiveAndroid.endTransaction();
				}
			}
		}else{
			if(course!=null){
				course.save();
			}
		}
		
		// Returns the fetched course, or null if the response had no data, rather than the updated
		// cached rows.
		return course;
	}

	/**
	 * 已修学时
	 * 
	 * @param courseId
	 * @throws BizException
	 */
	public static CourseHour getUserCourseHour(int courseId) throws BizException {
		BaseEntry<CourseHour> result;
		result = getBizApi().getUserCourseHour(Config.APP_ID, courseId, courseId);
		result.throwExceptionIfError();
		if (result.getData() != null) {
			CourseHour docList = result.getData();
			// Deletes the previous record for this user, course and project before saving the new
			// one, so one row is kept per key.
			new Delete().from(
					CourseHour.class).where(
					new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("courseId", courseId).addEq("projectId", Config.APP_ID).getWhereClause(),
					new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("courseId", courseId).addEq("projectId", Config.APP_ID).getWhereParams()).
					execute();
			docList.setUid(AuthProvider.INSTANCE.getUserId());
			// courseId is stored as a string in this model.
			docList.setCourseId(courseId+"");
			docList.setProjectId(Config.APP_ID);
			docList.save();

		}
		return result.getData();
	}
	
	/**
     * 获取视频已播放的长度
     *
     * @return 返回长度信息
     * @throws BizException
     */
    public static VideoLength getVideoPlayedInfo( int couseId, int videoId) throws BizException {
        BaseEntry<VideoLength> result;

        result = getBizApi().getVideoLegth(Config.APP_ID, couseId, videoId);
        result.throwExceptionIfError();
        if (result.getData() != null) {
			VideoLength videoLength = result.getData();
			long uid = AuthProvider.INSTANCE.getUserId();
			// Uses the same delete-then-save pattern, keyed additionally by videoId.
			new Delete().from(
					VideoLength.class).where(
					new ProviderCriteria("userId", uid).addEq("courseId", couseId).addEq("videoId", videoId).addEq("projectId", Config.APP_ID).getWhereClause(),
					new ProviderCriteria("userId", uid).addEq("courseId", couseId).addEq("videoId", videoId).addEq("projectId", Config.APP_ID).getWhereParams()).
					execute();
			videoLength.setUid(uid);
			videoLength.setCourseId(couseId);
			videoLength.setVideoId(videoId);
			videoLength.setProjectId(Config.APP_ID);
			videoLength.save();
		}
        return result.getData();
    }
	
	/**
	 * 课程是否积分
	 * 
	 * @param courseId
	 * @throws BizException
	 */
	public static int checkCoursePoint(int courseId) throws BizException {
		return 0;
	}
	
	/**
	 * Returns nothing; it fetches the last viewed position of a document and caches it.
	 */
	public static void getLastViewPage(String courseId, String documentId) throws BizException{
		BaseEntry<LastDocument> baseEntry = getBizApi().getLastViewPage(Config.APP_ID, courseId, documentId);
		baseEntry.throwExceptionIfError();
		LastDocument data = baseEntry.getData();
		if(data == null){
			return;
		}
		data.setUserId(""+AuthProvider.INSTANCE.getUserId());
		data.setProjectId(Config.APP_ID);
		data.setCourseId(courseId);
		data.setDocumentId(documentId);
		// The criteria is built once and reused for both the clause and the params.
		ProviderCriteria criteria =new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID)
				.addEq("courseId", courseId)
				.addEq("documentId", documentId);
		LastDocument last =new Select().from(LastDocument.class).where(
				criteria.getWhereClause(), 
				criteria.getWhereParams()).executeSingle();
		// Any existing row for this user, project, course and document is deleted, and then data
		// is saved in its place.
		if(last!=null){
			last.delete();
		}
		data.save();
	}
	
	/**
	 * Fetches the project's course classifications through getBizApi only, stamps each with
	 * projectId, and stores them under a projectId scope.
	 */
	public static void getCoursenewTypeList() throws BizException {
		BaseEntry<List<CourseClassifys>> result;
		result=getBizApi().getCourseNewTypeList(Config.APP_ID);
		result.throwExceptionIfError(); 
		if(result.getData() != null){
			List<CourseClassifys> courseTypeList = result.getData();
			for(CourseClassifys courseTyp : courseTypeList){
				courseTyp.setProjectId(Config.APP_ID);
			}
			new BaseModelDao<>(CourseClassifys.class, 
					new ProviderCriteria("projectId", Config.APP_ID).getWhereClause(), 
					new ProviderCriteria("projectId", Config.APP_ID).getWhereParams()).updateList(courseTypeList);
		}
	}
	
}
