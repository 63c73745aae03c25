/*
 * create hands out one cached instance per database name, opened on the application context, and
 * checks the version on every call. All SQL goes through execNonQuery and execQuery, which log the
 * statement when debug is on and wrap any failure in DbException. Statements come from
 * SqlInfoBuilder and Selector, and row mapping comes from Table. save and replace create the table
 * on demand and write back a generated key, inside a transaction only when allowTransaction is
 * set. update, delete and the finders first check that the table exists, so on a fresh database
 * they do nothing or return empty.
 */
package com.nd.up91.component.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.up91.component.db.sqlite.Selector;
import com.nd.up91.component.db.sqlite.SqlInfo;
import com.nd.up91.component.db.sqlite.SqlInfoBuilder;
import com.nd.up91.component.db.sqlite.WhereBuilder;
import com.nd.up91.component.db.table.Table;
import com.nd.up91.component.db.util.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small object store on an app-private SQLite database: each entity class has its own table
 * (see {@link Table}); entities are saved, replaced, updated, deleted and found by
 * {@link Selector}. One instance is kept per database file.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    /**
     * Keyed by database name only. It is touched solely inside create, which is static
     * synchronized.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    /** Called when an existing database file has another version than the one asked for. */
    public interface DbUpgradeListener {
        /**
         * Runs before the new version is stored, so the database still reports oldVersion during
         * the call.
         */
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final Context appContext;
    private final SQLiteDatabase database;
    /**
     * Off by default; when on, every statement is logged at debug level before it runs.
     */
    private boolean debug;
    /**
     * Off by default, so save and replace run the create, the insert and the key lookup without a
     * transaction.
     */
    private boolean allowTransaction;

    private DbUtils(Context appContext, SQLiteDatabase database) {
        this.appContext = appContext;
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        // The application context is cached rather than the caller's, which may be short-lived;
        // the given context is used only when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbUtils db = INSTANCES.get(dbName);
        // A cached instance is reused only for the same context and a still-open database;
        // otherwise a new connection replaces it in the map.
        if (db == null || db.appContext != app || !db.database.isOpen()) {
            db = new DbUtils(app, app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, db);
        }
        // Example: a file at version 1 asked for version 2 calls the listener with (1, 2) and then
        // stores 2. A new file reads 0, so it only gets the version set and no upgrade runs.
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Relies on CREATE TABLE IF NOT EXISTS, so repeat calls change nothing, and an existing table
     * with different columns is not altered.
     */
    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        execNonQuery(SqlInfoBuilder.buildCreateTableSqlInfo(entityType));
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                Table.get(entityType).getTableName()));
        try {
            // True when sqlite_master lists a table with the entity's table name. This adds one
            // query before every update, delete and find.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /** Inserts the entity; a key still unset is numbered by SQLite and written back. */
    public void save(Object entity) throws DbException {
        insertOrReplace(entity, false);
    }

    /** Inserts the entity, or overwrites the row with the same key. */
    public void replace(Object entity) throws DbException {
        insertOrReplace(entity, true);
    }

    private void insertOrReplace(Object entity, boolean replace) throws DbException {
        // The begin, successful and end calls are no-ops unless allowTransaction is set. When it
        // is set, a failure skips setTransactionSuccessful, so endTransaction rolls back both the
        // create and the insert.
        beginTransaction();
        try {
            createTableIfNotExist(entity.getClass());
            execNonQuery(replace ? SqlInfoBuilder.buildReplaceSqlInfo(entity)
                    : SqlInfoBuilder.buildInsertSqlInfo(entity));
            Table.ColumnField id = Table.get(entity.getClass()).getId();
            // The key is checked after the insert on the unchanged entity: null or 0 means SQLite
            // chose the row id. Example: an int id of 0 inserted as row 7 becomes 7.
            if (id != null && id.isAutoIncrement() && id.isUnset(entity)) {
                long rowId = lastInsertRowId();
                // Reflection rejects a Long for an int field or setter, so an int key gets the row
                // id narrowed to int, and a long key gets it as a Long.
                id.setValue(entity, id.getType() == int.class || id.getType() == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private long lastInsertRowId() throws DbException {
        // Must run on this same connection right after the insert, before any other insert, to
        // return that insert's row id.
        Cursor cursor = execQuery("SELECT last_insert_rowid()");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /** Rewrites the entity's row, found by its key. */
    public void update(Object entity) throws DbException {
        // When the table is missing this returns quietly, before the key is even checked.
        if (tableIsExist(entity.getClass())) {
            execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(entity));
        }
    }

    /** Deletes the entity's row, found by its key. */
    public void delete(Object entity) throws DbException {
        if (tableIsExist(entity.getClass())) {
            execNonQuery(SqlInfoBuilder.buildDeleteSqlInfo(entity));
        }
    }

    /** Deletes the rows of the class's table that match (all of them for a null builder). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (tableIsExist(entityType)) {
            execNonQuery(SqlInfoBuilder.buildDeleteSqlInfo(entityType, whereBuilder));
        }
    }

    /** The first match, or null (also when the table does not exist yet). */
    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        // Asks for LIMIT 1 and maps only the first row.
        Cursor cursor = execQuery(selector.toSqlInfo(1));
        try {
            return cursor.moveToFirst() ? Table.get(selector.getEntityType()).<T>fromCursor(cursor) : null;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /** Every match, in table order; empty when the table does not exist yet. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        if (!tableIsExist(selector.getEntityType())) {
            return result;
        }
        Table table = Table.get(selector.getEntityType());
        Cursor cursor = execQuery(selector.toSqlInfo(0));
        try {
            // Each row becomes a fresh entity built by reflection in fromCursor.
            while (cursor.moveToNext()) {
                result.add(table.<T>fromCursor(cursor));
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return result;
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            // Args are passed as objects so numbers and blobs keep their type; any failure becomes
            // a DbException carrying it as the cause.
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            // rawQuery only takes string arguments, so bind values arrive as their text form. The
            // caller owns the returned cursor and must close it.
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
