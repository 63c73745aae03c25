/*
 * Persisted row for one discussion in the user's discussion list, filled from JSON and stored by
 * ActiveAndroid. Most fields map one-to-one to JSON keys. The nested poster info and the image
 * list are each serialized as JSON text in a single column. disType and projectId have no JSON key
 * and are set locally through their setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人讨论列表
 */
public class MyDiscussionItem extends Model implements Serializable {

    /**
     * Poster details, stored whole as JSON text in the user column rather than in a table of their
     * own.
     */
    public static class UserInfo implements Serializable{
        @JsonProperty("UserId")
        public long userId;
        @JsonProperty("UserName")
        public String username;
        @JsonProperty("UserLogo")
        public String userLogo;
        @JsonProperty("IsManager")
        public boolean isManager;
    }

	@Column
    @JsonProperty("Id")
    private int discussionId;
	@Column
    @JsonProperty("Title")
    private String title;
	@Column
    @JsonProperty("Content")
    private String content;
	@Column
    @JsonProperty("ReplyCount")
    private int replyCount;
	@Column
    @JsonProperty("UpdateTime")
    private String updateTime;
	@Column
    @JsonProperty("DiggCount")
    private int diggCount;
	@Column
    @JsonProperty("IsDigg")
    private boolean isDigg;
	@Column
    @JsonProperty("IsStick")
    private boolean isStick;
    /**
     * The top-level JSON key UserId lands here and in column userId, while the UserId inside User
     * lands in userinfo.userId, so the two are read separately.
     */
    @Column(name = "userId")
    @JsonProperty("UserId")
    private long uid;

    @Column(isJsonText = true,name = "user")
    @JsonProperty("User")
    private UserInfo userinfo;

    @Column
    @JsonProperty("BoardTitle")
    private String boardTitle;
    /**
     * The whole list is written as JSON text into one column and parsed back into ImageInfo
     * elements on load.
     */
    @Column(collection=ArrayList.class,element=ImageInfo.class,isJsonText=true)
    @JsonProperty("ImgStores")
    private ArrayList<ImageInfo> imgStores;

    // 自定义表头讨论
    @Column
    private int disType;

    /**
     * Has no JSON key, so it stays null after parsing until setProjectId is called.
     */
    @Column
    private String projectId;

    public ArrayList<ImageInfo> getImgStores() {
        return imgStores;
    }

    public void setImgStores(ArrayList<ImageInfo> imgStores) {
        this.imgStores = imgStores;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getDisType() {
        return disType;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public long getUid() {
		return uid;
	}

	public int getDiscussionId() {
		return discussionId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setDiscussionId(int discussionId) {
		this.discussionId = discussionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setDiggCount(int diggCount) {
		this.diggCount = diggCount;
	}

	/**
	 * setDigg and isDigg work on the field isDigg, while JSON fills that field through the key
	 * IsDigg.
	 */
	public void setDigg(boolean isDigg) {
		this.isDigg = isDigg;
	}

	public void setStick(boolean isStick) {
		this.isStick = isStick;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getDiggCount() {
		return diggCount;
	}

	public boolean isDigg() {
		return isDigg;
	}

	public boolean isStick() {
		return isStick;
	}

	/**
	 * Both ActiveAndroid and Jackson create instances through this no-argument constructor.
	 */
	public MyDiscussionItem() {
		super();
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
