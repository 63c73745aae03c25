/*
 * Wraps the article, comment, praise and favorite endpoints of the reactive API as RxJava
 * Observables. The methods follow one pattern. A doOnNext step runs the entry's error check and,
 * for list and detail calls, stamps the returned models with project, catalog or type keys and
 * hands them to a BaseModelDao scoped by the same keys. A map step then unwraps the data or a
 * total count. These steps run for each emitted entry, so caching happens only once a subscriber
 * receives the response, and an exception thrown in them reaches the subscriber as onError.
 */
package com.nd.hy.android.educloud.service.biz;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.CatalogType;
import com.nd.hy.android.educloud.model.CommonArticleEntity;
import com.nd.hy.android.educloud.model.CommonArticleNew;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.model.RecommendArticleByCatalog;
import com.nd.hy.android.educloud.rx.exception.RxEmptyDataException;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 文章Rx
 */
public class ArticleServiceRx extends EduCloudService {


    //文章列表
    public static Observable<CommonArticleEntity> searchArticleList(int catalogId, int typeId, String title, int index, int size){

        // Calls the same endpoint as getCommonArticleList, but caches nothing and emits the whole
        // CommonArticleEntity. Missing data becomes RxEmptyDataException, so subscribers never
        // receive a null entity.
        return getRxBizApi().getCommonArticleList(Config.getProjectId(), catalogId, typeId, title, index, size)
                .doOnNext(new Action1<BaseEntry<CommonArticleEntity>>() {
                    @Override
                    public void call(BaseEntry<CommonArticleEntity> articleList) {
                        articleList.throwRxExceptionIfError();
                        // This runs after the error check, so a server error takes precedence over
                        // the empty-data case.
                        if (articleList == null || articleList.getData() == null) {

                            throw new RxEmptyDataException();
                        }
                    }
                })
                .map(new Func1<BaseEntry<CommonArticleEntity>, CommonArticleEntity>() {
                    @Override
                    public CommonArticleEntity call(BaseEntry<CommonArticleEntity> commonArticleEntityBaseEntry) {
                        return commonArticleEntityBaseEntry.getData();
                    }
                });
    }


    // 文章类型
    public static Observable<List<CatalogType>> getCatalogTypeList() {
        // Emits the catalog types of the current project after caching them. Every type gets the
        // projectId so that the stored rows fall inside the DAO's projectId where clause.
        return getRxBizApi().getCatalogTypeList(Config.getProjectId())
                .doOnNext(new Action1<BaseEntry<List<CatalogType>>>() {
                    @Override
                    public void call(BaseEntry<List<CatalogType>> listBaseEntry) {
                        listBaseEntry.throwRxExceptionIfError();
                        // Missing data skips caching silently instead of failing, so the map step
                        // below emits null rather than an error.
                        if (listBaseEntry == null || listBaseEntry.getData() == null) {
                            return;
                        }
                        List<CatalogType> data = listBaseEntry.getData();
                        if(data == null) return;
                        for (CatalogType t : data) {
                            t.setProjectId(Config.getProjectId());
                        }
                        // The where clause and its params come from two separate criteria chains.
                        // They must agree in placeholder order, and they do because both chains
                        // are the same single projectId equality.
                        new BaseModelDao<>(
                                CatalogType.class, new ProviderCriteria()
                                .addEq("projectId", Config.getProjectId()).getWhereClause(),
                                new ProviderCriteria()
                                        .addEq("projectId", Config.getProjectId()).getWhereParams())
                                .updateList(data);
                    }
                })
                .map(new Func1<BaseEntry<List<CatalogType>>, List<CatalogType>>() {
                    @Override
                    public List<CatalogType> call(BaseEntry<List<CatalogType>> entry) {
                        return entry.getData();
                    }
                });
    }


    //删除
    public static Observable<String> deleteComment(int id) {
        // Only calls the server and emits the entry's string data. Unlike
        // CommentService.deleteComment, no cached ArticleComment row is removed here.
        return getRxBizApi()
                .deleteComment(Config.getProjectId(), id)
                .doOnNext(new Action1<BaseEntry<String>>() {
                    @Override
                    public void call(BaseEntry<String> entry) {
                        entry.throwRxExceptionIfError();
                    }
                })
                .map(new Func1<BaseEntry<String>, String>() {
                    @Override
                    public String call(BaseEntry<String> entry) {
                        return entry.getData();
                    }
                });
    }


    //评论新建
    public static Observable<BaseEntry<String>> createComment(String body, int articleId, int contentTypeId, int parentId) {
        // Emits the raw entry after the error check and leaves data extraction to the caller.
        return getRxBizApi().createComment(Config.getProjectId(), body, articleId, contentTypeId, parentId)
                .doOnNext(new Action1<BaseEntry<String>>() {
                    @Override
                    public void call(BaseEntry<String> entry) {
                        entry.throwRxExceptionIfError();
                    }
                });
    }


