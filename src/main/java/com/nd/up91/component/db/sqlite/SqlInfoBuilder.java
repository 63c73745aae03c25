/*
 * Each builder reads the class's Table mapping and produces a SqlInfo with the table and column
 * names quoted. Values go in through SqlInfo.addBindArg, which converts booleans, dates and chars.
 * Insert and replace leave out a key that is still unset so that SQLite numbers it. Update and the
 * entity delete need a set key and match on it, while the class-wide delete takes an optional
 * WhereBuilder. Unmappable entities fail with DbException before any SQL runs.
 */
package com.nd.up91.component.db.sqlite;

import com.nd.up91.component.db.DbException;
import com.nd.up91.component.db.table.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the statements for an entity's table; every value goes in as a bound parameter.
 */
public class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    public static SqlInfo buildCreateTableSqlInfo(Class<?> entityType) throws DbException {
        Table table = Table.get(entityType);
        // A class with no storable field would give an invalid column list, so it is rejected
        // here.
        if (table.getColumns().isEmpty()) {
            throw new DbException(entityType.getName() + " has no storable field");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(table.getTableName())).append(" (");
        boolean first = true;
        for (Table.ColumnField column : table.getColumns()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Example: a table t with an int id column and then a String title column gives CREATE
            // TABLE IF NOT EXISTS "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT).
            sql.append(quote(column.getColumnName())).append(' ').append(column.getSqlType());
            // Compared by identity with the ColumnField object that getId returns. The key never
            // gets a DEFAULT clause, even when annotated.
            if (column == table.getId()) {
                sql.append(" PRIMARY KEY");
                if (column.isAutoIncrement()) {
                    sql.append(" AUTOINCREMENT");
                }
            } else if (column.getDefaultValue() != null) {
                // A table definition cannot take bound parameters: the default goes in as a quoted literal.
                sql.append(" DEFAULT '").append(column.getDefaultValue().replace("'", "''")).append('\'');
            }
        }
        sql.append(')');
        return new SqlInfo(sql.toString());
    }

    public static SqlInfo buildInsertSqlInfo(Object entity) throws DbException {
        return buildInsertOrReplace("INSERT", entity);
    }

    public static SqlInfo buildReplaceSqlInfo(Object entity) throws DbException {
        return buildInsertOrReplace("REPLACE", entity);
    }

    private static SqlInfo buildInsertOrReplace(String verb, Object entity) throws DbException {
        Table table = Table.get(entity.getClass());
        List<String> names = new ArrayList<String>();
        SqlInfo info = new SqlInfo();
        for (Table.ColumnField column : table.getColumns()) {
            // Skipping an unset key lets SQLite assign the row id. A set key such as 5 is written,
            // so REPLACE overwrites row 5 and INSERT fails if row 5 exists.
            if (column == table.getId() && column.isUnset(entity)) {
                continue;
            }
            names.add(quote(column.getColumnName()));
            info.addBindArg(column.getValue(entity));
        }
        if (names.isEmpty()) {
            throw new DbException(entity.getClass().getName() + " has no storable field");
        }
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(quote(table.getTableName()))
                .append(" (").append(join(names)).append(") VALUES (");
        // Adds one placeholder per name, in the same order the values were bound.
        for (int i = 0; i < names.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        info.setSql(sql.append(')').toString());
        return info;
    }

    /** UPDATE of every column but the key, matched by the key. */
    public static SqlInfo buildUpdateSqlInfo(Object entity) throws DbException {
        Table table = Table.get(entity.getClass());
        Table.ColumnField id = requireId(table, entity);
        SqlInfo info = new SqlInfo();
        List<String> sets = new ArrayList<String>();
        for (Table.ColumnField column : table.getColumns()) {
            // Every column but the key goes into SET, in mapping order.
            if (column != id) {
                sets.add(quote(column.getColumnName()) + " = ?");
                info.addBindArg(column.getValue(entity));
            }
        }
        // A class whose only column is the key has nothing to set.
        if (sets.isEmpty()) {
            throw new DbException(entity.getClass().getName() + " has nothing to update");
        }
        // The key is bound last to match the final ?. Example: columns id, title and n give UPDATE
        // "t" SET "title" = ?, "n" = ? WHERE "id" = ? with args (title, n, id).
        info.addBindArg(id.getValue(entity));
        info.setSql("UPDATE " + quote(table.getTableName()) + " SET " + join(sets)
                + " WHERE " + quote(id.getColumnName()) + " = ?");
        return info;
    }

    /** DELETE of the entity's row, matched by its key. */
    public static SqlInfo buildDeleteSqlInfo(Object entity) throws DbException {
        Table table = Table.get(entity.getClass());
        Table.ColumnField id = requireId(table, entity);
        return new SqlInfo("DELETE FROM " + quote(table.getTableName()) + " WHERE "
                + quote(id.getColumnName()) + " = ?", id.getValue(entity));
    }

    public static SqlInfo buildDeleteSqlInfo(Class<?> entityType, WhereBuilder whereBuilder) {
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(Table.get(entityType).getTableName()));
        // With no builder or an empty clause, the statement deletes every row of the table.
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
            info.addBindArgs(whereBuilder.getArgs().toArray());
        }
        info.setSql(sql.toString());
        return info;
    }

    private static Table.ColumnField requireId(Table table, Object entity) throws DbException {
        Table.ColumnField id = table.getId();
        // An int or long key of 0 counts as unset, so an entity that was never saved cannot be
        // updated or deleted.
        if (id == null || id.isUnset(entity)) {
            throw new DbException(entity.getClass().getName() + " has no key value");
        }
        return id;
    }

    private static String quote(String name) {
        // Double quotes make SQLite read the name as an identifier, even if it is a reserved word.
        return '"' + name + '"';
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
