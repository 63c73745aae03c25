/*
 * ActiveAndroid row that also maps from JSON. It holds a catalog node whose nested child catalogs
 * and study resources are kept as whole lists in single columns. courseId, userId and projectId
 * have no JSON key and are set only by the caller. appendCatalogIds walks the tree held in
 * children.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录（章、节）：子目录和资源以 JSON 文本存在这一行里
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Catalog extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("catalogId")
    private int catalogId;

    @Column
    @JsonProperty("title")
    private String title;

    /**
     * The whole subtree is stored in this row, so saving a root Catalog keeps all its descendants
     * without extra rows.
     */
    @Column(collection = ArrayList.class, element = Catalog.class, isJsonText = true)
    @JsonProperty("children")
    private List<Catalog> children;

    @Column(collection = ArrayList.class, element = StudyResource.class, isJsonText = true)
    @JsonProperty("resources")
    private List<StudyResource> resources;

    /**
     * No JSON key; with userId and projectId it is set by the caller before saving.
     */
    @Column
    private String courseId;

    @Column
    private String userId;

    @Column
    private String projectId;

    /**
     * 把所有下级目录的 ID（深度优先）加到 ids 后面，不含本目录
     */
    public void appendCatalogIds(ArrayList<String> ids) {
        // A node without children adds nothing and ends that branch of the recursion.
        if (children == null) {
            return;
        }
        for (Catalog child : children) {
            // Each child's id goes in before its own children. For a node with children B (which
            // has child D) and C, the list gains B, D, C.
            ids.add(String.valueOf(child.getCatalogId()));
            child.appendCatalogIds(ids);
        }
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getTitle() {
        return title;
    }

    public List<Catalog> getChildren() {
        return children;
    }

    public List<StudyResource> getResources() {
        return resources;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
