/*
 * ActiveAndroid row whose display fields come from JSON. It also has three set-only columns,
 * catalogId, typeId and projectId, that the caller fills before saving to tie the row to the list
 * it was fetched for.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 理论学习文章列表项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonArticleNew extends Model {

    @Column
    @JsonProperty("commonArticleId")
    private int commonArticleId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("content")
    private String content;

    @Column
    @JsonProperty("imgUrl")
    private String imgUrl;

    /**
     * The JSON key isSpecial is bound on the field, so the getter name getIsSpecial does not
     * affect the mapping.
     */
    @Column
    @JsonProperty("isSpecial")
    private boolean isSpecial;

    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    @Column
    @JsonProperty("pubDate")
    private String pubDate;

    @Column
    private int catalogId;

    /**
     * Called typeId in Java but stored in column articleTypeId, so table queries must use the
     * column name.
     */
    @Column(name = "articleTypeId")
    private int typeId;

    @Column
    private String projectId;

    public int getCommonArticleId() {
        return commonArticleId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean getIsSpecial() {
        return isSpecial;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
