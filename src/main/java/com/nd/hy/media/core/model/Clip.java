package com.nd.hy.media.core.model;

import com.nd.hy.media.core.engine.model.SubTitle;

import java.io.Serializable;
import java.util.List;

/**
 * Description：媒体播放列表Clip
 * 
 */
public class Clip implements Serializable {

	protected String url;
	protected String title;
	protected String clipId;
	/**
	 * The start position is in milliseconds.
	 */
	protected long start;
	protected boolean autoPlay = false;
	protected boolean localMedia = false;
	protected int width;
	protected int height;
	/**
	 * BaseResourceOpenPlugin treats quality 2 as standard definition when it picks a clip on WiFi.
	 */
	protected int quality;
	protected List<CSubTitle> subTitles;
	protected CSubTitle subTitle;

	/**
	 * This constructor leaves url and clipId null and is only reachable from subclasses and this
	 * package.
	 */
	protected Clip() {
	}

	/**
	 * This pairs a subtitle with its display name and implements Serializable so a Clip can hold
	 * it.
	 */
	public static class CSubTitle implements Serializable {
		public SubTitle subTitle = new SubTitle();
		public String subTitleName;
	}

	/**
	 * @param url 媒体播放地址
	 */
	public Clip(String url) {
		this.url = url;
		// The default id is the url's hash code as text, so two clips with the same url share an
		// id until setId changes it.
		this.clipId = url == null ? null : String.valueOf(url.hashCode());
		if (url != null && (url.startsWith("/") || url.startsWith("file://"))) {
			this.localMedia = true;
		}
	}

	/**
	 * @param url   媒体播放地址
	 * @param title 媒体标题
	 */
	public Clip(String url, String title) {
		this.title = title;
		this.url = url;
		this.clipId = url == null ? null : String.valueOf(url.hashCode());
		if (url != null && (url.startsWith("/") || url.startsWith("file://"))) {
			this.localMedia = true;
		}
	}

	/**
	 * @param url           媒体播放地址
	 * @param title         媒体标题
	 * @param start         媒体起始位置
	 * @param autoPlay      是否自动播放
	 * @param localMedia    是否本地媒体
	 */
	public Clip(String url, String title, long start, boolean autoPlay, boolean localMedia) {
		this.url = url;
		this.title = title;
		this.start = start;
		this.autoPlay = autoPlay;
		this.clipId = String.valueOf(url.hashCode());
		// Here localMedia is taken as given and is not derived from the url.
		this.localMedia = localMedia;
	}

	/**
	 * 获取媒体地址
	 * 
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 获取视频宽度
	 * 
	 * @return
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 获取视频高度
	 * 
	 * @return
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 获取起始播放时间 单位：毫秒
	 * 
	 * @return
	 */
	public long getStart() {
		return start;
	}

	/**
	 * 设置起始播放位置，单位：毫秒
	 * 
	 * @param start
	 */
	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * 获取视频标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置视频标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 是否自动播放　true代表是，false代表否
	 * @return
	 */
	public boolean isAutoPlay() {
		return autoPlay;
	}

	/**
	 * 本地地址 true代表是，false代表否
	 * @return
	 */
	public boolean isLocalMedia() {
		return localMedia;
	}

	/**
	 * 设置视频ID
	 * 
	 * @param clipId
	 */
	public void setId(String clipId) {
		// This replaces the url-derived default id.
		this.clipId = clipId;
	}

	/**
	 * 获取视频ID
	 * 
	 * @return
	 */
	public String getId() {
		return clipId;
	}

	/**
	 * 获取视频的视频画质
	 *
	 * @return
	 */
	public int getQuality() {

		return quality;
	}

	/**
	 * 设置视频的视频画质
	 *
	 * @param quality
	 */
	public void setQuality(int quality) {

		this.quality = quality;
	}

	/**
	 * 设置视频的视频宽度
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 设置视频的视频高度
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The list is stored as given; the default subtitle is set separately through
	 * setDefaultSubTitle.
	 */
	public void setSubtitle(List<CSubTitle> subTitles) {
		this.subTitles = subTitles;
	}

	public List<CSubTitle> getSubTitles() {
		return subTitles;
	}

	public CSubTitle getSubTitle() {
		return subTitle;
	}

	public void setDefaultSubTitle(CSubTitle subTitle) {
		this.subTitle = subTitle;
	}
}
