/*
 * Declares the blocking Retrofit 1 endpoints of the business server, grouped by feature: project
 * and user, registration, courses, resources and progress, notes, messages, sign-in, plans,
 * rankings, comments, discussions and two article sections. A RestAdapter turns each method into
 * an HTTP request: @Query values go into the URL, @Field values into a form-encoded body, and
 * @Body or multipart objects are written by the adapter's converter. Each call blocks its thread
 * until the response is parsed, and failures are thrown as RetrofitError, so calls must run off
 * the Android main thread, for example on SchedulerFactory.getIoScheduler(). All but the three
 * methods returning ProgressRequestEntry wrap their payload in BaseEntry, whose code is checked
 * before data is read.
 */
package com.nd.hy.android.educloud.service.api;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.model.Advertisement;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.AucSyncEntity;
import com.nd.hy.android.educloud.model.BaseListEntry;
import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.model.ChangePWDEntity;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseClassifys;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.CourseHour;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.model.CreateDiscussInfo;
import com.nd.hy.android.educloud.model.DepartmentRank;
import com.nd.hy.android.educloud.model.DepartmentRankEntity;
import com.nd.hy.android.educloud.model.DeptTypeEnty;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.EditDiscussInfo;
import com.nd.hy.android.educloud.model.EnrollSavemodel;
import com.nd.hy.android.educloud.model.Examinfo;
import com.nd.hy.android.educloud.model.HistoryEntry;
import com.nd.hy.android.educloud.model.HomeArea;
import com.nd.hy.android.educloud.model.HomeAreaNew;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.model.HomeArticleList;
import com.nd.hy.android.educloud.model.HomeArticleType;
import com.nd.hy.android.educloud.model.HomeRecomList;
import com.nd.hy.android.educloud.model.IsUserInfoCompleteResult;
import com.nd.hy.android.educloud.model.LastDocument;
import com.nd.hy.android.educloud.model.LastStudyResource;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.MessageInfo;
import com.nd.hy.android.educloud.model.MinePoint;
import com.nd.hy.android.educloud.model.MsgUnread;
import com.nd.hy.android.educloud.model.MyDiscussionItem;
import com.nd.hy.android.educloud.model.MyPLan;
import com.nd.hy.android.educloud.model.NdLoginResult;
import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.model.NoticeDetail;
import com.nd.hy.android.educloud.model.NoticeEntity;
import com.nd.hy.android.educloud.model.PartyArticleCount;
import com.nd.hy.android.educloud.model.PartyArticleDetail;
import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.model.PartyWorkType;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.model.RankPlanDepartmentEntity;
import com.nd.hy.android.educloud.model.RankPlanDepartmentInfoItem;
import com.nd.hy.android.educloud.model.RankPlanIntraEntity;
import com.nd.hy.android.educloud.model.RankPlanIntraInfoItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.RankPlanStudyEntity;
import com.nd.hy.android.educloud.model.RankPlanStudyInfoItem;
import com.nd.hy.android.educloud.model.RecommendArticle;
import com.nd.hy.android.educloud.model.RegisterInfoResult;
import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.model.RegisterSMS;
import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.model.RegisterUserExist;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.model.SaveUserInfoResult;
import com.nd.hy.android.educloud.model.ShareUrl;
import com.nd.hy.android.educloud.model.SignInfo;
import com.nd.hy.android.educloud.model.SignStatus;
import com.nd.hy.android.educloud.model.Statinterval;
import com.nd.hy.android.educloud.model.StudyPortfolio;
import com.nd.hy.android.educloud.model.TaskDetail;
import com.nd.hy.android.educloud.model.UploadFileBackInfo;
import com.nd.hy.android.educloud.model.UploadUserAvatar;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.UserInDepartmentRank;
import com.nd.hy.android.educloud.model.UserInDepartmentRankData;
import com.nd.hy.android.educloud.model.UserInfosByEdit;
import com.nd.hy.android.educloud.model.UserRank;
import com.nd.hy.android.educloud.model.UserRankEntity;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.model.UserScore;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.model.VideoRecord;
import com.nd.hy.android.educloud.service.biz.CourseIndexService;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/**
 * 业务服务端接口（同步调用）。BizClient 为请求加上用户令牌（accessToken 查询参数），AppClient 不带令牌，
 * AucClient 指向用户中心。每个调用一个路径；项目号一律作查询参数 projectId。
 * 返回统一为 {code, message, data}，code 为 0 表示成功。
 */
public interface BizProtocol {

