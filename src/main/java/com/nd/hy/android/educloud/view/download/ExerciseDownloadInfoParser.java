/*
 * Encodes a current/total download size pair as text for the extra info field and decodes it back.
 */
package com.nd.hy.android.educloud.view.download;

import com.nd.hy.android.commons.util.Ln;

/**
 * 将下载大小相关的数据编码后填充到extraInfo字段
 */
public class ExerciseDownloadInfoParser {

    private static final String FORMAT = "%d/%d";

    /* 编码 */
    public static String genExtraInfo(int current, int total) {
        return String.format(FORMAT, current, total);
    }

    /* 解码 */
    public static int[] parseExtraInfo(String info) {
        if (info != null) {
            String[] result = info.split("/");
            int length = result.length;
            if (length > 0) {
                int[] intResult = new int[length];
                --length;
                while (length >= 0) {
                    try {
                        intResult[length] = Integer.parseInt(result[length]);
                    } catch (NumberFormatException e) {
                        Ln.e(e, "parseExtraInfo error");
                        break;
                    }
                    --length;
                }
                return intResult;
            }
        }
        return null;
    }

}
