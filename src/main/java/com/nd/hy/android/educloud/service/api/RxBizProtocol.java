/*
 * Declares the Retrofit endpoints for articles, catalogs, comments, praises, favorites, courses,
 * notes and plans, each returning an Observable of a BaseEntry wrapper. A RestAdapter turns the
 * interface into a live client, and that adapter supplies the endpoint and token. Every method
 * sends projectId as a URL query value. GET methods send their other arguments as query values
 * too. The @FormUrlEncoded POST methods send their other arguments as form fields in the body,
 * while projectId stays on the URL.
 */
package com.nd.hy.android.educloud.service.api;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.CatalogType;
import com.nd.hy.android.educloud.model.CommonArticleEntity;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.MyPLan;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.model.RecommendArticleByCatalog;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * 业务服务端接口的 Rx 版本（带用户令牌）。路径与 {@link BizProtocol} 同一套规则，项目号作查询参数 projectId。
 */
public interface RxBizProtocol {

    // ---------------------------------------------------------------- 理论文章

    @GET("/v1/articles")
    Observable<BaseEntry<CommonArticleEntity>> getCommonArticleList(@Query("projectId") String projectId,
                                                                    @Query("catalogId") int catalogId,
                                                                    @Query("typeId") int typeId,
                                                                    @Query("title") String title,
                                                                    @Query("page") int page,
                                                                    @Query("size") int size);

    /**
     * Takes only the project, so the whole catalog set comes back as one list with no paging.
     */
    @GET("/v1/articles/catalogs")
    Observable<BaseEntry<List<CatalogType>>> getCatalogTypeList(@Query("projectId") String projectId);

    /**
     * Fetches one article's detail; articleId travels as a query value, not as part of the path.
     */
    @GET("/v1/article")
    Observable<BaseEntry<NewsArticleDetail>> getNewsArticleDetail(@Query("projectId") String projectId,
                                                                  @Query("articleId") int articleId);

    /**
     * Recommended articles for one catalog come back as a plain list, so no page or size is sent.
     */
    @GET("/v1/articles/recommend/catalog")
    Observable<BaseEntry<List<RecommendArticleByCatalog>>> getRecomendArticleList(@Query("projectId") String projectId,
                                                                                   @Query("catalogId") int catalogId);

    /** 文章点赞；objectType 3 为文章 */
    @FormUrlEncoded
    @POST("/v1/article/praise")
    Observable<BaseEntry<PraiseResult>> praiseArticle(@Query("projectId") String projectId,
                                                      @Field("articleId") int articleId,
                                                      @Field("objectType") int objectType);

    // ---------------------------------------------------------------- 评论 / 点赞 / 收藏

    @GET("/v1/comments")
    Observable<BaseEntry<ArticleComment>> getCommentList(@Query("projectId") String projectId,
                                                         @Query("objectId") int objectId,
                                                         @Query("contentTypeId") int contentTypeId,
                                                         @Query("page") int page,
                                                         @Query("size") int size);

    /**
     * Posts a comment; body, objectId, contentTypeId and parentId all go in the form body, and the
     * reply's data is typed as String.
     */
    @FormUrlEncoded
    @POST("/v1/comments")
    Observable<BaseEntry<String>> createComment(@Query("projectId") String projectId, @Field("body") String body,
                                                @Field("objectId") int objectId,
                                                @Field("contentTypeId") int contentTypeId,
                                                @Field("parentId") int parentId);

    /**
     * Deletes one comment, identified by the form field id.
     */
    @FormUrlEncoded
    @POST("/v1/comments/delete")
    Observable<BaseEntry<String>> deleteComment(@Query("projectId") String projectId, @Field("id") int id);

    /** 评论点赞，data 为点赞结果说明 */
    @FormUrlEncoded
    @POST("/v1/praises/comment")
    Observable<BaseEntry<String>> createPraise(@Query("projectId") String projectId, @Field("objectId") int objectId,
                                               @Field("objectType") int objectType);

    /**
     * Declared with a raw BaseEntry, so the converter is given no model type for the reply's data.
     */
    @FormUrlEncoded
    @POST("/v1/favorites")
    Observable<BaseEntry> favoriteCreate(@Query("projectId") String projectId, @Field("objectId") int objectId,
                                         @Field("objectType") int objectType);

    /**
     * Cancels several favorites at once; Retrofit sends each array element as its own objectIds
     * field, so {3, 7} gives objectIds=3&objectIds=7.
     */
    @FormUrlEncoded
    @POST("/v1/favorites/cancel")
    Observable<BaseEntry> favoriteCancel(@Query("projectId") String projectId, @Field("objectIds") int[] objectIds,
                                         @Field("objectType") int objectType);

    // ---------------------------------------------------------------- 学习中心

    @GET("/v1/my/courses")
    Observable<BaseEntry<CourseEntity>> getMyCourseList(@Query("projectId") String projectId, @Query("page") int page,
                                                        @Query("size") int size);

    /**
     * Notes of one course, paged by page and size in the same way as the course list.
     */
    @GET("/v1/my/notes")
    Observable<BaseEntry<NoteInfo>> getMyNoteList(@Query("projectId") String projectId, @Query("courseId") int courseId,
                                                  @Query("page") int page, @Query("size") int size);

    /**
     * Unlike the other calls, courseId and noteId go out as strings, and the reply is read as a
     * PraiseResult entry.
     */
    @FormUrlEncoded
    @POST("/v1/notes/delete")
    Observable<BaseEntry<PraiseResult>> deleteMyNote(@Query("projectId") String projectId,
                                                     @Field("courseId") String courseId,
                                                     @Field("noteId") String noteId);

    /**
     * The plan list for the project, with no paging parameters.
     */
    @GET("/v1/plans")
    Observable<BaseEntry<MyPLan>> getMyPlanList(@Query("projectId") String projectId);
}