    // ---------------------------------------------------------------- 项目 / 用户

    @GET("/v1/projects")
    BaseEntry<List<Project>> getProjectList(@Query("type") int type);

    /**
     * Returns one ProjectInfoV2 for the given project ID; unlike getProjectList above, which
     * filters by an int type, this call sends a project ID.
     */
    @GET("/v1/project/info")
    BaseEntry<ProjectInfoV2> getProjectInfo(@Query("projectId") String projectId);

    /**
     * The advertisement list arrives inside BaseEntry.data, so an empty or missing list has to be
     * checked on data, not on the entry itself.
     */
    @GET("/v1/ads")
    BaseEntry<List<Advertisement>> getAds(@Query("projectId") String projectId);

    /**
     * Takes no parameters, so the request is the bare path plus whatever the RestAdapter appends
     * to every call.
     */
    @GET("/v1/statinterval")
    BaseEntry<Statinterval> getStatinterval();

    /** 工号登录：isLocal 为 1 时用本地账号 */
    @FormUrlEncoded
    @POST("/v1/nd/login")
    BaseEntry<NdLoginResult> ndLogin(@Field("isLocal") int isLocal, @Field("solution") String solution,
                                     @Field("userName") String userName, @Field("password") String password,
                                     @Field("captureKey") String captureKey, @Field("captureCode") String captureCode);

    /**
     * withExtra is a boolean query value, so Retrofit writes it as the text true or false through
     * String.valueOf.
     */
    @GET("/v1/user/info")
    BaseEntry<User> getUserInfo(@Query("projectId") String projectId, @Query("withExtra") boolean withExtra);

    /**
     * Same path shape as getUserInfo but without withExtra, and the payload is an AucSyncEntity,
     * not a User.
     */
    @GET("/v1/user/sync")
    BaseEntry<AucSyncEntity> getUserInfoSyn(@Query("projectId") String projectId);

    /** 登记一次登录（terminal 1 为手机端）；多终端登录时 data.multiTerminal 为真 */
    @FormUrlEncoded
    @POST("/v1/user/login/logo")
    ProgressRequestEntry addUserLoginLogo(@Query("projectId") String projectId, @Field("terminal") int terminal);

    /**
     * No user ID parameter is sent, unlike getUserPoint, which passes uid explicitly.
     */
    @GET("/v1/user/score")
    BaseEntry<UserScore> getUserStudyScore(@Query("projectId") String projectId);

    @Multipart
    @POST("/v1/user/avatar")
    BaseEntry<UploadUserAvatar> changeUserAvatar(@Part("avatar") TypedFile avatar);

    /**
     * Paging arguments come as size then page here, the reverse of most list calls below; both are
     * int, so a swapped call still compiles.
     */
    @GET("/v1/user/points")
    BaseEntry<MinePoint> getUserPoint(@Query("projectId") String projectId, @Query("uid") long uid,
                                      @Query("size") int size, @Query("page") int page);

    /**
     * Old and new passwords travel as form fields in the POST body, not in the URL; solution is
     * sent beside them as in ndLogin.
     */
    @FormUrlEncoded
    @POST("/v1/user/password")
    BaseEntry<ChangePWDEntity> changePwd(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword,
                                         @Field("solution") String solution);

    /**
     * Share link data for the project comes back as a ShareUrl payload.
     */
    @GET("/v1/share/url")
    BaseEntry<ShareUrl> getApplicationShareUrl(@Query("projectId") String projectId);

    /**
     * A single StudyPortfolio object per project; there are no paging parameters.
     */
    @GET("/v1/user/portfolio")
    BaseEntry<StudyPortfolio> getSutdyPortfolio(@Query("projectId") String projectId);

    /**
     * The result type is RegisterInfoResult, distinct from the RegisterResult returned by the
     * register calls further down.
     */
    @GET("/v1/user/regfields")
    BaseEntry<RegisterInfoResult> getRegFields(@Query("projectId") String projectId);

    /**
     * BaseEntry.code reports whether the request worked; whether the user info is complete is read
     * from the IsUserInfoCompleteResult in data.
     */
    @GET("/v1/user/complete")
    BaseEntry<IsUserInfoCompleteResult> isUserInfoComplete(@Query("projectId") String projectId);

    /**
     * url is an ordinary query value, so Retrofit URL-encodes it; callers pass the raw string, not
     * an already encoded one, or it gets encoded twice.
     */
    @GET("/v1/departments")
    BaseEntry<DeptTypeEnty> getDepartments(@Query("projectId") String projectId, @Query("url") String url);

