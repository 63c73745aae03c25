/*
 * Profile-editing data from the server: whether editing is allowed, four option lists of Content
 * id and name pairs, and the project's optional fields. Each ProjectOptionalField carries
 * JSON-bound metadata, plus three unannotated strings, value, value2 and allId, that start null
 * and are set through setters. checkOrgCadres walks those fields until it reaches the first one
 * whose type equals InputType.ISORGCADRES.getValue().
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述:用户信息，用于编辑状态下从网络查询(注:本地只存用户自己的信息,与该实体类不一致)
 */
public class UserInfosByEdit implements Serializable {
    /**
     * 是否可编辑
     */
    @JsonProperty("EditEnable")
    private Boolean editEnable;
    /**
     * 教育水平
     */
    @JsonProperty("EducationList")
    private List<Content> mEducationList;
    /**
     * 婚姻状况
     */
    @JsonProperty("MaritalStatusList")
    private List<Content> mMaritalStatusList;
    /**
     * 专业级别
     */
    @JsonProperty("ProfessionalLevelList")
    private List<Content> mProfessionalLevelList;
    /**
     * 人员身份
     */
    @JsonProperty("PersonIdentityList")
    private List<Content> mPersonIdentityList;
    /**
     * 项目需要显示的字段
     */
    @JsonProperty("ProjectOptionalFieldList")
    private List<ProjectOptionalField> mProjectOptionalFieldList;

    /**
     * Returns the boxed Boolean, which is null when EditEnable is absent; unboxing it in a
     * condition would then throw NullPointerException.
     */
    public Boolean isEditEnable() {
        return editEnable;
    }

    /**
     * Accepts null, which leaves isEditEnable() returning null as well.
     */
    public void setEditEnable(Boolean editEnable) {
        this.editEnable = editEnable;
    }

    /**
     * Each option list is null when its key is missing, so iterate only after a null check.
     */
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

    /**
     * checkOrgCadres reads this list; a null or empty list makes it return at once.
     */
    public List<ProjectOptionalField> getmProjectOptionalFieldList() {
        return mProjectOptionalFieldList;
    }

    public void setmProjectOptionalFieldList(List<ProjectOptionalField> mProjectOptionalFieldList) {
        this.mProjectOptionalFieldList = mProjectOptionalFieldList;
    }

    /**
     * 检测学员编辑的项目中是否存在机构在编
     */
    public void checkOrgCadres () {
        // Guards the iterator() call, which would throw on a null list.
        if (mProjectOptionalFieldList == null || mProjectOptionalFieldList.isEmpty()) {
            return;
        }

        // 遍历直到找到附加字段类型为 28 的项
        Iterator<ProjectOptionalField> iterator = mProjectOptionalFieldList.iterator();
        while (iterator.hasNext()) {
            // Each pass consumes one element with next() and compares its int type with
            // InputType.ISORGCADRES.getValue().
            if (iterator.next().projectFieldType == InputType.ISORGCADRES.getValue()) {
                break;
            }
        }
    }

    /**
     * 表示一种选项
     */
    public static class Content implements Serializable {
        /**
         * 教育水平的id
         */
        @JsonProperty("Id")
        public int ContentId;

        /**
         * 教育水平的名字
         */
        @JsonProperty("Name")
        public String ContentName;

    }

    /**
     * 已选项
     */
    public static class ProjectOptionalField implements Serializable {

        // 附加字段类型
        @JsonProperty("ProjectFieldType")
        public int projectFieldType;
        // 能否编辑
        @JsonProperty("EditEnable")
        public boolean editEnable;
        // 附加字段名，type = x
        @JsonProperty("FieldName")
        public String fieldName;
        // 信息标题
        @JsonProperty("InfoTitle")
        public String infoTitle;
        // 信息内容
        @JsonProperty("InfoValue")
        public String infoValue;
        // 是否必填
        @JsonProperty("IsRequired")
        public Boolean isRequired;
        // 占位符
        @JsonProperty("PlaceHolder")
        public String placeHolder;
        //选项类型
        @JsonProperty("TextType")
        public int textType;

        //value in the json content
        private String value = null;
        //value in the json context
        private String value2 = null;
        //the id of value
        private String allId = null;

        /**
         * This is a Boolean, not a boolean, so it returns null when IsRequired is absent.
         */
        public Boolean isRequired() {
            return isRequired;
        }

        /**
         * Accepts null, which isRequired() then returns as it is.
         */
        public void setIsRequired(Boolean isRequired) {
            this.isRequired = isRequired;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }

        public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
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

        /**
         * A primitive boolean, false when EditEnable is missing, unlike the outer class's Boolean
         * bound to the same key.
         */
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

        /**
         * Holds the server-provided content, kept apart from the locally set value and value2.
         */
        public String getInfoValue() {
            return infoValue;
        }

        public void setInfoValue(String infoValue) {
            this.infoValue = infoValue;
        }

        /**
         * checkOrgCadres compares this value with InputType.ISORGCADRES.getValue().
         */
        public int getProjectFieldType() {
            return projectFieldType;
        }

        public void setProjectFieldType(int projectFieldType) {
            this.projectFieldType = projectFieldType;
        }

        /**
         * Holds a TextType code; TextType.convert maps it and returns NONE for 0 or unknown
         * values.
         */
        public int getTextType() {
            return textType;
        }

        public void setTextType(int textType) {
            this.textType = textType;
        }


    }

}
