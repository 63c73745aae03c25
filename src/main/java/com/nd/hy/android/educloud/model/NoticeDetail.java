/*
 * Persisted notice detail parsed from JSON, with its attachment list stored as JSON text in one
 * column. copy overwrites this object's content fields from another instance. It leaves projectId,
 * userid and the database identity alone, so fetched content can refresh an existing row before it
 * is saved.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeDetail extends Model implements Serializable {

	@Column
	@JsonProperty("Id")
	private int noticeId;
	@Column
	@JsonProperty("Title")
	private String title;
	@Column
	@JsonProperty("CreateTime")
	private String createTime;
	@Column
	@JsonProperty("Content")
	private String content;
	@Column
	@JsonProperty("RichTextContent")
	private String richTextContent;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Has no JSON key, so it is null after parsing until setProjectId fills it.
	 */
	@Column
	private String projectId;

	public String getRichTextContent() {
		return richTextContent;
	}

	public void setRichTextContent(String richTextContent) {
		this.richTextContent = richTextContent;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * Has no JSON key; it is set through setUserid and stored in column userId.
	 */
	@Column(name = "userId")
    private long userid;
    /**
     * Each NoticeFile is serialized into one JSON text column and rebuilt on load.
     */
    @Column(collection=ArrayList.class,element=NoticeFile.class,isJsonText=true)
    @JsonProperty("NoticeFile")
    private  List<NoticeFile> noticeFile;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<NoticeFile> getNoticeFile() {
		return noticeFile;
	}

	public void setNoticeFile(List<NoticeFile> noticeFile) {
		this.noticeFile = noticeFile;
	}

	/**
	 * Copies the list reference, not its elements, so both objects share one attachment list
	 * afterwards. A null argument throws NullPointerException.
	 */
	public void copy(NoticeDetail entry) {
		this.noticeId = entry.getNoticeId();
		this.title = entry.getTitle();
		this.createTime = entry.getCreateTime();
		this.content = entry.getContent();
		this.richTextContent = entry.getRichTextContent();
		this.noticeFile = entry.getNoticeFile();
	}
}
