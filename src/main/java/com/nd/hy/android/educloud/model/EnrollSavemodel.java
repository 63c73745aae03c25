/*
 * Set-only request body for saving a person's enrollment details: callers fill the fields through
 * setters and Jackson writes each under the key shown. Most values are strings, including dates
 * such as birthDate, graduateTime and joinPartyDate, so their format is whatever the caller passes
 * in. Coded choices such as education and maritalStatus are ints, and any left unset go out as 0.
 * It implements Serializable with no fixed serialVersionUID, so the JVM derives one from the shape
 * of the class.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 报名（个人）信息的保存请求体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollSavemodel implements java.io.Serializable {

    @JsonProperty("realName")
    private String realName;

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("nation")
    private String nation;

    /**
     * A plain string; nothing here checks or parses the date.
     */
    @JsonProperty("birthDate")
    private String birthDate;

    /**
     * mobile, tel and qq are strings, so leading zeros and symbols are kept as entered.
     */
    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("tel")
    private String tel;

    @JsonProperty("qq")
    private String qq;

    @JsonProperty("addr")
    private String addr;

    @JsonProperty("zipCode")
    private String zipCode;

    /**
     * province, city and district are strings; nothing here checks them against one another.
     */
    @JsonProperty("province")
    private String province;

    @JsonProperty("city")
    private String city;

    @JsonProperty("district")
    private String district;

    @JsonProperty("censusRegister")
    private String censusRegister;

    /**
     * Sent as 0 when never set, so 0 cannot be told apart from an unset value.
     */
    @JsonProperty("education")
    private int education;

    @JsonProperty("maritalStatus")
    private int maritalStatus;

    /**
     * maritalStatus is an int and hunyinStatus a String; both are sent, each under its own key,
     * and nothing here keeps them consistent.
     */
    @JsonProperty("hunyinStatus")
    private String hunyinStatus;

    /**
     * personIdentity and professionalLevel are ints like education, and are also sent as 0 when
     * never set.
     */
    @JsonProperty("personIdentity")
    private int personIdentity;

    @JsonProperty("professionalLevel")
    private int professionalLevel;

    @JsonProperty("professionalTitle")
    private String professionalTitle;

    @JsonProperty("technicalTitle")
    private String technicalTitle;

    /**
     * An int, while the area fields above are strings.
     */
    @JsonProperty("departmentId")
    private int departmentId;

    @JsonProperty("section")
    private String section;

    @JsonProperty("major")
    private String major;

    @JsonProperty("graduateSchool")
    private String graduateSchool;

    @JsonProperty("graduateTime")
    private String graduateTime;

    @JsonProperty("joinPartyDate")
    private String joinPartyDate;

    /**
     * The explicit key keeps the is prefix in the JSON name.
     */
    @JsonProperty("isMovingPartier")
    private boolean isMovingPartier;

    /**
     * Booleans go out as false when never set.
     */
    @JsonProperty("orgCadres")
    private boolean orgCadres;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCensusRegister(String censusRegister) {
        this.censusRegister = censusRegister;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setHunyinStatus(String hunyinStatus) {
        this.hunyinStatus = hunyinStatus;
    }

    public void setPersonIdentity(int personIdentity) {
        this.personIdentity = personIdentity;
    }

    public void setProfessionalLevel(int professionalLevel) {
        this.professionalLevel = professionalLevel;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public void setJoinPartyDate(String joinPartyDate) {
        this.joinPartyDate = joinPartyDate;
    }

    /**
     * The setter name keeps the field's is prefix.
     */
    public void setIsMovingPartier(boolean isMovingPartier) {
        this.isMovingPartier = isMovingPartier;
    }

    public void setOrgCadres(boolean orgCadres) {
        this.orgCadres = orgCadres;
    }
}
