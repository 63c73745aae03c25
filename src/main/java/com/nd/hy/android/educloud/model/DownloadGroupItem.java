/*
 * Grouping key for download lists that pairs a catalog with a course. Equality and hashing use
 * only the course id, so items of one course under different catalogs count as equal.
 */
package com.nd.hy.android.educloud.model;

import com.nd.hy.android.commons.util.Ln;

public class DownloadGroupItem {

	private String catalogId,catalogTitle, courseId,courseTitle;

	public DownloadGroupItem(String catalogId,String catalogTitle,String courseID,String courseTitle) {
		this.catalogId=catalogId;
		this.catalogTitle=catalogTitle;
		this.courseId=courseID;
		this.courseTitle=courseTitle;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalogTitle() {
		return catalogTitle;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	@Override
	public int hashCode() {
		try {
			// Hashes to the course id read as an integer, or to 0 when it is non-numeric or null;
			// equal ids still give equal hashes.
			return Integer.parseInt(courseId);
		} catch (NumberFormatException e) {
			Ln.e(e);
			return 0;
		}
	}

	@Override
	public String toString() {
        return courseTitle != null? courseTitle : "数据异常";
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof DownloadGroupItem){
            DownloadGroupItem gItem = ((DownloadGroupItem) o);
			// Compares course ids only; a null courseId on the other item throws
			// NullPointerException.
			return gItem.getCourseId().equals(this.courseId);
        }
		return false;
	}

}
