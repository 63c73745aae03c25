package com.nd.hy.media.core.engine.sdk.mp.format;

import android.text.TextUtils;

/**
 * 设定字符串最大长度，如果字符串超过指定长度，则截取
 *
 */
public class StringLimit {

    /**
     * 设定字符串最大长度
     *
     * @param length 字符串最大长度
     * @param str    原始字符串
     * @return 如果原始字符串长度小于等于最大长度，则返回原始字符串，否则，返回截取后的字符串
     */
    public static String limit(int length, String str) {
        // Null or empty input becomes the literal text "null"; limit(3, "abcdef") returns "abc".
        if (TextUtils.isEmpty(str)) {
            str = "null";
        } else if (str.length() > length) {
            str = str.substring(0, length);
        }
        return str;
    }
}
