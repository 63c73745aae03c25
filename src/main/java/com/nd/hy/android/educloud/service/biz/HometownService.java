/*
 * Loads hometown article data from the remote API (article types, article lists, recommendations,
 * article detail and areas) and caches it in the local ActiveAndroid database; it also sends a
 * praise request that stores nothing. Each call runs throwExceptionIfError first, so an error
 * response raises BizException before any write. Fetched models are stamped with Config.APP_ID and
 * usually the user id from AuthProvider. They are then stored through BaseModelDao scoped by a
 * where clause, or through a transaction of a delete followed by saves. Several methods always
 * return null, so their only effect is refreshing the cache.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.HomeArea;
import com.nd.hy.android.educloud.model.HomeAreaNew;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.model.HomeArticleList;
import com.nd.hy.android.educloud.model.HomeArticleListItem;
import com.nd.hy.android.educloud.model.HomeArticleType;
import com.nd.hy.android.educloud.model.HomeRecomList;
import com.nd.hy.android.educloud.model.HomeRecommendationItem;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

public class HometownService extends EduCloudService {
	/**
	 * Always returns null; its only effect is refreshing the cached article types for this user
	 * and project.
	 */
	public static String getHomeTypeList() throws BizException {
		BaseEntry<List<HomeArticleType>> result;
		result = getApi().getHomeTypeList(Config.APP_ID);
		result.throwExceptionIfError();

		if (result.getData() != null) {

			// 更新文章分类
			List<HomeArticleType> itemList = result.getData();

			for (HomeArticleType item : itemList) {
				item.setUserId(AuthProvider.INSTANCE.getUserId());
				item.setProjectId(Config.APP_ID);
			}
			// The scope is userId plus projectId, matching the fields stamped on each item above.
			ProviderCriteria criteria= new ProviderCriteria("userId", AuthProvider.INSTANCE
					.getUserId());
			criteria.addEq("projectId", Config.APP_ID);
			new BaseModelDao<>(HomeArticleType.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(itemList);
		}
		return null;
	}

	/**
	 * Returns the server's totalCount, or 0 when no data came back.
	 */
	public static Integer getHomeArticleList(int typeId, int areaId, int sort, int page, int size) throws BizException {
		BaseEntry<HomeArticleList> result;
		result = getApi().getHomeArticleList(Config.APP_ID, typeId, areaId, sort, page, size);
		result.throwExceptionIfError();

		if (result.getData() != null) {
			List<HomeArticleListItem> articleList = result.getData().getList();
			for (HomeArticleListItem article : articleList) {
				article.setTypeId(typeId);
				article.setAreaId(areaId);
				article.setProjectId(Config.APP_ID);
				article.setUserId(AuthProvider.INSTANCE.getUserId());
			}
			ProviderCriteria criteria = new ProviderCriteria("typeId", typeId)
					.addEq("areaId", areaId)
					.addEq("projectId", Config.APP_ID)
					.addEq("userId", AuthProvider.INSTANCE.getUserId());
			BaseModelDao<HomeArticleListItem> dao = new BaseModelDao<>(HomeArticleListItem.class, criteria.getWhereClause(),
					criteria.getWhereParams());
			// Paging works as in the course list: page 0 uses the plain update, and later pages
			// pass size and an offset of page*size, so page 3 with size 10 gives 30.
			if(page == 0){
				dao.updateList(articleList);
			}else{
				dao.updateList(articleList, size, (page * size));
			}
		}

		return result.getData() == null ? 0 : result.getData().getTotalCount();
	}

	/**
	 * 搜索家乡文章
	 * 
	 * @param typeId
	 * @param areaId
	 * @param sort
	 * @param page
	 * @param pageSize
	 * @param keyword
	 */
	public static HomeArticleList searchHomeArticleList(int typeId, int areaId, int sort, int page, int pageSize,
			String keyword) throws BizException {
		BaseEntry<HomeArticleList> result;
		// Search results are returned directly, with no caching.
		result = getApi().searchHomeArticleList(Config.APP_ID, typeId, areaId, sort, page, pageSize, keyword);
		result.throwExceptionIfError();

		return result.getData();
	}

	// 「我的家乡」 推荐文章列表
	public static String getHomeRecomList(int typeId, int page, int pageSize) throws BizException {
		BaseEntry<HomeRecomList> result;
		result = getApi().getHomeRecomList(Config.APP_ID, typeId, page, pageSize);
		result.throwExceptionIfError();

		if (result.getData() != null) {

			List<HomeRecommendationItem> data = result.getData().getList();
			for (HomeRecommendationItem item : data) {
				item.setProjectId(Config.APP_ID);
				item.setUserId(AuthProvider.INSTANCE.getUserId());
			}
			// The scope is projectId only, although each item is also tagged with the user id.
			ProviderCriteria criteria = new ProviderCriteria("projectId",Config.APP_ID);
			BaseModelDao<HomeRecommendationItem> dao =new BaseModelDao<>(HomeRecommendationItem.class, criteria.getWhereClause(), criteria.getWhereParams());
			if(page == 0){
				dao.updateList(data);
			}else{
				dao.updateList(data, pageSize, (page * pageSize));
			}
		}
		return null;
	}

	// 「我的家乡」 推荐文章详情
	public static String getHomeArticleDetail(int articleId) throws BizException {

		BaseEntry<HomeArticleDetail> result;
		result = getBizApi().getHomeArticleDetail(Config.APP_ID, articleId);
		result.throwExceptionIfError();

		if (result.getData() != null) {
			// The single detail is wrapped in a list for updateList. The scope is a literal where
			// clause on userId, articleId and projectId, with every parameter passed as a string.
			List<HomeArticleDetail> list = new ArrayList<HomeArticleDetail>();
			HomeArticleDetail data = result.getData();
			data.setUserId(AuthProvider.INSTANCE.getUserId());
			data.setProjectId(Config.APP_ID);
			list.add(data);

			BaseModelDao<HomeArticleDetail> dao = new BaseModelDao<>(HomeArticleDetail.class,
					"userId=? and articleId=? and projectId = ?",
					new String[] { String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(articleId),
							Config.APP_ID });
			dao.updateList(list);
		}

		return null;
	}

	/**
	 * "我的家乡"点赞
	 * 
	 * @param articleId
	 * @throws BizException
	 */
	public static PraiseResult praiseHomeArticle(int articleId) throws BizException {
		BaseEntry<PraiseResult> result = null;
		result = getBizApi().praiseHomeArticle(Config.APP_ID, articleId);
		result.throwExceptionIfError();

		// The result is built from the envelope's code and message; the response data is not read.
		PraiseResult r = new PraiseResult();
		r.setCode(result.getCode());
		r.setMessage(result.getMessage());

		return r;
	}

	/**
	 * "我的家乡" 地区列表
	 * 
	 * @throws BizException
	 */
	public static String getHomeAreaList() throws BizException {

		BaseEntry<List<HomeArea>> result;
		result = getApi().getHomeAreaList(Config.APP_ID);
		result.throwExceptionIfError();
		if (result.getData() != null) {

			List<HomeArea> list = result.getData();

			// The delete and all the saves run inside one transaction.
			ActiveAndroid.beginTransaction();
			new Delete().from(HomeArea.class).where("projectId = ?", Config.APP_ID).execute();

			// A row with typeId 0 and title "全部" is saved before the server's areas, so it
			// precedes them in the table.
			HomeArea all = new HomeArea();
			all.setTypeId(0);
			all.setTitle("全部");
			all.setProjectId(Config.APP_ID);
			all.save();
			for (HomeArea item : list) {
				item.setProjectId(Config.APP_ID);
				item.save();
			}
			ActiveAndroid.setTransactionSuccessful();
			ActiveAndroid.endTransaction();
		}
		return null;
	}

	public static String getHomeAreaListNew() throws BizException {

		BaseEntry<HomeAreaNew> result;
		result = getApi().getHomeAreaListNew(Config.APP_ID);
		result.throwExceptionIfError();
		if (result.getData() != null) {
			HomeAreaNew data = result.getData();
			data.setProjectId(Config.APP_ID);
			ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
			BaseModelDao<HomeAreaNew> dao = new BaseModelDao<>(HomeAreaNew.class, criteria.getWhereClause(),
					criteria.getWhereParams());
			// The single object is stored with update instead of updateList, scoped by projectId.
			dao.update(data);
		}
		return null;
	}

}