    @POST("/v1/user/enroll")
    BaseEntry<SaveUserInfoResult> saveUserEnrollinfo(@Query("projectId") String projectId, @Body EnrollSavemodel model);

    /**
     * Reads the enrollment data from the same path that saveUserEnrollinfo posts to; only GET
     * versus POST tells the two calls apart.
     */
    @GET("/v1/user/enroll")
    BaseEntry<UserInfosByEdit> getuserinfos(@Query("projectId") String projectId);

    /**
     * Same body type and result type as saveUserEnrollinfo, so only the /edit path separates an
     * edit from a first save.
     */
    @POST("/v1/user/enroll/edit")
    BaseEntry<SaveUserInfoResult> saveUserEnrollDitinfo(@Query("projectId") String projectId, @Body EnrollSavemodel model);

    // ---------------------------------------------------------------- 注册

    @GET("/v1/register/exist")
    BaseEntry<RegisterUserExist> checkUserExist(@Query("userName") String userName, @Query("type") String type,
                                                @Query("solution") String solution);

    /**
     * Needs only solution; no project ID or user is part of this request.
     */
    @GET("/v1/register/verifycode")
    BaseEntry<RegisterVerifyCode> getVerifyCode(@Query("solution") String solution);

    /**
     * Form fields only, and projectId is not sent. Any null among these strings is dropped from
     * the body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("/v1/register/smstoken")
    BaseEntry<RegisterSMSToken> getSmsToken(@Field("solution") String solution, @Field("mobile") String mobile,
                                            @Field("verifyCode") String verifyCode, @Field("imgToken") String imgToken);

    /**
     * Sends an SMS to mobile using a smsToken; a field of the same name, smsToken, is sent again
     * in mobileRegister.
     */
    @FormUrlEncoded
    @POST("/v1/register/sms")
    BaseEntry<RegisterSMS> sendSmsCode(@Field("solution") String solution, @Field("mobile") String mobile,
                                       @Field("smsToken") String smsToken);

    /**
     * projectId goes in the URL, while the account, password, code, smsToken and terminal fields
     * go in the form body.
     */
    @FormUrlEncoded
    @POST("/v1/register/mobile")
    BaseEntry<RegisterResult> mobileRegister(@Query("projectId") String projectId, @Field("account") String account,
                                             @Field("password") String password, @Field("code") String code,
                                             @Field("smsToken") String smsToken, @Field("terminal") int terminal);

    /**
     * Compared with mobileRegister, verifyCode and verifyToken take the place of code and smsToken
     * and a name field is added; the result type is the same RegisterResult.
     */
    @FormUrlEncoded
    @POST("/v1/register/account")
    BaseEntry<RegisterResult> otherRegister(@Query("projectId") String projectId, @Field("account") String account,
                                            @Field("name") String name, @Field("password") String password,
                                            @Field("verifyCode") String verifyCode, @Field("verifyToken") String verifyToken,
                                            @Field("terminal") int terminal);

    // ---------------------------------------------------------------- 课程

    @GET("/v1/courses/recommend")
    BaseEntry<List<Course>> getCourseRecommandList(@Query("projectId") String projectId, @Query("firstLevelId") int firstLevelId);

    /**
     * firstLevelId is an Integer here, unlike the int in getCourseRecommandList: passing null
     * drops the parameter from the URL instead of sending a number.
     */
    @GET("/v1/courses/types")
    BaseEntry<List<CourseType>> getCourseTypeList(@Query("projectId") String projectId, @Query("firstLevelId") Integer firstLevelId);

    /**
     * Only projectId is sent; the classification list comes back as CourseClassifys entries.
     */
    @GET("/v1/courses/classifys")
    BaseEntry<List<CourseClassifys>> getCourseNewTypeList(@Query("projectId") String projectId);

    /**
     * Page-based course list. sort is a free-form string sent as given, and here page comes before
     * size.
     */
    @GET("/v1/courses")
    BaseEntry<CourseEntity> getCourseList(@Query("projectId") String projectId, @Query("typeId") int typeId,
                                          @Query("sort") String sort, @Query("page") int page, @Query("size") int size);

    /**
     * courseId is an int here, while getCatalogAll and the resource calls take it as a String; an
     * int 12 and the String "12" produce the same query text.
     */
    @GET("/v1/course/detail")
    BaseEntry<Course> getCourseDetail(@Query("projectId") String projectId, @Query("courseId") int courseId);

