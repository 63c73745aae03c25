/*
 * Lists the account kinds a user can register with. Each kind has a code used in the project
 * config and the register API, a numeric level, a display name and an input hint. fromTypeCode
 * maps a code to a kind, and initRedefaultRegiserType adds the fallback to ACCOUNT.
 */
package com.nd.hy.android.educloud.view.register;

/**
 * 注册账号的类型。typeCode 是项目配置（regAccountType、defaultRegAccountType）和注册接口里的类型值，
 * type 是标题图片的 level
 */
public enum RegisterType {

    ACCOUNT("other", 0, "账号", "请输入账号"),
    MOBILE("mobile", 1, "手机号", "请输入手机号码"),
    EMAIL("email", 2, "邮箱", "请输入邮箱地址"),
    IDCARD("idcard", 3, "身份证", "请输入身份证号码");

    private final String typeCode;
    private final int type;
    private final String typeName;
    private final String typeHint;

    RegisterType(String typeCode, int type, String typeName, String typeHint) {
        this.typeCode = typeCode;
        this.type = type;
        this.typeName = typeName;
        this.typeHint = typeHint;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeHint() {
        return typeHint;
    }

    /** 类型值对应的类型；未知的值为 null */
    public static RegisterType fromTypeCode(String typeCode) {
        if (typeCode != null) {
            for (RegisterType registerType : values()) {
                // Matches case-insensitively after trimming, so " Mobile " gives MOBILE while
                // "phone" gives null.
                if (registerType.typeCode.equalsIgnoreCase(typeCode.trim())) {
                    return registerType;
                }
            }
        }
        return null;
    }

    /** 项目默认的注册类型；未配置或未知时为普通账号 */
    public static RegisterType initRedefaultRegiserType(String defaultTypeCode) {
        RegisterType registerType = fromTypeCode(defaultTypeCode);
        // Null, blank and unknown codes all end up as ACCOUNT.
        return registerType == null ? ACCOUNT : registerType;
    }
}
