package com.nd.hy.screen.doc.base;

import java.io.Serializable;

/**
 * Serializable record of one document page: index, title and timeline time are fixed at
 * construction, plus one mutable extra object.
 */
public class Page implements Serializable {

	private int pageIndex;
	private String title;
	private long time;
	/**
	 * If a Page is serialized, this object must be Serializable too, or Java serialization throws
	 * NotSerializableException.
	 */
	private Object extraData;

	public Page(int pageIndex, String title, long time) {
		this.pageIndex = pageIndex;
		this.title = title;
		this.time = time;
	}

	/**
	 * 获取当前的页面页码
	 * 
	 * @return
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	/**
	 * 获取页面标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 获取当前页的提供的时间轴
	 * 
	 * @return
	 */
	public long getTime() {
		return time;
	}
	
	public void setExtraData(Object o) {
		extraData = o;
	}
	
	public Object getExtraData() {
		return extraData;
	}

	@Override
	public boolean equals(Object o) {
		// Title, time and extraData are ignored, so two pages with index 3 are equal and share
		// hash 3 even if their titles differ.
		if (o instanceof Page) return pageIndex == ((Page) o).pageIndex;
		return false;
	}

	@Override
	public int hashCode() {
		return pageIndex;
	}
}
