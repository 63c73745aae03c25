/*
 * Lists the kinds of form input field, each tied to an integer code, and maps codes back to
 * constants. convert compares the code with each constant in turn. Any code that no constant
 * claims falls back to NONE.
 */
package com.nd.hy.android.educloud.model;

/**
 * Description :界面输入框的类型
 */
public enum InputType {
    /**
     * Code 0, which convert never matches directly but returns as its fallback.
     */
    NONE(0),
    MOBILE(1),
    TEL(2),
    QQ(3),
    /**
     * Codes 5 and 6 belong to no constant, so convert turns them into NONE.
     */
    PROVINCE(4),


    /** 家庭住址 -用于“搜索地址”*/
    ADDRESS(7),
    /** 邮政编码 -用value替换code,例如：010*/
    POST_CODE(8),
    /** 户籍 -用value替换code,例如：甘肃省*/
    HOUSE_HOLD(9),
    /** 民族-用value替换code,例如：汉 */
    NATION(10),
    /** 政治面貌-用value替换code,例如：中共党员 */
    POLITICS_STATUS(11),
    /** 出生日期-例如：20140103 */
    BIRTHDAY(12),
    /** 性别-用value替换code,例如：男 */
    GENDER(13),
    /** 婚姻状况-用value替换code,例如：未婚*/
    MARRIAGE(14),
    /** 学历-用value替换code,例如：本科*/
    EDUCATION(15),
    /** 部门信息-用value替换code,例如：开发部 */
    DEPARTMENT(16),
    /** 职位信息-用value替换code,例如：程序员 */
    JOB_TITLE(17),
    /** 专业信息-用value替换code,例如：计算机科学与技术 */
    MAJOR(18),
    /** 毕业学校-用value替换code,例如：大学 */
    SCHOOL(19),
    /**毕业时间-例如20140103*/
    GRADUATION_DATE(20),
    /**加入党组日期 -例如：20140103*/
    JOINPARTYDATE(21),
    /**所在公司*/
    COMPANY(22),
    /**用户身份*/
    IDENTITY(23),
    /**专业技术人员职称*/
    PROFESSIONALLEVEL(24),
    /**职业*/
    PROFESSION(25),
    /**是否流动党员*/
    ISFLOWPARTY(26),
    /**姓名*/
    NAME(27),
    /**是否是公务员*/
    ISORGCADRES(28)
    ;

    /**
     * The initial 0 is always overwritten by the constructor. Codes are unique, so in convert the
     * first match is the only one.
     */
    private int typeCode = 0;

    private InputType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Returns the code, not the ordinal: ADDRESS has ordinal 5 but code 7, so ordinal() cannot
     * stand in for this.
     */
    public int getValue() {
        return typeCode;
    }
    /**
     * Each constant needs its own branch here, or its code converts to NONE. For example,
     * convert(13) returns GENDER and convert(6) returns NONE.
     */
    public static InputType convert(int typeCode){
        if(typeCode==InputType.MOBILE.getValue())
            return InputType.MOBILE;
        else if(typeCode==InputType.TEL.getValue())
            return InputType.TEL;
        else if(typeCode== InputType.QQ.getValue())
            return InputType.QQ;
        else if(typeCode== InputType.PROVINCE.getValue())
            return InputType.PROVINCE;
        else if(typeCode== InputType.ADDRESS.getValue())
            return InputType.ADDRESS;
        else if(typeCode== InputType.POST_CODE.getValue())
            return InputType.POST_CODE;
        else if(typeCode== InputType.HOUSE_HOLD.getValue())
            return InputType.HOUSE_HOLD;
        else if(typeCode== InputType.NATION.getValue())
            return InputType.NATION;
        else if(typeCode== InputType.POLITICS_STATUS.getValue())
            return InputType.POLITICS_STATUS;
        else if(typeCode== InputType.BIRTHDAY.getValue())
            return InputType.BIRTHDAY;
        else if(typeCode== InputType.GENDER.getValue())
            return InputType.GENDER;
        else if(typeCode== InputType.MARRIAGE.getValue())
            return InputType.MARRIAGE;
        else if(typeCode== InputType.EDUCATION.getValue())
            return InputType.EDUCATION;
        else if(typeCode== InputType.DEPARTMENT.getValue())
            return InputType.DEPARTMENT;
        else if(typeCode== InputType.JOB_TITLE.getValue())
            return InputType.JOB_TITLE;
        else if(typeCode== InputType.MAJOR.getValue())
            return InputType.MAJOR;
        else if(typeCode== InputType.SCHOOL.getValue())
            return InputType.SCHOOL;
        else if(typeCode== InputType.GRADUATION_DATE.getValue())
            return InputType.GRADUATION_DATE;
        else if(typeCode== InputType.JOINPARTYDATE.getValue())
            return InputType.JOINPARTYDATE;
        else if(typeCode== InputType.COMPANY.getValue())
            return InputType.COMPANY;
        else if(typeCode== InputType.IDENTITY.getValue())
            return InputType.IDENTITY;
        else if(typeCode== InputType.PROFESSIONALLEVEL.getValue())
            return InputType.PROFESSIONALLEVEL;
        else if(typeCode== InputType.PROFESSION.getValue())
            return InputType.PROFESSION;
        else if(typeCode== InputType.ISFLOWPARTY.getValue())
            return InputType.ISFLOWPARTY;
        else if(typeCode== InputType.NAME.getValue())
            return InputType.NAME;
        else if(typeCode==InputType.ISORGCADRES.getValue())
            return InputType.ISORGCADRES;

        // Reached for 0, 5, 6, negative numbers and anything above 28.
        return NONE;
    }
}
