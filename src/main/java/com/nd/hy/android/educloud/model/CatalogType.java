/*
 * Persisted catalog category filled from the JSON keys Id, Title and Types, where Types is a
 * nested list of the same class stored as JSON text in one column. setUnFormatTypes rebuilds that
 * child list from SubNews items and stamps each child with the current project id.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.base.Config;

import java.util.ArrayList;
import java.util.List;

public class CatalogType extends Model {
	@Column
	@JsonProperty("Id")
	private int classifyId;
	@Column
	@JsonProperty("Title")
	private String title;

	@Column(collection=ArrayList.class,element=CatalogType.class,isJsonText=true)
	@JsonProperty("Types")
	private List<CatalogType> types;

    @Column(name = "projectId")
    private String projectId;
    private boolean hasRecommend;

    public boolean isHasRecommend() {
        return hasRecommend;
    }

    public void setHasRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public CatalogType() {
		super();
	}

	public int getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<CatalogType> getTypes() {
		return types;
	}

	public void setTypes(List<CatalogType> types) {
		this.types = types;
	}

	/**
	 * Replaces the child list rather than merging into it, and copies only id and title from each
	 * SubNews. An empty input gives an empty list, and a null input throws NullPointerException at
	 * the loop.
	 */
	public void setUnFormatTypes(List<SubNews> news) {
		List<CatalogType> types = new ArrayList<>();
		for (SubNews sub : news) {
			CatalogType type = new CatalogType();
			type.setClassifyId(sub.getId());
            type.setProjectId(Config.getProjectId());
			type.setTitle(sub.getTitle());
			types.add(type);
		}
		this.types = types;
	}
}
