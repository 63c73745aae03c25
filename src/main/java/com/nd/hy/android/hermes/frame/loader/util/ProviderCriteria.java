/*
 * Collects equality conditions and sort columns through chained calls. It renders them as a
 * SQL-style selection, its argument array and an order clause, each null when nothing was added.
 * Conditions keep their insertion order, so placeholders and arguments line up.
 */
package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载器/DAO的查询条件：相等条件以AND连接，值作为参数传递；可附排序。
 */
public class ProviderCriteria {

    /**
     * mColumns and mParams are parallel: addEq is their only writer and appends to both, so the
     * i-th placeholder takes the i-th value.
     */
    private final List<String> mColumns = new ArrayList<String>();
    private final List<String> mParams = new ArrayList<String>();
    private final List<String> mOrders = new ArrayList<String>();

    public ProviderCriteria() {
    }

    public ProviderCriteria(String column, int value) {
        addEq(column, value);
    }

    public ProviderCriteria(String column, long value) {
        addEq(column, value);
    }

    public ProviderCriteria(String column, String value) {
        addEq(column, value);
    }

    public ProviderCriteria addEq(String column, int value) {
        // Numbers are stored as text because selection arguments are strings; addEq("userId", 3)
        // stores "3".
        return addEq(column, String.valueOf(value));
    }

    public ProviderCriteria addEq(String column, long value) {
        return addEq(column, String.valueOf(value));
    }

    public ProviderCriteria addEq(String column, String value) {
        mColumns.add(column);
        mParams.add(value);
        return this;
    }

    /**
     * 追加排序列
     */
    public ProviderCriteria orderBy(String column, boolean asc) {
        // Earlier calls come first in the joined clause and so take precedence; the column name
        // goes in as given.
        mOrders.add(column + (asc ? " ASC" : " DESC"));
        return this;
    }

    /**
     * @return 如 "userId = ? AND courseId = ?"；没有条件时为null
     */
    public String getWhereClause() {
        // With no conditions an empty array is passed, which SelectionUtil turns into null.
        return SelectionUtil.getSelectionByColumns(mColumns.toArray(new String[mColumns.size()]));
    }

    /**
     * @return 与{@link #getWhereClause()}的占位符依次对应的参数；没有条件时为null
     */
    public String[] getWhereParams() {
        return mParams.isEmpty() ? null : mParams.toArray(new String[mParams.size()]);
    }

    /**
     * @return 如 "time DESC, id ASC"；没有排序时为null
     */
    public String getOrderClause() {
        if (mOrders.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String order : mOrders) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(order);
        }
        return sb.toString();
    }
}
