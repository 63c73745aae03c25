/*
 * Gathers what the registration form needs from one response: four lists of selectable options, a
 * list of project-specific optional fields and a list of departments. The JSON keys start with
 * capitals, so each field names its key explicitly, and the m-prefixed fields get getters such as
 * getmEducationList. Every list stays null, not empty, when its key is absent. Content is the
 * shared shape of one option, an id with a display name.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.model.DeptTypeEnty.DeptType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册要填的信息：各选项列表、部门与项目附加字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterInfoResult implements Serializable {
    @JsonProperty("EducationList")
    private List<Content> mEducationList;
    @JsonProperty("MaritalStatusList")
    private List<Content> mMaritalStatusList;
    @JsonProperty("ProfessionalLevelList")
    private List<Content> mProfessionalLevelList;
    @JsonProperty("PersonIdentityList")
    private List<Content> mPersonIdentityList;
    @JsonProperty("ProjectOptionalFieldList")
    private List<ProjectOptional> mProjectOptionalFieldList;
    /**
     * Declared as ArrayList rather than List, so Jackson builds an ArrayList here and
     * setDepartments accepts only an ArrayList.
     */
    @JsonProperty("Departments")
    private ArrayList<DeptType> departments;

    public RegisterInfoResult() {
    }

    public List<Content> getmEducationList() {
        return mEducationList;
    }

    public void setmEducationList(List<Content> mEducationList) {
        this.mEducationList = mEducationList;
    }

    public List<Content> getmMaritalStatusList() {
        return mMaritalStatusList;
    }

    public void setmMaritalStatusList(List<Content> mMaritalStatusList) {
        this.mMaritalStatusList = mMaritalStatusList;
    }

    public List<Content> getmProfessionalLevelList() {
        return mProfessionalLevelList;
    }

    public void setmProfessionalLevelList(List<Content> mProfessionalLevelList) {
        this.mProfessionalLevelList = mProfessionalLevelList;
    }

    public List<Content> getmPersonIdentityList() {
        return mPersonIdentityList;
    }

    public void setmPersonIdentityList(List<Content> mPersonIdentityList) {
        this.mPersonIdentityList = mPersonIdentityList;
    }

    public List<ProjectOptional> getmProjectOptionalFieldList() {
        return mProjectOptionalFieldList;
    }

    public void setmProjectOptionalFieldList(List<ProjectOptional> mProjectOptionalFieldList) {
        this.mProjectOptionalFieldList = mProjectOptionalFieldList;
    }

    public ArrayList<DeptType> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<DeptType> departments) {
        this.departments = departments;
    }

    /** 一种选项 */
    public static class Content implements Serializable {
        /**
         * Public fields with no accessors, filled directly from the Id and Name keys. Content has
         * no ignoreUnknown annotation of its own, so under Jackson's default settings an extra key
         * inside one option fails the whole parse.
         */
        @JsonProperty("Id")
        public int ContentId;

        @JsonProperty("Name")
        public String ContentName;
    }
}
