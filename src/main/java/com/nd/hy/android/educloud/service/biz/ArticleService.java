/*
 * Fetches the recommended-article list synchronously and caches it locally. The request is keyed
 * by Config.APP_ID. Each returned article is stamped with Config.getProjectId(), and the list is
 * handed to a BaseModelDao whose where clause matches that same project id, so cached rows of
 * other projects stay outside its scope.
 */
package com.nd.hy.android.educloud.service.biz;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.RecommendArticle;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class ArticleService extends EduCloudService {


    //获取推荐
    public static void getRecommendArticlesAction () throws BizException {
        BaseEntry<List<RecommendArticle>> recomendArticleListBaseEntry = getBizApi().getRecomendArticleList(Config.APP_ID);
        // An error entry ends the method here by throwing. A null data list returns without
        // touching the cache.
        recomendArticleListBaseEntry.throwExceptionIfError();
        if(recomendArticleListBaseEntry != null) {
            List<RecommendArticle> list = recomendArticleListBaseEntry.getData();
            if(list == null) return;
            for (RecommendArticle recommendArticle : list) {
                recommendArticle.setProjectId(Config.getProjectId());
            }
            new BaseModelDao<>(
                    RecommendArticle.class,
                    new ProviderCriteria()
                            .addEq("projectId", Config.getProjectId())
                            .getWhereClause(),
                    new ProviderCriteria()
                            .addEq("projectId", Config.getProjectId())
                            .getWhereParams()
            ).updateList(list);
        }
    }


}
