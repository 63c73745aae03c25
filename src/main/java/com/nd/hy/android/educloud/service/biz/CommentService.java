/*
 * Synchronous comment and discussion calls that check each BaseEntry and mirror the results in the
 * local ActiveAndroid store. The two discussion-list methods share the MyDiscussionItem rows, told
 * apart by a disType of 1 for joined items and 0 for released items. Both return the server's
 * total count, or 0. Comment lists are cached per user, content, content type and Config.APP_ID.
 * Deleting a comment removes the matching cached row only after the server reports code 0.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.BaseListEntry;
import com.nd.hy.android.educloud.model.MyDiscussionItem;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 评论
 */
public class CommentService extends EduCloudService {

    //我参与的条目列表
    public static Integer getMyJoinedDiscussList(int pageIndex, int pageSize) throws BizException {
        // Returns 0 when the response has no data or no item list; in both cases nothing is
        // cached.
        BaseEntry<BaseListEntry<MyDiscussionItem>> mMyJoinedDiscussListEntry = getBizApi().getJoinedDiscussion(Config.APP_ID, pageIndex, pageSize);
        mMyJoinedDiscussListEntry.throwExceptionIfError();
        List<MyDiscussionItem> data = null;
        if (mMyJoinedDiscussListEntry.getData() != null) {
            data = mMyJoinedDiscussListEntry.getData().getListItems();
            if (data == null) {
                return 0;
            }
                long userId = AuthProvider.INSTANCE.getUserId();
                // Each item is tagged with the user, Config.APP_ID and disType 1. This places it
                // inside the criteria below and keeps it apart from released items, which are
                // stored with disType 0.
                for (MyDiscussionItem item : data) {
                    item.setUid(userId);
                    item.setProjectId(Config.APP_ID);
                    item.setDisType(1); //我参与
                }
                ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
                criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
                criteria.addEq("disType", 1);
                BaseModelDao<MyDiscussionItem> dao = new BaseModelDao<>(
                        MyDiscussionItem.class,
                        criteria.getWhereClause(),
                        criteria.getWhereParams()
                );
            // Page 0 uses the one-argument updateList. Page 2 with size 20 passes 20 and 40, the
            // item count before that page.
            if(pageIndex == 0){
                dao.updateList(data);
            }else{
                dao.updateList(data, pageSize, pageIndex*pageSize);
            }
        }

        if (mMyJoinedDiscussListEntry.getData() == null) {
            return 0;
        }
        return mMyJoinedDiscussListEntry.getData().getTotalCount();
    }

    //我发表的条目列表
    public static Integer getMyIReleasedDiscussList(int pageIndex, int pageSize) throws BizException {
        // Same flow as getMyJoinedDiscussList, but uses the released-discussion endpoint and
        // disType 0.
        BaseEntry<BaseListEntry<MyDiscussionItem>> mMyIReleasedDiscussListEntry = getBizApi().getIReleasedDiscussion(Config.APP_ID, pageIndex, pageSize);
        mMyIReleasedDiscussListEntry.throwExceptionIfError();
        List<MyDiscussionItem> data = null;
        if (mMyIReleasedDiscussListEntry.getData() != null) {
            data = mMyIReleasedDiscussListEntry.getData().getListItems();
            if (data == null) {
                return 0;
            }
            long userId = AuthProvider.INSTANCE.getUserId();
            for (MyDiscussionItem item : data) {
                item.setUid(userId);
                item.setProjectId(Config.APP_ID);
                item.setDisType(0); //我发表
            }

            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            criteria.addEq("disType", 0);
            BaseModelDao<MyDiscussionItem> dao = new BaseModelDao<>(
                    MyDiscussionItem.class,
                    criteria.getWhereClause(),
                    criteria.getWhereParams()
            );
            if(pageIndex == 0){
                dao.updateList(data);
            }else{
                dao.updateList(data, pageSize, pageIndex*pageSize);
            }
        }

        if (mMyIReleasedDiscussListEntry.getData() == null) {
            return 0;
        }
        return mMyIReleasedDiscussListEntry.getData().getTotalCount();
    }

