/*
 * Wraps the discussion (quiz) endpoints as static calls. Each call goes to the remote API via
 * getApi() or getBizApi() and runs throwExceptionIfError() before the response is used. List reads
 * stamp every returned item with the current user id and Config.APP_ID. They then hand the items
 * to a BaseModelDao scoped by a ProviderCriteria built from those same columns, so later cache
 * queries find them. Edits and deletes change or remove cached QuizInfo and QuizReply rows through
 * ActiveAndroid transactions, but only when the response code is 0.
 */
package com.nd.hy.android.educloud.service.biz;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.BaseListEntry;
import com.nd.hy.android.educloud.model.CreateDiscussInfo;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.model.EditDiscussInfo;
import com.nd.hy.android.educloud.model.ImageInfo;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.model.UploadFileBackInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/**
 * Discuss/Quiz相关Api操作
 *
 */
public class QuizService extends EduCloudService {
    /**
     * 功能描述 获取Discuss板块list
     * @return
     * @throws BizException
     */
    public static BaseListEntry<DiscussModule> getDiscussModuleList (int boardId, int pageSize) throws BizException {
        // boardId does double duty: it is the request argument and also the page index for the
        // cache offset below.
        BaseEntry<BaseListEntry<DiscussModule>> discussModule = getApi()
                .getDisCussModule(Config.APP_ID, boardId, pageSize);
        discussModule.throwExceptionIfError();
        // When the response has no data, nothing is cached and null is returned.
        if (discussModule.getData() != null) {
            List<DiscussModule> results = discussModule.getData().getListItems();
            // The user id is read once, so the id stamped on each item and the id in the criteria
            // are always the same.
            long userId = AuthProvider.INSTANCE.getUserId();
            for (DiscussModule discussModule1 : results) {
                discussModule1.setUid(userId);
                discussModule1.setProjectId(Config.APP_ID);
            }
            // The DAO covers only rows of this user and project, so other accounts' cached modules
            // stay untouched.
            ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                    .addEq("projectId", Config.APP_ID);
            BaseModelDao<DiscussModule> discussModuleDao = new
                    BaseModelDao<>(DiscussModule.class, criteria.getWhereClause(),
                            criteria.getWhereParams());
            // Index 0 uses the single-argument updateList for the whole scope. Later indexes pass
            // pageSize plus an offset: boardId 3 with pageSize 10 gives offset 30.
            if (boardId == 0) {
                discussModuleDao.updateList(results);
            } else {
                discussModuleDao.updateList(results, pageSize, boardId * pageSize);
            }
        }
        return discussModule.getData();
    }

    /**
     * 功能描述 获取去Discuss列表
     * @param boardId
     * @param courseId
     * @param catalogId
     * @param page
     * @param pageSize
     * @return
     * @throws BizException
     */
    public static QuizInfo getQuizList(int boardId, int courseId,
                                       int catalogId, int page, int pageSize) throws BizException {
        // Goes through getBizApi(), unlike the module list, which uses getApi().
        BaseEntry<QuizInfo> quizInfo = getBizApi().getQuizList(Config.APP_ID,
                boardId, courseId, catalogId, page, pageSize);
        quizInfo.throwExceptionIfError();
        if (quizInfo.getData() != null) {
            // save to db
            List<QuizInfo> results = quizInfo.getData().getQuizInfos();
            for (QuizInfo quizInfo1 : results) {
                // A courseId or catalogId of 0 means "not given": items keep the server's value,
                // and the column is left out of the cache filter. courseId is stored as text, so
                // 12 becomes "12".
                if (courseId != 0) {
                    quizInfo1.setCourseId(courseId + "");
                }
                if (catalogId != 0) {
                    quizInfo1.setCatalogId(catalogId);
                }
                quizInfo1.setUid(AuthProvider.INSTANCE.getUserId());
                quizInfo1.setProjectId(Config.APP_ID);
                quizInfo1.setBoardId(boardId);
            }
            // The filter always includes projectId, boardId and userId. For example, courseId 0
            // with catalogId 7 filters on catalogId, projectId, boardId and userId.
            ProviderCriteria criteria = new ProviderCriteria();
            if (courseId != 0) {
                criteria.addEq("courseId", courseId);
            }
            if (catalogId != 0) {
                criteria.addEq("catalogId", catalogId);
            }
            criteria.addEq("projectId", Config.APP_ID)
                    .addEq("boardId", boardId)
                    .addEq("userId", AuthProvider.INSTANCE.getUserId());
            BaseModelDao<QuizInfo> discissItemModuleDao =
                    new BaseModelDao<>(QuizInfo.class, criteria.getWhereClause(), criteria.getWhereParams());
            // Page 0 goes through the single-argument updateList. Page 2 with pageSize 20 passes
            // limit 20 and offset 40.
            if (page == 0) {
                discissItemModuleDao.updateList(results);
            } else {
                discissItemModuleDao.updateList(results, pageSize, page * pageSize);
            }
        }
        return quizInfo.getData();
    }