    /**
     * courseId and objectId are adjacent ints, so swapping them still compiles; the server only
     * sees which value was sent under which name.
     */
    @GET("/v1/course/hour")
    BaseEntry<CourseHour> getUserCourseHour(@Query("projectId") String projectId, @Query("courseId") int courseId,
                                            @Query("objectId") int objectId);

    /**
     * The four int flags for video type, quality, document type and withStatus are always sent,
     * because a primitive int cannot be null and so is never omitted.
     */
    @GET("/v1/course/catalogs")
    BaseEntry<List<Catalog>> getCatalogAll(@Query("projectId") String projectId, @Query("courseId") String courseId,
                                           @Query("videoType") int videoType, @Query("videoQuality") int videoQuality,
                                           @Query("documentType") int documentType, @Query("withStatus") int withStatus);

    /** 目录下各资源的学习状态；目录号放在请求体 {"catalogIds": [...]} */
    @POST("/v1/course/catalogs/status")
    BaseEntry<List<UserResourceStatus>> getUserCatalogStatus(@Query("projectId") String projectId, @Query("courseId") String courseId,
                                                             @Query("videoType") int videoType, @Query("videoQuality") int videoQuality,
                                                             @Query("documentType") int documentType,
                                                             @Body CourseIndexService.CatalogIds catalogIds);

    /**
     * courseId and videoId are ints here, while getVideoUrl takes the same IDs as Strings.
     */
    @GET("/v1/video/length")
    BaseEntry<VideoLength> getVideoLegth(@Query("projectId") String projectId, @Query("courseId") int courseId,
                                         @Query("videoId") int videoId);

    /**
     * The IDs are Strings here, so a null documentId drops the parameter from the URL instead of
     * failing on the device.
     */
    @GET("/v1/document/lastpage")
    BaseEntry<LastDocument> getLastViewPage(@Query("projectId") String projectId, @Query("courseId") String courseId,
                                            @Query("documentId") String documentId);

    /**
     * Exam metadata looked up by an int examId within the project.
     */
    @GET("/v1/exam/info")
    BaseEntry<Examinfo> getExaminfo(@Query("projectId") String projectId, @Query("examId") int examId);

    // ---------------------------------------------------------------- 资源与进度

    @GET("/v1/video/url")
    BaseEntry<VideoInfoWrapper> getVideoUrl(@Query("projectId") String projectId, @Query("courseId") String courseId,
                                            @Query("videoId") String videoId);

    /**
     * The document counterpart of getVideoUrl, with the same three String parameters; the result
     * type is DocInfoEntry.
     */
    @GET("/v1/document/url")
    BaseEntry<DocInfoEntry> getDocUrl(@Query("projectId") String projectId, @Query("courseId") String courseId,
                                      @Query("documentId") String documentId);

    /** 上报视频进度；offline=true 时断网也会记下请求，联网后补发 */
    @FormUrlEncoded
    @POST("/v1/progress/video")
    ProgressRequestEntry postVideoProgress(@Query("projectId") String projectId, @Field("courseId") String courseId,
                                           @Field("resourceId") String resourceId, @Field("verify") String verify,
                                           @Query("offline") boolean offline, @Field("requestId") String requestId,
                                           @Field("terminal") int terminal, @Field("version") String version);

    /** 上报文档进度；offline 同上 */
    @FormUrlEncoded
    @POST("/v1/progress/document")
    ProgressRequestEntry postDocProgress(@Query("projectId") String projectId, @Field("courseId") String courseId,
                                         @Field("resourceId") String resourceId, @Query("offline") boolean offline,
                                         @Field("terminal") int terminal, @Field("version") String version,
                                         @Field("endPage") int endPage, @Field("duration") int duration);

    /**
     * terminal is a query parameter here, while the progress posts send it as a form field;
     * sectionId is an int.
     */
    @GET("/v1/study/last")
    BaseEntry<LastStudyResource> getLastStudyResource(@Query("projectId") String projectId, @Query("sectionId") int sectionId,
                                                      @Query("videoType") int videoType, @Query("documentType") int documentType,
                                                      @Query("terminal") int terminal);

    /**
     * recordId is an int and resourceId a String; both go in the URL.
     */
    @GET("/v1/video/record")
    BaseEntry<VideoRecord> getVideoRecord(@Query("projectId") String projectId, @Query("resourceId") String resourceId,
                                          @Query("recordId") int recordId);

    // ---------------------------------------------------------------- 笔记