    //获取评论列表 课后问题
    public static ArticleComment getCommentList(int objectId, int contentTypeId, int pageIndex, int pageSize) throws BizException {

        // Returns the whole ArticleComment wrapper, including its list and total, or null when the
        // response has no data.
        BaseEntry<ArticleComment> baseEntry = getBizApi().getCommentList(Config.APP_ID, objectId, contentTypeId, pageIndex, pageSize);

        baseEntry.throwExceptionIfError();
        if (baseEntry.getData() != null) {
            List<ArticleComment> list = baseEntry.getData().getCommentList();
            // A null list is returned as it is, without caching.
            if (list == null) {
                return baseEntry.getData();
            }
            long userId = AuthProvider.INSTANCE.getUserId();
            for (ArticleComment articleComment : list) {
                articleComment.setUid(userId);
                articleComment.setContentId(objectId);
                articleComment.setContentTypeId(contentTypeId);
                articleComment.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                    .addEq("contentId", objectId)
                    .addEq("contentTypeId", contentTypeId)
                    .addEq("projectId", Config.APP_ID);
            BaseModelDao<ArticleComment> dao = new BaseModelDao<>(
                    ArticleComment.class,
                    criteria.getWhereClause(),
                    criteria.getWhereParams()
            );

            if(pageIndex == 0){
                dao.updateList(list);
            }else{
                dao.updateList(list, pageSize, pageIndex*pageSize);
            }
        }

        return baseEntry.getData();
    }


    //新建评论
    public static String createComment(String body, int articleId, int articleTypeId, int parentId) throws BizException {

        BaseEntry<String> baseEntry = getBizApi().createComment(Config.APP_ID, body, articleId, articleTypeId, parentId);

        baseEntry.throwExceptionIfError();

        return baseEntry.getData();
    }

    //新增课后问题
    public static String createQuiz(String title, String body, int articleId, int classificationId) throws BizException {

        // Posts through the discussion endpoint with null as the final argument, and returns the
        // response string unchanged.
        BaseEntry<String> baseEntry = getBizApi().createDiscuss(Config.APP_ID, title, body, articleId, classificationId, null);

        baseEntry.throwExceptionIfError();

        return baseEntry.getData();
    }


    //删除评论
    public static String deleteComment(int id, int contentTypeId) throws BizException {
        BaseEntry<String> baseEntry = getBizApi().deleteCommet(Config.APP_ID, id);
        baseEntry.throwExceptionIfError();
        // The local row is removed only when the response code is 0. Other codes that pass the
        // error check leave the cache untouched.
        if (baseEntry.getCode() == 0) {
            ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                    .addEq("commentId", id)
                    .addEq("contentTypeId", contentTypeId)
                    .addEq("projectId", Config.APP_ID);
            // executeSingle yields at most one row. A comment that is not cached for this user,
            // content type and project leaves nothing to delete.
            ArticleComment articleComment = new Select()
                    .from(ArticleComment.class)
                    .where(
                            criteria.getWhereClause(),
                            criteria.getWhereParams()
                    ).executeSingle();
            if (articleComment != null) {
                // These three ActiveAndroid calls must stay in this order. Without
                // setTransactionSuccessful, endTransaction rolls the delete back.
                ActiveAndroid.beginTransaction();
                articleComment.delete();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }

        }
        return baseEntry.getData();
    }


    //点赞
    public static PraiseResult Createpraise(int objectId, int contentTypeId) throws BizException {
        // Builds a new PraiseResult that holds only the entry's code and message; the entry's data
        // is not copied.
        BaseEntry<PraiseResult> baseEntry = getBizApi().createPraise(Config.APP_ID, objectId, contentTypeId);
        baseEntry.throwExceptionIfError();
        PraiseResult praiseResult = new PraiseResult();
        praiseResult.setCode(baseEntry.getCode());
        praiseResult.setMessage(baseEntry.getMessage());
        return praiseResult;
    }





}
