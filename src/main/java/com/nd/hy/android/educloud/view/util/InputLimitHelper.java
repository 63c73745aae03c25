/*
 * Format checks by regular expression. isValid picks the mobile, landline, QQ or postcode pattern
 * from an InputType value and accepts anything for other types. Email and ID card are checked only
 * through their own matcher methods.
 */
package com.nd.hy.android.educloud.view.util;

import com.nd.hy.android.educloud.model.InputType;

import java.util.regex.Pattern;

/**
 * 注册与个人信息输入的格式校验
 */
public class InputLimitHelper {

    /**
     * Exactly eleven digits, the first being 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Either 15 digits, or 17 digits followed by a digit or X/x; no checksum is computed.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * Five to twelve digits, not starting with 0.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    /**
     * Optional area code (0 plus two or three digits, optional hyphen), then a 7- or 8-digit
     * number, then an optional hyphen and 1 to 6 digit extension: "010-12345678-123" matches.
     */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");

    /** 按输入框类型（InputType 的值）校验；没有格式要求的类型都算合格 */
    public static boolean isValid(int inputType, String value) {
        // Null fails for every type, including those without a rule. An empty string still passes
        // for types without a rule.
        if (value == null) {
            return false;
        }
        if (inputType == InputType.MOBILE.getValue()) {
            return matcherMobile(value);
        } else if (inputType == InputType.TEL.getValue()) {
            return TEL.matcher(value).matches();
        } else if (inputType == InputType.QQ.getValue()) {
            return QQ.matcher(value).matches();
        } else if (inputType == InputType.POST_CODE.getValue()) {
            return POST_CODE.matcher(value).matches();
        }
        return true;
    }

    public static boolean matcherMobile(String value) {
        return value != null && MOBILE.matcher(value).matches();
    }

    public static boolean matcherEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    public static boolean matcherIdCard(String value) {
        return value != null && ID_CARD.matcher(value).matches();
    }
}