    @GET("/v1/notes")
    BaseEntry<NoteInfo> getNoteList(@Query("projectId") String projectId, @Query("courseId") int courseId,
                                    @Query("from") int from, @Query("size") int size);

    /**
     * Returns BaseEntry<String>, so data is a plain string, not a note object; timeMark is sent as
     * an int form field.
     */
    @FormUrlEncoded
    @POST("/v1/notes")
    BaseEntry<String> createNote(@Query("projectId") String projectId, @Field("courseId") String courseId,
                                 @Field("timeMark") int timeMark, @Field("content") String content);

    /**
     * noteId is a long field; the reply reuses PraiseResult, the same type returned by the praise
     * and delete calls.
     */
    @FormUrlEncoded
    @POST("/v1/notes/edit")
    BaseEntry<PraiseResult> editNote(@Query("projectId") String projectId, @Field("courseId") String courseId,
                                     @Field("noteId") long noteId, @Field("content") String content);

    /**
     * Sends the same fields as editNote except content; both courseId and noteId go in the form
     * body.
     */
    @FormUrlEncoded
    @POST("/v1/notes/delete")
    BaseEntry<PraiseResult> deleteNote(@Query("projectId") String projectId, @Field("courseId") String courseId,
                                       @Field("noteId") long noteId);

    // ---------------------------------------------------------------- 消息 / 公告

    @GET("/v1/messages")
    BaseEntry<MessageInfo> getMessageList(@Query("projectId") String projectId, @Query("from") int from,
                                          @Query("size") int size);

    /**
     * Marks one message by its long msgId; only projectId goes in the URL.
     */
    @FormUrlEncoded
    @POST("/v1/messages/read")
    BaseEntry<PraiseResult> readMessage(@Query("projectId") String projectId, @Field("msgId") long msgId);

    /**
     * msgFrom is an Integer: null omits it from the query, while any number is sent as written.
     */
    @GET("/v1/messages/unread")
    BaseEntry<MsgUnread> getUnReadCount(@Query("projectId") String projectId, @Query("msgFrom") Integer msgFrom);

    /**
     * Page-based, unlike getMessageList above, which pages with from.
     */
    @GET("/v1/notices")
    BaseEntry<NoticeEntity> getNoticeList(@Query("projectId") String projectId, @Query("page") int page,
                                          @Query("size") int size);

    /**
     * noticeId is an int query value.
     */
    @GET("/v1/notice/detail")
    BaseEntry<NoticeDetail> getNoticeDetail(@Query("projectId") String projectId, @Query("noticeId") int noticeId);

    // ---------------------------------------------------------------- 签到

    @GET("/v1/sign/status")
    BaseEntry<SignStatus> getUserSignInStatus(@Query("projectId") String projectId);

    /**
     * signInfoId is an int, and no user is named in the request.
     */
    @GET("/v1/sign/info")
    BaseEntry<SignInfo> getSignInfo(@Query("projectId") String projectId, @Query("signInfoId") int signInfoId);

    /**
     * The paging key here is start, a third name beside page and from, so each list needs its own
     * paging arguments.
     */
    @GET("/v1/sign/history")
    BaseEntry<HistoryEntry> getHistory(@Query("projectId") String projectId, @Query("start") int start,
                                       @Query("size") int size);

    // ---------------------------------------------------------------- 学习计划 / 任务

    @GET("/v1/plans")
    BaseEntry<MyPLan> getMyPlanList(@Query("projectId") String projectId);

    /**
     * A single plan looked up by int planId; the same int planId keys getTaskList and the plan
     * rankings.
     */
    @GET("/v1/plan/info")
    BaseEntry<Plan> getPlanInfo(@Query("projectId") String projectId, @Query("planId") int planId);

    /**
     * Tasks of one plan come back as a bare list in data, not as a paged entity.
     */
    @GET("/v1/tasks")
    BaseEntry<List<LearningTask>> getTaskList(@Query("projectId") String projectId, @Query("planId") int planId);

    /**
     * It takes one taskId, yet data is a List<TaskDetail>, not a single object.
     */
    @GET("/v1/task/detail")
    BaseEntry<List<TaskDetail>> getTaskDetail(@Query("projectId") String projectId, @Query("taskId") int taskId);

    // ---------------------------------------------------------------- 排行

    @GET("/v1/rank/dept/user")
    BaseEntry<UserInDepartmentRank> getUserInDptRankInfo(@Query("projectId") String projectId, @Query("userId") long userId);