    /**
     * 功能描述 获取quizInfo详情
     * @param quizId
     * @return
     * @throws BizException
     */
    public static QuizInfo getQuizInfo(int quizId) throws BizException {
        // A detail fetch only; nothing is written to the cache.
        BaseEntry<QuizInfo> quizInfo = getBizApi().getQuiz(Config.APP_ID, quizId);
        quizInfo.throwExceptionIfError();
        return quizInfo.getData();
    }
    /**
     * 功能描述 获取话题回复列表
     */
    public static QuizReply getReplyList(int quizId, int page, int pageSize) throws BizException {
        // Replies are cached per quiz, with the same page and offset scheme as the quiz list.
        BaseEntry<QuizReply> replyItem = getBizApi().getReplyList(Config.APP_ID, quizId, page, pageSize);
        replyItem.throwExceptionIfError();
        if (replyItem.getData() != null) {
            // save to db
            List<QuizReply> results = replyItem.getData().getReplyList();
            long userId = AuthProvider.INSTANCE.getUserId();
            for (QuizReply quizReply : results) {
                quizReply.setUid(userId);
                // The quizId argument is set on each reply, so cached rows match the quizId filter
                // below whatever the server sent.
                quizReply.setQuizId(quizId);
                quizReply.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                    .addEq("quizId", quizId)
                    .addEq("projectId", Config.APP_ID);

            BaseModelDao<QuizReply> quizReplyDao =
                    new BaseModelDao<>(QuizReply.class, criteria.getWhereClause(),
                            criteria.getWhereParams());
            // Page 0 goes through the single-argument updateList. Page 1 with pageSize 15 gives
            // offset 15.
            if (page == 0) {
                quizReplyDao.updateList(results);
            } else {
                quizReplyDao.updateList(results, pageSize, pageSize * page);
            }
        }
        return replyItem.getData();
    }

    /**
     * 功能描述 创建讨论话题
     * @param boardId
     * @param courseId
     * @param catalogId
     * @param content
     * @return 返回话题Id
     * @throws BizException
     */
    public static String createQuiz(String boardId, String courseId, int catalogId, String content)
            throws BizException {
        // Sends the fields as separate arguments, not as a CreateDiscussInfo body.
        BaseEntry<String> discuss = getBizApi().createDiscuss(Config.APP_ID, boardId, courseId, catalogId, content);
        discuss.throwExceptionIfError();
        return discuss.getData();
    }

    /**
     * 功能描述 创建讨论话题
     * @param boardId
     * @param courseId
     * @param catalogId
     * @param courseBelongId
     * @param content
     * @param mImgIds
     * @return
     * @throws BizException
     */
    public static String createQuiz(String boardId, String courseId, int catalogId, int courseBelongId,
                                    String content, List<Integer> mImgIds) throws BizException {
        // Fields are copied across from differently named parameters: boardId goes into content,
        // courseBelongId into boardId, and content into title. Callers must pass values in this
        // order.
        CreateDiscussInfo createDiscussInfo = new CreateDiscussInfo();
        createDiscussInfo.setCatalogId(catalogId);
        createDiscussInfo.setContent(boardId);
        createDiscussInfo.setCourseId(courseId);
        createDiscussInfo.setBoardId(courseBelongId);
        createDiscussInfo.setTitle(content);
        // The image list comes from an earlier upload. A sketch of that flow is uploadDisImages,
        // then collecting ids from its results.
        createDiscussInfo.setImgStorageIds(mImgIds);
        BaseEntry<String> discuss = getBizApi().createDiscuss(Config.APP_ID, createDiscussInfo);
        discuss.throwExceptionIfError();
        return discuss.getData();
    }

    /**
     * 功能描述 修改讨论
     * @param boardId
     * @param courseId
     * @param boardTitle
     * @param mImgIds
     * @param mImgUrl
     * @return
     * @throws BizException
     */
    public static String editDiscuss(String boardId, int courseId, String boardTitle, ArrayList<Integer> mImgIds,
                                     ArrayList<String> mImgUrl) throws BizException {
        // A null or empty title sets the editTitle flag to false. The cached title is then kept,
        // while the cached content is still replaced.
        boolean isEditTitle = !TextUtils.isEmpty(boardTitle);
        EditDiscussInfo editDiscussInfo = new EditDiscussInfo();
        editDiscussInfo.setEditTitle(isEditTitle);
        // As in createQuiz, boardId carries the body text and courseId carries the quiz id.
        editDiscussInfo.setContent(boardId);
        editDiscussInfo.setTitle(boardTitle);
        editDiscussInfo.setQuizId(courseId);
        editDiscussInfo.setImgStorageIds(mImgIds);
        BaseEntry<String> discuss = getBizApi().editDiscuss(Config.APP_ID, editDiscussInfo);
        discuss.throwExceptionIfError();
        // Cache rows are patched only after the server reports code 0. The lookup uses quizId and
        // projectId but not userId, so copies cached under any user are updated.
        if (discuss.getCode() == 0) {
            ProviderCriteria providerCriteria = new ProviderCriteria("quizId", courseId)
                    .addEq("projectId", Config.APP_ID);
            List<QuizInfo> quizInfos = new Select().from(QuizInfo.class)
                    .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                    .execute();
            if (quizInfos != null && quizInfos.size() > 0) {
                // The pattern gives a 24-hour "year-month-day hour:minute:second" string. The edit
                // time is written to the createTime field of every matched row.
                SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // All matched rows are saved in one transaction, so either every copy of the quiz
                // is updated or none is.
                ActiveAndroid.beginTransaction();
                for (QuizInfo quizInfo : quizInfos) {
                    if (isEditTitle) {
                        quizInfo.setTitle(boardTitle);
                    }
                    quizInfo.setContent(boardId);
                    quizInfo.setCreateTime(format.format(new Date()));
                    // There are three image cases. With no ids, the images are cleared. With ids
                    // and an equal number of urls, the images are rebuilt. Otherwise, for example
                    // 2 ids but 1 url, the cached images are left unchanged.
                    if (mImgIds == null || mImgIds.size() == 0) {
                        quizInfo.setImgStores(new ArrayList<ImageInfo>());
                    } else if (mImgUrl != null && mImgUrl.size() > 0 && mImgIds.size() == mImgUrl.size()) {
                        ArrayList<ImageInfo> imgStores = new ArrayList<>();
                        // Ids and urls are paired by position: ids [5, 9] with urls [a, b] give
                        // (a, 5) and (b, 9).
                        for (int i = 0; i < mImgUrl.size(); i++) {
                            ImageInfo imageInfo1 = new ImageInfo();
                            imageInfo1.setUrl(mImgUrl.get(i));
                            imageInfo1.setImageId(mImgIds.get(i));
                            imgStores.add(imageInfo1);
                        }
                        quizInfo.setImgStores(imgStores);
                    }
                    // Each row is saved inside the open transaction. The loop does the writes, and
                    // the commit below makes them durable.
                    quizInfo.save();
                }
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();

            }
        }
        return discuss.getData();
    }

    /**
     * 功能描述 回复话题
     * @param content
     * @param courseId
     * @param catalogId
     * @param parentId
     * @return
     * @throws BizException
     */
    public static String replyDiscuss(String content, int courseId, int catalogId, long parentId)
            throws BizException {
        // Nothing is cached here. A fresh getReplyList call is needed for the new reply to appear
        // in the local table.
        BaseEntry<String> reply = getBizApi().replyDiscuss(Config.APP_ID, content, courseId, catalogId, parentId);
        reply.throwExceptionIfError();
        return reply.getData();
    }

    /**
     * 功能描述 删除回复
     * @param replyId
     * @return
     * @throws BizException
     */
    public static String deleteReply(int replyId) throws BizException {
        BaseEntry<String> result = getBizApi().deleteReply(Config.APP_ID, replyId);
        result.throwExceptionIfError();
        // The local delete uses userId, replyId and projectId, and executeSingle takes at most one
        // matching row.
        if (result.getCode() == 0) {
            // 删除本地表
            ProviderCriteria providerCriteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                    .addEq("replyId", replyId)
                    .addEq("projectId", Config.APP_ID);
            QuizReply quizReply = new Select()
                    .from(QuizReply.class)
                    .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                    .executeSingle();
            // If the reply is not cached, only the server-side delete happens and the method still
            // returns the server data.
            if (quizReply != null) {
                // 删除本地数据
                ActiveAndroid.beginTransaction();
                quizReply.delete();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }
        }
        return result.getData();
    }

    /**
     * 功能描述 删除讨论
     * @param quizId
     * @return
     * @throws BizException
     */
    public static String deleteDiscuss(int quizId) throws BizException {
        BaseEntry<String> discuss = getBizApi().deleteDiscuss(Config.APP_ID, quizId);
        discuss.throwExceptionIfError();
        // Code 0 is required before the cache is touched, just as in editDiscuss.
        if (discuss.getCode() == 0) {
            // The lookup uses quizId and projectId without userId, and every matching QuizInfo
            // row is removed. Cached QuizReply rows for this quiz are not touched
            // here.
            ProviderCriteria providerCriteria = new ProviderCriteria("quizId", quizId)
                    .addEq("projectId", Config.APP_ID);
            List<QuizInfo> quizInfos = new Select().from(QuizInfo.class)
                    .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams()).execute();
            // 清空本地表中相关数据
            if (quizInfos != null && quizInfos.size() > 0) {
                // 事务管理
                ActiveAndroid.beginTransaction();
                // Every matched row is deleted inside one transaction.
                for (QuizInfo quizInfo : quizInfos) {
                    quizInfo.delete();
                }
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }
        }
        // This returns the response message, where the other calls here return getData().
        return discuss.getMessage();
    }

    /**
     * 功能描述 上传讨论图片
     * @param imgPaths
     * @param Index
     * @throws BizException
     */
    public static ArrayList<UploadFileBackInfo> uploadDisImages(ArrayList<String> imgPaths, int Index)
            throws BizException {
        // Each path becomes one part under the repeated field name "uploadfile[]", in list order.
        // An empty list adds no parts, but the request is still sent.
        MultipartTypedOutput output = new MultipartTypedOutput();
        for (String string : imgPaths) {
            output.addPart("uploadfile[]", new TypedFile("", new File(string)));
        }
        // The upload goes through fileUpload, with no Config.APP_ID argument.
        BaseEntry<ArrayList<UploadFileBackInfo>> baseInfo = getBizApi().fileUpload(output);
        baseInfo.throwExceptionIfError();
        // Every returned entry is stamped with the same Index argument. For example, uploading 3
        // paths with Index 4 gives entries that all carry 4. A null or empty result is returned as
        // is.
        if (baseInfo.getData() != null && baseInfo.getData().size() > 0) {
            for (UploadFileBackInfo uploadFileBackInfo : baseInfo.getData()) {
                uploadFileBackInfo.setIndex(Index);
            }
        }
        return  baseInfo.getData();
    }
}
