/*
 * Builds equality conditions joined by AND, one ? per column, to be used with an argument array in
 * the same order.
 */
package com.nd.hy.android.hermes.frame.loader.util;

/**
 * 查询条件拼接
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /**
     * @return 各列等于参数的条件，如 "a = ? AND b = ?"；没有列时为null
     */
    public static String getSelectionByColumns(String... columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            // Column names are inserted as given; only values go through placeholders.
            sb.append(column).append(" = ?");
        }
        return sb.toString();
    }
}
