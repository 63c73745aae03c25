/*
 * Question or answer record that Jackson fills from a server payload and ActiveAndroid stores as a
 * table row, since it extends Model and most fields carry @Column. Replies nest as QuizInfo items
 * of the same class, and the author arrives as a nested UserInfo. These, the image list and the
 * like-user list are columns flagged isJsonText. projectId and boardId are columns with no JSON
 * key, and quizType is neither a column nor annotated, so all three are written through their
 * setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答实体
 */
public class QuizInfo extends Model implements Serializable {
    @Column
    @JsonProperty("Id")
    private int quizId;
    /**
     * The column name is set explicitly to catalogId, as it is for courseId, user and userId
     * below.
     */
    @Column(name = "catalogId")
    @JsonProperty("CatalogId")
    private int catalogId;
    @Column
    @JsonProperty("CatalogTitle")
    private String catalogTitle;
    /**
     * Filled from the UpdateTime key, not a CreateTime key.
     */
    @Column
    @JsonProperty("UpdateTime")
    private String createTime;
    // 0:最新，1:最热
    @JsonProperty("ReplyStatus")
    @Column
    private int replyStatus;
    @Column
    @JsonProperty("ReplyCount")
    private int replyCount;
    @Column(name = "courseId")
    @JsonProperty("CourseId")
    private String courseId;
    // 区分问答类型0: 课程问答，1: 板块问答
    private int quizType;
    /**
     * The nested UserInfo author goes in a single column named user, flagged isJsonText.
     */
    @Column(isJsonText = true, name = "user")
    @JsonProperty("User")
    private UserInfo user;
    @Column
    @JsonProperty("Content")
    private String content;
    /**
     * Field uid is stored in the userId column and read from the UserId key.
     */
    @Column(name = "userId")
    @JsonProperty("UserId")
    private long uid;
    /**
     * Items holds the replies as QuizInfo objects, so the type nests in itself; the annotation
     * names ArrayList and QuizInfo as the collection and element classes.
     */
    @Column(collection = ArrayList.class, element = QuizInfo.class, isJsonText = true)
    @JsonProperty("Items")
    private List<QuizInfo> quizInfos; //回答
    /**
     * TotalCount is kept as a column alongside the Items list; nothing here keeps it equal to that
     * list's size.
     */
    @Column
    @JsonProperty("TotalCount")
    private int totalCount;
    @Column
    @JsonProperty("DiggCount")
    private int diggCount;                    // 点赞数
    /**
     * isDigg and diggCount are separate fields; nothing here recomputes one from the other.
     */
    @Column
    @JsonProperty("IsDigg")
    private boolean isDigg;                    // 是否点赞
    @Column
    @JsonProperty("IsStick")
    private boolean isStick;                   //是否置顶
    /**
     * Holds the like-user ids as strings; addDiggUser creates this list when it is null.
     */
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    @JsonProperty("DiggUser")
    private List<String> diggUser;             // 点赞用户
    @Column
    @JsonProperty("CreateTimeForNative")
    private String createTimeForNative; // 时间2小时前，一天前。。。
    @Column
    @JsonProperty("CourseTitle")
    private String courseTitle;                 // 课程
    @Column
    @JsonProperty("IsCommon")
    private boolean isCommon;
    @Column
    private String projectId;    //问答所属项目的Id
    @Column
    @JsonProperty("LastReplyTime")
    private String lastReplyTime; //最后一次回答(追问)的时间
    @Column(collection = ArrayList.class, element = ImageInfo.class, isJsonText = true)
    @JsonProperty("ImgStores")
    private ArrayList<ImageInfo> imgStores;
    @Column
    @JsonProperty("Title")
    private String title;    //版块问标题

    @Column
    @JsonProperty("TraineeLogo")
    private String traineeLogo;
    @Column
    @JsonProperty("RealName")
    private String realName;
    /**
     * A column with no JSON key, written with setBoardId.
     */
    @Column
    private int boardId;    //板块问答，版块的id
    public ArrayList<ImageInfo> getImgStores() {
        return imgStores;
    }

    public void setImgStores(ArrayList<ImageInfo> imgStores) {
        this.imgStores = imgStores;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDiggUser() {
        return diggUser;
    }

    public void setDiggUser(List<String> diggUser) {
        this.diggUser = diggUser;
    }

    /**
     * Creates the list on first use and inserts at index 0, so the newest id comes first.
     * Duplicates are not checked, and diggCount and isDigg are left unchanged, so callers update
     * those themselves.
     */
    public void addDiggUser(String userId) {
        if (diggUser == null) {
            diggUser = new ArrayList<>();
        }
        diggUser.add(0, userId);
    }

    public boolean isStick() {
        return isStick;
    }

    /**
     * The setter is named setIsStick while the getter is isStick; the same pairing holds for
     * isDigg and isCommon.
     */
    public void setIsStick(boolean isStick) {
        this.isStick = isStick;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public boolean isDigg() {
        return isDigg;
    }

    public void setIsDigg(boolean isDigg) {
        this.isDigg = isDigg;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<QuizInfo> getQuizInfos() {
        return quizInfos;
    }

    public void setQuizInfos(List<QuizInfo> quizInfos) {
        this.quizInfos = quizInfos;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTraineeLogo() {
        return traineeLogo;
    }

    public void setTraineeLogo(String traineeLogo) {
        this.traineeLogo = traineeLogo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * quizType keeps whatever setQuizType last stored; it is not saved with the row.
     */
    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public String getCreateTimeForNative() {
        return createTimeForNative;
    }

    public void setCreateTimeForNative(String createTimeForNative) {
        this.createTimeForNative = createTimeForNative;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public UserInfo getUser() {
        return user;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Author details as public fields bound to capitalized JSON keys; Serializable so the
     * enclosing QuizInfo can be serialized with it.
     */
    public static class UserInfo implements Serializable{
        // 学员ID
        @JsonProperty("UserId")
        public long userId;
        // 学员用户名
        @JsonProperty("UserName")
        public String username;
        // 学员真实姓名
        @JsonProperty("RealName")
        public String realName;
        // 学员头像地址
        @JsonProperty("UserLogo")
        public String picUrl;
        // 身份证
        @JsonProperty("Account")
        public String idCard;
        // 是否教师
        @JsonProperty("IsManager")
        public boolean isManager;
        /**
         * Like the other fields, it stays null when its key is missing.
         */
        @JsonProperty("Email")
        public String email;
    }
}
