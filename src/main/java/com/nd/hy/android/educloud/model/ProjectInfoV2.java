/*
 * Holds a project's settings as one ActiveAndroid row bound from JSON. These cover whether the
 * project is on, the footer text, registration options, switches for course figures, four-words
 * and weather display, and nested weather, module and ranking data. Every field has both @Column
 * and @JsonProperty, so a response can be saved as it is. Nested objects and lists are kept in
 * single columns flagged isJsonText instead of separate tables, so the whole configuration loads
 * back from one row.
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
 * 项目配置（v2）：模块、注册设置和显示开关，按 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectInfoV2 extends Model implements Serializable {
    @Column
    @JsonProperty("projectId")
    private String projectId;
    /**
     * A missing key leaves false, so a response that omits projectEnable reads as a disabled
     * project.
     */
    @Column
    @JsonProperty("projectEnable")
    private boolean projectEnable;
    @Column
    @JsonProperty("appFooter")
    private String appFooter;
    /**
     * canReg, regAccountType and defaultRegAccountType are stored as sent. Nothing here checks
     * that the default is among the allowed types.
     */
    @Column
    @JsonProperty("canReg")
    private boolean canReg;
    @Column
    @JsonProperty("regAccountType")
    private String regAccountType;
    @Column
    @JsonProperty("defaultRegAccountType")
    private String defaultRegAccountType;
    /**
     * Kept as a plain string; no URL check is made here.
     */
    @Column
    @JsonProperty("userProtocolUrl")
    private String userProtocolUrl;
    /**
     * The show* booleans default to false when a key is absent. showWeather and weather are
     * separate fields, so weather data may be present while showWeather is false.
     */
    @Column
    @JsonProperty("showCourseHours")
    private boolean showCourseHours;
    @Column
    @JsonProperty("showCourseStudyCount")
    private boolean showCourseStudyCount;
    @Column
    @JsonProperty("showCourseRequireAndOptions")
    private boolean showCourseRequireAndOptions;
    @Column
    @JsonProperty("showFourWords")
    private boolean showFourWords;
    @Column
    @JsonProperty("showWeather")
    private boolean showWeather;
    /**
     * Weather is written into this single column, flagged isJsonText, rather than stored as its
     * own row.
     */
    @Column(isJsonText = true)
    @JsonProperty("weather")
    private Weather weather;
    /**
     * The module list lives in one column, with ArrayList as the collection class and
     * ProjectModuleV2 as the element class. It is null when the response has no moduleList key.
     */
    @Column(collection = ArrayList.class, element = ProjectModuleV2.class, isJsonText = true)
    @JsonProperty("moduleList")
    private List<ProjectModuleV2> moduleList;
    /**
     * rankList is handled the same way with SubRank elements, and is likewise null when absent.
     */
    @Column(collection = ArrayList.class, element = SubRank.class, isJsonText = true)
    @JsonProperty("rankList")
    private List<SubRank> rankList;

    public ProjectInfoV2() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isProjectEnable() {
        return projectEnable;
    }

    public void setProjectEnable(boolean projectEnable) {
        this.projectEnable = projectEnable;
    }

    public String getAppFooter() {
        return appFooter;
    }

    public void setAppFooter(String appFooter) {
        this.appFooter = appFooter;
    }

    public boolean isCanReg() {
        return canReg;
    }

    public void setCanReg(boolean canReg) {
        this.canReg = canReg;
    }

    public String getRegAccountType() {
        return regAccountType;
    }

    public void setRegAccountType(String regAccountType) {
        this.regAccountType = regAccountType;
    }

    public String getDefaultRegAccountType() {
        return defaultRegAccountType;
    }

    public void setDefaultRegAccountType(String defaultRegAccountType) {
        this.defaultRegAccountType = defaultRegAccountType;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public boolean isShowCourseHours() {
        return showCourseHours;
    }

    public void setShowCourseHours(boolean showCourseHours) {
        this.showCourseHours = showCourseHours;
    }

    public boolean isShowCourseStudyCount() {
        return showCourseStudyCount;
    }

    public void setShowCourseStudyCount(boolean showCourseStudyCount) {
        this.showCourseStudyCount = showCourseStudyCount;
    }

    public boolean isShowCourseRequireAndOptions() {
        return showCourseRequireAndOptions;
    }

    public void setShowCourseRequireAndOptions(boolean showCourseRequireAndOptions) {
        this.showCourseRequireAndOptions = showCourseRequireAndOptions;
    }

    public boolean isShowFourWords() {
        return showFourWords;
    }

    public void setShowFourWords(boolean showFourWords) {
        this.showFourWords = showFourWords;
    }

    public boolean isShowWeather() {
        return showWeather;
    }

    public void setShowWeather(boolean showWeather) {
        this.showWeather = showWeather;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public List<ProjectModuleV2> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ProjectModuleV2> moduleList) {
        this.moduleList = moduleList;
    }

    public List<SubRank> getRankList() {
        return rankList;
    }

    public void setRankList(List<SubRank> rankList) {
        this.rankList = rankList;
    }
}
