/*
 * Flattens a catalog tree into an ordered map of display nodes, each wrapping either a catalog or
 * one of its study resources, along with its depth, parent node and index among sibling catalogs.
 * convertCatalogForShow walks the tree depth first: it adds a catalog, then that catalog's
 * resources one level deeper, then each child catalog recursively, so the LinkedHashMap keeps
 * display order. The accessors derive ids, titles and node type from these fields, following
 * parent links where needed.
 */
package com.nd.hy.android.educloud.view.wrapper;

import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.model.StudyResource;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在原来的Catalog对象上增加Level标签，用于区分层次用的
 */
public class CatalogWrapper implements Serializable {

    /**
     * 章,资源上一级
     */
    public static final int TYPE_CHAPTER = 0;

    /**
     * 节,资源上一级
     */
    public static final int TYPE_PART = 1;

    /**
     * 资源节点
     */
    public static final int TYPE_RESOURCE = 2;

    /**
     * 层次
     */
    private int level;

    /**
     * 目录
     */
    private Catalog catalog;

    /**
     * 资源
     */
    private StudyResource resource;

    /**
     * 父节点,Catalog
     */
    private CatalogWrapper parent;

    /**
     * 目录ID；资源节点取所在目录的ID
     */
    private String catalogId;

    /**
     * 是否为该目录下最后一个资源
     */
    private boolean isLast;

    /**
     * 目录出现的位置
     */
    private int position;

    /**
     * 课程名称
     */
    private String courseTitle;

    public int getLevel() {
        return level;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public StudyResource getResource() {
        return resource;
    }

    /**
     * Both constructors store a catalog id, so the fallbacks below are reached only if that id is
     * null.
     */
    public String getCatalogId() {
        if (catalogId != null) {
            return catalogId;
        }

        if (catalog != null) {
            return String.valueOf(catalog.getCatalogId());
        }

        return getResourceId();
    }

    public boolean isLast() {
        return isLast;
    }

    /**
     * 获取该节点对应的资源ID
     */
    public String getResourceId() {
        // A resource whose type carries its own id returns that id; otherwise the enclosing
        // catalog's id stands in, and a node with neither a resource nor a parent gives null.
        if (resource != null) {
            //资源类型带有自身ID时，获取资源本身的ID
            if (resource.getResourceType().hasResourceId()) {
                return resource.getId();
            }
            //否则取父节点Catalog的ID
            if (parent != null) {
                // 可能会出现资源和目录的ID相同的情况, 也就是：用父节点目录的id做资源id
                return parent.getCatalogId();
            }
        }
        return null;
    }

    public String getResourceTitle() {
        if (resource != null) {
            return resource.getTitle();
        }

        // A node without a resource reports its parent catalog's title.
        return getParentCatalogTitle();
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    private CatalogWrapper(CatalogWrapper parent, int level, Catalog catalog, StudyResource resource) {
        this.level = level;
        this.catalog = catalog;
        this.resource = resource;
        this.parent = parent;
        this.catalogId = String.valueOf(catalog.getCatalogId());
    }

    private CatalogWrapper(CatalogWrapper parent, int level, String catalogId, StudyResource resource) {
        this.level = level;
        this.catalog = null;
        this.resource = resource;
        this.parent = parent;
        this.catalogId = catalogId;
    }

    /**
     * Catalogs are keyed as level + "_" + id and resources by their resource id; a repeated key
     * replaces the earlier node but keeps the earlier place in the order. For example, catalog 7
     * at level 0 with resources "a" and "b" and one child catalog 9 yields "0_7", then "a" and "b"
     * (level 1, "b" marked last), then "1_9" at position 0.
     */
    public static Map<String, CatalogWrapper> convertCatalogForShow(CatalogWrapper parent, Catalog catalog, int level, int position) {
        Map<String, CatalogWrapper> catalogWrapperMap = new LinkedHashMap<>();
        CatalogWrapper catalogWrapper = new CatalogWrapper(parent, level, catalog, null);
        catalogWrapper.position = position;
        catalogWrapperMap.put(level + "_" + catalogWrapper.getCatalogId(), catalogWrapper);
        level++;
        List<StudyResource> resources = catalog.getResources();
        CatalogWrapper tempCW = null;
        if (resources != null) {
            for (StudyResource resource : resources) {
                tempCW = new CatalogWrapper(catalogWrapper, level, catalogWrapper.catalogId, resource);
                catalogWrapperMap.put(tempCW.getResourceId(), tempCW);
            }
            // The last flag is set only when there are at least two resources, so a lone resource
            // stays unflagged.
            if (tempCW != null && resources.size() > 1) {
                tempCW.isLast = true;
            }
        }
        List<Catalog> children = catalog.getChildren();
        int size;
        if (children != null) {
            size = children.size();
            // Reused as the child index, counting from 0 in each call; this node's own position
            // was already stored.
            position = 0;
            while (position < size) {
                catalogWrapperMap.putAll(convertCatalogForShow(catalogWrapper, children.get(position), level, position));
                position++;
            }
        }
        return catalogWrapperMap;
    }

    public int getCatalogType() {
        if (resource != null) {
            return TYPE_RESOURCE;
        }

        // Catalogs at level 1 or less are chapters and deeper ones are parts; with the root
        // converted at level 0, a grandchild catalog at level 2 is a part.
        return level <= 1 ? TYPE_CHAPTER : TYPE_PART;
    }

    public int getCatalogPosition() {
        return position;
    }

    public String getParentCatalogTitle() {
        if (parent == null) {
            return null;
        }

        if (parent.getCatalog() == null) {
            return null;
        }

        return parent.getCatalog().getTitle();
    }

    /**
     * 返回该资源所在的章的id
     */
    public String getChapterId() {
        //先把父节点赋给临时节点
        CatalogWrapper temp = this.parent;
        //向上查找层次为1的节点
        while (temp != null && temp.level != 1) {
            temp = temp.parent;
        }
        // The search starts at the parent, so a resource at level 2 under a level-1 catalog gets
        // that catalog's id. In a tree built by convertCatalogForShow, a level-1 catalog itself
        // has only lower-level ancestors and gets null.
        return (temp != null) ? temp.getCatalogId() : null;
    }

    /**
     * 返回该资源所在的节的id
     */
    public String getSectionId() {
        // For a resource node this is the enclosing catalog's id; for a catalog node it is its own
        // id.
        return catalogId;
    }

}