    /**
     * deptId is a long here, with paging by page and size.
     */
    @GET("/v1/rank/dept/users")
    BaseEntry<UserInDepartmentRankData> getUserInDptRankList(@Query("projectId") String projectId, @Query("deptId") long deptId,
                                                             @Query("page") int page, @Query("size") int size);

    /**
     * userId is a long query value.
     */
    @GET("/v1/rank/user")
    BaseEntry<UserRank> getUserRankInfo(@Query("projectId") String projectId, @Query("userId") long userId);

    /**
     * Project-wide user ranking, paged by page then size.
     */
    @GET("/v1/rank/users")
    BaseEntry<UserRankEntity> getUserRankList(@Query("projectId") String projectId, @Query("page") int page,
                                              @Query("size") int size);

    /**
     * deptId is a String here but a long in getUserInDptRankList and an int in
     * getUserPlanRankDepartInfo, so callers convert to the type each method declares.
     */
    @GET("/v1/rank/dept")
    BaseEntry<DepartmentRank> getDepartmentRank(@Query("projectId") String projectId, @Query("deptId") String deptId);

    /**
     * Department ranking list, paged by page then size with no department filter.
     */
    @GET("/v1/rank/depts")
    BaseEntry<DepartmentRankEntity> getDepartmentRankList(@Query("projectId") String projectId, @Query("page") int page,
                                                          @Query("size") int size);

    /**
     * Plans available for ranking come back directly as a List, with no paging wrapper.
     */
    @GET("/v1/rank/plans")
    BaseEntry<List<RankPlanItem>> getUserRankPlanList(@Query("projectId") String projectId);

    /**
     * userId is a long and planId an int; a swapped call fails to compile, because a long cannot
     * be passed to the int planId.
     */
    @GET("/v1/rank/plan/intra/user")
    BaseEntry<RankPlanIntraInfoItem> getUserPlanRankIntraInfo(@Query("projectId") String projectId, @Query("userId") long userId,
                                                              @Query("planId") int planId);

    /**
     * Ranked list inside one plan, keyed by a long rankId plus an int planId and paged by page and
     * size.
     */
    @GET("/v1/rank/plan/intra/users")
    BaseEntry<RankPlanIntraEntity> getUserPlanRankIntraList(@Query("projectId") String projectId, @Query("rankId") long rankId,
                                                            @Query("planId") int planId, @Query("page") int page,
                                                            @Query("size") int size);

    /**
     * planId and deptId are adjacent ints, so a swapped call still compiles and silently queries
     * the wrong department.
     */
    @GET("/v1/rank/plan/dept")
    BaseEntry<RankPlanDepartmentInfoItem> getUserPlanRankDepartInfo(@Query("projectId") String projectId, @Query("planId") int planId,
                                                                    @Query("deptId") int deptId);

    /**
     * Department ranking list for one plan; planId precedes the paging arguments.
     */
    @GET("/v1/rank/plan/depts")
    BaseEntry<RankPlanDepartmentEntity> getUserPlanRankDepartList(@Query("projectId") String projectId, @Query("planId") int planId,
                                                                  @Query("page") int page, @Query("size") int size);

    /**
     * rankId is a long and planId an int, the same pairing as getUserPlanRankIntraList.
     */
    @GET("/v1/rank/plan/study/user")
    BaseEntry<RankPlanStudyInfoItem> getUserRankStudyInfo(@Query("projectId") String projectId, @Query("rankId") long rankId,
                                                          @Query("planId") int planId);

    /**
     * Paged list for one plan; unlike the intra list it takes no rankId.
     */
    @GET("/v1/rank/plan/study/users")
    BaseEntry<RankPlanStudyEntity> getUserRankStudyList(@Query("projectId") String projectId, @Query("planId") int planId,
                                                        @Query("page") int page, @Query("size") int size);

    // ---------------------------------------------------------------- 评论 / 点赞

    @GET("/v1/comments")
    BaseEntry<ArticleComment> getCommentList(@Query("projectId") String projectId, @Query("objectId") int objectId,
                                             @Query("contentTypeId") int contentTypeId, @Query("page") int page,
                                             @Query("size") int size);

    /**
     * parentId is an int, so it is always present in the form body; a top-level comment cannot
     * leave it out.
     */
    @FormUrlEncoded
    @POST("/v1/comments")
    BaseEntry<String> createComment(@Query("projectId") String projectId, @Field("body") String body,
                                    @Field("objectId") int objectId, @Field("contentTypeId") int contentTypeId,
                                    @Field("parentId") int parentId);