    //评论列表
    public static Observable<Integer> getCommentList(final int articleId,final int contentTypeId, final int index, final int size) {
        // Caches one page of comments and emits only the server's total count, not the comments
        // themselves.
        return getRxBizApi().getCommentList(Config.getProjectId(), articleId, contentTypeId, index, size)
                .doOnNext(new Action1<BaseEntry<ArticleComment>>() {
                    @Override
                    public void call(BaseEntry<ArticleComment> entry) {
                        entry.throwRxExceptionIfError();
                        // Null data is an error here, so the map step below can call getData()
                        // without a check.
                        if(entry.getData() == null){
                            throw new RxEmptyDataException();
                        }
                         List<ArticleComment> list = entry.getData().getCommentList();
                         // Each comment is stamped with the signed-in user, the article, the
                         // content type and Config.APP_ID. This makes the rows match the
                         // four-field criteria built below, so later pages and refreshes touch the
                         // same scope.
                         long userId = AuthProvider.INSTANCE.getUserId();
                         for (ArticleComment articleComment : list) {
                               articleComment.setUid(userId);
                               articleComment.setContentId(articleId);
                               articleComment.setContentTypeId(contentTypeId);
                               articleComment.setProjectId(Config.APP_ID);
                         }

                        ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                                .addEq("contentId", articleId)
                                .addEq("contentTypeId", contentTypeId)
                                .addEq("projectId", Config.APP_ID);
                        BaseModelDao<ArticleComment> dao = new BaseModelDao<>(
                                ArticleComment.class,
                                criteria.getWhereClause(),
                                criteria.getWhereParams()
                        );
                        // Page 0 passes only the list. Later pages also pass size and index*size,
                        // which is the number of comments on earlier pages: index 3 with size 10
                        // gives 10 and 30.
                        if(index == 0){
                            dao.updateList(list);
                        }else{
                            dao.updateList(list, size, index*size);
                        }

                    }
                })
                .map(new Func1<BaseEntry<ArticleComment>, Integer>() {
                    @Override
                    public Integer call(BaseEntry<ArticleComment> entry) {
                        return entry.getData().getTotalCount();
                    }
                });
    }


    //点赞
    public static Observable<BaseEntry<PraiseResult>> praiseArticle(int articleId) {
        // Sends the fixed value 3 along with the article id and emits the raw entry after the
        // error check.
        return getRxBizApi().praiseArticle(Config.getProjectId(), articleId, 3)
                .doOnNext(new Action1<BaseEntry<PraiseResult>>() {
                    @Override
                    public void call(BaseEntry<PraiseResult> result) {
                        result.throwRxExceptionIfError();
                    }
                });
    }


    //点赞
    public static Observable<String> createPraise(int objectId, int objectType) {
        // Unlike praiseArticle, this sends Config.APP_ID with a caller-chosen object id and type,
        // and emits only the entry's string data.
        return getRxBizApi().createPraise(Config.APP_ID, objectId, objectType).doOnNext(new Action1<BaseEntry<String>>() {
            @Override
            public void call(BaseEntry<String> entry) {
                entry.throwRxExceptionIfError();
            }
        }).map(new Func1<BaseEntry<String>, String>() {
            @Override
            public String call(BaseEntry<String> entry) {
                return entry.getData();
            }
        });
    }


    //收藏
    public static Observable<BaseEntry> favoriteCreate(final int ids, final int objectType){
        // Emits an unparameterised BaseEntry, so the caller reads its data untyped. Only the error
        // check runs, and nothing is cached.
        return getRxBizApi().favoriteCreate(Config.getProjectId() , ids , objectType)
                       .doOnNext(new Action1<BaseEntry>() {
                           @Override
                           public void call(BaseEntry baseEntry) {
                               baseEntry.throwRxExceptionIfError();
                           }
                       });
    }


    //取消收藏
    public static Observable<BaseEntry> favoriteCancel(int ids, int objectType){
        // The endpoint takes an array of ids, so the single id is wrapped in a one-element array.
        return getRxBizApi().favoriteCancel(Config.getProjectId(), new int[]{ids}, objectType)
                .doOnNext(new Action1<BaseEntry>() {
                    @Override
                    public void call(BaseEntry baseEntry) {
                        baseEntry.throwRxExceptionIfError();
                    }
                });
    }


    //新闻详情
    public static Observable<NewsArticleDetail> getNewsArticleDetail(final int id){
        // Emits one article detail and caches it. The order of steps matters: the empty-data check
        // runs before map, so the second doOnNext never receives null.
        return getRxBizApi().getNewsArticleDetail(Config.getProjectId(), id)
                .doOnNext(new Action1<BaseEntry<NewsArticleDetail>>() {
                    @Override
                    public void call(BaseEntry<NewsArticleDetail> newsArticleDetailBaseEntry) {
                        newsArticleDetailBaseEntry.throwRxExceptionIfError();
                        if (newsArticleDetailBaseEntry.getData() == null) {
                            throw new RxEmptyDataException();
                        }
                    }
                })
                .map(new Func1<BaseEntry<NewsArticleDetail>, NewsArticleDetail>() {
                    @Override
                    public NewsArticleDetail call(BaseEntry<NewsArticleDetail> newsArticleDetailBaseEntry) {
                        return newsArticleDetailBaseEntry.getData();
                    }
                })
                .doOnNext(new Action1<NewsArticleDetail>() {
                    @Override
                    public void call(NewsArticleDetail newsArticleDetail) {
                        // The stored row is scoped by projectId and by articleId equal to the
                        // requested id, so each article's detail is updated separately from the
                        // others.
                        newsArticleDetail.setProjectId(Config.getProjectId());
                        ProviderCriteria criteria = new ProviderCriteria().addEq("projectId", Config.getProjectId());
                        criteria.addEq("articleId", id);
                        new BaseModelDao<>(NewsArticleDetail.class, criteria.getWhereClause(), criteria.getWhereParams()).update(newsArticleDetail);
                    }
                });
    }


