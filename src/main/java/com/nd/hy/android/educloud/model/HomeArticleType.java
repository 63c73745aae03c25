/*
 * One hometown article category (id, title, image) that is read from JSON and stored as an
 * ActiveAndroid row. userId and projectId have no JSON name and are set afterwards by the caller.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的家乡文章分类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeArticleType extends Model implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this type stable across builds that
     * change its fields.
     */
    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("typeId")
    private int typeId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("imgUrl")
    private String imgUrl;

    @Column
    private long userId;

    @Column
    private String projectId;

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
