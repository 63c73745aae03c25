package com.nd.up91.component.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement and the values bound to its '?' placeholders.
 */
public class SqlInfo {

    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo() {
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        addBindArgs(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(toDbValue(arg));
    }

    public void addBindArgs(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                addBindArg(arg);
            }
        }
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    /** The values as strings, for queries (null stays null). */
    public String[] getBindArgsAsStrArray() {
        String[] result = new String[bindArgs.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = bindArgs.get(i);
            result[i] = arg == null ? null : arg.toString();
        }
        return result;
    }

    /** Turns a field value into one SQLite stores: booleans as 1/0, dates as milliseconds. */
    static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }
}
