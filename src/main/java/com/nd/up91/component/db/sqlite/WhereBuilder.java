package com.nd.up91.component.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause whose values are bound as parameters.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    /**
     * @param columnName the column
     * @param op         =, !=, <>, <, >, <=, >= or LIKE; a null value with = or != tests IS (NOT) NULL
     * @param value      the value, bound as a parameter
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    private void append(String columnName, String op, Object value) {
        String operator = op == null ? "=" : op.trim().toUpperCase();
        if (!operator.matches("=|==|!=|<>|<|>|<=|>=|LIKE|NOT LIKE")) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            if ("=".equals(operator) || "==".equals(operator)) {
                clause.append(" IS NULL");
                return;
            }
            if ("!=".equals(operator) || "<>".equals(operator)) {
                clause.append(" IS NOT NULL");
                return;
            }
        }
        clause.append(' ').append(operator).append(" ?");
        args.add(SqlInfo.toDbValue(value));
    }

    public String toSql() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return toSql();
    }
}
