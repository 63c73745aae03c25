/*
 * Describes one extra field a project asks for, as read from JSON, plus room for what the user
 * enters. The server keys here are capitalized, such as ProjectFieldType and InfoTitle, so each
 * field names its key explicitly. It is Serializable but not a Model, so it is never saved to a
 * table.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 注册时项目要填的附加字段；value、value2、allId 是本地填的值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectOptional implements Serializable {
    /**
     * projectFieldType and textType are raw ints; their meanings are not defined in this class.
     */
    @JsonProperty("ProjectFieldType")
    private int projectFieldType;
    @JsonProperty("EditEnable")
    private boolean editEnable;
    /**
     * fieldName, placeHolder and textType are public as well as having accessors, so code may
     * change them without going through the setters.
     */
    @JsonProperty("FieldName")
    public String fieldName;
    @JsonProperty("InfoTitle")
    private String infoTitle;
    @JsonProperty("InfoValue")
    private String infoValue;
    @JsonProperty("PlaceHolder")
    public String placeHolder;
    @JsonProperty("TextType")
    public int textType;
    private String value;
    private String value2;
    private String allId;

    public ProjectOptional() {
    }

    public int getProjectFieldType() {
        return projectFieldType;
    }

    public void setProjectFieldType(int projectFieldType) {
        this.projectFieldType = projectFieldType;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getAllId() {
        return allId;
    }

    public void setAllId(String allId) {
        this.allId = allId;
    }
}