    /**
     * Deletion is a POST with a form field id, not an HTTP DELETE, like every other delete in this
     * interface.
     */
    @FormUrlEncoded
    @POST("/v1/comments/delete")
    BaseEntry<String> deleteCommet(@Query("projectId") String projectId, @Field("id") int id);

    /**
     * objectId and objectType are adjacent ints, so their order is not checked at compile time.
     */
    @FormUrlEncoded
    @POST("/v1/praises")
    BaseEntry<PraiseResult> createPraise(@Query("projectId") String projectId, @Field("objectId") int objectId,
                                         @Field("objectType") int objectType);

    // ---------------------------------------------------------------- 讨论（问答）

    @GET("/v1/discuss/modules")
    BaseEntry<BaseListEntry<DiscussModule>> getDisCussModule(@Query("projectId") String projectId, @Query("boardId") int boardId,
                                                             @Query("size") int size);

    /**
     * Results are wrapped in BaseListEntry inside BaseEntry, so the items sit one level deeper
     * than in the plain List responses.
     */
    @GET("/v1/discuss/joined")
    BaseEntry<BaseListEntry<MyDiscussionItem>> getJoinedDiscussion(@Query("projectId") String projectId, @Query("page") int page,
                                                                   @Query("size") int size);

    /**
     * Same shape and paging as getJoinedDiscussion; only the path differs.
     */
    @GET("/v1/discuss/released")
    BaseEntry<BaseListEntry<MyDiscussionItem>> getIReleasedDiscussion(@Query("projectId") String projectId, @Query("page") int page,
                                                                      @Query("size") int size);

    /**
     * The board, course and catalog filters are ints and are always sent with the paging values;
     * an unused filter still goes out as a number.
     */
    @GET("/v1/discuss")
    BaseEntry<QuizInfo> getQuizList(@Query("projectId") String projectId, @Query("boardId") int boardId,
                                    @Query("courseId") int courseId, @Query("catalogId") int catalogId,
                                    @Query("page") int page, @Query("size") int size);

    /**
     * Returns QuizInfo, the same type as the list call above, for a single int quizId.
     */
    @GET("/v1/discuss/detail")
    BaseEntry<QuizInfo> getQuiz(@Query("projectId") String projectId, @Query("quizId") int quizId);

    /**
     * Replies to one quiz, paged by page and size.
     */
    @GET("/v1/discuss/replies")
    BaseEntry<QuizReply> getReplyList(@Query("projectId") String projectId, @Query("quizId") int quizId,
                                      @Query("page") int page, @Query("size") int size);

    /** 在课程目录下发起讨论 */
    @FormUrlEncoded
    @POST("/v1/discuss/course")
    BaseEntry<String> createDiscuss(@Query("projectId") String projectId, @Field("content") String content,
                                    @Field("courseId") String courseId, @Field("catalogId") int catalogId,
                                    @Field("title") String title);

    /** 对文章发起讨论；imgStorageIds 可为空 */
    @FormUrlEncoded
    @POST("/v1/discuss/article")
    BaseEntry<String> createDiscuss(@Query("projectId") String projectId, @Field("title") String title,
                                    @Field("body") String body, @Field("objectId") int objectId,
                                    @Field("classificationId") int classificationId,
                                    @Field("imgStorageIds") String imgStorageIds);

    /** 带图片的讨论，内容放在请求体 */
    @POST("/v1/discuss")
    BaseEntry<String> createDiscuss(@Query("projectId") String projectId, @Body CreateDiscussInfo info);

    /**
     * Sends the whole EditDiscussInfo as a body written by the converter, like the body form of
     * createDiscuss.
     */
    @POST("/v1/discuss/edit")
    BaseEntry<String> editDiscuss(@Query("projectId") String projectId, @Body EditDiscussInfo info);

    /**
     * Removes a whole discussion by its int quizId through a form POST.
     */
    @FormUrlEncoded
    @POST("/v1/discuss/delete")
    BaseEntry<String> deleteDiscuss(@Query("projectId") String projectId, @Field("quizId") int quizId);

    /**
     * replyId (int) and toUserId (long) are primitives, so both fields are always in the body and
     * cannot be left out.
     */
    @FormUrlEncoded
    @POST("/v1/discuss/replies")
    BaseEntry<String> replyDiscuss(@Query("projectId") String projectId, @Field("content") String content,
                                   @Field("quizId") int quizId, @Field("replyId") int replyId,
                                   @Field("toUserId") long toUserId);

