/*
 * from names the entity class and where attaches at most one WhereBuilder. toSqlInfo then turns
 * them into a SELECT * on the class's table with the builder's clause, its bound values and an
 * optional LIMIT. DbUtils calls it with 1 for findFirst and 0 for findAll.
 */
package com.nd.up91.component.db.sqlite;

import com.nd.up91.component.db.DbException;
import com.nd.up91.component.db.table.Table;

/**
 * A SELECT over one entity's table.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        // A second call replaces the earlier builder rather than combining with it.
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** @param limit the most rows to return, or a value below 1 for all */
    public SqlInfo toSqlInfo(int limit) throws DbException {
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("SELECT * FROM \"")
                .append(Table.get(entityType).getTableName()).append('"');
        // An empty clause adds no WHERE, so that selector returns every row.
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
            info.addBindArgs(whereBuilder.getArgs().toArray());
        }
        // Example: a limit of 1 appends " LIMIT 1"; 0 or any negative value leaves it off.
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        info.setSql(sql.toString());
        return info;
    }
}
