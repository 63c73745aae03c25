/*
 * Module record that Jackson fills from the keys named in each @JsonProperty; every field has a
 * getter, but only the comment flag, link and recommend flag have setters.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:v2的项目模块实体类,是项目重新设计的其中一个功能实体类
 */
public class ProjectModuleV2 implements Serializable {

    @JsonProperty("Id")
    private int moduleId;

    @JsonProperty("Type")
    private int modeleType;

    @JsonProperty("Title")
    private String title;

    /**
     * The Child array becomes a list of SubNews; it stays null when the key is absent.
     */
    @JsonProperty("Child")
    private List<SubNews> subNews;

    @JsonProperty("ImgUrl")
    private String imgUrl;

    @JsonProperty("LinkUrl")
    private String linkUrl;

    @JsonProperty("IsOpenVisitor")
    private boolean canVisitorSee;

    /**
     * Starts true, so a payload without EnableComment leaves comments enabled.
     */
    @JsonProperty("EnableComment")
    private boolean enableComment = true;

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isHasRecommend() {
        return isHasRecommend;
    }

    public void setHasRecommend(boolean hasRecommend) {
        isHasRecommend = hasRecommend;
    }

    /**
     * The HasRecommend key binds here through the annotation, even though the field is declared
     * after its accessors.
     */
    @JsonProperty("HasRecommend")
    private boolean isHasRecommend;

    public int getModuleId() {
        return moduleId;
    }

    public int getModeleType() {
        return modeleType;
    }

    public String getTitle() {
        return title;
    }

    public List<SubNews> getSubNews() {
        return subNews;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isCanVisitorSee() {
        return canVisitorSee;
    }
}