    /**
     * Removes one reply by its int replyId.
     */
    @FormUrlEncoded
    @POST("/v1/discuss/replies/delete")
    BaseEntry<String> deleteReply(@Query("projectId") String projectId, @Field("replyId") int replyId);

    /** 上传图片，各文件同名 uploadfile[] */
    @POST("/v1/files")
    BaseEntry<ArrayList<UploadFileBackInfo>> fileUpload(@Body MultipartTypedOutput files);

    // ---------------------------------------------------------------- 党建文章

    @GET("/v1/party/articles")
    BaseEntry<PartyWork> getArticleList(@Query("projectId") String projectId, @Query("typeId") int typeId,
                                        @Query("page") int page, @Query("size") int size);

    /**
     * The arguments run page, size, typeId, keyword, unlike getArticleList's typeId, page, size;
     * all three are ints, so a mismatched call compiles.
     */
    @GET("/v1/party/articles/search")
    BaseEntry<PartyWork> searchArticleList(@Query("projectId") String projectId, @Query("page") int page,
                                           @Query("size") int size, @Query("typeId") int typeId,
                                           @Query("keyword") String keyword);

    /**
     * Party article types come back as a plain list, without paging.
     */
    @GET("/v1/party/types")
    BaseEntry<List<PartyWorkType>> getTypeList(@Query("projectId") String projectId);

    /**
     * A single article detail looked up by its int articleId.
     */
    @GET("/v1/party/article")
    BaseEntry<PartyArticleDetail> getArticleDetail(@Query("projectId") String projectId, @Query("articleId") int articleId);

    /**
     * Returns one PartyArticleCount for the project.
     */
    @GET("/v1/party/count")
    BaseEntry<PartyArticleCount> getPartyArticleCount(@Query("projectId") String projectId);

    /**
     * The path is under /v1/articles, not /v1/party, though it is grouped with the party calls.
     */
    @GET("/v1/articles/recommend")
    BaseEntry<List<RecommendArticle>> getRecomendArticleList(@Query("projectId") String projectId);

    // ---------------------------------------------------------------- 美丽家乡

    @GET("/v1/home/types")
    BaseEntry<List<HomeArticleType>> getHomeTypeList(@Query("projectId") String projectId);

    /**
     * typeId, areaId, sort, page and size are five ints in a row, so the compiler cannot catch a
     * swapped argument; sort is an int here, unlike getCourseList's String.
     */
    @GET("/v1/home/articles")
    BaseEntry<HomeArticleList> getHomeArticleList(@Query("projectId") String projectId, @Query("typeId") int typeId,
                                                  @Query("areaId") int areaId, @Query("sort") int sort,
                                                  @Query("page") int page, @Query("size") int size);

    /**
     * Takes the same five ints as getHomeArticleList with keyword appended last; a null keyword
     * drops that parameter.
     */
    @GET("/v1/home/articles/search")
    BaseEntry<HomeArticleList> searchHomeArticleList(@Query("projectId") String projectId, @Query("typeId") int typeId,
                                                     @Query("areaId") int areaId, @Query("sort") int sort,
                                                     @Query("page") int page, @Query("size") int size,
                                                     @Query("keyword") String keyword);

    /**
     * Paged by page and size within one typeId; there is no areaId or sort.
     */
    @GET("/v1/home/recommend")
    BaseEntry<HomeRecomList> getHomeRecomList(@Query("projectId") String projectId, @Query("typeId") int typeId,
                                              @Query("page") int page, @Query("size") int size);

    /**
     * A single home article looked up by its int articleId.
     */
    @GET("/v1/home/article")
    BaseEntry<HomeArticleDetail> getHomeArticleDetail(@Query("projectId") String projectId, @Query("articleId") int articleId);

    /**
     * Praising a home article uses its own path with the field articleId, not createPraise's
     * objectId and objectType.
     */
    @FormUrlEncoded
    @POST("/v1/home/article/praise")
    BaseEntry<PraiseResult> praiseHomeArticle(@Query("projectId") String projectId, @Field("articleId") int articleId);

    /**
     * A flat area list; getHomeAreaListNew fetches the areas from the tree path instead.
     */
    @GET("/v1/home/areas")
    BaseEntry<List<HomeArea>> getHomeAreaList(@Query("projectId") String projectId);

    /**
     * Returns a single HomeAreaNew from the tree path rather than a List.
     */
    @GET("/v1/home/areas/tree")
    BaseEntry<HomeAreaNew> getHomeAreaListNew(@Query("projectId") String projectId);
}