    //推荐文章
    public static Observable<List<RecommendArticleByCatalog>> getRecommendArticles(final int catalogId){
        // Emits the recommended articles of one catalog and caches them separately for each
        // catalog.
        return getRxBizApi().getRecomendArticleList(Config.getProjectId(), catalogId)
                .doOnNext(new Action1<BaseEntry<List<RecommendArticleByCatalog>>>() {
                    @Override
                    public void call(BaseEntry<List<RecommendArticleByCatalog>> listBaseEntry) {
                        listBaseEntry.throwRxExceptionIfError();

                        // Missing data skips caching, and the map step below then emits null
                        // instead of failing.
                        if (listBaseEntry == null || listBaseEntry.getData() == null) {
                            return;
                        }
                        List<RecommendArticleByCatalog> data = listBaseEntry.getData();
                        if(data == null) return;
                        for (RecommendArticleByCatalog t : data) {
                            t.setProjectId(Config.getProjectId());

                            // The catalogId comes from the request, not the response. Stamping it
                            // keeps each catalog's list apart under the DAO's projectId plus
                            // catalogId scope.
                            t.setCatalogId(catalogId);
                        }
                        ProviderCriteria criteria = new ProviderCriteria().addEq("projectId", Config.getProjectId());
                        criteria.addEq("catalogId", catalogId);
                        new BaseModelDao<>(RecommendArticleByCatalog.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(data);

                    }
                })
                .map(new Func1<BaseEntry<List<RecommendArticleByCatalog>>, List<RecommendArticleByCatalog>>() {
                    @Override
                    public List<RecommendArticleByCatalog> call(BaseEntry<List<RecommendArticleByCatalog>> listBaseEntry) {
                        return listBaseEntry.getData();
                    }
                });
    }


    //文章列表
    public static Observable<Integer> getCommonArticleList(final int catalogId, final int typeId, String title, final int index, final int size){

        // Caches one page of articles for a catalog and type, then emits the total count rather
        // than the articles.
        return getRxBizApi().getCommonArticleList(Config.getProjectId(), catalogId, typeId, title, index, size)
                .doOnNext(new Action1<BaseEntry<CommonArticleEntity>>() {
                    @Override
                    public void call(BaseEntry<CommonArticleEntity> listBaseEntry) {
                        listBaseEntry.throwRxExceptionIfError();
                        // Missing data does not fail at this step. Caching is skipped, and the map
                        // step below raises RxEmptyDataException instead.
                        if (listBaseEntry == null || listBaseEntry.getData() == null) {
                            return;
                        }
                        List<CommonArticleNew> data = listBaseEntry.getData().getCommonArticles();
                        if(data == null) return;
                        for (CommonArticleNew t : data) {
                            // Every article gets the request's catalog, type and project, so the
                            // rows match the DAO scope of articleTypeId, catalogId and projectId.
                            t.setCatalogId(catalogId);
                            t.setTypeId(typeId);
                            t.setProjectId(Config.getProjectId());
                        }
                        BaseModelDao<CommonArticleNew> dao =
                                new BaseModelDao<>(
                                        CommonArticleNew.class,
                                        new ProviderCriteria("articleTypeId", typeId)
                                                .addEq("catalogId", catalogId)
                                                .addEq("projectId", Config.getProjectId()).getWhereClause(),
                                        new ProviderCriteria("articleTypeId", typeId)
                                                .addEq("catalogId", catalogId)
                                                .addEq("projectId", Config.getProjectId()).getWhereParams()
                                );
                        // Page 0 calls the one-argument updateList. Later pages pass size and
                        // index*size: index 2 with size 15 gives 15 and 30.
                        if(index == 0){
                            dao.updateList(data);
                        }else{
                            dao.updateList(data, size, index*size);
                        }

                    }
                })
                .map(new Func1<BaseEntry<CommonArticleEntity>, Integer>() {
                    @Override
                    public Integer call(BaseEntry<CommonArticleEntity> listBaseEntry) {
                        // Checks the data again because the doOnNext step only returns on null
                        // instead of throwing.
                        if (listBaseEntry.getData() == null) {
                            throw new RxEmptyDataException();
                        }
                        return listBaseEntry.getData().getTotalCount();
                    }
                });
    }








}
