/*
 * Static methods that fetch user, notice, point, project and advertisement data through the remote
 * APIs from EduCloudService (getBizApi, getAucApi, getApi) and usually cache what comes back in
 * the local ActiveAndroid database. Each call follows the same path: request a BaseEntry, call
 * throwExceptionIfError so server errors surface as BizException, then tag the data with the
 * current user id from AuthProvider and the project id from Config.APP_ID before saving or
 * replacing rows. Paged loaders replace the whole cached list for the first page and pass a page
 * size and offset for later pages. Some methods only write to the database and return nothing, or
 * always null, so callers read the fresh rows back from the tables these methods fill. The methods
 * that end in FromDb, getCurProjectInfo and getProjectInfoById read the cache only and make no
 * network call.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.IsManagerCache;
import com.nd.hy.android.educloud.cache.NDLoginCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.exception.EmptyDataException;
import com.nd.hy.android.educloud.model.Advertisement;
import com.nd.hy.android.educloud.model.AucSyncEntity;
import com.nd.hy.android.educloud.model.ChangePWDEntity;
import com.nd.hy.android.educloud.model.DeptTypeEnty;
import com.nd.hy.android.educloud.model.EnrollSavemodel;
import com.nd.hy.android.educloud.model.IsUserInfoCompleteResult;
import com.nd.hy.android.educloud.model.MinePoint;
import com.nd.hy.android.educloud.model.NdLoginResult;
import com.nd.hy.android.educloud.model.NoticeDetail;
import com.nd.hy.android.educloud.model.NoticeEntity;
import com.nd.hy.android.educloud.model.NoticeItem;
import com.nd.hy.android.educloud.model.PointItem;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.RegisterInfoResult;
import com.nd.hy.android.educloud.model.SaveUserInfoResult;
import com.nd.hy.android.educloud.model.ShareUrl;
import com.nd.hy.android.educloud.model.Statinterval;
import com.nd.hy.android.educloud.model.StudyPortfolio;
import com.nd.hy.android.educloud.model.UploadUserAvatar;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.UserInfosByEdit;
import com.nd.hy.android.educloud.model.UserScore;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

public class UserService extends EduCloudService {

	/**
	 * Online, the user comes from the server and replaces the cached row; offline, the cached row
	 * for uid is returned. uid is used only on the offline path, and the result is null whenever
	 * neither source yields a user.
	 */
	public static User getUserInfo(String uid) throws BizException {
		User user = null;
		if (NetStateManager.onNet2()) {
			// Config.SYNC_TO_AUC picks the endpoint; in the sync branch the user is the trainee
			// nested in the AucSyncEntity, and null is kept if either level is missing.
			if (Config.SYNC_TO_AUC) {
				BaseEntry<AucSyncEntity> baseEntry = getBizApi().getUserInfoSyn(Config.APP_ID);
				baseEntry.throwExceptionIfError();
				if (baseEntry.getData() != null && baseEntry.getData().getTraineeBase() != null) {
					user = baseEntry.getData().getTraineeBase();
				}
			} else {
				BaseEntry<User> baseEntry = getBizApi().getUserInfo(Config.APP_ID, true);
				baseEntry.throwExceptionIfError();
				if (baseEntry.getData() != null) {
					user = baseEntry.getData();
					// The manager flag is cached only in the non-sync branch, so with SYNC_TO_AUC
					// on, IsManagerCache keeps its previous value.
					IsManagerCache.save(user.isManager());
				}
			}
			if (user != null) {
				user.save();
			}
		} else {
			// No network: fall back to whatever was last saved for this user id, which may be
			// null.
			user = new Select().from(User.class).where("userId=?", uid).executeSingle();
		}
		return user;
	}

	/**
	 * Returns the response data after the error check; nothing is cached.
	 */
	public static ProgressRequestEntry.ResultEntity addUserLoginLogo() throws BizException {
		ProgressRequestEntry progressRequest = getBizApi().addUserLoginLogo(Config.APP_ID, 1);
		progressRequest.throwExceptionIfError();
		return progressRequest.getData();
	}

	public static UserScore getUserStudyScore() throws BizException {
		BaseEntry<UserScore> userScore = getBizApi().getUserStudyScore(Config.APP_ID);
		userScore.throwExceptionIfError();
		if (userScore.getData() != null) {
			UserScore score = userScore.getData();
			long uid = AuthProvider.INSTANCE.getUserId();
			ProviderCriteria criteria = new ProviderCriteria("userId", uid).addEq("projectId", Config.APP_ID);
			// Existing score rows for this user and project are deleted before the save, so at
			// most one row per user and project is written by this method.
			new Delete().from(UserScore.class).where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
			score.setUid(uid);
			score.setProjectId(Config.APP_ID);
			score.save();
		}
		// Returns the server data even when it is null, in which case the cache is left untouched.
		return userScore.getData();
	}

	public static UploadUserAvatar changeUserAvatar(String path) throws BizException {
		// The path is wrapped as a multipart upload without checking that the file exists.
		TypedFile typedFile = new TypedFile("multipart/form-data", new File(path));
		BaseEntry<UploadUserAvatar> avatatr = getBizApi().changeUserAvatar(typedFile);
		avatatr.throwExceptionIfError();
		return avatatr.getData();
	}

	public static MinePoint getUserPoint(long uid, int size, int count) throws BizException {
		BaseEntry<MinePoint> minePoint = getBizApi().getUserPoint(Config.APP_ID, uid, size, count);
		minePoint.throwExceptionIfError();
		if (minePoint.getData() != null) {
			List<PointItem> pointItem = minePoint.getData().getItems();
			for (PointItem p : pointItem) {
				p.setUserId(uid);
				p.setProjectId(Config.APP_ID);
			}
			// The DAO is scoped to this user and project, so only their rows are replaced.
			BaseModelDao<PointItem> baseModelDao = new BaseModelDao<PointItem>(PointItem.class, "userId=? and projectId=?", "" + uid, Config.APP_ID);
			// count acts as a page index: page 0 replaces the whole scoped list, and later pages
			// pass size and the offset size*count, e.g. size 20 and count 2 give offset 40.
			if (count == 0) {
				baseModelDao.updateList(pointItem);
			} else {
				baseModelDao.updateList(pointItem, size, size * count);
			}
		}
		return minePoint.getData();
	}

	/**
	 * Returns the server's total notice count, or 0 when no data came back, while the page items
	 * themselves go only to the cache.
	 */
	public static int getNoticeList(int pageIndex, int pageSize) throws BizException {
		BaseEntry<NoticeEntity> noticeList = getBizApi().getNoticeList(Config.APP_ID, pageIndex, pageSize);
		noticeList.throwExceptionIfError();
		if (noticeList.getData() != null) {
			List<NoticeItem> noticeItems = noticeList.getData().getItems();
			for (NoticeItem noticeItem : noticeItems) {
				noticeItem.setUserId(AuthProvider.INSTANCE.getUserId());
				noticeItem.setProjectId(Config.APP_ID);
			}
			BaseModelDao<NoticeItem> baseModelDao = new BaseModelDao<NoticeItem>(NoticeItem.class, "userId=? and projectId=?", "" + AuthProvider.INSTANCE.getUserId(),
					Config.APP_ID);
			if (pageIndex == 0) {
				baseModelDao.updateList(noticeItems);
			} else {
				// Same paging rule as getUserPoint: pageSize 10 and pageIndex 3 give offset 30.
				baseModelDao.updateList(noticeItems, pageSize, pageSize * pageIndex);
			}
		}
		return noticeList.getData() != null ? noticeList.getData().getTotalCount() : 0;
	}

	/**
	 * Upserts the notice detail: an existing row for this user and notice is updated in place,
	 * otherwise a new one is created, so repeated calls do not add duplicates. The result is read
	 * from the database afterwards.
	 */
	public static void getNoticeDetail(int noticeId) throws BizException {
		BaseEntry<NoticeDetail> noticeDetail = getBizApi().getNoticeDetail(Config.APP_ID, noticeId);
		noticeDetail.throwExceptionIfError();
		if (noticeDetail.getData() != null) {
			NoticeDetail detail = new Select().from(NoticeDetail.class).where("userId=? and noticeId=?", AuthProvider.INSTANCE.getUserId() + "", noticeId + "")
					.executeSingle();
			if (detail == null) {
				detail = new NoticeDetail();
			}
			detail.copy(noticeDetail.getData());
			detail.setUserid(AuthProvider.INSTANCE.getUserId());
			detail.setProjectId(Config.APP_ID);
			detail.save();
		}
	}

	public static ChangePWDEntity changePwd(String oldPass, String newPass) throws BizException {
		// Password change goes to the AUC API with the configured solution value rather than the
		// project id.
		BaseEntry<ChangePWDEntity> changePWDEntity = getAucApi().changePwd(oldPass, newPass, Config.getSolution());
		changePWDEntity.throwExceptionIfError();
		return changePWDEntity.getData();
	}

	/**
	 * Replaces all cached projects of the current user with the server list and returns how many
	 * came back, or 0 without data.
	 */
	public static Integer getProjectList() throws BizException {
		BaseEntry<List<Project>> projectList = getBizApi().getProjectList(1);
		projectList.throwExceptionIfError();
		if (projectList.getData() != null) {
			List<Project> list = projectList.getData();
			for (Project p : list) {
				p.setUid(AuthProvider.INSTANCE.getUserId());
			}
			Class<Project> clazz = Project.class;
			ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
			BaseModelDao<Project> baseModelDao = new BaseModelDao<Project>(clazz, criteria.getWhereClause(), criteria.getWhereParams());
			baseModelDao.updateList(list);
		}
		return projectList.getData() != null ? projectList.getData().size() : 0;
	}

	/**
	 * Requires ProjectCache.getProject() to be non-null, since its id is read directly. The URLs
	 * go into one ShareUrl row; the first row found is reused, so repeated calls overwrite it, and
	 * the method always returns null.
	 */
	public static String getApplicationShareUrl() throws BizException {
		BaseEntry<ShareUrl> url = getBizApi().getApplicationShareUrl(ProjectCache.getProject().getProjectId() + "");
		url.throwExceptionIfError();
		if (url.getData() != null) {
			ShareUrl url3 = new Select().from(ShareUrl.class).executeSingle();
			if (url3 == null) {
				url3 = new ShareUrl();
			}
			url3.setUrl(url.getData().getUrl());
			url3.setShareUrl(url.getData().getShareUrl());
			url3.save();
		}
		return null;
	}

	/**
	 * On success, the login result is converted to an AccessGrantResult, the user name is stored
	 * in NDLoginCache and the grant is cached in AuthProvider under its last user account. Without
	 * data, no cache is written.
	 */
	public static NdLoginResult getNdLogin(int IsLocal, String userName, String password, String captureKey, String CaptureCode) throws BizException {
		BaseEntry<NdLoginResult> result = getApi().ndLogin(IsLocal, Config.getSolution(), userName, password, captureKey, CaptureCode);
		result.throwExceptionIfError();
		if (result.getData() != null) {
			AccessGrantResult grantResult = result.getData().toAucResult();
			NDLoginCache.save(userName);
			AuthProvider.INSTANCE.cacheUser(grantResult, AuthProvider.INSTANCE.getLastUserAccount(), "");
		}
		return result.getData();
	}

	/**
	 * Uses the cached project's id, or Config.APP_DEFAULT_ID when none is cached; the response is
	 * tagged with that id, saved and pushed to ProjectInfoV2Provider. Returns null without data.
	 */
	public static ProjectInfoV2 getProjectInfo() throws BizException {
		Project project = ProjectCache.getProject();
		String projectId;
		if (project == null) {
			projectId = Config.APP_DEFAULT_ID;
		} else {
			projectId = String.valueOf(project.getProjectId());
		}
		BaseEntry<ProjectInfoV2> v2 = getApi().getProjectInfo(projectId);
		v2.throwExceptionIfError();
		if (v2.getData() != null) {
			v2.getData().setProjectId(projectId);
			v2.getData().save();
			ProjectInfoV2Provider.INSTANCE.update(v2.getData());
			return v2.getData();
		}
		return null;
	}

	/**
	 * Always loads the default project's info, as used before a user has a project, and saves it
	 * under APP_DEFAULT_ID so getRegisterProjectInfoFromDb can find it later.
	 */
	public static ProjectInfoV2 getRegisterProjectInfo() throws BizException {
		BaseEntry<ProjectInfoV2> v2 = getApi().getProjectInfo(Config.APP_DEFAULT_ID);
		v2.throwExceptionIfError();
		if (v2.getData() != null) {
			ProjectInfoV2 pro = v2.getData();
			pro.setProjectId(Config.APP_DEFAULT_ID);
			pro.save();
		}
		return v2.getData();
	}

	public static ProjectInfoV2 getRegisterProjectInfoFromDb() {
		ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_DEFAULT_ID);
		return new Select().from(ProjectInfoV2.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
	}

	/**
	 * Reads the cached info for Config.APP_ID and throws EmptyDataException rather than returning
	 * null when it is missing.
	 */
	public static ProjectInfoV2 getCurProjectInfo() throws EmptyDataException {
		String curID = Config.APP_ID;
		ProviderCriteria criteria = new ProviderCriteria("projectId", curID);
		ProjectInfoV2 infoV2 = new Select().from(ProjectInfoV2.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
		if (infoV2 == null) {
			throw new EmptyDataException();
		}
		return infoV2;
	}

	public static ProjectInfoV2 getProjectInfoById(String id) {
		ProviderCriteria criteria = new ProviderCriteria("projectId", id);
		return new Select().from(ProjectInfoV2.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
	}

	/**
	 * Unlike getProjectInfoById, this reads the Project table and matches the current user as
	 * well, so another user's cached project is not returned.
	 */
	public static Project getProjectInfoFromDb(String id) {
		ProviderCriteria criteria = new ProviderCriteria("projectId", id);
		criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
		return new Select().from(Project.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
	}

	public static RegisterInfoResult getRegisterInfo() throws BizException {
		BaseEntry<RegisterInfoResult> baseEntry = getBizApi().getRegFields(Config.APP_ID);
		baseEntry.throwExceptionIfError();
		return baseEntry.getData();
	}

	public static boolean isUserInfoComplete() throws BizException {
		BaseEntry<IsUserInfoCompleteResult> util = getBizApi().isUserInfoComplete(Config.APP_ID);
		util.throwExceptionIfError();
		// Returns the server's boolean directly and does not guard against missing data.
		return util.getData().isResult();
	}

	public static DeptTypeEnty getDepartments(String uril) throws BizException {
		BaseEntry<DeptTypeEnty> enty = getBizApi().getDepartments(Config.APP_ID, uril);
		enty.throwExceptionIfError();
		return enty.getData();
	}

	public static SaveUserInfoResult saveUserEnrollinfo(EnrollSavemodel enrollSavemodel) throws BizException {
		BaseEntry<SaveUserInfoResult> enty = getBizApi().saveUserEnrollinfo(Config.APP_ID, enrollSavemodel);
		enty.throwExceptionIfError();
		return enty.getData();
	}

	public static UserInfosByEdit getuserinfos() throws BizException {
		BaseEntry<UserInfosByEdit> enty = getBizApi().getuserinfos(Config.APP_ID);
		enty.throwExceptionIfError();
		return enty.getData();
	}

	public static SaveUserInfoResult saveUserEnrollDitInfo(EnrollSavemodel enrollSavemodel) throws BizException {
		BaseEntry<SaveUserInfoResult> enty = getBizApi().saveUserEnrollDitinfo(Config.APP_ID, enrollSavemodel);
		enty.throwExceptionIfError();
		return enty.getData();
	}

	public static Advertisement getAds() throws BizException {
		BaseEntry<List<Advertisement>> advertisements = getApi().getAds(Config.APP_ID);
		advertisements.throwExceptionIfError();
		List<Advertisement> ads = advertisements.getData() != null ? advertisements.getData() : new ArrayList<Advertisement>();
		int n = -1;
		int m = 0;
		// pick the first advertisement with the highest level
		for (int i = 0; i < ads.size(); i++) {
			// Strict > keeps the earliest of equal levels: levels [2, 5, 5, 1] move n from -1 to 2
			// to 5 and end with m = 1. If every level is -1 or lower, m stays 0 and the first
			// entry is returned.
			if (ads.get(i).getLevel() > n) {
				m = i;
				n = ads.get(i).getLevel();
			}
		}
		// An empty or missing list yields null.
		return ads.isEmpty() ? null : ads.get(m);
	}

	public static void getStudyPortfolio() throws BizException {
		BaseEntry<StudyPortfolio> portfolios = getBizApi().getSutdyPortfolio(Config.APP_ID);
		portfolios.throwExceptionIfError();
		StudyPortfolio portfolio = portfolios.getData();
		if (portfolio != null) {
			portfolio.setUserId(AuthProvider.INSTANCE.getUserId() + "");
			portfolio.setProjectId(Config.APP_ID);
			// The single portfolio is wrapped in a list so BaseModelDao.updateList can replace the
			// rows for this user and project. The result only reaches the cache.
			List<StudyPortfolio> list = new ArrayList<StudyPortfolio>();
			list.add(portfolio);
			Class<StudyPortfolio> clazz = StudyPortfolio.class;
			ProviderCriteria criteria = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);
			BaseModelDao<StudyPortfolio> baseModelDao = new BaseModelDao<StudyPortfolio>(clazz, criteria.getWhereClause(), criteria.getWhereParams());

			baseModelDao.updateList(list);
		}

	}

	public static Statinterval getStatinterval() throws BizException {
		// Returns the server data as is, without caching it.
		BaseEntry<Statinterval> statinterval = getBizApi().getStatinterval();
		statinterval.throwExceptionIfError();
		return statinterval.getData();
	}

}
